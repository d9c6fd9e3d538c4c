/*
 * Iterates a q container by position and doubles as the Map.Entry for the current position,
 * reading key and value through container.a(index, 0) and container.a(index, 1). next() advances
 * index and marks the entry valid, and remove() clears that flag. Every entry method and remove()
 * throw IllegalStateException until next() is called again. The same object is returned for every
 * element, so a caller holding an entry sees it change on each advance.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

// Walks the container's entries; the iterator itself serves as the current entry.
final class ContainerEntryIterator implements Iterator, Map.Entry {
    final q container;
    boolean entryValid = false;
    int index;
    int size;

    /**
     * index starts at -1 so the first next() lands on position 0; size is one below container.a(),
     * the last position hasNext() still allows reaching.
     */
    ContainerEntryIterator(q collections) {
        this.container = collections;
        this.size = collections.a() - 1;
        this.index = -1;
    }

    public final boolean equals(Object o) {
        if (this.entryValid) {
            boolean z;
            if (o instanceof Map.Entry) {
                Map.Entry entry = (Map.Entry) o;
                // Equal only to another Map.Entry whose key and value both match the current ones
                // under ObjectUtil.equal.
                if (ObjectUtil.equal(entry.getKey(), this.container.a(this.index, 0)) && ObjectUtil.equal(entry.getValue(), this.container.a(this.index, 1))) {
                    z = true;
                    return z;
                }
            }
            z = false;
            return z;
        }
        throw new IllegalStateException("This container does not support retaining Map.Entry objects");
    }

    public final Object getKey() {
        if (this.entryValid) {
            return this.container.a(this.index, 0);
        }
        throw new IllegalStateException("This container does not support retaining Map.Entry objects");
    }

    public final Object getValue() {
        if (this.entryValid) {
            return this.container.a(this.index, 1);
        }
        throw new IllegalStateException("This container does not support retaining Map.Entry objects");
    }

    public final boolean hasNext() {
        return this.index < this.size;
    }

    public final int hashCode() {
        if (this.entryValid) {
            Object key = this.container.a(this.index, 0);
            Object value = this.container.a(this.index, 1);
            int i = 0;
            // A null key or value contributes 0, giving key hash XOR value hash as Map.Entry
            // requires; e.g. a null key with a value hashing to 5 gives 5.
            int hashCode = key == null ? 0 : key.hashCode();
            if (value != null) {
                i = value.hashCode();
            }
            return hashCode ^ i;
        }
        throw new IllegalStateException("This container does not support retaining Map.Entry objects");
    }

    public final Object next() {
        this.index++;
        this.entryValid = true;
        return this;
    }

    public final void remove() {
        if (this.entryValid) {
            this.container.a(this.index);
            // Stepping index and size back by one makes the following next() revisit the same
            // position while leaving the number of remaining steps unchanged.
            this.index--;
            this.size--;
            // Clearing the flag blocks a second remove() or any entry access until next() is
            // called again.
            this.entryValid = false;
            return;
        }
        throw new IllegalStateException();
    }

    public final Object setValue(Object object) {
        if (this.entryValid) {
            return this.container.a(this.index, object);
        }
        throw new IllegalStateException("This container does not support retaining Map.Entry objects");
    }

    public final String toString() {
        return getKey() + "=" + getValue();
    }
}
