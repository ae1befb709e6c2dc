package com.dalmedex.vfs.file;

import com.dalmedex.vfs.exceptions.ResourceNotFoundException;
import com.dalmedex.vfs.exceptions.ResourceRetrievalException;
import com.dalmedex.vfs.providers.LocalFileResourceProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * A file backed by a local provider. Queries go to the provider by mount-relative path, and the
 * content stream is wrapped to close itself at end of input.
 */
public class LocalVirtualFile extends BaseVirtualFile {

    private LocalFileResourceProvider provider;
    private File originResource;

    /**
     * originResource is set only here. The three-argument constructor leaves it null, so
     * getLocalFile then resolves the relative path on its own.
     */
    public LocalVirtualFile(String path, LocalFileResourceProvider provider, File originResource, String relativeVirtualPath) {
        this(path, provider, relativeVirtualPath);
        this.originResource = originResource;
    }

    public LocalVirtualFile(String path, LocalFileResourceProvider provider, String relativeVirtualPath) {
        super(path, relativeVirtualPath);
        this.provider = provider;
    }

    /**
     * Return a stream that contains the contents of this resource.
     *
     * @return The next InputStream in this resource. Will throw exception if
     * there are no more InputStreams or if this resource is not a file.
     * @throws ResourceNotFoundException
     */
    @Override
    public InputStream stream() throws ResourceNotFoundException, ResourceRetrievalException {
        return this.getStream(this.provider.getResourceAsStream(this.getRelativeVirtualPath()));
    }

    /**
     * Adapts the checked VFS exceptions to IOException for callers of the plain stream API. The
     * original exception is kept as the cause.
     */
    @Override
    public InputStream getStream() throws IOException {
        try {
            return stream();
        } catch (ResourceNotFoundException | ResourceRetrievalException e) {
            throw new IOException(e);
        }
    }

    /**
     * Return this file as a local file.
     *
     * @return The file as a File, or NULL if it cannot be converted.
     */
    public File getLocalFile() {

        // A null originResource makes the relative path resolve against the working directory, if
        // it is not absolute.
        File localFile = new File(this.originResource, this.getRelativeVirtualPath());

        if (localFile != null && localFile.exists()) {
            return localFile;
        } else {
            return null;
        }
    }

    /**
     * Tests if this virtual resource actually exist. I.e. the resource could be
     * found within the filesystem configuration.
     *
     * @return True if the resource could be found. False otherwise.
     */
    @Override
    public boolean exists() {
        return this.provider.exists(this.getRelativeVirtualPath());
    }

    @Override
    public boolean canRead() {
        return this.provider.canRead(this.getRelativeVirtualPath());
    }

}
