/*
 * Set view over a BackingMap's entries, read by index: getElement(i, 0) is the key and
 * getElement(i, 1) the value. It holds no data of its own, so size, lookups, hashing and iteration
 * follow the map's current content. add, remove, removeAll, retainAll and both toArray forms throw
 * UnsupportedOperationException, while addAll and clear write through to the map.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

final class MapEntrySet implements Set {
    final BackingMap map;

    @Override
    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection collection) {
        // Returns true only when the key count grew. A key that is already present has its value
        // replaced but counts as no change: adding a=2 over a=1 returns false. Every element must
        // be a Map.Entry, or the cast fails.
        int size = this.map.size();
        for (Map.Entry entry : (Collection<Map.Entry>) collection) {
            this.map.put(entry.getKey(), entry.getValue());
        }
        return size != this.map.size();
    }

    @Override
    public final void clear() {
        this.map.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        // True only for a Map.Entry whose key is present and whose value matches the stored one by
        // ObjectUtil.equals.
        if (obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) obj;
            int keyIndexOf = this.map.keyIndexOf(entry.getKey());
            if (keyIndexOf >= 0) {
                return ObjectUtil.equals(this.map.getElement(keyIndexOf, 1), entry.getValue());
            }
        }
        return false;
    }

    @Override
    public final boolean containsAll(Collection collection) {
        for (Object element : collection) {
            if (!contains(element)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean equals(Object obj) {
        return BackingMap.setEquals(this, obj);
    }

    @Override
    public final int hashCode() {
        // Sums key hash XOR value hash for each entry, with null counted as 0, so order does not
        // matter. For example, key hash 5 and value hash 3 add 6.
        int hash = 0;
        for (int index = this.map.size() - 1; index >= 0; index--) {
            Object key = this.map.getElement(index, 0);
            Object value = this.map.getElement(index, 1);
            int keyHash = key == null ? 0 : key.hashCode();
            int valueHash = value == null ? 0 : value.hashCode();
            hash += valueHash ^ keyHash;
        }
        return hash;
    }

    @Override
    public final boolean isEmpty() {
        return this.map.size() == 0;
    }

    @Override
    public final Iterator iterator() {
        return new ContainerEntryIterator(this.map);
    }

    @Override
    public final boolean remove(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean removeAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean retainAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int size() {
        return this.map.size();
    }

    @Override
    public final Object[] toArray() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object[] toArray(Object[] array) {
        throw new UnsupportedOperationException();
    }

    MapEntrySet(BackingMap backingMap) {
        this.map = backingMap;
    }
}
