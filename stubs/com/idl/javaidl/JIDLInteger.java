/*
 * Stand-in for IDL's Java bridge (com.idl.javaidl), a commercial host that cannot be had here.
 * Only the members that brirafen.idlsession_jt calls.
 */
package com.idl.javaidl;

public class JIDLInteger {

    private final int value;

    public JIDLInteger(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }
}
