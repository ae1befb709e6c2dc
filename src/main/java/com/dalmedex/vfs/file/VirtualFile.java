package com.dalmedex.vfs.file;

import com.dalmedex.vfs.exceptions.ResourceNotFoundException;
import com.dalmedex.vfs.exceptions.ResourceRetrievalException;

import java.io.IOException;
import java.io.InputStream;

/**
 * A file in the virtual filesystem. getStream reports failure as IOException, while stream uses
 * the checked VFS exceptions. Not every implementation supports both: the SFTP one throws
 * IllegalStateException from getStream.
 */
public interface VirtualFile {

    /**
     * Get the name of this file
     *
     * @return The name of this file.
     */
    public String getName();

    /**
     * Return the path to this resource.
     *
     * @return The full path to this resource.
     */
    public String getPath();

    /**
     * Tests if this virtual resource actually exist. I.e. the resource could be
     * found within the filesystem configuration.
     *
     * @return True if the resource could be found. False otherwise.
     */
    public boolean exists();

    /**
     * Return a stream that contains the contents of this resource.
     *
     * @return The next InputStream in this resource. Will throw exception if
     * there are no more InputStreams or if this resource is not a file.
     * @throws IOException
     */
    public InputStream getStream() throws IOException;

    /**
     * Return a stream that contains the contents of this resource.
     *
     * @return The next InputStream in this resource. Will throw exception if
     * there are no more InputStreams or if this resource is not a file.
     * @throws ResourceNotFoundException
     * @throws ResourceRetrievalException
     */
    public InputStream stream() throws ResourceNotFoundException, ResourceRetrievalException;

    /**
     * Tests to see if user can read this resource. Implies the resource exists
     * as well.
     *
     * @return True if this user can read this resource. Attempting to access
     * this resource as a user who cannot read this resource will raise an
     * exception.
     */
    public boolean canRead();

}
