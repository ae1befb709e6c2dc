package com.dalmedex.vfs.file;

import com.dalmedex.vfs.exceptions.ResourceNotFoundException;
import com.dalmedex.vfs.exceptions.ResourceRetrievalException;
import com.dalmedex.vfs.providers.CombinedVFSResourceProvider;

import java.util.List;

/**
 * A directory of a combined provider. Listings go to the combined provider, so they merge every
 * provider in it; the other queries go to the directory of the provider that answered first.
 */
public class CombinedVirtualDirectory extends BaseVirtualDirectory {

    private CombinedVFSResourceProvider provider;
    private VirtualDirectory firstFound;

    public CombinedVirtualDirectory(String fullVirtualPath, String relativeVirtualPath, CombinedVFSResourceProvider provider, VirtualDirectory firstFound) {
        super(fullVirtualPath, relativeVirtualPath);
        this.provider = provider;
        this.firstFound = firstFound;
    }

    @Override
    public List<VirtualFile> listFiles() throws ResourceNotFoundException, ResourceRetrievalException {
        return this.provider.listFiles(this.getPath(), this.getRelativeVirtualPath());
    }

    @Override
    public List<VirtualDirectory> listDirectories() throws ResourceNotFoundException, ResourceRetrievalException {
        return this.provider.listDirectories(this.getPath(), this.getRelativeVirtualPath());
    }

    @Override
    public String getName() {
        return this.firstFound.getName();
    }

    @Override
    public boolean exists() {
        return this.firstFound.exists();
    }

    @Override
    public boolean canRead() {
        return this.firstFound.canRead();
    }

}
