/*
 * Orders strings by compareToIgnoreCase so that the cloud residual query's path map ignores letter
 * case. Arguments that are not Strings throw ClassCastException.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

import java.util.Comparator;

class CaseInsensitiveComparator implements Comparator {
    public int compareIgnoreCase(String first, String second)
    {
        return first.compareToIgnoreCase(second);
    }

    @Override
    public int compare(Object first, Object second)
    {
        return compareIgnoreCase((String)first, (String)second);
    }
}
