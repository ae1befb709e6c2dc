/*
 * Builds an input stream for a relative virtual path, failing with IOException.
 */
package com.dalmedex.vfs.providers;

import java.io.IOException;
import java.io.InputStream;

@FunctionalInterface
public interface ResourceStreamBuilder {

	InputStream getStream(String relativeVirtualPath) throws IOException;
	
}
