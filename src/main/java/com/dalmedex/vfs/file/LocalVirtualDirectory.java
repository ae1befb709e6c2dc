package com.dalmedex.vfs.file;

import com.dalmedex.vfs.providers.LocalFileResourceProvider;

import java.io.File;
import java.util.List;

/**
 * A directory backed by a local provider. Every query is delegated to the provider, keyed by the
 * mount-relative path.
 */
public class LocalVirtualDirectory extends BaseVirtualDirectory {

    private LocalFileResourceProvider provider;
    private File originResource;

    /**
     * originResource is set only through this constructor. The three-argument form leaves it null.
     */
    public LocalVirtualDirectory(String fullVirtualPath, LocalFileResourceProvider provider, File originResource, String relativeVirtualPath) {
        this(fullVirtualPath, provider, relativeVirtualPath);
        this.originResource = originResource;
    }

    public LocalVirtualDirectory(String fullVirtualPath, LocalFileResourceProvider provider, String relativeVirtualPath) {
        super(fullVirtualPath, relativeVirtualPath);
        this.provider = provider;
    }

    /**
     * Return this virtual directory as a local file.
     *
     * @return The local virtual directory as a File, or NULL if it cannot be
     * converted.
     */
    public File getLocalFile() {

        // With a null originResource, File treats the relative path alone as the whole path, so a
        // relative path resolves against the working directory.
        File localFile = new File(this.originResource, this.getRelativeVirtualPath());

        // The result depends only on whether the path exists on disk. A missing path gives null
        // rather than a File.
        if (localFile != null && localFile.exists()) {
            return localFile;
        } else {
            return null;
        }
    }

    /**
     * List contents of this directory.
     *
     * @return The list of files & directorie in this directory or null if this
     * path is not a directory or if the directory does not exist.
     */
    @Override
    public List<VirtualFile> listFiles() {
        return this.provider.listFiles(this.getPath(), this.getRelativeVirtualPath());
    }

    /**
     * List subdirectories of the current directory
     *
     * @return The list of all sub-directories
     */
    @Override
    public List<VirtualDirectory> listDirectories() {
        return this.provider.listDirectories(this.getPath(), this.getRelativeVirtualPath());
    }

    @Override
    public String getName() {
        return this.provider.getName(this.getRelativeVirtualPath());
    }

    @Override
    public boolean exists() {
        return this.provider.exists(this.getRelativeVirtualPath());
    }

    @Override
    public boolean canRead() {
        return this.provider.canRead(this.getRelativeVirtualPath());
    }

}
