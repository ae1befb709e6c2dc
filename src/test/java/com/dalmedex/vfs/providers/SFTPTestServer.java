/*
 * Starts an SSH server on localhost that serves SFTP over a given folder, which it first fills
 * with three pricing files in two folders. It builds SFTPResourceProvider instances pointed at
 * that server, and mount puts a provider at "/SupplierPricing/" of a new ResourceManager. Tests
 * make one per test and close it to stop the server.
 */
package com.dalmedex.vfs.providers;

import com.dalmedex.vfs.ResourceManager;
import com.dalmedex.vfs.credentials.VFSCredentialHandler;
import com.dalmedex.vfs.credentials.VFSCredentials;
import com.dalmedex.vfs.handlers.CombinedVFSResourceProviderDuplicateHandler;
import com.dalmedex.vfs.hosts.VFSKnownHosts;
import com.dalmedex.vfs.prompt.VFSPrompt;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

/**
 * An SFTP server on localhost over a folder of pricing files, for user "pricing" with password
 * "secret", and the provider mounted on it as TestSFTP mounts its host.
 */
public class SFTPTestServer implements AutoCloseable {

    /**
     * This login matches the password authenticator set on the server below.
     */
    public static final VFSCredentialHandler LOGIN = params -> new VFSCredentials("pricing", "secret");

    public final SshServer sshd = SshServer.setUpDefaultServer();

    public SFTPTestServer(Path root) throws Exception {
        Files.writeString(root.resolve("base_pricing_20190926_133405.7z"), "base pricing");
        Files.writeString(root.resolve("discounts.csv"), "discounts");
        Files.createDirectories(root.resolve("archive"));
        Files.writeString(root.resolve("archive/old_pricing.csv"), "old pricing");
        sshd.setHost("localhost");
        // Port 0 lets the system pick a free port, which getPort reports once the server has
        // started.
        sshd.setPort(0);
        // The host key is generated rather than loaded, so a fresh known_hosts file never holds
        // it.
        sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        sshd.setPasswordAuthenticator((user, password, session) -> "pricing".equals(user) && "secret".equals(password));
        sshd.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
        // The SFTP root is the given folder, so "/" on the server is that folder, matching the
        // provider's base "/".
        sshd.setFileSystemFactory(new VirtualFileSystemFactory(root));
        sshd.start();
    }

    public SFTPResourceProvider provider(VFSCredentialHandler login, int idleTimeout, File knownHostsFile, VFSPrompt prompt) throws Exception {
        return new SFTPResourceProvider("/", new URI("sftp://localhost:" + sshd.getPort()), login, 5000, idleTimeout, 200,
                new VFSKnownHosts(knownHostsFile), prompt);
    }

    public static ResourceManager mount(SFTPResourceProvider provider) {
        // The combined handler matches the one used in the other tests, so a second provider at
        // the same mount point would merge with the first.
        ResourceManager manager = new ResourceManager(new CombinedVFSResourceProviderDuplicateHandler());
        manager.addProvider("/SupplierPricing/", provider);
        return manager;
    }

    @Override
    public void close() throws Exception {
        // Passing true stops the server immediately instead of waiting for sessions to close.
        sshd.stop(true);
    }

}
