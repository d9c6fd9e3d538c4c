/*
 * Presents the keys of a MapCollections table as a java.util.Set. Reads and single removals go to
 * the table through its column accessors with column 0, the key column. Bulk checks and removals
 * go through the Map returned by toMap().
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

// Key view over a MapCollections-backed map
final class MapKeySet implements Set
{
    final MapCollections table;

    MapKeySet(MapCollections table)
    {
        this.table = table;
        return;
    }

    public final boolean add(Object o)
    {
        throw new UnsupportedOperationException();
    }

    public final boolean addAll(Collection collection)
    {
        throw new UnsupportedOperationException();
    }

    public final void clear()
    {
        this.table.clear();
        return;
    }

    public final boolean contains(Object o)
    {
        return this.table.indexOfKey(o) >= 0;
    }

    public final boolean containsAll(Collection collection)
    {
        // Stops at the first element the map lacks; an empty collection gives true.
        Map map = this.table.toMap();
        for (Object o : collection) {
            if (!map.containsKey(o)) {
                return false;
            }
        }
        return true;
    }

    public final boolean equals(Object o)
    {
        return MapCollections.setEquals(this, o);
    }

    public final int hashCode()
    {
        int hash = 0;
        // Sums key hash codes with null counting as 0, matching the java.util.Set contract so
        // equal sets from other implementations hash alike.
        int index = (this.table.colGetSize() - 1);
        while (index >= 0) {
            Object key = this.table.colGetEntry(index, 0);
            hash += key == null ? 0 : key.hashCode();
            index += -1;
        }
        return hash;
    }

    public final boolean isEmpty()
    {
        return this.table.colGetSize() == 0;
    }

    public final Iterator iterator()
    {
        // Iterates column 0 of the table, that is, the keys.
        return new ItemIterator<>(this.table, 0);
    }

    public final boolean remove(Object o)
    {
        boolean removed;
        int index = this.table.indexOfKey(o);
        // indexOfKey returns a negative index for an absent key, and the entry is removed only
        // when it is present.
        if (index >= 0) {
            this.table.colRemoveAt(index);
            removed = true;
        } else {
            removed = false;
        }
        return removed;
    }

    public final boolean removeAll(Collection collection)
    {
        Map map = this.table.toMap();
        int size = map.size();
        for (Object o : collection) {
            map.remove(o);
        }
        // Reports true when at least one removal changed the map's size.
        return size != map.size();
    }

    public final boolean retainAll(Collection collection)
    {
        Map map = this.table.toMap();
        int size = map.size();
        Iterator iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            // Keeps only the keys that the given collection contains, removing the rest through
            // the key-set iterator of the map from toMap().
            if (!collection.contains(iterator.next())) {
                iterator.remove();
            }
        }
        return size != map.size();
    }

    public final int size()
    {
        return this.table.colGetSize();
    }

    public final Object[] toArray()
    {
        return this.table.toArrayHelper(0);
    }

    public final Object[] toArray(Object[] array)
    {
        return this.table.toArrayHelper(array, 0);
    }
}
