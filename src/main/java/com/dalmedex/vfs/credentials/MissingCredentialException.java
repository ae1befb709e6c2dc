package com.dalmedex.vfs.credentials;

/**
 * Thrown by a VFSCredentialHandler that holds no login for what was asked.
 */
public class MissingCredentialException extends Exception {

    private static final long serialVersionUID = 1L;

    public MissingCredentialException(String message) {
        super(message);
    }

}
