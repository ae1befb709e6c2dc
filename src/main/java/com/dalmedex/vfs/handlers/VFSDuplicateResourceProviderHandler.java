package com.dalmedex.vfs.handlers;

import com.dalmedex.vfs.providers.VFSResourceProvider;

/**
 * When a ResourceProvider is already defined for a given mount path, handle by
 * creating a combined VFSResourceProvider.
 */
public interface VFSDuplicateResourceProviderHandler {

    /**
     * Process a new ResourceProvider by either adding it for the first time,
     * inserting it into another ResourceProvider, or overriding an existing
     * ResourceProvider.
     *
     * @param mountPointPath The mount point path of this VFSResourceProvider
     * mapping.
     * @param existing The VFSResourceProvider that already exists for this
     * mount point path
     * @param newer The newer VFSResourceProvider to insert into the mount point
     * path
     * @return A new VFSResourceProvider (or the existing one) that has been
     * processed.
     */
    public VFSResourceProvider processDuplicate(String mountPointPath, VFSResourceProvider existing, VFSResourceProvider newer);

}
