/*
 * Growable array of objects kept contiguous in items[0..size-1], starting with room for 8 and
 * doubling whenever it is full.
 */
package unnamed;

public final class ObjectList {
    public Object[] items;
    public int size;

    public ObjectList() {
        this(8);
    }

    private ObjectList(int capacity) {
        this.items = new Object[capacity];
        this.size = 0;
    }

    /**
     * Bounds are checked against size rather than capacity.
     */
    public final Object get(int index) {
        if (index < this.size && index >= 0) {
            return this.items[index];
        } else {
            throw new ArrayIndexOutOfBoundsException(index);
        }
    }

    public final void add(Object obj) {
        if (this.size >= this.items.length) {
            grow();
        }
        this.items[this.size++] = obj;
    }

    /**
     * Shifts later items left by one and clears the vacated last slot; e.g. size 4, remove(1):
     * size becomes 3, items 2..3 move to 1..2, and items[3] is nulled.
     */
    public final void remove(int index) {
        if (index < this.size && index >= 0) {
            --this.size;
            System.arraycopy(this.items, index + 1, this.items, index, this.size - index);
            this.items[this.size] = null;
        } else {
            throw new ArrayIndexOutOfBoundsException(index);
        }
    }

    private void grow() {
        Object[] newItems = new Object[this.items.length << 1];
        System.arraycopy(this.items, 0, newItems, 0, this.items.length);
        this.items = null;
        this.items = newItems;
    }

    public final boolean isEmpty() {
        if (this.size == 0) return true;
        return false;
    }
}
