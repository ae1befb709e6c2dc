/*
 * Carries a user name and password from a credential handler to a provider; the constructor sets
 * both, and they are only read after that.
 */
package com.dalmedex.vfs.credentials;

/**
 * A login handed out by a VFSCredentialHandler.
 */
public class VFSCredentials {

    private String userName;
    private String password;

    public VFSCredentials(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

}
