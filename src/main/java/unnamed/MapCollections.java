/*
 * Base for exposing an index-based map through collection views: subclasses supply size, lookups,
 * element access by index and column, and mutation, while this class builds arrays from one
 * column. The static setEquals gives the Set equality these views need.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Map;
import java.util.Set;

abstract class MapCollections<K, V> {

    public static <T> boolean setEquals(Set<T> ts, Object o) {
        boolean r = true;
        if (ts != o) {
            if (o instanceof Set) {
                Set set = (Set) o;
                try {
                    // Two sets are equal when sizes match and ts contains every element of o; a
                    // NullPointerException or ClassCastException from containsAll counts as
                    // unequal rather than propagating.
                    r = ts.size() != set.size() ? false : ts.containsAll(set);
                } catch (NullPointerException | ClassCastException ignore) {
                    r = false;
                }
            } else {
                r = false;
            }
        }
        return r;
    }

    /**
     * View objects held for reuse; nothing in this class assigns them.
     */
    MapEntrySet entrySet;
    MapKeySet keySet;
    ValuesCollection valuesCollection;

    protected abstract int valueIndexOf(Object value);

    protected abstract int keyIndexOf(Object key);

    /**
     * The second argument chooses which column of the entry at index is returned.
     */
    protected abstract Object getElement(int index, int itemIndex);

    protected abstract Map<K, V> toMap();

    protected abstract V setElement(int index, V value);
    protected abstract void removeAt(int index);
    protected abstract int size();
    protected abstract void put(K key, V object);

    /**
     * The argument is passed to getElement as the column for every index from 0 to size() - 1.
     */
    public final Object[] getColumn(int ENTRY) {
        int size = size();
        Object[] result = new Object[size];
        for (int i = 0; i < size; i++) {
            result[i] = getElement(i, ENTRY);
        }
        return result;
    }

    protected abstract void clear();

    /**
     * arrayOffset is passed to getElement as the column, not used as a start position.
     */
    public final <T> T[] toArray(T[] arrayResource, int arrayOffset) {
        int size = size();

        Object[] result;
        // A too-short array is replaced by a new one of the same component type, so a String[0]
        // request still returns a String[].
        if (arrayResource.length < size) {
            result = (Object[]) Array.newInstance(arrayResource.getClass().getComponentType(), size);
        } else {
            result = arrayResource;
        }

        for (int i = 0; i < size; i++) {
            result[i] = this.getElement(i, arrayOffset);
        }

        // With a length-5 array and 3 entries, slots 0 to 2 are filled, slot 3 is set to null and
        // slot 4 is untouched.
        if (result.length > size) {
            result[size] = null;
        }
        return (T[]) result;
    }
}
