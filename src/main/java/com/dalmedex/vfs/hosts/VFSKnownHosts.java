package com.dalmedex.vfs.hosts;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Manage HostKeys for SSH server verification. This implementation works with a
 * known hosts file based on openssh format.
 */
public class VFSKnownHosts {

    private File knownHostsFile = null;

    /**
     * The null check happens here so later methods can use the file directly. The file itself is
     * only created later, by init.
     */
    public VFSKnownHosts(File knownHostsFile) {
        this.knownHostsFile = knownHostsFile;
        if (knownHostsFile == null) {
            throw new IllegalStateException("Missing known host file. Must sucessfully call init before attempting to get a key.");
        }

    }

    /**
     * Runs before every read or write so the file and its parent directories exist. An existing
     * file is left untouched.
     */
    private void init() throws IOException {
        //check for file
        if (knownHostsFile.exists() == false) {
            //create
            File dir = new File(knownHostsFile.getAbsolutePath()).getParentFile();
            if (dir.exists() == false) {
                dir.mkdirs();
            }
            knownHostsFile.createNewFile();
        }
    }

    /**
     * Get the known host key data for and address (host) name given.
     *
     * @param hostName The name or IP of a host
     * @return The host key for the given host.
     * @throws IOException on any file system error.
     */
    public VFSHostKey getKey(String hostName) throws IOException {
        init();

        VFSHostKey keyData = null;
        BufferedReader br = null;
        try {
            FileReader fr = new FileReader(knownHostsFile);
            br = new BufferedReader(fr);

            String line = br.readLine();
            while (line != null) {
                //read keystring and compare
                String[] tempKeyData = line.split(" ");

                // Only lines with exactly three space-separated fields count. Blank lines,
                // comments, and entries with extra fields or doubled spaces are skipped.
                if (tempKeyData != null && tempKeyData.length == 3) {

                    String host = tempKeyData[0];

                    // The host must match exactly, case included. The first matching line wins,
                    // and null is returned when no line matches.
                    if (hostName.equals(host)) {
                        keyData = new VFSHostKey(tempKeyData[0], tempKeyData[1], tempKeyData[2]);
                        break;
                    }
                }

                line = br.readLine();
            }
        } catch (IOException e) {
            throw e;
        } finally {
            if (br != null) {
                br.close();
            }
        }

        return keyData;
    }

    /**
     * Save this key to the known hosts file
     *
     * @param hostKeyToPut The key data to be added.
     * @throws IOException on any file system error.
     */
    public void putKey(VFSHostKey hostKeyToPut) throws IOException {
        init();

        // The whole file is rewritten. Records are read keyed by host, the new one replaces any
        // entry for the same address, then the file is emptied and written back. Lines that are
        // not three-field records are dropped.
        Map<String, String> knownHostsMap = getAllKeyRecords();
        //add this key to the map (replacing if existing[no identity])
        knownHostsMap.put(hostKeyToPut.getAddress(), hostKeyToPut.toString());

        clearKeyFile();

        writeKeyRecords(knownHostsMap);

    }

    private void clearKeyFile() throws IOException {
        //clear key file and rewrite contents if easiest
        knownHostsFile.delete();
        knownHostsFile.createNewFile();
    }

    private void writeKeyRecords(Map<String, String> knownHostsMap) throws IOException {
        BufferedWriter bw = null;
        try {
            FileWriter fwriter = new FileWriter(knownHostsFile);
            bw = new BufferedWriter(fwriter);

            // LinkedHashMap keeps first-seen host order, and a replaced host keeps its original
            // position.
            for (String keyToWrite : knownHostsMap.values()) {
                bw.write(keyToWrite);
                bw.newLine();
            }

        } finally {
            if (bw != null) {
                bw.close();
            }
        }
    }

    private Map<String, String> getAllKeyRecords() throws IOException {
        Map<String, String> knownHostsMap = new LinkedHashMap<>();

        BufferedReader br = null;

        //read all records, keyed by host
        try {
            FileReader freader = new FileReader(knownHostsFile);
            br = new BufferedReader(freader);

            String line = br.readLine();
            while (line != null) {
                String[] tempKeyData = line.split(" ");

                if (tempKeyData != null && tempKeyData.length == 3) {

                    String host = tempKeyData[0];
                    // A later line for the same host overwrites an earlier one, so duplicates
                    // collapse to the last line here, while getKey returns the first.
                    knownHostsMap.put(host, line);
                }

                line = br.readLine();
            }

        } finally {
            if (br != null) {
                br.close();
            }
        }
        return knownHostsMap;
    }

}
