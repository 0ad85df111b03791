/*
 * Last-in, first-out stack of strings kept in pages of at most 24 entries, with the newest page at
 * the front of the list. pushStrings appends to the front page and opens a new page whenever one
 * fills, while pollString takes from the end of the front page and drops that page once it is
 * empty.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.storage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

class StringPageStack {
    LinkedList<List<String>> pages = null;

    /**
     * Pushing [a, b, c] and then polling yields c, b, a; returns null when empty.
     */
    public String pollString() {
        if (isEmpty()) {
            return null;
        }
        List<String> list = pages.peek();
        int last = list.size() - 1;
        String str = list.get(last);
        list.remove(last);
        if (list.isEmpty()) {
            pages.removeFirst();
        }
        return str;
    }

    public void pushStrings(List<String> strings) {
        if (strings != null && !strings.isEmpty()) {
            if (pages == null) {
                pages = new LinkedList<List<String>>();
            }
            List<String> page;
            if (!pages.isEmpty()) {
                page = pages.peek();
                if (page.size() >= 24) {
                    page = new ArrayList<String>();
                    pages.addFirst(page);
                }
            } else {
                page = new ArrayList<String>();
                pages.addFirst(page);
            }
            for (String d : strings) {
                if (page.size() >= 24) {
                    page = new ArrayList<String>();
                    pages.addFirst(page);
                }
                page.add(d);
            }
        }
    }

    /**
     * Relies on pollString dropping emptied pages: more than one page always means strings remain.
     */
    public boolean isEmpty() {
        if (pages == null || pages.isEmpty()) {
            return true;
        }
        if (pages.size() > 1) {
            return false;
        }
        List<String> page = pages.peek();
        if (page == null || page.isEmpty()) {
            return true;
        }
        return false;
    }
}
