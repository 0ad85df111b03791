/*
 * Copies the ids once, so later changes to the passed collection are not seen; null filters
 * nothing, and duplicates collapse.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * The rule ids whose items a clean skips.
 */
public class SignIdFilter {

    private final Set<Integer> ids = new HashSet<>();

    public SignIdFilter(Collection<Integer> ids) {
        if (ids != null) {
            this.ids.addAll(ids);
        }
    }

    public boolean isFiltered(int id) {
        return ids.contains(id);
    }
}
