package unnamed;

/**
 * A node of a LockedLinkedList; a removed node has a null item.
 */
public final class ListNode {
    public Object item;
    public ListNode next;

    public ListNode(Object item) {
        this.item = item;
    }
}
