/*
 * Mutable pixel offset of one key; both fields are zero until assigned.
 */
package com.tortetor.layout;

public final class Position {
    public int left;
    public int top;
}
