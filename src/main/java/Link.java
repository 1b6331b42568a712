/**
 * One entry of a linked list of keys.
 */
public class Link {
    /**
     * There is one forward reference only, so the list is walked in one direction.
     */
    public Link next;
    public int key;
}
