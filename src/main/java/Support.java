/**
 * Static helpers of the screens' views, progress and texts.
 */
public class Support {
    // ---------- screen commands ----------

    // A message can show while the transition manager moves no screen (no incoming, no outgoing).
    public static boolean canShow() {
        // The manager is reached the same way as Nodes.resolve; a missing model or manager throws.
        Node manager = (Node) ((Node) Actions.screen().refs[10]).refs[15];
        // Both slots must be null, so one screen leaving is enough to hold a message back.
        return manager.refs[1] == null && manager.refs[3] == null;
    }

    /**
     * The general part of a screen's dispose (its prepare before it is released): it stops being
     * active (auxCounter 0, which isDirty and markDirty read) and its child actor (refs[1], from
     * createChild) is taken off its clock.
     */
    public static void dispose(Node screen) {
        screen.auxCounter = 0;
        // The instanceof test also skips a null refs[1], so a screen without a child disposes
        // without calling remove.
        if (screen.refs[1] instanceof Node) {
            Actions.remove((Node) screen.refs[1]);
        }
    }

    /**
     * The outcome of the level on the board's world: 2 while the player is still acting (an action
     * under way, Actions.isBusy; the caller has closed the menu, so the status byte is -1 by then),
     * otherwise 0 when it has scored (94.counters[0] above 0) and 1 when not. clear also drops the
     * score.
     */
    public static byte getResult(boolean clear, Node world) {
        Node player = Actions.player(world);
        // The busy check comes first, so a busy player's score is neither read nor cleared.
        if (Actions.isBusy(player)) {
            return 2;
        }
        // A score of zero or below gives 1; a score of 3 gives 0.
        byte result = (byte) (player.counters[0] > 0 ? 0 : 1);
        if (clear) {
            player.counters[0] = 0;
        }
        return result;
    }

    // ---------- the board's wait (signal 149, key 6) ----------

    // Starts child's loading (requestLoad); restart also asks for it when it is loaded already.
    public static void start(boolean restart, Node child) {
        // A loaded child is left alone unless restart is set.
        if (restart || !Helper.isLoaded(child)) {
            child.requestLoad();
        }
    }

    // ---------- progress (updateProgress; receiver 107 or another HUD holder) ----------

    // The player's stat index from its stats node (a 192: refs[0] is an int[27]).
    public static int getValue(byte index, Node stats) {
        // A negative index, or one of 27 or more, throws ArrayIndexOutOfBoundsException.
        return ((int[]) stats.refs[0])[index];
    }

    // A stat label's text: template (refs[9] of the HUD) with '%' replaced by value.
    public static Cell format(Cell template, int value) {
        Cell text = new Cell(template, 4);
        Actions.substitute(text, (byte) '%', value);
        return text;
    }

    // The node whose level the progress counts: the game state (106, world.refs[5]).
    public static Node getProfile() {
        return Actions.stateOf(Actions.world());
    }

    // The level reached: the number of done slots in the state's refs[1] (0 .. 9).
    public static int getLevel(Node state) {
        int level = 0;
        // Every done slot counts, not only those before the first gap; {true, false, true} gives
        // 2.
        for (boolean done : (boolean[]) state.refs[1]) {
            if (done) {
                level++;
            }
        }
        return level;
    }

    // The player's points: its counter (counters[1]).
    public static int getPoints(Node player) {
        return player.counters[1];
    }

    // The player's boost: stat 6 of its stats table (94.refs[4].refs[0]).
    public static boolean hasBoost(Node player) {
        return ((int[]) ((Node) player.refs[4]).refs[0])[6] > 0;
    }

    // The HUD holder's labels (refs[0].refs[8]) stacked in a column, 16 apart.
    public static void layout(Node holder) {
        place(holder, 0, 16);
    }

    // The compact layout (107): the labels in a row, 32 apart.
    public static void layoutCompact(Node holder) {
        place(holder, 32, 0);
    }

    private static void place(Node holder, int dx, int dy) {
        Node[] labels = (Node[]) ((Node) holder.refs[0]).refs[8];
        for (int i = 0; i < labels.length; i++) {
            // Null labels and labels with fewer than four short values are skipped, but i still
            // advances, so they leave gaps.
            if (labels[i] != null && labels[i].shortValues.length >= 4) {
                // Label 2 goes to (0, 32) in the column or (64, 0) in the row, keeping its width
                // and height from shortValues[2] and [3].
                Actions.setBounds(i * dx, i * dy, labels[i].shortValues[2], labels[i].shortValues[3], labels[i]);
            }
        }
    }

    /**
     * The countdown (107) is scheduled: it counts again (it is no longer held). The board's frame
     * runs it; it is not put on the root clock, where it would count twice.
     */
    public static void schedule(Node countdown) {
        countdown.mode = 0;
    }

    // The percent shown by the HUD (a 171): its text, as its labels show theirs (Core.setLabel);
    // its counters[0] is the list's current entry.
    public static void setPercent(int percent, Node hud) {
        Actions.setText(new Cell(percent, 4), hud);
    }

    // The HUD (171) goes back to no selection (shortValues[4] -1, as it is built).
    public static void resetState(Node hud) {
        hud.shortValues[4] = -1;
    }

    // ---------- Constructors ----------

    // The text id of the loaded name table (screen model refs[13], a 179: refs[1] Cell[]); empty if absent.
    public static Cell getText(byte id) {
        Node table = (Node) ((Node) Actions.screen().refs[10]).refs[13];
        Cell[] texts = (Cell[]) table.refs[1];
        // An id out of range, a null array or a null entry gives a new empty text instead of
        // throwing. A null table still throws.
        if (texts == null || id < 0 || id >= texts.length || texts[id] == null) {
            return new Cell(4);
        }
        return texts[id];
    }

    /**
     * A data node (9) loads at once: refs[2] gets the bytes of the class-path resource named by
     * refs[1], or stays null when there is none (no data ships with the program).
     */
    public static void load(Node node) {
        // With try-with-resources the stream is closed afterwards; a null stream is allowed and is
        // not closed.
        try (java.io.InputStream in = Core.openData((Cell) node.refs[1])) {
            node.refs[2] = in == null ? null : in.readAllBytes();
        } catch (java.io.IOException e) {
            // A read failure leaves refs[2] null, the same as having no resource.
            node.refs[2] = null;
        }
    }

    // A styled view (70, 114): style in shortValues[0], the flag in mode, its colour in counters[0].
    public static void initStyle(byte style, boolean flag, int color, Node view) {
        view.shortValues[0] = style;
        // mode holds 1 for true and 0 for false.
        view.mode = (short) (flag ? 1 : 0);
        view.counters[0] = color;
    }

    // A view's colour (84): counters[0].
    public static void setColor(int color, Node view) {
        view.counters[0] = color;
    }
}
