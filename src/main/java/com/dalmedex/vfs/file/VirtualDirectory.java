package com.dalmedex.vfs.file;

import com.dalmedex.vfs.exceptions.ResourceNotFoundException;
import com.dalmedex.vfs.exceptions.ResourceRetrievalException;

import java.util.List;

/**
 * A directory in the virtual filesystem. Implementations decide whether exists and canRead consult
 * the backing store. The SFTP one always answers true, so a bad path only shows up when a listing
 * fails.
 */
public interface VirtualDirectory {

    /**
     * Return the absolute path to this directory.
     *
     * @return The absolute path to this directory.
     */
    public String getPath();

    /**
     * List contents of this directory.
     *
     * @return The list of files & directorie in this directory or null if this
     * path is not a directory or if the directory does not exist.
     * @throws ResourceRetrievalException
     * @throws ResourceNotFoundException
     */
    public List<VirtualFile> listFiles() throws ResourceNotFoundException, ResourceRetrievalException;

    /**
     * List subdirectories of the current directory
     *
     * @return The list of all sub-directories
     * @throws ResourceRetrievalException
     * @throws ResourceNotFoundException
     */
    public List<VirtualDirectory> listDirectories() throws ResourceNotFoundException, ResourceRetrievalException;

    /**
     * Return the name of this resource
     *
     * @return The name of this resource
     */
    public String getName();

    /**
     * Tests if this virtual resource actually exist. I.e. the resource could be
     * found within the filesystem configuration.
     *
     * @return True if the resource could be found. False otherwise.
     */
    public boolean exists();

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
