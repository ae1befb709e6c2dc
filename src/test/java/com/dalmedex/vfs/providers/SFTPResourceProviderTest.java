/*
 * Runs SFTPResourceProvider against the in-process SSH server from SFTPTestServer, mounted at
 * "/SupplierPricing/". Each test gets a new server over a freshly filled folder and a known-hosts
 * path, and the server is stopped afterward. The host-key prompt is a lambda that records each
 * request in asked and returns answer, so tests can both steer and count prompts. The tests cover
 * browsing and reading, trusting a new host, refusing a rejected host until reset, not-found
 * versus unreachable failures, and reconnecting once the idle session closes.
 */
package com.dalmedex.vfs.providers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalmedex.vfs.ResourceManager;
import com.dalmedex.vfs.credentials.MissingCredentialException;
import com.dalmedex.vfs.credentials.VFSCredentials;
import com.dalmedex.vfs.exceptions.ResourceNotFoundException;
import com.dalmedex.vfs.exceptions.ResourceRetrievalException;
import com.dalmedex.vfs.file.VirtualDirectory;
import com.dalmedex.vfs.file.VirtualFile;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class SFTPResourceProviderTest {

    @TempDir
    Path folder;

    private SFTPTestServer server;
    private File knownHosts;
    /**
     * One map is added for each time the provider asks about a host key.
     */
    private List<Map<String, Object>> asked = new ArrayList<>();
    /**
     * In these tests, 0 accepts the key and saves it, while 2 rejects it and saves nothing.
     */
    private int answer = 0;

    @BeforeEach
    public void start() throws Exception {
        Path root = folder.resolve("server");
        Files.createDirectories(root);
        server = new SFTPTestServer(root);
        // The known_hosts folder is not created here; asksBeforeTrustingAnUnknownHost creates it
        // itself.
        knownHosts = folder.resolve("ICE/known_hosts").toFile();
    }

    @AfterEach
    public void stop() throws Exception {
        server.close();
    }

    private SFTPResourceProvider provider(int idleTimeout) throws Exception {
        return server.provider(SFTPTestServer.LOGIN, idleTimeout, knownHosts, data -> {
            asked.add(data);
            return answer;
        });
    }

    private ResourceManager mount(int idleTimeout) throws Exception {
        return SFTPTestServer.mount(provider(idleTimeout));
    }

    private static String read(VirtualFile file) throws Exception {
        try (InputStream in = file.stream()) {
            // The server files hold ASCII text, so the default charset decodes them the same on
            // any platform.
            return new String(in.readAllBytes());
        }
    }

    @Test
    public void browsesAndReadsTheServer() throws Exception {
        // The idle timeout is long, so the session stays open for the whole test.
        ResourceManager manager = mount(60000);

        assertEquals("base pricing", read(manager.getFile("/SupplierPricing/base_pricing_20190926_133405.7z")));
        // A file in a subfolder is reached directly, without listing its folder first.
        assertEquals("old pricing", read(manager.getFile("/SupplierPricing/archive/old_pricing.csv")));

        VirtualDirectory top = manager.getDirectory("/SupplierPricing/");
        List<VirtualFile> files = top.listFiles();
        // Only files are listed, with full virtual paths; the paths are sorted because the server
        // lists in no fixed order.
        assertEquals(List.of("/SupplierPricing/base_pricing_20190926_133405.7z", "/SupplierPricing/discounts.csv"),
                files.stream().map(VirtualFile::getPath).sorted().collect(Collectors.toList()));
        assertEquals("discounts", read(files.stream().filter(f -> f.getName().equals("discounts.csv")).findFirst().get()));

        List<VirtualDirectory> dirs = top.listDirectories();
        // Directory names from this provider keep their trailing slash, unlike the local
        // provider's.
        assertEquals(List.of("archive/"), dirs.stream().map(VirtualDirectory::getName).collect(Collectors.toList()));
        // A listed directory's path is fed back to the manager to check that it resolves.
        List<VirtualFile> inArchive = manager.getDirectory(dirs.get(0).getPath()).listFiles();
        assertEquals("/SupplierPricing/archive/old_pricing.csv", inArchive.get(0).getPath());
        assertEquals("old pricing", read(inArchive.get(0)));
    }

    @Test
    public void asksBeforeTrustingAnUnknownHost() throws Exception {
        Files.createDirectories(knownHosts.toPath().getParent());
        // An empty file means the generated server key is unknown, so the first connection must
        // prompt.
        Files.writeString(knownHosts.toPath(), "");
        SFTPResourceProvider provider = provider(60000);
        ResourceManager manager = SFTPTestServer.mount(provider);

        manager.getDirectory("/SupplierPricing/");
        assertEquals(1, asked.size());
        // The prompt data gives the host under PROMPT_ADDRESS_ID and carries the presented key
        // under PROMPT_KEY_ID.
        assertEquals("localhost", asked.get(0).get(SFTPResourceProvider.PROMPT_ADDRESS_ID));
        assertTrue(asked.get(0).containsKey(SFTPResourceProvider.PROMPT_KEY_ID));
        // The accepted key is saved as one line of three space-separated fields, with the host
        // written as "[localhost]:" plus the port.
        String[] line = Files.readString(knownHosts.toPath()).trim().split(" ");
        assertEquals("[localhost]:" + server.sshd.getPort(), line[0]);
        assertEquals(3, line.length);

        // A key on file that the host no longer presents is asked about again, though accepted once
        byte[] otherKey = Base64.getDecoder().decode(line[2]);
        // Changing the last byte of the decoded key makes the stored entry differ from what the
        // server presents.
        otherKey[otherKey.length - 1]++;
        Files.writeString(knownHosts.toPath(), "localhost " + line[1] + " " + Base64.getEncoder().encodeToString(otherKey) + "\n");
        // Closing the session forces the next request to reconnect and check the host key again;
        // otherwise the open session would be reused with no prompt.
        provider.closeSession();
        manager.getDirectory("/SupplierPricing/");
        assertEquals(2, asked.size());
    }

    @Test
    public void refusesARejectedHostUntilReset() throws Exception {
        answer = 2;
        SFTPResourceProvider provider = provider(60000);
        ResourceManager manager = SFTPTestServer.mount(provider);

        // Both calls fail, but only one prompt is made: the rejection is remembered, so the second
        // call fails without asking.
        assertThrows(ResourceRetrievalException.class, () -> manager.getDirectory("/SupplierPricing/"));
        assertThrows(ResourceRetrievalException.class, () -> manager.getFile("/SupplierPricing/discounts.csv"));
        assertEquals(1, asked.size());
        // A rejected key is never written to known_hosts.
        assertEquals("", Files.readString(knownHosts.toPath()));

        // Once the remembered rejection is cleared and answer is 0, the next request prompts again
        // and succeeds.
        provider.resetUserRejection();
        answer = 0;
        assertEquals("discounts", read(manager.getFile("/SupplierPricing/discounts.csv")));
        assertEquals(2, asked.size());
    }

    @Test
    public void failuresToFindOrReach() throws Exception {
        ResourceManager manager = mount(60000);
        // Missing files, at the top and in a subfolder, are not-found errors and not connection
        // errors.
        assertThrows(ResourceNotFoundException.class, () -> manager.getFile("/SupplierPricing/missing.csv"));
        assertThrows(ResourceNotFoundException.class, () -> manager.getFile("/SupplierPricing/archive/missing.csv"));

        ResourceManager wrongPassword = SFTPTestServer.mount(
                server.provider(params -> new VFSCredentials("pricing", "wrong"), 60000, knownHosts, data -> 0));
        // A refused password is a retrieval failure, not a missing resource.
        assertThrows(ResourceRetrievalException.class, () -> wrongPassword.getDirectory("/SupplierPricing/"));

        ResourceManager noLogin = SFTPTestServer.mount(server.provider(params -> {
            throw new MissingCredentialException("none");
        }, 60000, knownHosts, data -> 0));
        // A credential handler that throws MissingCredentialException also ends in a
        // ResourceRetrievalException.
        assertThrows(ResourceRetrievalException.class, () -> noLogin.getDirectory("/SupplierPricing/"));
    }

    @Test
    public void reconnectsAfterTheIdleSessionCloses() throws Exception {
        // The short idle timeout lets the provider close its session within the test.
        ResourceManager manager = mount(1000);
        assertEquals("discounts", read(manager.getFile("/SupplierPricing/discounts.csv")));
        assertEquals(1, server.sshd.getActiveSessions().size());

        // The test polls every 100 ms, for at most 10 seconds, until the server sees no open
        // session.
        long deadline = System.currentTimeMillis() + 10000;
        while (!server.sshd.getActiveSessions().isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
        }
        assertTrue(server.sshd.getActiveSessions().isEmpty());

        // A read after the idle close must open a new session by itself.
        assertEquals("discounts", read(manager.getFile("/SupplierPricing/discounts.csv")));
    }

}
