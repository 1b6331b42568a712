/**
 * Static helpers of the screen commands (signal), the views' set-up and data files.
 */
public class Core {
    // ---------- the global command handler and the board's commands ----------

    /**
     * The global command handler that the screens' signal falls back to. It never dispatches into
     * a screen: the close code -56 hands the active screen (the transition manager's refs[0]) to
     * the manager as the outgoing screen in state 5; any other code is not handled.
     */
    public static boolean handleKey(int code) {
        if (code != -56) {
            return false;
        }
        Node manager = (Node) ((Node) Actions.screen().refs[10]).refs[15];
        Node active = (Node) manager.refs[0];
        // A screen already going out (refs[3] set) blocks a second close, and an empty manager has
        // nothing to close.
        if (active == null || manager.refs[3] != null) {
            return false;
        }
        // refs[0] is cleared as refs[3] is set, so the screen is never both active and outgoing.
        manager.refs[0] = null;
        manager.refs[3] = active;
        Actions.setState(5, active);
        // The manager runs under the root clock while it has a screen to move.
        Actions.enable((Node) manager.refs[4]);
        return true;
    }

    /**
     * Waits ms milliseconds of game time while child finishes: runs the start's frames of 40 ms
     * (load pump, root clock, paint), so that what the caller waits on can end.
     */
    public static void pause(int ms, Node child) {
        // Whole 40 ms frames only: 100 ms runs 3 frames (120 ms), and 0 or less runs none.
        for (int left = ms; left > 0; left -= 40) {
            Game.frame(40);
        }
    }

    // The outcome of a board's key (2, 5) is the action the player of its world (refs[9]) takes
    // next: its Info.type, which update 149 reads (3 and 4 make a constraint, 5 starts builder mode 3).
    public static void setStatus(int status, Node board) {
        // Stored as a byte, so only -128..127 keep their value.
        Actions.infoOf(Actions.player((Node) board.refs[9])).type = (byte) status;
    }

    // A key no case takes is not the board's: it goes on to Core.handleKey.
    public static boolean handleDefault(Node board) {
        return false;
    }

    // The list's HUD (board.refs[8].refs[0], a 171) opens: shown (Helper.isOpen), at page.
    public static void open(byte page, Node board) {
        Node hud = (Node) ((Node) board.refs[8]).refs[0];
        Helper.setPage(page, hud);
        Helper.setVisible(true, hud);
    }

    // ---------- slot picking on screen 15 (state 106 = world.refs[5]) ----------

    // A state is locked while its stage (counters[0]) is past the last of the three stages.
    public static boolean isLocked(Node state) {
        return state.counters[0] >= 3;
    }

    // Whether index is one of the state's slots (its boolean[9] tables).
    public static boolean isValidIndex(int index, Node state) {
        // The slot count comes from the length of refs[1]'s table, not a fixed number.
        return index >= 0 && index < ((boolean[]) state.refs[1]).length;
    }

    // The world's selected index (counters[0]) when its slot is open (Helper.isLocked), else 9 (none).
    public static int resolveIndex(Node world) {
        int index = world.counters[0];
        // index % 3 picks the lock to check: index 7 checks lock 1. Out of range or locked gives
        // 9, one past the last slot.
        if (index < 0 || index >= 9 || Helper.isLocked(index % 3, world)) {
            return 9;
        }
        return index;
    }

    // Whether the world is idle (load phase 3), so that a choice can be taken now.
    public static boolean isReady() {
        // The cast keeps the low byte, so 259 also reads as phase 3.
        return (byte) Actions.world().auxCounter == 3;
    }

    // The screen's idle time (counters[1]) starts again.
    public static void refresh(Node screen) {
        screen.counters[1] = 0;
    }

    /**
     * Plays sound effect id while the sound node (139) is on (mode 1, Helper.setChecked). The
     * stand-in audio device keeps only the effect (Helper.playEffect), not whether it loops.
     */
    public static void playSound(int id, boolean loop, Node sound) {
        if (sound.mode == 1) {
            Helper.playEffect(id, sound);
        }
    }

    // ---------- key codes on list screen 108 ----------

    // Device keys -64 .. -90 become codes 0 .. 26.
    public static int keyToCode(int key) {
        // -64 gives 0 and -90 gives 26; keys outside that range give codes outside 0..26.
        return -key - 64;
    }

    // ---------- progress (updateProgress) ----------

    // The stats node of the world's player: 94.refs[4], a 192 whose refs[0] is an int[27].
    public static Node getStats(Node world) {
        return (Node) Actions.player(world).refs[4];
    }

    // The player's bonus: stat 5 of its stats table (94.refs[4].refs[0], an int[27]).
    public static boolean hasBonus(Node player) {
        // Any positive stat 5 counts; zero or negative means no bonus.
        return ((int[]) ((Node) player.refs[4]).refs[0])[5] > 0;
    }

