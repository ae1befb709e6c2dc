package com.dalmedex.vfs.prompt;

import java.util.Map;

/**
 * Provide hints to a VFSResourceProvider through prompts.
 * 
 *
 */
public interface VFSPrompt {

	/**
	 * Keys and values in params, and the returned object, are defined by each implementation.
	 */
	Object prompt(Map<String,Object> params);
	
}
