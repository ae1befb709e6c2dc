package com.dalmedex.vfs.file;

/**
 * Holds the two paths every directory carries. getPath returns the full virtual path. Subclasses
 * pass the path relative to the mount point to their providers.
 */
public abstract class BaseVirtualDirectory implements VirtualDirectory {

    private String fullVirtualPath;
    private String relativeVirtualPath;

    public BaseVirtualDirectory(String fullVirtualPath, String relativeVirtualPath) {
        this.fullVirtualPath = fullVirtualPath;
        this.relativeVirtualPath = relativeVirtualPath;
    }

    @Override
    public String getPath() {
        return this.fullVirtualPath;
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

}
