/*
 * Implements a Set as two parallel arrays: hashes kept in ascending order and values holding each
 * element at the same index, with count marking how many slots are in use. Lookups binary-search
 * the hash array and then scan the run of equal hashes for an equal element. Additions and
 * removals shift both arrays together so the order and the pairing hold. Freed arrays of length 4
 * or 8 go into two static class-wide pools, guarded by the class lock, and are reused by later
 * allocations. Iteration goes through a lazily created ArraySetCollections adapter that reads the
 * same arrays.
 */
package com.ralrobex.spaceplus.cleansdk.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class ArraySet<E> implements Collection<E>, Set<E> {

    /**
     * Head of a pool of freed length-4 value arrays. Slot 0 of each pooled array links to the next
     * one and slot 1 holds its paired hash array; the size field counts pooled entries, capped at
     * 10 by recycleArrays.
     */
    static Object[] baseCache;
    static int baseCacheSize;
    /**
     * Same pool scheme as baseCache, for arrays of length 8.
     */
    static Object[] twiceBaseCache;
    static int twiceBaseCacheSize;

    /**
     * Created on the first iterator() call and reused afterwards.
     */
    MapCollections<E, E> collections;

    final boolean[] emptyBooleans = new boolean[0];
    final int[] emptyInts = new int[0];
    final long[] emptyLongs = new long[0];
    final Object[] emptyObjects = new Object[0];

    /**
     * Sorted ascending over the first count slots, so equal hashes sit next to each other, and
     * null is stored with hash 0. Starting from the empty arrays means a new set allocates nothing
     * until its first add.
     */
    int[] hashes = emptyInts;
    Object[] values = emptyObjects;
    int count = 0;

    /**
     * Finds null the same way indexOf finds a key, using hash 0 and an identity check. Returns its
     * index, or a negative value whose complement is the insertion point.
     */
    final int indexOfNull() {
        final int N = count;
        if (N == 0) {
            return -1;
        }

        int index = binarySearch(hashes, N, 0);

        if (index < 0) {
            return index;
        }

        if (null == values[index]) {
            return index;
        }

        int end = index + 1;
        while (end < N && hashes[end] == 0) {
            if (null == values[end]) {
                return end;
            }
            end++;
        }

        int i = index - 1;
        while (i >= 0 && hashes[i] == 0) {
            if (null == values[i]) {
                return i;
            }
            i--;
        }
        // The complement of end places a new null just after the existing run of hash-0 entries.
        return ~end;
    }

    /**
     * Binary search lands on some slot with the requested hash, not necessarily the first, so both
     * neighbours are scanned. Example: with hashes [3,5,5,9] and an absent key of hash 5, the
     * search hits index 1, the right scan stops at index 3 (hash 9) and the left scan at index 0,
     * so the result is ~3 and add inserts at 3, after the run.
     */
    final int indexOf(Object key, int hash) {
        final int N = count;
        if (N == 0) {
            return -1;
        }

        int index = binarySearch(hashes, N, hash);
        if (index < 0) {
            return index;
        }

        // key is non-null here because callers route null to indexOfNull.
        if (key.equals(values[index])) {
            return index;
        }

        int end = index + 1;
        while (end < N && hashes[end] == hash) {
            if (key.equals(values[end])) {
                return end;
            }
            end++;
        }

        int i = index - 1;
        while (i >= 0 && hashes[i] == hash) {
            if (key.equals(values[i])) {
                return i;
            }
            i--;
        }
        return ~end;
    }

    /**
     * Pools only arrays of length 4 or 8; any other length is dropped. The values array becomes
     * the pool node: slot 0 takes the current head, slot 1 the hash array, and slots 2 to size-1
     * are nulled so pooled arrays keep no elements reachable. Callers must stop using both arrays
     * afterwards.
     */
    private static void recycleArrays(int[] hashes, Object[] values, int size) {
        if (hashes.length == (2 * 4)) {
            synchronized (ArraySet.class) {
                if (twiceBaseCacheSize < 10) {
                    values[0] = twiceBaseCache;
                    values[1] = hashes;
                    for (int i = size - 1; i >= 2; i--) {
                        values[i] = null;
                    }
                    twiceBaseCache = values;
                    twiceBaseCacheSize++;
                }
            }
        } else if (hashes.length == 4) {
            synchronized (ArraySet.class) {
                if (baseCacheSize < 10) {
                    values[0] = baseCache;
                    values[1] = hashes;
                    for (int i = size - 1; i >= 2; i--) {
                        values[i] = null;
                    }
                    baseCache = values;
                    baseCacheSize++;
                }
            }
        }
    }

    private MapCollections<E, E> getCollections() {
        if (collections == null) {
            collections = new ArraySetCollections(this);
        }
        return collections;
    }

    /**
     * Takes a pooled pair when size is 4 or 8 and the matching pool is non-empty, clearing the two
     * link slots before use; otherwise it allocates fresh arrays. Callers copy the existing
     * entries in afterwards and recycle the old pair.
     */
    private void allocArrays(final int size) {
        if (size == 8) {
            synchronized (ArraySet.class) {
                if (twiceBaseCache != null) {
                    final Object[] array = twiceBaseCache;
                    values = array;
                    twiceBaseCache = (Object[]) array[0];
                    hashes = (int[]) array[1];
                    array[1] = array[0] = null;
                    twiceBaseCacheSize--;
                    return;
                }
            }
        } else if (size == 4) {
            synchronized (ArraySet.class) {
                if (baseCache != null) {
                    final Object[] array = baseCache;
                    values = array;
                    baseCache = (Object[]) array[0];
                    hashes = (int[]) array[1];
                    array[1] = array[0] = null;
                    baseCacheSize--;
                    return;
                }
            }
        }

        hashes = new int[size];
        values = new Object[size];
    }

    /**
     * The second argument is the number of leading entries to search and the third is the hash
     * sought. Returns an index holding that hash, or the bitwise complement of the insertion
     * point, which is always negative.
     */
    int binarySearch(int[] hashes, int hash, int i) {
        int lo = 0;
        int hi = hash - 1;
        while (lo <= hi) {
            // The unsigned shift keeps the midpoint correct even if lo + hi overflows.
            int mid = (lo + hi) >>> 1;
            int midVal = hashes[mid];

            if (midVal < i) {
                lo = mid + 1;
            } else if (midVal > i) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }

    /**
     * Only grows; a smaller minCapacity leaves the arrays untouched. The first count entries are
     * copied before the old arrays are handed to the pool.
     */
    public void ensureCapacity(int minCapacity) {
        if (hashes.length < minCapacity) {
            final int[] ohashes = hashes;
            final Object[] ovalues = values;
            allocArrays(minCapacity);
            if (count > 0) {
                System.arraycopy(ohashes, 0, hashes, 0, count);
                System.arraycopy(ovalues, 0, values, 0, count);
            }
            recycleArrays(ohashes, ovalues, count);
        }
    }

    @Override
    public boolean add(E object) {
        int hash;
        int index;
        // Null is stored with hash 0 and looked up separately because indexOf calls equals on the
        // key.
        if (object == null) {
            hash = 0;
            index = indexOfNull();
        } else {
            hash = object.hashCode();
            index = indexOf(object, hash);
        }
        if (index >= 0) {
            return false;
        }

        // Turns the negative miss result into the insertion point.
        index = ~index;

        if (count >= hashes.length) {
            // Growth steps when full: fewer than 4 entries go to 4, 4 to 7 go to 8, and from 8 on
            // capacity grows by half, e.g. 8 to 12 and 12 to 18. Sizes 4 and 8 can come from the
            // pools.
            final int n = count >= (2 * 4) ? (count + (count >> 1))
                    : (count >= 4 ? (2 * 4) : 4);

            final int[] ohashes = hashes;
            final Object[] ovalues = values;
            allocArrays(n);

            if (hashes.length > 0) {
                // The old arrays are full at this point, so their whole length equals count.
                System.arraycopy(ohashes, 0, hashes, 0, ohashes.length);
                System.arraycopy(ovalues, 0, values, 0, ovalues.length);
            }
            recycleArrays(ohashes, ovalues, count);
        }

        // Shifts the tail right by one in both arrays to open the slot, keeping hashes sorted and
        // paired with values.
        if (index < count) {
            System.arraycopy(hashes, index, hashes, index + 1, count - index);
            System.arraycopy(values, index, values, index + 1, count - index);
        }

        hashes[index] = hash;
        values[index] = object;
        count++;
        return true;
    }


    @Override
    public boolean addAll(Collection<? extends E> collection) {
        // Reserving room for every incoming element up front means no add below has to grow the
        // arrays; duplicates only leave spare capacity.
        int N = count + collection.size();
        ensureCapacity(N);

        boolean changed = false;
        for (E e : collection) {
            changed |= add(e);
        }
        return changed;
    }

    @SuppressWarnings("unchecked")
    public E elementAt(int index) {
        return (E) values[index];
    }

    /**
     * Removing the last element returns the arrays to the pool and reverts to the empty arrays.
     * When capacity exceeds 8 and fewer than a third of it is used, entries are compacted into
     * smaller arrays; e.g. capacity 36 holding 10 shrinks to 15. Otherwise the tail shifts left in
     * place.
     */
    @SuppressWarnings("unchecked")
    public E removeAt(int index) {
        final Object old = values[index];
        if (count <= 1) {
            recycleArrays(hashes, values, count);
            hashes = emptyInts;
            values = emptyObjects;
            count = 0;
        } else if (hashes.length > (2 * 4) && count < hashes.length / 3) {
            final int n = count > (2 * 4) ? (count + (count >> 1)) : (2 * 4);
            final int[] ohashes = hashes;
            final Object[] ovalues = values;
            allocArrays(n);
            // count is decremented first, so below it means the number of entries after removal,
            // which bounds both copies.
            count--;
            if (index > 0) {
                System.arraycopy(ohashes, 0, hashes, 0, index);
                System.arraycopy(ovalues, 0, values, 0, index);
            }
            if (index < count) {
                System.arraycopy(ohashes, index + 1, hashes, index, count - index);
                System.arraycopy(ovalues, index + 1, values, index, count - index);
            }
        } else {
            count--;
            if (index < count) {
                System.arraycopy(hashes, index + 1, hashes, index, count - index);
                System.arraycopy(values, index + 1, values, index, count - index);
            }
            // Clears the vacated last slot so the array no longer keeps the removed element
            // reachable.
            values[count] = null;
        }
        return (E) old;
    }



    @Override
    public void clear() {
        if (count != 0) {
            recycleArrays(hashes, values, count);
            hashes = emptyInts;
            values = emptyObjects;
            count = 0;
        }
    }

    @Override
    public boolean contains(Object object) {
        if (object == null) {
            return indexOfNull() >= 0;
        } else {
            return indexOf(object, object.hashCode()) >= 0;
        }
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        for (Object o : collection) {
            if (!contains(o)) {
                return false;
            }
        }

        return true;
    }


    /**
     * Equal to any Set of the same size that contains each element here. An exception from the
     * other set's contains, such as one that rejects null, counts as not equal.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof Set) {
            Set<?> set = (Set<?>) object;
            if (size() != set.size()) {
                return false;
            }
            try {
                for (int i = 0; i < count; i++) {
                    if (!set.contains(elementAt(i))) {
                        return false;
                    }
                }
            } catch (NullPointerException ignored) {
                return false;
            } catch (Exception ignored) {
                return false;
            }
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Sum of the stored hashes, with null counting as 0, which matches the Set contract of
        // summing element hash codes.
        final int[] hashes = this.hashes;
        final int size = count;

        int result = 0;
        for (int i = 0; i < size; i++) {
            result += hashes[i];
        }

        return result;
    }

    @Override
    public boolean isEmpty() {
        return count <= 0;
    }

    /**
     * Served by the ArraySetCollections adapter over the same arrays.
     */
    @Override
    public Iterator<E> iterator() {
        return getCollections().values().iterator();
    }

    @Override
    public boolean remove(Object object) {
        final int index;
        if (object == null) {
            index = indexOfNull();
        } else {
            index = indexOf(object, object.hashCode());
        }
        if (index >= 0) {
            removeAt(index);
            return true;
        }
        return false;
    }

    @Override
    public boolean removeAll(Collection<?> collection) {

        boolean changed = false;
        for (Object o : collection) {
            changed |= remove(o);
        }

        return changed;
    }


    @Override
    public boolean retainAll(Collection<?> collection) {

        boolean changed = false;
        // Walks from the end so removeAt's leftward shift never moves an unvisited element into an
        // index already checked.
        for (int i = count - 1; i >= 0; i--) {
            if (!collection.contains(values[i])) {
                removeAt(i);
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public int size() {
        return count;
    }

    @Override
    public Object[] toArray() {
        Object[] result = new Object[count];
        System.arraycopy(values, 0, result, 0, count);
        return result;
    }


    @Override
    public <T> T[] toArray(T[] array) {
        // A too-small array is replaced by a new one of the same component type. A larger one gets
        // null right after the last element.
        T[] result = array.length < count ? (T[]) Array.newInstance(
                array.getClass().getComponentType(), count) : array;
        System.arraycopy(values, 0, result, 0, count);
        if (result.length > count) {
            result[count] = null;
        }
        return result;
    }

    @Override
    public String toString() {
        if (isEmpty()) {
            return "{}";
        }

        StringBuilder buffer = new StringBuilder(count * 14);
        buffer.append('{');
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            @SuppressWarnings("unchecked")
            E e = elementAt(i);
            // An element that is this set itself is printed as a marker, which avoids endless
            // recursion through toString.
            if (e != this) {
                buffer.append(e);
            } else {
                buffer.append("(this Set)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }
}
