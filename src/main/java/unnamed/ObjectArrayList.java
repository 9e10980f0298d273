/*
 * Backs a mutable list of objects with an array that grows by about half when it is full, with
 * count tracking how many leading slots are in use. Every mutator first calls ensureMutable and
 * then bumps modCount, and this includes set. EMPTY is a shared zero-length instance marked not
 * modifiable. mutableCopyWithCapacity returns a separate list over a copied array.
 */
package unnamed;

import java.util.Arrays;
import java.util.RandomAccess;

public final class ObjectArrayList extends AbstractMutableList implements RandomAccess {
    public static final ObjectArrayList EMPTY;
    static {
        // EMPTY is marked not modifiable only after construction, so its mutating calls meet
        // ensureMutable with modifiable set to false.
        ObjectArrayList arrayList = new ObjectArrayList(0, new Object[0]);
        EMPTY = arrayList;
        arrayList.modifiable = false;
    }

    public Object[] elements;
    public int count;

    /**
     * arr is stored as given, without a copy, and count must not exceed arr.length.
     */
    public ObjectArrayList(int count, Object[] arr) {
        this.elements = arr;
        this.count = count;
    }

    @Override
    public final boolean add(Object object) {
        ensureMutable();
        // Growth example: a capacity of 0 becomes 1, 4 becomes 7 and 10 becomes 16; the +1 lets an
        // empty array grow.
        if (count == elements.length) {
            elements = Arrays.copyOf(elements, (count * 3) / 2 + 1);
        }

        Object[] elements = this.elements;
        int size = this.count++;
        elements[size] = object;
        this.modCount++;
        return true;
    }

    public final void checkIndex(int index) {
        // Valid indices run from 0 to count-1, and slots past count are spare capacity, not
        // elements.
        if (index < 0 || index >= count) {
            throw new IndexOutOfBoundsException(MessageBuilder.build(index, "Index:", ", Size:", count));
        }
    }

    @Override
    public final Object get(int index) {
        checkIndex(index);
        return elements[index];
    }

    @Override
    public final ProtoList mutableCopyWithCapacity(int capacity) {
        // A capacity below count would drop elements, so it is rejected; copyOf fills the extra
        // slots with null.
        if (capacity < count) {
            throw new IllegalArgumentException();
        }

        Object[] copy = Arrays.copyOf(elements, capacity);
        return new ObjectArrayList(count, copy);
    }

    @Override
    public final Object remove(int index) {
        ensureMutable();
        checkIndex(index);
        Object[] elements = this.elements;
        Object removedEl = elements[index];
        int size = this.count;
        // Removing the last element needs no shift. Otherwise the later elements move left by one;
        // for example, removing index 1 of 4 copies 2 elements.
        if (index < size - 1) {
            System.arraycopy(elements, index + 1, elements, index, (size - index) - 1);
        }
        this.count--;
        this.modCount++;
        return removedEl;
    }

    @Override
    public final Object set(int index, Object object) {
        ensureMutable();
        checkIndex(index);
        Object[] elements = this.elements;

        Object prev = elements[index];
        elements[index] = object;
        // set also bumps modCount even though the size does not change.
        this.modCount += 1;
        return prev;
    }

    @Override
    public final int size() {
        return count;
    }

    @Override
    public final void add(int index, Object object) {
        ensureMutable();
        // An index equal to count is allowed and appends at the end.
        if (index < 0 || index > this.count) {
            throw new IndexOutOfBoundsException(MessageBuilder.build(index, "Index:", ", Size:", count));
        }

        // With spare room, the tail shifts right in place. When the array is full, a new one of
        // (count*3)/2+1 slots is filled around a gap at index, so growing and shifting happen in
        // one pass.
        if (count < this.elements.length) {
            Object[] elements = this.elements;
            System.arraycopy(elements, index, elements, index + 1, this.count - index);
        } else {
            Object[] arr = new Object[(this.count * 3) / 2 + 1];
            System.arraycopy(this.elements, 0, arr, 0, index);
            System.arraycopy(this.elements, index, arr, index + 1, this.count - index);
            this.elements = arr;
        }

        this.elements[index] = object;
        this.count += 1;
        this.modCount += 1;
    }
}
