/*
 * Stand-in for IDL's Java bridge (com.idl.javaidl), a commercial host that cannot be had here.
 * Only the members that brirafen.idlsession_jt calls.
 */
package com.idl.javaidl;

public interface JIDLObjectI {
}
