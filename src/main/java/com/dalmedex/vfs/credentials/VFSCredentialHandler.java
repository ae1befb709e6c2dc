package com.dalmedex.vfs.credentials;

import java.util.Map;

/**
 * Supplies the login a provider uses to connect to its resources.
 */
public interface VFSCredentialHandler {

    /**
     * Keys and values in params are defined by each implementation.
     *
     * @param params Hints for finding the login.
     * @return The login to use.
     * @throws MissingCredentialException if no login can be found.
     */
    public VFSCredentials getCredentials(Map<String, Object> params) throws MissingCredentialException;

}