    // Label index of labels shows text (Actions.setText); a label not built yet is skipped.
    public static void setLabel(Node[] labels, byte index, Cell text) {
        if (labels[index] != null) {
            Actions.setText(text, labels[index]);
        }
    }

    // ---------- dispose and setShown ----------

    // A released child is taken off its clock or actor, then releases its references.
    public static void release(Node child) {
        Actions.remove(child);
        child.releaseReferences();
    }

    // A node takes input while it is not locked (Helper.setLocked keeps the lock in mode).
    public static void setEnabled(boolean enabled, Node node) {
        Helper.setLocked(!enabled, node);
    }

    // ---------- Constructors ----------

    // The path a view of type 19 (the cursor view's overlay) follows: the world's map's, which the
    // board's keys move (Helper.move) and its frame traces (Helper.trace).
    public static Path createPath() {
        return Actions.currentPath();
    }

    /**
     * The view's bounds: left, top, width and height in counters[0..3], extra in counters[6]. A
     * framed view (6, 81, 157) is also marked active (auxCounter 1).
     */
    public static void setupFrame(int left, int top, int width, int height, int extra, Node view) {
        setupPlain(left, top, width, height, extra, view);
        view.auxCounter = 1;
    }

    // The view's bounds in counters[0..3] and extra in counters[6] (types 26 and 66).
    public static void setupPlain(int left, int top, int width, int height, int extra, Node view) {
        view.counters[0] = left;
        view.counters[1] = top;
        view.counters[2] = width;
        view.counters[3] = height;
        view.counters[6] = extra;
    }

    // A text node (178): a copy of text in refs[0], style and value in counters[0], [1], flag in mode.
    public static void initText(Cell text, byte style, int value, boolean flag, Node node) {
        // The text is copied, so later changes to the caller's Cell do not reach the node.
        node.refs[0] = new Cell(text, 4);
        node.counters[0] = style;
        node.counters[1] = value;
        node.mode = (short) (flag ? 1 : 0);
    }

    // A toggle (141) starts on or off: auxCounter.
    public static void initToggle(boolean on, Node node) {
        node.auxCounter = (short) (on ? 1 : 0);
    }

    // ---------- the data file (type 86: refs[0] byte[4], refs[1] name, refs[2] stream) ----------

    /**
     * Opens the data named by refs[1] as refs[2], at offset; counters[2] is the read position.
     * No data ships with the program, so the stream stays null unless a file of that name exists
     * as a class-path resource.
     */
    public static void beginData(int offset, Node file) {
        file.refs[2] = openData((Cell) file.refs[1]);
        // The position is reset to 0 even when no stream opens, and skip then leaves it at 0.
        file.counters[2] = 0;
        skip(offset, file);
    }

    // Reads the next 4 bytes of the stream as a big-endian int (0 past the end).
    public static int readInt(Node file) {
        byte[] bytes = (byte[]) file.refs[0];
        int value = 0;
        try {
            // readNBytes stops at 4 bytes or at end of stream; a short read packs only the bytes
            // it got, so 0x01 0x02 gives 258.
            int count = ((java.io.InputStream) file.refs[2]).readNBytes(bytes, 0, 4);
            for (int i = 0; i < count; i++) {
                // The 0xff mask stops sign extension: byte 0x80 adds 128, not -128.
                value = value << 8 | bytes[i] & 0xff;
            }
        } catch (java.io.IOException e) {
            return 0;
        }
        return value;
    }

    // Moves the stream back to position by opening it again.
    public static void seekData(int position, Node file) {
        try {
            ((java.io.InputStream) file.refs[2]).close();
        } catch (java.io.IOException e) {
            // the old stream is dropped anyway
        }
        // The reopened stream starts at byte 0 and is then skipped forward to position.
        beginData(position, file);
    }

    // The class-path resource named name, or null when there is none (or no name).
    static java.io.InputStream openData(Cell name) {
        // The leading slash makes the name absolute on the class path rather than relative to
        // Node's package.
        return name.chars.length == 0 ? null : Node.class.getResourceAsStream("/" + new String(name.chars));
    }

    private static void skip(int offset, Node file) {
        // Without a stream, or for an offset of 0 or less, nothing is skipped and the position
        // stays 0.
        if (file.refs[2] != null && offset > 0) {
            try {
                ((java.io.InputStream) file.refs[2]).skip(offset);
            } catch (java.io.IOException e) {
                return;
            }
            file.counters[2] = offset;
        }
    }

    // ---------- Texts and positions ----------

    // A text of a's characters followed by b's.
    public static Cell concat(Cell a, Cell b) {
        Cell text = new Cell(4);
        // Neither input changes; a new char array holds both.
        text.chars = (new String(a.chars) + new String(b.chars)).toCharArray();
        return text;
    }

    // A screen's position (Node(x, y, type), 147, 15): x in counters[0], y in counters[1].
    public static void setPosition(int x, int y, Node node) {
        node.counters[0] = x;
        node.counters[1] = y;
    }
}
