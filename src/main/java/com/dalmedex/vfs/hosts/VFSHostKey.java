package com.dalmedex.vfs.hosts;

/**
 * A host key associated with a specific SSH host. Represents a single line of
 * the known_hosts file used to validate server certificates.
 */
public class VFSHostKey {

    private String address;
    private String type;
    private String key;

    public VFSHostKey(String address, String type, String key) {
        this.address = address;
        this.type = type;
        this.key = key;
    }

    /**
     * @return the address
     */
    public String getAddress() {
        return address;
    }

    /**
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * @return the key
     */
    public String getKey() {
        return key;
    }

    /**
     * Converts this host key into an input in the expected known hosts format.
     *
     * @return The VFS host key mutated to a known hosts entry.
     */
    @Override
    public String toString() {
        // Fields are joined by single spaces, matching the three-field lines VFSKnownHosts parses.
        // A field containing a space would produce a line that the parser later skips.
        return this.getAddress() + " " + this.getType() + " " + this.getKey();
    }

}
