/**
 * The start: it builds the program's nodes, runs frames and reads typed commands.
 */
public class Game {
    // ---------- The start (shared/design.md §4) ----------

    /** The time in milliseconds since the start, advanced by the frames that have run. */
    public static int time;
    /** Set by the n command until the world's load is done and the level builder is started. */
    static boolean levelPending;

    /**
     * Builds the system node, the audio device, the root clock and the screen, in the order their
     * constructors need, and links the screen under the clock, where its update runs the intro.
     * What an earlier start left in the globals is dropped first.
     */
    public static void start() {
        time = 0;
        levelPending = false;
        Actions.parents.clear();
        Actions.bag = null;
        Helper.records.clear();
        Actions.root = new Node(33);
        new Node(184);
        Actions.clock = new Node(37);
        Node screen = new Node(85);
        Actions.screenNode = screen;
        Actions.link(screen, Actions.clock);
    }

    /**
     * One frame: the load queue is pumped, the root clock updated and the screen painted. No line
     * of the code moves the level builder to stage 1, so after n it is started here once the
     * world's load is done.
     */
    public static void frame(int frameMs) {
        Actions.pump();
        time += frameMs;
        Actions.clock.update(time, frameMs);
        Actions.screen().visit(null, -109, 0);
        if (levelPending && (Actions.world().auxCounter & 0xff) == 3) {
            levelPending = false;
            Node level = Actions.session();
            level.shortValues[1] = 1;
            Actions.link((Node) level.refs[3], Actions.clock);
        }
    }

    // The transition manager (type 129); its refs[0] is the active screen.
    static Node manager() {
        return (Node) ((Node) Actions.screen().refs[10]).refs[15];
    }

    /**
     * Runs one typed command and returns the status line it prints, or null for q.
     */
    public static String command(String line) {
        String[] words = line.trim().split("\\s+");
        String key = "";
        Node active = (Node) manager().refs[0];
        if (words[0].equals("q")) {
            return null;
        } else if (words[0].equals("t")) {
            for (int left = Integer.parseInt(words[1]); left > 0; left -= 40) {
                frame(40);
            }
        } else if (words[0].equals("n")) {
            Node world = Actions.world();
            world.kind = 0;
            world.auxCounter = 0;
            world.execute2();
            levelPending = true;
        } else if (words[0].equals("o")) {
            open(new Node(0, 0, Integer.parseInt(words[1])));
        } else if (words[0].equals("r")) {
            boolean handled = active != null && active.handleSecondaryKey(Integer.parseInt(words[1]));
            key = handled ? " key=handled" : " key=unhandled";
        } else if (!words[0].isEmpty()) {
            int code = Integer.parseInt(words[0]);
            boolean handled = active != null && (active.handleKey(code) || active.signal(code));
            key = handled ? " key=handled" : " key=unhandled";
        }
        return status() + key;
    }

    /**
     * Opens a screen through the transition manager as its update expects it: incoming when none
     * is shown; otherwise the shown one goes out (state 5, as the close code -56 sends it) and the
     * new one waits. The manager's actor runs under the root clock.
     */
    static void open(Node screen) {
        Node manager = manager();
        if (manager.refs[0] == null && manager.refs[1] == null) {
            manager.refs[1] = screen;
        } else {
            Core.handleKey(-56);
            manager.refs[2] = screen;
        }
        Actions.enable((Node) manager.refs[4]);
    }

    // The status line: time, intro step, world phase, active screen, incoming and outgoing.
    static String status() {
        Node model = (Node) Actions.screen().refs[10];
        Node intro = (Node) model.refs[0];
        Node manager = manager();
        return "time=" + time
            + " intro=" + (intro == null ? "-" : String.valueOf(((int[]) intro.refs[0])[intro.counters[0]]))
            + " world=" + (Actions.world().auxCounter & 0xff)
            + " screen=" + typeOf((Node) manager.refs[0])
            + " in=" + typeOf((Node) manager.refs[1]) + "/" + stateOf((Node) manager.refs[1])
            + " out=" + typeOf((Node) manager.refs[3]) + "/" + stateOf((Node) manager.refs[3]);
    }

    static String typeOf(Node node) {
        return node == null ? "-" : String.valueOf(node.kind2);
    }

    static String stateOf(Node node) {
        return node == null ? "-" : String.valueOf(Actions.getState(node));
    }

    public static void main(String[] args) throws java.io.IOException {
        start();
        java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String status = command(line);
            if (status == null) {
                break;
            }
            System.out.println(status);
        }
    }

    // The list screen's id, kept in its kind (the mode Helper.setMode gives a list screen).
    public static int getVariant(Node screen) {
        return screen.kind;
    }
}
