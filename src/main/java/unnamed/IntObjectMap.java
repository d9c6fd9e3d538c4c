package unnamed;

/**
 * Int-keyed map with keys kept ascending in parallel arrays for binary search. Removal only marks
 * a slot DELETED; gc compacts lazily before index-based access, size(), or growth.
 */
public final class IntObjectMap<E> implements Cloneable {
    /**
     * Sentinel for removed slots. It is compared by identity, so it cannot collide with a stored
     * value.
     */
    private static final Object DELETED = new Object();
    private boolean garbage = false;
    private int[] keys;
    private Object[] values;
    private int size;

    public IntObjectMap() {
        this(10);
    }

    private IntObjectMap(int initialCapacity) {
    	initialCapacity = ObjectUtil.idealSize(initialCapacity);
        keys = new int[initialCapacity];
        values = new Object[initialCapacity];
        size = 0;
    }

    /**
     * @return a copy of this map. The keys and values are not
     *         cloned.
     */
    @SuppressWarnings("unchecked")
	private IntObjectMap<E> cloneSparse() {
    	// The arrays are copied, so structural changes to one map do not reach the other; elements
    	// are shared.
    	IntObjectMap<E> clone = null;
        try {
            clone = (IntObjectMap<E>) super.clone();
            clone.keys = keys.clone();
            clone.values = values.clone();
        } catch (CloneNotSupportedException cnse) {

        }
        return clone;
    }

    /**
     * Removes all deleted items from the arrays
     */
    private void gc() {
        // Slides live entries left in order. E.g. keys [1,3,5] with 3 deleted become [1,5], size
        // 2, and vacated value slots are nulled.
        int n = size;
        int o = 0;
        int[] keys = this.keys;
        Object[] values = this.values;

        for (int i = 0; i < n; i++) {
            Object val = values[i];

            if (val != DELETED) {
                if (i != o) {
                    keys[o] = keys[i];
                    values[o] = val;
                    values[i] = null;
                }

                o++;
            }
        }

        garbage = false;
        size = o;
    }

    /**
     * @return the number of elements in this map.
     */
    public final int size() {
        if (garbage) {
            gc();
        }

        return size;
    }

    /**
     * Gets the Object mapped from the specified key, or <code>null</code> if no
     * such mapping has been made.
     */
    @SuppressWarnings("unchecked")
	public final E get(int key) {
        // No gc is needed: DELETED slots keep their keys in sorted position, so the search stays
        // valid.
        int i = ObjectUtil.binarySearch(keys, size, key);
        return (i < 0 || values[i] == DELETED) ? null : (E) values[i];
    }

    /**
     * Adds a mapping from the specified key to the specified value, replacing
     * the previous mapping from the specified key if there was one.
     */
    public final void put(int key, E value) {
        // A negative result is ~insertionPoint. E.g. keys [2,4,6] and put 5: the search gives ~2,
        // 6 shifts to index 3, and 5 goes to index 2.
        int i = ObjectUtil.binarySearch(keys, size, key);
        if (i >= 0) {
            values[i] = value;
        } else {
            i = ~i;
            // A DELETED slot exactly at the insertion point is reused without shifting, keeping
            // order.
            if (i < size && values[i] == DELETED) {
                keys[i] = key;
                values[i] = value;
            } else {
                // Compacting moves entries, so the insertion point is searched again.
                if (garbage && size >= keys.length) {
                    gc();
                    i = ObjectUtil.binarySearch(keys, size, key);
                    i = ~i;
                }
                if (size >= keys.length) {
                    int n = ObjectUtil.idealSize(size + 1);
                    int[] nkeys = new int[n];
                    Object[] nvalues = new Object[n];
                    System.arraycopy(keys, 0, nkeys, 0, keys.length);
                    System.arraycopy(values, 0, nvalues, 0, values.length);
                    keys = nkeys;
                    values = nvalues;
                }
                int dis = size - i;
                if (dis != 0) {
                    System.arraycopy(keys, i, keys, i + 1, dis);
                    System.arraycopy(values, i, values, i + 1, dis);
                }
                keys[i] = key;
                values[i] = value;
                ++size;
            }
        }
    }

    /**
     * Removes all key-value mappings from this map.
     */
    public final void clear() {
        // Values are nulled to release references. Keys need no clearing because size bounds every
        // search.
        int n = size;
        Object[] values = this.values;
        for (int i = 0; i < n; i++) {
            values[i] = null;
        }

        size = 0;
        garbage = false;
    }

    /**
     * Removes the mapping from the specified key, if there was any.
     */
    public final void remove(int key) {
        // The mapping only leaves size() after the next gc.
        int i = ObjectUtil.binarySearch(keys, size, key);

        if (i >= 0) {
            if (values[i] != DELETED) {
                values[i] = DELETED;
                garbage = true;
            }
        }
    }

    /**
     * Removes the mapping at the given index.
     */
    public final void removeAt(int index) {
        // Raw array index, with no compaction first.
        if (values[index] != DELETED) {
            values[index] = DELETED;
            garbage = true;
        }
    }

    /**
     * Given an index in the range <code>0...size()-1</code>, returns the key
     * from the <code>index</code>th key-value mapping that this map
     * stores.
     */
    public final int keyAt(int index) {
        // Compacting first makes index 0..size()-1 count live entries only.
        if (garbage) {
            gc();
        }

        return keys[index];
    }

    /**
     * Given an index in the range <code>0...size()-1</code>, returns the value
     * from the <code>index</code>th key-value mapping that this map
     * stores.
     */
    @SuppressWarnings("unchecked")
	public final E valueAt(int index) {
        if (garbage) {
            gc();
        }

        return (E) values[index];
    }

    /**
     * Returns the index for which {@link #keyAt} would return the specified
     * key, or a negative number if the specified key is not mapped.
     */
    public final int indexOfKey(int key) {
        // Compacts first so the result can be used with keyAt and valueAt.
        if (garbage) {
            gc();
        }

        return ObjectUtil.binarySearch(keys, size, key);
    }

    /**
     * {@inheritDoc}
     * 
     * <p>
     * This implementation composes a string by iterating over its mappings.
     */
    @Override
	public final String toString() {
        if (size() <= 0) {
            return "{}";
        }

        // size() above has already compacted, so size is the live count. 28 chars per entry is
        // only a presize.
        StringBuilder buffer = new StringBuilder(size * 28);
        buffer.append('{');
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            int key = keyAt(i);
            buffer.append(key);
            buffer.append('=');
            Object value = valueAt(i);
            // A map stored inside itself prints as a label, avoiding endless recursion.
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }

	@Override
	public final Object clone() {
		return this.cloneSparse();
	}
}
