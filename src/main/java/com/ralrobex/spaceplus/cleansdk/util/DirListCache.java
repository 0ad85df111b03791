/*
 * Caches directory listings in a process-wide, access-ordered map keyed by normalized path,
 * holding each listing through a SoftReference so memory pressure can reclaim it. lookup hands out
 * a copy of a cached listing, or builds one with FilterBuilder and stores a copy. It then applies
 * the caller's filter to its private copy, so cached entries stay unfiltered. enable sizes the
 * cache from heap headroom and disable empties it. While disabled or at a zero limit, lookup goes
 * straight to FilterBuilder, and map access is guarded by lock.
 */
package com.ralrobex.spaceplus.cleansdk.util;

import android.app.ActivityManager;
import android.content.Context;

import com.ralrobex.spaceplus.cleansdk.app.SpaceApplication;
import com.ralrobex.spaceplus.cleansdk.junk.engine.storage.FileNameAcceptor;
import com.ralrobex.spaceplus.cleansdk.junk.engine.storage.FilterBuilder;
import com.ralrobex.spaceplus.cleansdk.junk.engine.storage.PathSplitter;

import java.lang.ref.SoftReference;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class DirListCache {
    /**
     * Access order, the true argument, makes get move an entry to the end, so removeEldestEntry
     * evicts the least recently used path once size exceeds cacheLimit.
     */
    private static Map<String, SoftReference<CachedDirListing>> cache = new LinkedHashMap<String, SoftReference<CachedDirListing>>(200, 0.75F, true) {

        @Override
        protected boolean removeEldestEntry(Map.Entry<String, SoftReference<CachedDirListing>> eldest) {
            if (size() > cacheLimit) {
                return true;
            } else {
                return false;
            }
        }
    };

    private static boolean enabled = false;
    private static int cacheLimit = -1;
    private static Object lock = new Object();

    /**
     * Listings with more entries than this are returned without being cached.
     */
    public static final int MAX_ENTRIES_PER_DIR = 500;

    public static PathSplitter lookup(String dirPath) {
        return lookup(dirPath, null);
    }

    public static PathSplitter lookup(String dirPath, FileNameAcceptor dirNameFilter) {
        PathSplitter results = null;
        if (enabled && DirListCache.cacheLimit > 0) {
            String normPath = FileUtils.normalize(dirPath);
            final String key = CacheKeys.keyOf(normPath);

            CachedDirListing record = null;

            synchronized (lock) {
                SoftReference<CachedDirListing> softRef = cache.containsKey(key) ?
                        cache.get(key) : null;
                if (softRef != null) {
                    record = softRef.get();
                    if (record != null) {
                        // The copy is needed because filterEntries below modifies the listing it
                        // is called on.
                        record = new CachedDirListing(record);//duplicate
                    }
                }
            }

            if (null == record) {
                // Builds the full, unfiltered listing so the cached copy can serve later callers
                // with any filter.
                results = FilterBuilder.build(normPath, (FileNameAcceptor)null);
                if (results == null) {
                    return null;
                }
                // Too large to cache: without a filter the raw result is returned, and with one it
                // is discarded and rebuilt filtered.
                if (results.size() > MAX_ENTRIES_PER_DIR) {
                    // check filter
                    if (null == dirNameFilter) {
                        return results;
                    } else {
                        results.clear();
                        return FilterBuilder.build(normPath, dirNameFilter);
                    }
                }

                record = new CachedDirListing();
                // mergeFrom empties the lists taken from results, and results is then cleared.
                record.mergeFrom(results);
                results.clear();

                synchronized (lock) {
                    // The cache keeps its own copy, leaving record free to be filtered for this
                    // caller.
                    cache.put(key, new SoftReference<CachedDirListing>(new CachedDirListing(record)));
                }
            }
            results = record.filterEntries(normPath, dirNameFilter);
        } else {
            results = FilterBuilder.build(dirPath, dirNameFilter);
        }

        return results;
    }

    public static void enable() {
        // Acts only while the limit is -1, checked again under the lock so concurrent calls enable
        // once. enabled is set before the limit is computed, and a computed limit of 0 still makes
        // lookups bypass the cache.
        if (DirListCache.cacheLimit == -1) {
            synchronized (lock) {
                if (DirListCache.cacheLimit == -1) {
                    clearCache();

                    DirListCache.enabled = true;

                    computeCacheLimit();
                }
            }
        }
    }

    /** Starts a new scan with an empty cache. */
    public static void reset() {
        disable();
        enable();
    }

    public static void disable() {
        synchronized (lock) {
            DirListCache.cacheLimit = -1;
            DirListCache.enabled = false;

            clearCache();
        }
    }

    private static void clearCache() {
        Collection<SoftReference<CachedDirListing>> records = cache.values();

        for (SoftReference<CachedDirListing> softRef : records) {
            if (softRef != null) {
                CachedDirListing rec = softRef.get();
                if (rec != null) {
                    rec.clear();
                }
            }
        }

        records.clear();
        cache.clear();
    }

    /**
     * memClass is the per-app heap limit in MB, and subtracting the heap the runtime already holds
     * gives the headroom. Under 8 MB caching gets limit 0. Otherwise 3 MB is held back and each
     * remaining MB allows 20 entries, capped at 500. Example: memClass 32 with 20 MB total gives
     * 12, then 9, then 180 entries.
     */
    static int computeCacheLimit() {
        if (DirListCache.cacheLimit == -1) {
            int maxMem;
            {
                Context context = SpaceApplication.getInstance();
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

                int memClass = am.getMemoryClass();

                long totalSize = Runtime.getRuntime().totalMemory();
                int totalMB = (int) (totalSize / 1024 / 1024);

                maxMem = memClass - totalMB;
                if (maxMem < 8) {
                    DirListCache.cacheLimit = 0;
                    return DirListCache.cacheLimit;
                }

                maxMem -= 3;
            }

            DirListCache.cacheLimit = (maxMem * 20);
            if (DirListCache.cacheLimit > 500) {
                DirListCache.cacheLimit = 500;
            }
        }

        return DirListCache.cacheLimit;
    }
}
