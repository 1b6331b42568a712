/**
 * Node set-up: the slots of each type and the views' first children.
 */
public class Nodes {
    /**
     * Gives node its type and slots: refs, shortValues and counters of the sizes asked for. Every
     * constructor starts with it.
     */
    public static void allocate(short type, int refCount, int shortCount, int intCount, Node node) {
        node.type = type;
        // Each array is new, so refs start null and the counts start at zero. A negative size
        // throws.
        node.refs = new Object[refCount];
        node.shortValues = new short[shortCount];
        node.counters = new int[intCount];
    }

    // The audio device (type 184), which registers itself as the system node's refs[3].
    public static Node root() {
        // This throws ClassCastException if refs[3] holds something other than a Node.
        return (Node) Actions.root.refs[3];
    }

    // ---------- Node(int): views, actors and set-ups ----------

    /**
     * Registers a view root while it is being built. The screen (type 85) becomes
     * Actions.screen(), which act 65 already reads inside the screen's constructor. Type 64 is
     * built nowhere and nothing reads it back, so it is not registered.
     */
    public static void attachView(Node view) {
        // Only the screen is registered, and it is registered before its constructor ends, so act
        // 65 can find it there.
        if (view.type == 85) {
            Actions.screenNode = view;
        }
    }

    // The built view is shown: its auxCounter, which isActive() reads.
    public static void finishView(Node view) {
        view.auxCounter = 1;
    }


    // A keyframe node (75, 167) gets its value table: [0..3] the values, [8..11] the last applied.
    public static void initSimple(Node node) {
        node.refs[1] = new int[12];
    }

    /**
     * A map view (80, 82, 96) gets the node it builds, loads and releases through refs[5]: a
     * sprite (type 11). The cursor view (80) also gets its overlay (refs[7], the kind-19 layout
     * over a blank palette), its marker (refs[11]) and the group its parts are attached to
     * (refs[13]).
     */
    public static void initView(Node view) {
        view.refs[5] = new Node(11);
        if (view.type == 80) {
            Resource palette = new Resource();
            // The 28 offsets all start at zero, which gives the overlay its blank palette.
            palette.offsets = new int[28];
            view.refs[7] = new Node(palette, 19);
            view.refs[11] = new Node(11);
            view.refs[13] = new Node(49);
        }
    }

    // A text made of the characters of s (not decoded).
    public static Cell path(String s) {
        Cell cell = new Cell(4);
        cell.chars = s.toCharArray();
        return cell;
    }


    // The node a view passes its events on to: the screen's transition manager (model refs[15]).
    public static Node resolve(Node screen) {
        // This throws if the screen's refs[10] is unset or is not a Node.
        return (Node) ((Node) screen.refs[10]).refs[15];
    }

    /**
     * A timeline (109) gets its two groups: refs[0], refs[1] the items, refs[3], refs[4] their
     * clocks; mode is the flag.
     */
    public static void reset(boolean flag, Node timeline) {
        // Each group is a fresh two-element array of nulls, so a reset drops any earlier items and
        // clocks.
        timeline.refs[0] = new Node[2];
        timeline.refs[1] = new Node[2];
        timeline.refs[3] = new Node[2];
        timeline.refs[4] = new Node[2];
        // mode holds 1 for true and 0 for false.
        timeline.mode = (short) (flag ? 1 : 0);
    }
}
