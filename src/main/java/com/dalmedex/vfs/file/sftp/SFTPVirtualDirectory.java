package com.dalmedex.vfs.file.sftp;

import com.dalmedex.vfs.exceptions.ResourceNotFoundException;
import com.dalmedex.vfs.exceptions.ResourceRetrievalException;
import com.dalmedex.vfs.file.BaseVirtualDirectory;
import com.dalmedex.vfs.file.VirtualDirectory;
import com.dalmedex.vfs.file.VirtualFile;
import com.dalmedex.vfs.providers.SFTPResourceProvider;

import java.util.List;

/**
 * A remote directory whose listings are fetched from the SFTP provider on every call. Its name is
 * fixed at construction rather than derived from either path.
 */
public class SFTPVirtualDirectory extends BaseVirtualDirectory {

    private SFTPResourceProvider sftpResourceProvider = null;
    private String sftpFileName;

    public SFTPVirtualDirectory(String fullRequestPath, String relativeVirtualPath, SFTPResourceProvider sftpResourceProvider, String sftpFileName) {
        super(fullRequestPath, relativeVirtualPath);
        this.sftpResourceProvider = sftpResourceProvider;
        this.sftpFileName = sftpFileName;
    }

    /**
     * List contents of this directory.
     *
     * @return The list of files & directorie in this directory or null if this
     * path is not a directory or if the directory does not exist.
     * @throws ResourceNotFoundException
     */
    @Override
    public List<VirtualFile> listFiles() throws ResourceNotFoundException, ResourceRetrievalException {
        return this.sftpResourceProvider.listFiles(this.getPath(), this.getRelativeVirtualPath());
    }

    /**
     * List subdirectories of the current directory
     *
     * @return The list of all sub-directories
     * @throws ResourceRetrievalException
     * @throws ResourceNotFoundException
     */
    @Override
    public List<VirtualDirectory> listDirectories() throws ResourceNotFoundException, ResourceRetrievalException {
        return this.sftpResourceProvider.listDirectories(this.getPath(), this.getRelativeVirtualPath());
    }

    @Override
    public boolean exists() {
        //we do not check the remote file system. If this is a bad path, we find out when a request fails
        return true;
    }

    /**
     * Answered without contacting the server, like exists. Permission problems appear as failures
     * from listFiles or listDirectories.
     */
    @Override
    public boolean canRead() {
        return true;
    }

    /**
     * Returns the name given to the constructor unchanged. It need not match the last segment of
     * either path.
     */
    @Override
    public String getName() {
        return sftpFileName;
    }
}
