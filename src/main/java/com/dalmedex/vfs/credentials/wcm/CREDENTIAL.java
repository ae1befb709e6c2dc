/*
 * Maps a native CREDENTIALW record onto Java fields, so the credential handler can read the user
 * name and password blob from the memory that CredEnumerateW fills.
 */
package com.dalmedex.vfs.credentials.wcm;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.sun.jna.Structure.FieldOrder;
import com.sun.jna.WString;

/**
 * The CREDENTIALW structure of advapi32. LastWritten is a FILETIME, held here as its two halves.
 */
@FieldOrder({"Flags", "Type", "TargetName", "Comment", "LastWrittenLow", "LastWrittenHigh", "CredentialBlobSize",
        "CredentialBlob", "Persist", "AttributeCount", "Attributes", "TargetAlias", "UserName"})
public class CREDENTIAL extends Structure {

    public int Flags;
    public int Type;
    public WString TargetName;
    public WString Comment;
    // A FILETIME is two 32-bit DWORDs, so splitting it into two ints keeps every later field at
    // its native offset.
    public int LastWrittenLow;
    public int LastWrittenHigh;
    public int CredentialBlobSize;
    public Pointer CredentialBlob;
    public int Persist;
    public int AttributeCount;
    public Pointer Attributes;
    public WString TargetAlias;
    public WString UserName;

    public CREDENTIAL(Pointer memory) {
        super(memory);
        // read() copies the native memory into the fields right away; without it, each field keeps
        // its Java default.
        read();
    }

}
