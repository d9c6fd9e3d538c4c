/*
 * Iterates an IndexedCollection by position, fetching each element with the page size and reading
 * the size once at construction. remove deletes the element last returned and moves both index and
 * size back by one, so the next call reads the element that shifted into its place. For example,
 * with size 3, a next then a remove leaves index 0 and size 2.
 */
package unnamed;

import java.util.Iterator;

final class ItemIterator<T> implements Iterator<T>
{
    final int pageSize;
    final IndexedCollection list;
    int index, size;
    boolean canRemove;

    ItemIterator(IndexedCollection list, int pageSize)
    {
        this.list = list;
        canRemove = false;
        this.pageSize = pageSize;
        size = list.size();
    }

    @Override
    public final boolean hasNext()
    {
        return index < size;
    }

    @Override
    public final T next()
    {
        T next = (T) list.getElement(index, pageSize);
        index ++;
        canRemove = true;
        return next;
    }

    @Override
    public final void remove()
    {
        if (!canRemove)
        {
            // remove is allowed only once per next, as the Iterator contract requires.
            throw new IllegalStateException();
        }
        index --;
        size --;
        canRemove = false;
        list.removeAt(index);
    }
}
