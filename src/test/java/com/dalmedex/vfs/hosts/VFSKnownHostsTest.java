/*
 * Checks that VFSKnownHosts keeps one key per host in its file, replacing an earlier key for the
 * same host, and matches host names case-sensitively.
 */
package com.dalmedex.vfs.hosts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class VFSKnownHostsTest {

    @TempDir
    Path folder;

    @Test
    public void putsAndGetsKeysByHost() throws Exception {
        // The folders above the file do not exist beforehand, yet the file must be readable after
        // the puts.
        File file = folder.resolve("plugins/Supplier/known_hosts").toFile();
        VFSKnownHosts knownHosts = new VFSKnownHosts(file);

        assertNull(knownHosts.getKey("a.example"));
        knownHosts.putKey(new VFSHostKey("a.example", "ssh-ed25519", "AAAA1"));
        knownHosts.putKey(new VFSHostKey("b.example", "ssh-rsa", "BBBB1"));
        knownHosts.putKey(new VFSHostKey("a.example", "ssh-ed25519", "AAAA2"));

        // Each line is host, type and key; the second key for a.example replaced the first in
        // place, so a.example stays first.
        assertEquals(List.of("a.example ssh-ed25519 AAAA2", "b.example ssh-rsa BBBB1"), Files.readAllLines(file.toPath()));
        VFSHostKey key = knownHosts.getKey("b.example");
        assertEquals("ssh-rsa", key.getType());
        assertEquals("BBBB1", key.getKey());
        // A name differing only in case finds nothing.
        assertNull(knownHosts.getKey("B.example"));
    }

}
