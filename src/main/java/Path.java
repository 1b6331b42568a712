/**
 * A position on the map that can move along a route: x and y are the target, owner the map node
 * it belongs to, mask the object it carries.
 */
public class Path {
    public Node owner;
    public int x;
    public int y;
    public Object route;
    public int mode;
    public int state;
    public int type;
    public Mask mask;
    public int width;
    public int height;

    public Path(Node owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    /**
     * Without an owner, owner stays null, and the position and size start at zero.
     */
    public Path(int mode) {
        this.mode = mode;
    }
}
