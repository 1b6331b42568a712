/**
 * A camera binding: it moves position from origin towards target over time. owner is the node
 * the binding follows, when there is one.
 */
public class Binding {
    /**
     * Null when the binding follows no node, as with the mode-only constructor.
     */
    public Node owner;
    public int position;
    public int origin;
    public int target;

    public Binding(Node owner, int mode) {
        this.owner = owner;
    }

    public Binding(int mode) {
    }
}
