/*
 * Walks a LockedLinkedList. It takes the list's ReentrantLock only while reading or changing
 * links, and supports removing the element last returned.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.locks.ReentrantLock;

public final class LinkedIterator implements Iterator {
    public ListNode lastReturned;
    public final LockedLinkedList queue;
    public final LockedLinkedList owner;
    public ListNode nextNode;
    /**
     * The item is cached when the iterator moves, so next returns the value seen then even if that
     * node is unlinked before the call.
     */
    public Object nextItem;

    public LinkedIterator(LockedLinkedList list) {
        this.queue = list;
        this.owner = list;
        ReentrantLock lock = list.lock;
        lock.lock();
        try {
            this.nextNode = list.first;
            ListNode node = this.nextNode;
            this.nextItem = node == null ? null : node.item;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final boolean hasNext() {
        return this.nextNode != null;
    }

    @Override
    public final Object next() {
        ListNode current = this.nextNode;
        if (current != null) {
            this.lastReturned = current;
            Object item = this.nextItem;
            ReentrantLock reentrantLock = this.owner.lock;
            reentrantLock.lock();
            try {
                ListNode node = this.nextNode;
                ListNode successor;
                while (true) {
                    // Nodes whose item is null are treated as removed and are skipped. For
                    // example, a chain A → B(null) → C moves from A to C.
                    successor = (ListNode) node.next;
                    if (successor == null) {
                        break;
                    } else if (successor.item != null) {
                        break;
                    } else if (successor == node) {
                        // a self-linked node was removed; restart from the head
                        successor = this.queue.first;
                        break;
                    }
                    node = successor;
                }
                this.nextNode = successor;
                Object successorItem = null;
                if (successor != null) {
                    successorItem = successor.item;
                }
                this.nextItem = successorItem;
                return item;
            } finally {
                reentrantLock.unlock();
            }
        } else {
            throw new NoSuchElementException();
        }
    }

    @Override
    public final void remove() {
        ListNode node = this.lastReturned;
        if (node != null) {
            this.lastReturned = null;
            LockedLinkedList list = this.owner;
            ReentrantLock reentrantLock = list.lock;
            reentrantLock.lock();
            try {
                if (node.item != null) {
                    // Only nodes that still hold an item are unlinked. A node already removed
                    // elsewhere is left alone, and a second remove without a new next() throws
                    // IllegalStateException.
                    list.unlink(node);
                }
            } finally {
                reentrantLock.unlock();
            }
        } else {
            throw new IllegalStateException();
        }
    }
}
