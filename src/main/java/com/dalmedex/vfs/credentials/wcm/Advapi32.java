package com.dalmedex.vfs.credentials.wcm;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.WString;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

/**
 * The Credential Manager functions of advapi32. It extends Library rather than StdCallLibrary:
 * 64-bit Windows has one calling convention, and JNA refuses stdcall elsewhere.
 */
interface Advapi32 extends Library {

    Advapi32 INSTANCE = Native.load("Advapi32", Advapi32.class);

    /**
     * Fills credentials with an array of count pointers to CREDENTIAL, to be freed with CredFree.
     * Returns false when no credential matches the filter.
     */
    boolean CredEnumerateW(WString filter, int flags, IntByReference count, PointerByReference credentials);

    void CredFree(Pointer buffer);

}
