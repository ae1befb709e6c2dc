package com.dalmedex.vfs.file;

import com.dalmedex.vfs.exceptions.ResourceNotFoundException;
import com.dalmedex.vfs.exceptions.ResourceRetrievalException;

import java.io.File;
import java.io.InputStream;

import org.apache.commons.io.input.AutoCloseInputStream;

/**
 * Common state for virtual files: the full path reported to callers and the mount-relative path
 * that subclasses hand to their provider.
 */
public abstract class BaseVirtualFile implements VirtualFile {

    private String path;
    private String relativeVirtualPath;

    public BaseVirtualFile(String path, String relativeVirtualPath) {
        this.path = path;
        this.relativeVirtualPath = relativeVirtualPath;
    }

    /**
     * Return the path to this resource.
     *
     * @return The full path to this resource.
     */
    @Override
    public String getPath() {
        return this.path;
    }

    /**
     * Get the path that is relative to the mount point in the filesystem.
     *
     * @return The relative path of this virtual filesystem resource.
     */
    protected String getRelativeVirtualPath() {
        return this.relativeVirtualPath;
    }

    /**
     * Wrap the given InputStream in an AutoCloseInputStream.
     *
     * @param stream InputStream to wrap
     * @return AutoCloseInputStream containing given stream.
     * @throws ResourceNotFoundException
     * @throws ResourceRetrievalException
     */
    protected InputStream getStream(InputStream stream) throws ResourceNotFoundException, ResourceRetrievalException {
        // AutoCloseInputStream closes the wrapped stream once it reaches end of input, so a caller
        // that reads to the end releases the resource even without calling close.
        return new AutoCloseInputStream(stream);
    }

    /**
     * Print path of resource. Note the listFiles and other actions on this
     * resource may not function if the path is not pointing to an actual
     * resource. That is, getPath is only guaranteed to reliably point to a
     * resource that the library is aware of.
     *
     * @return The path of this resource.
     */
    @Override
    public String toString() {
        return this.getPath();
    }

    /**
     * Return the resource name.
     *
     * @return This resource name.
     */
    @Override
    public String getName() {

        // The name comes from the relative path, not the full one: "docs/report.txt" yields
        // "report.txt". File is used only to split the path; the disk is not touched.
        File f = new File(getRelativeVirtualPath());
        return f.getName();
    }

}
