/*
 * Mutable holder of two links, a timestamp, a count and a flag.
 */
package unnamed;

public final class ListNode {
    public ListNodeType next;
    public ListNodeType prev;
    public long timestamp;
    public int count;
    public boolean active;
}
