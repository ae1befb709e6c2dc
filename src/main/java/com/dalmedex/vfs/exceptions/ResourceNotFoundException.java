package com.dalmedex.vfs.exceptions;

/**
 * Thrown when a virtual path does not lead to a resource: no mount point matches it, or its
 * provider does not hold it.
 */
public class ResourceNotFoundException extends Exception {

    private static final long serialVersionUID = 1L;

    public ResourceNotFoundException(String path) {
        super(path);
    }

}
