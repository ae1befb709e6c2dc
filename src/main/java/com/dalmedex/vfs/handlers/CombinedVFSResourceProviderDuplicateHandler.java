/*
 * Merges a second provider into the one already mounted at a path, building a
 * CombinedVFSResourceProvider around the existing provider when it is not one already;
 * mountPointPath is ignored.
 */
package com.dalmedex.vfs.handlers;

import com.dalmedex.vfs.providers.CombinedVFSResourceProvider;
import com.dalmedex.vfs.providers.VFSResourceProvider;

/**
 * Add or combine another VFSResourceProvider to the CombinedVFSResourceProvider
 * stack
 */
public class CombinedVFSResourceProviderDuplicateHandler implements VFSDuplicateResourceProviderHandler {

    @Override
    public VFSResourceProvider processDuplicate(String mountPointPath, VFSResourceProvider existing, VFSResourceProvider newer) {
        CombinedVFSResourceProvider combinedProvider;

        // Reusing an existing combined provider adds the newer one to it instead of nesting
        // combinations.
        if (existing instanceof CombinedVFSResourceProvider) {
            combinedProvider = (CombinedVFSResourceProvider) existing;
        } else {
            combinedProvider = new CombinedVFSResourceProvider(existing);
        }

        combinedProvider.insert(newer);

        // When existing was already combined, this is that same object, changed in place.
        return combinedProvider;
    }

}
