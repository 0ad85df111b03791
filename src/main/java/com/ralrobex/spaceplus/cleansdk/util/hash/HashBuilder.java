package com.ralrobex.spaceplus.cleansdk.util.hash;

/** Builds one hash code from several values, in order. */
public class HashBuilder {
    private int hash = 17;

    public HashBuilder append(Object value) {
        hash = hash * 31 + (value == null ? 0 : value.hashCode());
        return this;
    }

    @Override
    public int hashCode() {
        return hash;
    }
}
