package com.dalmedex.vfs.util;

import com.dalmedex.vfs.file.LocalVirtualDirectory;
import com.dalmedex.vfs.file.LocalVirtualFile;
import com.dalmedex.vfs.file.VirtualDirectory;
import com.dalmedex.vfs.file.VirtualFile;

import java.io.File;

/**
 * This class provides static utilities to help with transitioning to the VFS library.
 */
public class VFSUtilities {

    private static final String SLASH = "/";

    /**
     * This method will convert a VirtualFile into a legacy file object for backwards compatibility.
     * 
     * @param vf
     * @return the local file, or null if the VirtualFile is not local
     */
    public static File convertVirtualFileToLegacy(VirtualFile vf) {
        // A null argument fails instanceof, so null comes back just as for non-local files.
        if (vf instanceof LocalVirtualFile) {
            LocalVirtualFile localFile = (LocalVirtualFile) vf;
            return localFile.getLocalFile();
        }

        // give up
        return null;
    }

    /**
     * This method will convert a VirtualDirectory into a legacy file object for backwards compatibility.
     * 
     * @param vd
     * @return the local directory, or null if the VirtualDirectory is not local
     */
    public static File convertVirtualDirectoryToLegacy(VirtualDirectory vd) {
        if (vd instanceof LocalVirtualDirectory) {
            LocalVirtualDirectory localFile = (LocalVirtualDirectory) vd;
            return localFile.getLocalFile();
        }

        // give up
        return null;
    }

    /**
     * This method will determine whether or not this is a valid virtual path for a directory based on whether or not it ends in a slash such as could be
     * 
     * /data/settings/example/
     * 
     * @param virtualPath
     * @return true if this is a valid VIRTUAL filesystem path for a directory
     */
    public static boolean isValidDirectoryPath(String virtualPath) {
        // A path is a directory only if it ends in a slash. The empty string therefore counts as a
        // file path, and null throws NullPointerException.
        return virtualPath.endsWith(SLASH);
    }

    /**
     * This method will determine whether or not this is a valid virtual path for a file based on whether or not it ends in a slash such as could be
     * 
     * 
     * /data/settings/example.xml
     * 
     * @param virtualPath
     * @return true if this is a valid VIRTUAL filesystem path for a file
     */
    public static boolean isValidFilePath(String virtualPath) {
        // This is the exact negation of isValidDirectoryPath, so every non-null path is one or the
        // other.
        return !virtualPath.endsWith(SLASH);
    }

    /**
     * This method will join two virtual paths with a single slash between them.
     * 
     * @param first
     * @param second
     * @return the joined path
     */
    public static String joinPaths(String first, String second) {
        // Exactly one leading slash is dropped when both sides have one. For example, "a/" + "/b"
        // gives "a/b" and "a" + "b" gives "a/b". "a/" + "//b" still gives "a//b", and "a" + ""
        // gives "a/".
        if (first.endsWith(SLASH)) {
            if (!second.startsWith(SLASH)) {
                return first + second;
            } else {
                return first + second.substring(1);
            }
        } else {
            if (second.startsWith(SLASH)) {
                return first + second;
            } else {
                return first + SLASH + second;
            }
        }
    }
}
