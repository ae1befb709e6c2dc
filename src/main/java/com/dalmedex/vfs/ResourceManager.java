package com.dalmedex.vfs;

import com.dalmedex.vfs.exceptions.ResourceNotFoundException;
import com.dalmedex.vfs.exceptions.ResourceRetrievalException;
import com.dalmedex.vfs.file.VirtualDirectory;
import com.dalmedex.vfs.file.VirtualFile;
import com.dalmedex.vfs.handlers.VFSDuplicateResourceProviderHandler;
import com.dalmedex.vfs.providers.VFSResourceProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * The entry point of the virtual filesystem. Providers are mounted at directory paths such as
 * "/SupplierPricing/", and each request goes to the provider of the longest mount point that
 * prefixes it, with the rest of the path as the relative path.
 */
public class ResourceManager {

    private Map<String, VFSResourceProvider> providers = new HashMap<>();
    private VFSDuplicateResourceProviderHandler duplicateHandler;

    public ResourceManager(VFSDuplicateResourceProviderHandler duplicateHandler) {
        this.duplicateHandler = duplicateHandler;
    }

    /**
     * Mount a provider. A mount point already in use keeps what the duplicate handler makes of
     * the existing provider and the new one.
     *
     * @param mountPointPath The directory path to mount at, ending in a slash.
     * @param provider The provider to mount.
     */
    public void addProvider(String mountPointPath, VFSResourceProvider provider) {
        VFSResourceProvider existing = providers.get(mountPointPath);
        if (existing != null) {
            provider = duplicateHandler.processDuplicate(mountPointPath, existing, provider);
        }
        providers.put(mountPointPath, provider);
    }

    /**
     * Get the file at a full virtual path.
     *
     * @param fullPath The full virtual path of the file.
     * @return The file.
     * @throws ResourceNotFoundException if no mount point or provider holds the path.
     * @throws ResourceRetrievalException if the provider could not reach it.
     */
    public VirtualFile getFile(String fullPath) throws ResourceNotFoundException, ResourceRetrievalException {
        String mountPointPath = getMountPoint(fullPath);
        return providers.get(mountPointPath).getFile(fullPath, fullPath.substring(mountPointPath.length()));
    }

    /**
     * Get the directory at a full virtual path.
     *
     * @param fullPath The full virtual path of the directory.
     * @return The directory.
     * @throws ResourceNotFoundException if no mount point or provider holds the path.
     * @throws ResourceRetrievalException if the provider could not reach it.
     */
    public VirtualDirectory getDirectory(String fullPath) throws ResourceNotFoundException, ResourceRetrievalException {
        String mountPointPath = getMountPoint(fullPath);
        return providers.get(mountPointPath).getDirectory(fullPath, fullPath.substring(mountPointPath.length()));
    }

    private String getMountPoint(String fullPath) throws ResourceNotFoundException {
        String longest = null;
        for (String mountPointPath : providers.keySet()) {
            if (fullPath.startsWith(mountPointPath) && (longest == null || mountPointPath.length() > longest.length())) {
                longest = mountPointPath;
            }
        }
        if (longest == null) {
            throw new ResourceNotFoundException("No mount point for " + fullPath);
        }
        return longest;
    }

}
