/**
 * A releasable handle: data loaded for a node, kept until its flags allow it to be dropped.
 */
public class Buffer {
    /**
     * Only flags are set here; data and node start null.
     */
    public int flags;
    public Object data;
    public Node node;

    public Buffer(int flags) {
        this.flags = flags;
    }
}
