/**
 * The start: it builds the program's nodes, runs frames and reads typed commands.
 */
public class Game {
    // ---------- The start ----------

    /** The time in milliseconds since the start, advanced by the frames that have run. */
    public static int time;
    /** The display's size, which the screen (85) takes at the start. */
    public static final int WIDTH = 176, HEIGHT = 208;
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
        // The screen takes the display size, 176 by 208, before it is linked, so its first update
        // already has its bounds.
        Actions.setBounds(0, 0, WIDTH, HEIGHT, screen);
        Actions.screenNode = screen;
        Actions.link(screen, Actions.clock);
    }

    /**
     * One frame: the load queue is pumped, the root clock updated and the screen painted. No line
     * of the code moves the level builder to stage 1, so it is started here once the world's load
     * is done: after n, and again whenever it is left at stage 0 after a game has begun (the
     * board's requestLoad resets it), linked under its actor and the actor on the root clock.
     */
    public static void frame(int frameMs) {
        // The load queue runs first, so whatever it finishes is seen by this frame's clock update.
        Actions.pump();
        // Time advances before the update, so the first 40 ms frame updates at time 40.
        time += frameMs;
        Actions.clock.update(time, frameMs);
        Actions.screen().visit(null, -109, 0);
        Node world = Actions.world();
        Node level = Actions.session();
        // The mask reads the phase as 0..255. levelPending covers the first n, and the stage check
        // restarts a builder reset to 0 once the world has refs[0].
        if ((world.auxCounter & 0xff) == 3 && (levelPending || world.refs[0] != null && (byte) level.shortValues[1] == 0)) {
            levelPending = false;
            // Stage 1 is set before linking, so the next frame's check does not start it again.
            level.shortValues[1] = 1;
            Actions.link(level, (Node) level.refs[3]);
            Actions.enable((Node) level.refs[3]);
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
        // An empty line splits into one empty word, which only prints the status.
        String[] words = line.trim().split("\\s+");
        String keyResult = "";
        // Read before the command runs, so a key goes to the screen that was active when it was
        // typed.
        Node active = (Node) manager().refs[0];
        if (words[0].equals("q")) {
            return null;
        } else if (words[0].equals("t")) {
            // t 100 runs 3 frames of 40 ms, 120 ms in all.
            for (int left = Integer.parseInt(words[1]); left > 0; left -= 40) {
                frame(40);
            }
        } else if (words[0].equals("n")) {
            Node world = Actions.world();
            // Mode and phase go back to 0, so the load starts over and frame waits for phase 3
            // again.
            world.mode = 0;
            world.auxCounter = 0;
            world.requestLoad();
            levelPending = true;
        } else if (words[0].equals("o")) {
            open(build(Integer.parseInt(words[1])));
        } else if (words[0].equals("r")) {
            // r sends a key release; with no active screen it counts as unhandled.
            boolean handled = active != null && active.handleSecondaryKey(Integer.parseInt(words[1]));
            keyResult = handled ? " key=handled" : " key=unhandled";
        } else if (!words[0].isEmpty()) {
            int code = Integer.parseInt(words[0]);
            // The screen's own key handler goes first, and signal is tried only if it declines.
            boolean handled = active != null && (active.handleKey(code) || active.signal(code));
            keyResult = handled ? " key=handled" : " key=unhandled";
        }
        return status() + keyResult;
    }

    /**
     * Opens a screen through the transition manager as its update expects it: incoming when none
     * is shown, coming in or going out; otherwise the shown one goes out (state 5, as the close
     * code -56 sends it) and the new one waits in refs[2]. The manager's actor runs under the root
     * clock.
     */
    static void open(Node screen) {
        Node manager = manager();
        // It becomes incoming only when the manager holds no active, incoming or outgoing screen.
        if (manager.refs[0] == null && manager.refs[1] == null && manager.refs[3] == null) {
            manager.refs[1] = screen;
        } else {
            // Even if the close is declined because nothing is active or one is already going out,
            // the new screen still waits in refs[2].
            Core.handleKey(-56);
            manager.refs[2] = screen;
        }
        Actions.enable((Node) manager.refs[4]);
    }

    /**
     * The opener that o stands for: it builds a screen with the constructor the code writes for its
     * type (Node(x, y, type) for the others, which makes an unknown type a 74; a timed panel, 87,
     * 132 or 162, shows for 3000 ms) and hands it the views it borrows from the screen that opens
     * it: the menu (refs[8], a type-88 list with one item) and the views its act and dispose read.
     */
    static Node build(int type) {
        Node screen;
        switch (type) {
            case 15:
                screen = new Node(0, 0, false);
                break;
            case 26:
            case 66:
                screen = new Node(0, 0, WIDTH, HEIGHT, 0, type);
                break;
            case 87:
            case 132:
            case 162:
                screen = new Node(0, 0, 3000, type);
                break;
            case 147:
                screen = new Node(0, 0, 0, 0, 0, 0, 0, 0);
                break;
            default:
                screen = new Node(0, 0, type);
                break;
        }
        // This switch uses screen.type, not type, so an unknown type, built as a 74, gets the
        // views of a 74.
        switch (screen.type) {
            case 15:
            case 26:
            case 66:
            case 90:
            case 108:
            case 121:
            case 134:
            case 144:
            case 147:
            case 151:
            case 161:
            case 191:
                Node menu = new Node(88);
                Actions.addChild(menu, new Node(78));
                menu.counters[1] = 1;
                screen.refs[8] = menu;
                break;
            default:
                break;
        }
        switch (screen.type) {
            case 15:
                screen.refs[13] = new Node(11);
                screen.refs[14] = new Node(11);
                screen.refs[22] = new Node(11);
                screen.refs[25] = new Node(11);
                break;
            case 40:
                screen.refs[9] = new Node(11);
                ((Node) screen.refs[9]).refs[2] = new Node(true, true);
                screen.refs[12] = new Node(88);
                screen.refs[13] = new Node(88);
                break;
            case 151:
                // No break: a 151 also gets the 121 views in refs[6].
                screen.refs[15] = new Node(11);
            case 121:
                screen.refs[6] = new Node(49);
                ((Node) screen.refs[6]).refs[0] = new Node(49);
                break;
            case 144:
                screen.refs[13] = new Node(49);
                screen.refs[14] = new Node(49);
                break;
            case 147:
                screen.refs[5] = new Node(11);
                screen.refs[6] = new Node(11);
                break;
            default:
                break;
        }
        return screen;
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
        return node == null ? "-" : String.valueOf(node.type);
    }

    static String stateOf(Node node) {
        return node == null ? "-" : String.valueOf(Actions.getState(node));
    }

    public static void main(String[] args) throws java.io.IOException {
        start();
        java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(System.in));
        // End of input ends the loop the same way q does.
        for (String line; (line = in.readLine()) != null; ) {
            String status = command(line);
            if (status == null) {
                break;
            }
            System.out.println(status);
        }
    }

    // The list screen's id, kept in its mode (the mode Helper.setMode gives a list screen).
    public static int getVariant(Node screen) {
        return screen.mode;
    }
}
