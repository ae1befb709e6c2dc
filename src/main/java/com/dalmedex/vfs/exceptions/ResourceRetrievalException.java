package com.dalmedex.vfs.exceptions;

/**
 * Thrown when a resource may exist but could not be reached, such as a failed connection or an
 * unreadable file.
 */
public class ResourceRetrievalException extends Exception {

    private static final long serialVersionUID = 1L;

    public ResourceRetrievalException(String path, Throwable cause) {
        super(path, cause);
    }

    public ResourceRetrievalException(String path, String reason) {
        super(path + ": " + reason);
    }

}
