package unnamed;

import java.util.concurrent.locks.ReentrantLock;

/**
 * A linked list guarded by one lock, which LinkedIterator walks.
 */
public final class LockedLinkedList {
    public final ReentrantLock lock = new ReentrantLock();
    public ListNode first;

    /** Takes the node out of the list and clears its item; called with the lock held. */
    public void unlink(ListNode node) {
        if (first == node) {
            first = node.next;
        } else {
            for (ListNode previous = first; previous != null; previous = previous.next) {
                if (previous.next == node) {
                    previous.next = node.next;
                    break;
                }
            }
        }
        node.item = null;
    }
}
