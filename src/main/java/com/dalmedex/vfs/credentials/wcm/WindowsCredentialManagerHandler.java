package com.dalmedex.vfs.credentials.wcm;

import com.dalmedex.vfs.credentials.MissingCredentialException;
import com.dalmedex.vfs.credentials.VFSCredentialHandler;
import com.dalmedex.vfs.credentials.VFSCredentials;
import com.sun.jna.Pointer;
import com.sun.jna.WString;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Reads the login from the generic credentials of the Windows Credential Manager whose target
 * name starts with an address prefix.
 */
public class WindowsCredentialManagerHandler implements VFSCredentialHandler {

    private String addressPrefix;

    private WindowsCredentialManagerHandler(String addressPrefix) {
        this.addressPrefix = addressPrefix;
    }

    public static WindowsCredentialManagerHandler forAddressPrefix(String addressPrefix) {
        return new WindowsCredentialManagerHandler(addressPrefix);
    }

    /**
     * The first credential under the prefix gives the user name, and its blob, UTF-16LE as
     * Windows stores it, the password.
     */
    @Override
    public VFSCredentials getCredentials(Map<String, Object> params) throws MissingCredentialException {
        IntByReference count = new IntByReference();
        PointerByReference credentials = new PointerByReference();
        if (!Advapi32.INSTANCE.CredEnumerateW(new WString(addressPrefix + "*"), 0, count, credentials)) {
            throw new MissingCredentialException("No credential found for " + addressPrefix);
        }
        Pointer buffer = credentials.getValue();
        try {
            CREDENTIAL credential = new CREDENTIAL(buffer.getPointer(0));
            byte[] blob = credential.CredentialBlob.getByteArray(0, credential.CredentialBlobSize);
            return new VFSCredentials(credential.UserName.toString(), new String(blob, StandardCharsets.UTF_16LE));
        } finally {
            Advapi32.INSTANCE.CredFree(buffer);
        }
    }

}
