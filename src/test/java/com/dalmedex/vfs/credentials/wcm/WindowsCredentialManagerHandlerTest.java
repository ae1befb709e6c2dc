/*
 * Checks that the handler reads the user name and password of a matching credential, and throws
 * MissingCredentialException when no target starts with the prefix. The vault file named by
 * CREDENTIAL_VAULT_FILE is written as tab-separated lines of target, user name and password.
 */
package com.dalmedex.vfs.credentials.wcm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dalmedex.vfs.credentials.MissingCredentialException;
import com.dalmedex.vfs.credentials.VFSCredentials;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import org.junit.jupiter.api.Test;

/**
 * Runs against the Credential Manager stand-in, whose vault file surefire names in
 * CREDENTIAL_VAULT_FILE.
 */
public class WindowsCredentialManagerHandlerTest {

    @Test
    public void readsTheFirstCredentialUnderThePrefix() throws Exception {
        Path vault = Path.of(System.getenv("CREDENTIAL_VAULT_FILE"));
        Files.createDirectories(vault.getParent());
        // The first target lacks the prefix, and two targets have it; the expected "pricing" is
        // the first of those two.
        Files.writeString(vault, "other:host\tnobody\tnothing\n"
                + "ICEBox-data-host:files.supplier.example\tpricing\tpä$$wörd😀\n"
                + "ICEBox-data-host:second\tsecond\tsecond\n");

        VFSCredentials credentials = WindowsCredentialManagerHandler.forAddressPrefix("ICEBox-data-host:")
                .getCredentials(Collections.emptyMap());
        assertEquals("pricing", credentials.getUserName());
        // Non-ASCII letters and an emoji check that the blob is decoded as UTF-16LE, including a
        // surrogate pair.
        assertEquals("pä$$wörd😀", credentials.getPassword());

        // An unmatched prefix must fail rather than return an empty login.
        assertThrows(MissingCredentialException.class,
                () -> WindowsCredentialManagerHandler.forAddressPrefix("Unknown:").getCredentials(Collections.emptyMap()));
    }

}
