/*
 * Exercises ResourceManager end to end over LocalFileResourceProvider mounts of JUnit temporary
 * folders. Each test writes its files first, then mounts one or two folders, then queries by full
 * virtual path, which the manager splits into a mount point and a relative path. The tests cover
 * reading and listing, overlaying two folders at one mount point through the combined duplicate
 * handler, choosing the longest mount point, not-found failures, and the VFSUtilities path rules.
 */
package com.dalmedex.vfs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalmedex.vfs.exceptions.ResourceNotFoundException;
import com.dalmedex.vfs.file.VirtualDirectory;
import com.dalmedex.vfs.file.VirtualFile;
import com.dalmedex.vfs.handlers.CombinedVFSResourceProviderDuplicateHandler;
import com.dalmedex.vfs.providers.LocalFileResourceProvider;
import com.dalmedex.vfs.util.VFSUtilities;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class LocalResourceManagerTest {

    @TempDir
    Path older;

    @TempDir
    Path newer;

    /**
     * The combined handler makes a second addProvider at the same mount point merge with the first
     * provider rather than replace it. JUnit builds a new test instance for each test, so mounts
     * do not carry over.
     */
    private ResourceManager manager = new ResourceManager(new CombinedVFSResourceProviderDuplicateHandler());

    private static void write(Path root, String relativePath, String text) throws Exception {
        // Creating the parent directories lets nested relative paths such as "sub/deep.txt" be
        // written in one call.
        Path file = root.resolve(relativePath);
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }

    private static String read(InputStream stream) throws Exception {
        // Try-with-resources closes the stream that the virtual file handed out, even when reading
        // fails.
        try (InputStream in = stream) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Sorting makes the assertions independent of listing order; any element that is not a
     * VirtualFile is cast to VirtualDirectory.
     */
    private static List<String> names(List<?> resources) {
        return resources.stream().map(r -> r instanceof VirtualFile ? ((VirtualFile) r).getName() : ((VirtualDirectory) r).getName())
                .sorted().collect(Collectors.toList());
    }

    @Test
    public void readsAndListsAMountedFolder() throws Exception {
        write(older, "prices.csv", "a,1");
        write(older, "sub/deep.txt", "deep");
        manager.addProvider("/Data/", new LocalFileResourceProvider(older.toFile()));

        // "/Data/sub/deep.txt" matches the mount point "/Data/", so the provider receives the
        // relative path "sub/deep.txt".
        VirtualFile file = manager.getFile("/Data/sub/deep.txt");
        assertEquals("/Data/sub/deep.txt", file.getPath());
        assertEquals("deep.txt", file.getName());
        assertTrue(file.exists());
        assertTrue(file.canRead());
        assertEquals("deep", read(file.stream()));
        // Both stream accessors must yield the same contents.
        assertEquals("deep", read(file.getStream()));
        // The legacy conversion must give back the real file under the mounted folder.
        assertEquals(older.resolve("sub/deep.txt").toFile(), VFSUtilities.convertVirtualFileToLegacy(file));

        VirtualDirectory root = manager.getDirectory("/Data/");
        assertTrue(root.exists());
        // A listing holds only files; "sub" appears in listDirectories instead.
        assertEquals(List.of("prices.csv"), names(root.listFiles()));
        assertEquals("a,1", read(root.listFiles().get(0).stream()));
        assertEquals("/Data/prices.csv", root.listFiles().get(0).getPath());
        assertEquals(List.of("sub"), names(root.listDirectories()));
        VirtualDirectory listedSub = root.listDirectories().get(0);
        // Listed entries carry full virtual paths with the mount prefix, and directories end in a
        // slash.
        assertEquals("/Data/sub/", listedSub.getPath());
        assertEquals("/Data/sub/deep.txt", listedSub.listFiles().get(0).getPath());
        assertEquals("deep", read(listedSub.listFiles().get(0).stream()));
        // Converting the mount root gives the mounted folder itself.
        assertEquals(older.toFile(), VFSUtilities.convertVirtualDirectoryToLegacy(root));

        VirtualDirectory sub = manager.getDirectory("/Data/sub/");
        assertEquals("sub", sub.getName());
        assertEquals(List.of("deep.txt"), names(sub.listFiles()));
    }

    @Test
    public void overlaysFoldersMountedAtOnePoint() throws Exception {
        write(older, "shared.txt", "old");
        write(older, "only-old.txt", "only old");
        write(newer, "shared.txt", "new");
        write(newer, "dir/x.txt", "x");
        manager.addProvider("/Data/", new LocalFileResourceProvider(older.toFile()));
        manager.addProvider("/Data/", new LocalFileResourceProvider(newer.toFile()));

        // Both folders hold shared.txt, and the folder mounted second wins.
        assertEquals("new", read(manager.getFile("/Data/shared.txt").stream()));
        // A file found only in the folder mounted first is still reached through the combined
        // provider.
        assertEquals("only old", read(manager.getFile("/Data/only-old.txt").stream()));

        VirtualDirectory root = manager.getDirectory("/Data/");
        // The merged listing does not drop duplicates, so shared.txt appears once for each folder.
        assertEquals(List.of("only-old.txt", "shared.txt", "shared.txt"), names(root.listFiles()));
        assertEquals(List.of("dir"), names(root.listDirectories()));
        // "dir" exists only in the newer folder, yet the combined directory reports it as
        // existing.
        assertTrue(manager.getDirectory("/Data/dir/").exists());
    }

    @Test
    public void longestMountPointTakesThePath() throws Exception {
        write(older, "Nested/a.txt", "outer");
        write(newer, "a.txt", "inner");
        manager.addProvider("/Data/", new LocalFileResourceProvider(older.toFile()));
        manager.addProvider("/Data/Nested/", new LocalFileResourceProvider(newer.toFile()));

        // "/Data/Nested/a.txt" has both mount points as a prefix; the longer one wins, so the
        // relative path "a.txt" reads "inner" and not the outer folder's "outer".
        assertEquals("inner", read(manager.getFile("/Data/Nested/a.txt").stream()));
    }

    @Test
    public void missingResourcesAreNotFound() throws Exception {
        manager.addProvider("/Data/", new LocalFileResourceProvider(older.toFile()));

        // No mount point prefixes "/Other/", so the manager itself throws.
        assertThrows(ResourceNotFoundException.class, () -> manager.getFile("/Other/a.txt"));
        // Here a mount point matches, but the provider does not hold the path.
        assertThrows(ResourceNotFoundException.class, () -> manager.getFile("/Data/missing.txt"));
        assertThrows(ResourceNotFoundException.class, () -> manager.getDirectory("/Data/missing/"));

        manager.addProvider("/Data/", new LocalFileResourceProvider(newer.toFile()));
        // With two folders combined, a path that neither holds is still reported as not found.
        assertThrows(ResourceNotFoundException.class, () -> manager.getFile("/Data/missing.txt"));
    }

    @Test
    public void pathRules() {
        // Directory paths end in a slash and file paths do not.
        assertTrue(VFSUtilities.isValidDirectoryPath("/data/settings/"));
        assertFalse(VFSUtilities.isValidDirectoryPath("/data/settings.xml"));
        assertTrue(VFSUtilities.isValidFilePath("/data/settings.xml"));
        assertFalse(VFSUtilities.isValidFilePath("/data/settings/"));
        // All four mixes of trailing and leading slashes join to exactly one slash.
        assertEquals("a/b", VFSUtilities.joinPaths("a/", "/b"));
        assertEquals("a/b", VFSUtilities.joinPaths("a", "b"));
        assertEquals("a/b", VFSUtilities.joinPaths("a/", "b"));
        assertEquals("a/b", VFSUtilities.joinPaths("a", "/b"));
    }

}
