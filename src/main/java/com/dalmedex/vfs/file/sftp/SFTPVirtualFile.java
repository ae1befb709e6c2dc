package com.dalmedex.vfs.file.sftp;

import com.dalmedex.vfs.exceptions.ResourceNotFoundException;
import com.dalmedex.vfs.exceptions.ResourceRetrievalException;
import com.dalmedex.vfs.file.BaseVirtualFile;
import com.dalmedex.vfs.providers.SFTPResourceProvider;

import java.io.IOException;
import java.io.InputStream;

/**
 * A remote file. Unlike the local variant, this class does not pass the provider's stream through
 * getStream, so no auto-closing wrapper is added here.
 */
public class SFTPVirtualFile extends BaseVirtualFile {

    private SFTPResourceProvider provider;
    private String serverPath;

    /**
     * serverPath is used only when opening a stream; exists and canRead go by the relative path.
     */
    public SFTPVirtualFile(String path, String relativeVirtualPath, String serverPath, SFTPResourceProvider provider) {
        super(path, relativeVirtualPath);
        this.provider = provider;
        this.serverPath = serverPath;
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

    /**
     * Not supported for SFTP resources; use stream() instead.
     *
     * @return Never returns normally.
     * @throws IllegalStateException always.
     */
    @Override
    public InputStream getStream() throws IOException {
        throw new IllegalStateException("getStream() unsupported for SFTPVirtualFile. Use stream()");
    }

    /**
     * Return a stream that contains the contents of this resource.
     *
     * @return The next InputStream in this resource. Will throw exception if
     * there are no more InputStreams or if this resource is not a file.
     * @throws ResourceNotFoundException
     * @throws ResourceRetrievalException
     */
    @Override
    public InputStream stream() throws ResourceNotFoundException, ResourceRetrievalException {
        // All three paths go to the provider: the full virtual path, the mount-relative path, and
        // the server path given at construction.
        return this.provider.getResourceStream(this.getPath(), this.getRelativeVirtualPath(), this.serverPath);
    }

    /**
     * Tests to see if user can read this resource. Implies the resource exists
     * as well.
     *
     * @return True if this user can read this resource. Attempting to access
     * this resource as a user who cannot read this resource will raise an
     * exception.
     */
    @Override
    public boolean canRead() {
        return this.provider.canRead(this.getRelativeVirtualPath());
    }
}
