/*
 * Stand-in for IDL's Java bridge (com.idl.javaidl), a commercial host that cannot be had here.
 * Only the members that brirafen.idlsession_jt calls.
 */
package com.idl.javaidl;

public class JIDLArray {

    private final Object value;

    public JIDLArray(Object value) {
        this.value = value;
    }

    // A String[] or a byte[], as IDL held it.
    public Object arrayValue() {
        return value;
    }
}
