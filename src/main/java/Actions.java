import java.util.Vector;

/**
 * Static operations on nodes: the program's globals and the nodes that many types reach, the
 * clocks and loading, display containers, transitions, paths, masks and the board's rules.
 */
public class Actions {
    // ---------- The program's globals ----------

    /**
     * The system node (type 33). refs[5] is the queue of type-43 loading handles, refs[2] the
     * name table and refs[3] the audio device.
     */
    public static Node root;
    /** The screen (type 85); Nodes.attachView registers it while it is being built. */
    public static Node screenNode;
    /** The root clock (type 37) that the start updates every frame. */
    public static Node clock;
    /** The clock or actor each linked node is under, so that remove can find it. */
    static final java.util.IdentityHashMap<Node, Node> parents = new java.util.IdentityHashMap<Node, Node>();

    public static Node screen() {
        return screenNode;
    }

    // The world (type 115) is the screen model's refs[5].
    public static Node world() {
        return (Node) ((Node) screen().refs[10]).refs[5];
    }

    // The level builder (type 143) is the world's refs[6].
    public static Node session() {
        return (Node) world().refs[6];
    }

    // The player (type 94) is the world's refs[3].
    public static Node player(Node world) {
        return (Node) world.refs[3];
    }

    // The game state (type 106) is the world's refs[5].
    public static Node stateOf(Node world) {
        return (Node) world.refs[5];
    }

    // The current grid (type 104): the level data's refs[2]; for the world, its level data's.
    public static Node grid(Node node) {
        if (node.type == 115) {
            // A world with no level data has no grid.
            return node.refs[1] == null ? null : grid((Node) node.refs[1]);
        }
        return (Node) node.refs[2];
    }

    /**
     * Puts child under parent. Under a clock (type 37) the child joins its children, once, and is
     * updated with it; under any other node, an actor, it becomes refs[4]. A null child clears the
     * actor.
     */
    public static void link(Node child, Node parent) {
        if (parent.type == 37) {
            // The check keeps a child listed once, so linking it again does not make it update
            // twice a frame.
            if (!((Vector) parent.refs[0]).contains(child)) {
                ((Vector) parent.refs[0]).addElement(child);
            }
        } else {
            parent.refs[4] = child;
        }
        // A null child is not recorded in parents, so remove never finds it.
        if (child != null) {
            parents.put(child, parent);
        }
    }

    /**
     * Takes a node off the clock it runs under. A clock's entry is nulled and the clock's mode set
     * to 1, so that its update compacts the children once its loop is done. A node under an actor
     * stays the actor's refs[4]; the actor is taken off its clock. Either way the node leaves
     * parents.
     */
    public static void remove(Node node) {
        // The entry leaves parents before anything else, so a node that is not linked, or is
        // removed twice, returns here with no effect.
        Node parent = parents.remove(node);
        if (parent == null) {
            return;
        }
        if (parent.type != 37) {
            // An actor's child does not run on a clock of its own, so stopping it means stopping
            // the actor; this recurses up through nested actors until a clock is reached or a node
            // has no recorded parent.
            remove(parent);
            return;
        }
        Vector children = (Vector) parent.refs[0];
        int index = children.indexOf(node);
        if (index != -1) {
            // The entry is nulled rather than removed so that the other children keep their
            // indexes while the clock may still be looping over them; mode 1 tells that clock to
            // drop the nulls afterwards.
            children.setElementAt(null, index);
            parent.mode = 1;
        }
    }

    /**
     * Asks for resource id. The numbers are keys and are not decoded: the handle (type 43) is a
     * blank placeholder, queued in the system node's refs[5] until pump marks it loaded (mode 2).
     */
    public static Node loadNode(int id) {
        Node handle = new Node(43);
        handle.counters[0] = id;
        handle.mode = 1;
        ((Vector) root.refs[5]).addElement(handle);
        return handle;
    }

    // The load pump: every queued handle arrives, once a frame.
    public static void pump() {
        Vector queue = (Vector) root.refs[5];
        // Each handle is taken off the front, so they arrive in the order they were asked for and
        // the queue is empty afterwards.
        while (!queue.isEmpty()) {
            Node handle = (Node) queue.elementAt(0);
            queue.removeElementAt(0);
            handle.mode = 2;
        }
    }

    // ---------- Members of the frame (update) ----------
    // Slot conventions used here:
    // - A screen's transition state (0..6 of update case 129) is its counters[4], which no
    //   screen type's own code uses; its mode is its own (a list screen's variant).
    // - A view's rectangle is shortValues[0..3]: x, y, width, height.
    // - A screen's flags are counters[5] (4 = full screen, 1 = with a back command).
    // - A saved record is a type-135 node: refs[0] its bytes, counters[0] their count, counters[1]
    //   the read position.
    // - A keyframe table (update case 75) is a short[]: [0] number of keys, [1] values per key,
    //   [4] 1 = interpolate, [5] period, [7 + k] time of key k, then the values of key k at
    //   [7 + keys + k * values].
    // - The player's action under way is the low byte of shortValues[1] (-1 = none), its time
    //   left counters[3].

    /** Scratch values of the keyframe sampler: the current key's at 0..3, the next key's at 4..7. */
    public static final int[] scratch = new int[8];
    /** The area to redraw: left, top, right, bottom; empty while right is below left. */
    public static final int[] dirtyRegion = {Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};
    /** The cell the board cursor has selected. */
    public static final Selection selected = new Selection();
    /** The masks the player carries from level to level (type 95), made on first use. */
    static Node bag;

    // ----- Transition states and screens -----

    // A node's transition state, counters[4]; a missing node has none (-1).
    public static int getState(Node node) {
        return node == null ? -1 : node.counters[4];
    }

    public static void setState(int state, Node node) {
        node.counters[4] = state;
    }

    // The transition manager is alive while a screen is shown, incoming, queued or outgoing.
    public static boolean isAlive(Node manager) {
        for (int i = 0; i < 4; i++) {
            if (manager.refs[i] != null) {
                return true;
            }
        }
        return false;
    }

    // Whether the screen's flags (counters[5]) hold flag.
    public static boolean hasFlag(int flag, Node screen) {
        return (screen.counters[5] & flag) != 0;
    }

    // Starts a node: it runs under the root clock from the next frame, unless it already runs.
    public static void enable(Node node) {
        // A node already under any clock or actor is not linked again.
        if (!parents.containsKey(node)) {
            link(node, clock);
        }
    }

    /**
     * A queued screen takes over from the one that just settled: that one goes out at once (state
     * 5) and the queued one comes in.
     */
    public static void transfer(Node queued, Node current, Node manager) {
        // The queued slot is emptied first, the settled screen goes out through refs[3], then the
        // queued one comes in through refs[1].
        manager.refs[0] = null;
        manager.refs[3] = current;
        setState(5, current);
        manager.refs[1] = queued;
    }

    // The screen (85) shows one screen node at a time, in its refs[0]; a null parent takes it off.
    public static void setParent(Node parent, Node node) {
        if (parent != null) {
            parent.refs[0] = node;
        } else if (screen().refs[0] == node) {
            screen().refs[0] = null;
        }
    }

    // The softkey style node (10) keeps its style in counters[0].
    public static void setStyle(int style, Node node) {
        node.counters[0] = style;
    }

    /**
     * Releases the items of every list (Node[]) node holds and empties the lists. A command set
     * (137) drops only its softkey commands, refs[1]; its item list goes only with the option (fill).
     * A panel list (13) keeps its lists in the set it built (refs[1]): the set is released and
     * dropped, so that act builds it again.
     */
    public static void clear(Node node) {
        // The panel set is released and dropped before the loop; being a Node and not a Node[],
        // the loop would not reach it.
        if (node.type == 13 && node.refs[1] != null) {
            ((Node) node.refs[1]).releaseReferences();
            node.refs[1] = null;
        }
        for (Object ref : node.refs) {
            // The lists keep their length: entries are released and nulled, not removed. A 137
            // skips every list but the one in refs[1].
            if (ref instanceof Node[] && (node.type != 137 || ref == node.refs[1])) {
                Node[] list = (Node[]) ref;
                for (int i = 0; i < list.length; i++) {
                    Helper.free(list[i]);
                    list[i] = null;
                }
            }
        }
    }

    // Releases and empties the first count entries of owner's list, so that it is built again.
    public static void fill(Node[] list, int count, Node owner) {
        // count must not exceed the list's length; owner plays no part.
        for (int i = 0; i < count; i++) {
            Helper.free(list[i]);
            list[i] = null;
        }
    }

    // A command item bound to the left softkey of target: item.refs[0] = target, counters[1] = 1.
    public static void bindLeft(Node item, Node target) {
        item.refs[0] = target;
        item.counters[1] = 1;
    }

    // The same for the right softkey: counters[1] = 2.
    public static void bindRight(Node item, Node target) {
        item.refs[0] = target;
        item.counters[1] = 2;
    }

    // ----- View rectangles -----

    public static short boundsY(Node node) {
        return node.shortValues[1];
    }

    public static short boundsWidth(Node node) {
        return node.shortValues[2];
    }

    public static void setBounds(int x, int y, int width, int height, Node node) {
        node.shortValues[0] = (short) x;
        node.shortValues[1] = (short) y;
        node.shortValues[2] = (short) width;
        node.shortValues[3] = (short) height;
    }

    // The centre of a parent of the given size, where a centred view is placed.
    public static short[] centerOffset(int width, int height) {
        // Shifting halves and rounds down: a width of 241 gives 120.
        return new short[] {(short) (width >> 1), (short) (height >> 1)};
    }

    // A view's offset from its rest place (its x and y); settle puts it back at 0, 0.
    public static void offset(short x, short y, Node node) {
        node.shortValues[0] = x;
        node.shortValues[1] = y;
    }

    // The shake (81) is over: its two layers go back to rest.
    public static void settle(Node node) {
        offset((short) 0, (short) 0, (Node) node.refs[23]);
        offset((short) 0, (short) 0, (Node) node.refs[22]);
    }

    // A 60 lays its three views (refs[2]) side by side over its link's rectangle.
    public static void layout(Node node) {
        Node link = (Node) node.refs[1];
        if (link == null) {
            return;
        }
        // Integer division drops the remainder: a width of 100 gives three views of 33 at x, x +
        // 33 and x + 66, and the last column stays uncovered.
        int width = link.shortValues[2] / 3;
        for (int i = 0; i < 3; i++) {
            Node view = ((Node[]) node.refs[2])[i];
            if (view != null) {
                setBounds(link.shortValues[0] + i * width, link.shortValues[1], width, link.shortValues[3], view);
            }
        }
    }

    // Adds a rectangle to the region to redraw.
    public static void invalidateRect(short x, short y, short width, short height, int[] region) {
        // The region starts out inverted (MAX_VALUE, MIN_VALUE), so the first rectangle replaces
        // it outright. Right and bottom are exclusive: x 10, width 20 gives right 30.
        region[0] = Math.min(region[0], x);
        region[1] = Math.min(region[1], y);
        // The sums are made in int, so a rectangle reaching past the short range does not wrap.
        region[2] = Math.max(region[2], x + width);
        region[3] = Math.max(region[3], y + height);
    }

    // The overlay's marker (91) keeps its running time in counters[0].
    public static void updateOverlay(int frameMs, Node node) {
        node.counters[0] += frameMs;
    }

    // The screen's icon, kept in counters[3], which the board's key 7 sets to 6 (stand-in: the
    // renderer that draws it is not rebuilt).
    public static void setIcon(int icon, Node node) {
        node.counters[3] = icon;
    }

    // The board's title: the number of the player's action (the texts are resources, not decoded).
    public static Cell titleOf(Node board) {
        return new Cell(typeOf(infoOf(player(world()))), 4);
    }

    // Replaces the first ch in text by the digits of value.
    public static void substitute(Cell text, byte ch, int value) {
        String s = new String(text.chars);
        int at = s.indexOf((char) ch);
        if (at >= 0) {
            text.chars = (s.substring(0, at) + value + s.substring(at + 1)).toCharArray();
        }
    }

    // Drawing is committed by the renderer (stand-in: the renderer is not rebuilt).
    public static void commit(Node node) {
    }

    // ----- Clocks, keyframes and effects -----

    // A clock (37) is paused while its speed (counters[1]) is 0: its time does not advance.
    public static boolean isPaused(Node clock) {
        return clock.counters[1] == 0;
    }

    // A clock's speed (16.16); below 0 its time runs back towards 0.
    public static int speedOf(Node clock) {
        // In 16.16, 65536 is one time unit a unit: 32768 runs at half speed.
        return clock.counters[1];
    }

    // The key index k in a keyframe table, wrapped past the last key to the first.
    public static int keyIndex(int k, short[] table) {
        // The table must have at least one key, or the % throws. Java's % keeps the sign of k, so
        // k must not be negative. With 3 keys, k = 4 gives 1.
        return k % table[0];
    }

    // Copies the values of key k of table into out from offset on.
    public static void sampleKey(int k, int[] out, int offset, short[] table) {
        int keys = table[0];
        int count = table[1];
        // Values sit after the 7 header shorts and one time per key. With 3 keys of 2 values, k =
        // 4 wraps to key 1, so its values are at 7 + 3 + 1 * 2 = 12 and 13.
        int base = 7 + keys + keyIndex(k, table) * count;
        // out must have count free slots from offset; scratch keeps 4 per key, so tables sampled
        // into it hold at most 4 values per key.
        for (int i = 0; i < count; i++) {
            out[offset + i] = table[base + i];
        }
    }

    // An emitter (99, 141, 169) counts the effects it has sent out in shortValues[6]
    // (stand-in: the renderer that draws them is not rebuilt).
    public static void spawn(int id, int variant, Node emitter) {
        emitter.shortValues[6]++;
    }

    // A timeline (109) goes back to its start: each of its clocks (refs[4]) at time 0.
    public static void restore(Node timeline) {
        for (Node clock : (Node[]) timeline.refs[4]) {
            if (clock != null) {
                // Time (counters[2]) is set to 0 and an update with no elapsed time applies it
                // without moving on; empty slots are skipped.
                clock.counters[2] = 0;
                clock.update(0, 0);
            }
        }
    }

    // A message (154) is dismissed: its actor (refs[0]) leaves the clock.
    public static void dismiss(Node message) {
        remove((Node) message.refs[0]);
    }

    // The countdown (107) starts over from its full 3000 ms.
    public static void rewind(Node countdown) {
        countdown.counters[1] = 3000;
    }

    // A clock starts over at time 0.
    public static void restart(Node clock) {
        clock.counters[2] = 0;
    }

    // ----- Intro and saved records -----

    // A save slot's records (Helper.records) are read from position phase (0 = from the start).
    public static void setPhase(int phase, Node slot) {
        // A slot with no records gets an empty array, so nothing is set.
        for (Node record : Helper.records.getOrDefault(slot, new Node[0])) {
            if (record != null) {
                record.counters[1] = phase;
            }
        }
    }

    // Reads the next int of a record (big-endian) and moves its read position on.
    public static int readInt(Node record) {
        byte[] data = (byte[]) record.refs[0];
        int at = record.counters[1];
        record.counters[1] = at + 4;
        // Each byte is masked with 255 so that Java's signed bytes do not spread their sign into
        // the higher bits; bytes 00 00 01 2C read as 300. The record must hold four bytes from the
        // read position on.
        return (data[at] & 255) << 24 | (data[at + 1] & 255) << 16 | (data[at + 2] & 255) << 8 | data[at + 3] & 255;
    }

    // Copies what is left of a record into target's int slots, four bytes (big-endian) a slot; a
    // missing record copies nothing.
    public static void copyInto(Node record, Node target) {
        // Reading stops when target's slots are full or fewer than 4 bytes are left, by the
        // record's own count rather than its array length. With 10 bytes left and 5 slots, 2 ints
        // are copied and 2 bytes stay unread.
        for (int i = 0; i < target.counters.length && record != null && record.counters[0] - record.counters[1] >= 4; i++) {
            target.counters[i] = readInt(record);
        }
    }

    // The current option is the options node's (screen model refs[2], type 28) auxCounter.
    public static void applyOption(short option) {
        ((Node) ((Node) screen().refs[10]).refs[2]).auxCounter = option;
    }

    // A saved record applied to a grid (104): its bytes set the grid's flags; all of it when full.
    public static void apply(Node record, boolean full, Node grid) {
        byte[] data = (byte[]) record.refs[0];
        boolean[] flags = (boolean[]) grid.refs[0];
        // Flags are set from byte 0 onward, whatever the read position; only as many as both
        // lengths allow, and any non-zero byte is true.
        for (int i = 0; i < flags.length && i < data.length; i++) {
            flags[i] = data[i] != 0;
        }
        if (full) {
            // copyInto reads from the record's read position, which setPhase sets.
            copyInto(record, grid);
        }
    }

    // Whether the game state (106) has its current slot saved (refs[1]).
    public static boolean isSaved(Node state) {
        return ((boolean[]) state.refs[1])[Helper.slotOf(state)];
    }

    // ----- World and level -----

    public static Node inventory() {
        if (bag == null) {
            bag = new Node(95);
        }
        return bag;
    }

    // An entry's index within its stage (0..2): counters[0] % 3; the world's 9 (none) gives 0.
    public static int indexOf(Node node) {
        // Stages hold three entries: entry 7 is index 1 of stage 2.
        return node.counters[0] % 3;
    }

    // An item code is its own slot number.
    public static int indexOf(byte code) {
        // The byte is read unsigned: code -1 is slot 255.
        return code & 255;
    }

    // Value number field of node; the world's value 1 is its map, the index of its entry.
    public static int valueAt(int field, Node node) {
        // For the world, field is ignored and its entry's index comes back.
        return node.type == 115 ? indexOf(node) : node.counters[field];
    }

    // The highest mask id placed on the level of that index, plus one.
    public static int limitFor(int index) {
        return 10 + 5 * index;
    }

    // A grid's mode is its variant (counters[0]).
    public static byte modeOf(Node grid) {
        return (byte) grid.counters[0];
    }

    // The map (83) lists its masks: refs[2] the cell (x + y * 141) + 1 of each, refs[3] its type.
    public static void addMask(Mask mask, Node map) {
        int[] cells = (int[]) map.refs[2];
        int i = 0;
        // The new mask takes the first free entry; the list must have one left, or the scan runs
        // past the end and throws.
        while (cells[i] != 0) {
            i++;
        }
        // The cell is stored plus one so that a mask at 0, 0 is 1 and 0 stays free for an empty
        // entry. A mask at x 3, y 2 is stored as 3 + 2 * 141 + 1 = 286.
        cells[i] = mask.x + mask.y * 141 + 1;
        ((int[]) map.refs[3])[i] = mask.type;
    }

    // Sets the tile at column, row of the grid's map (141 columns).
    public static void setTile(int column, int row, int tile, Node grid) {
        ((short[]) ((Node) grid.refs[4]).refs[4])[column + row * 141] = (short) tile;
    }

    // Whether column, row lies on the 141 x 103 map of the grid.
    public static boolean inBounds(int column, int row, Node grid) {
        // The grid is not read; every map is 141 by 103. setTile and place do not check bounds
        // themselves.
        return column >= 0 && column < 141 && row >= 0 && row < 103;
    }

    // The path of a node: a map's refs[0], a rope's (96) refs[13], the world's map's.
    public static Path pathOf(Node node) {
        if (node.type == 115) {
            return pathOf((Node) node.refs[4]);
        }
        return (Path) node.refs[node.type == 96 ? 13 : 0];
    }

    // The path of the world's map.
    public static Path currentPath() {
        return pathOf((Node) world().refs[4]);
    }

    public static int column(Path path) {
        return path.x;
    }

    public static int row(Path path) {
        return path.y;
    }

    // A map's origin column (counters[3]).
    public static int originX(Node map) {
        return map.counters[3];
    }

    // Whether the cell the path stands on is blocked on its map (the world's map for a path of its own).
    public static boolean isBlocked(Path path) {
        return Helper.isFilled(path.x, path.y, path.owner != null ? path.owner : (Node) world().refs[4]);
    }

    // The state of a mask under the selection: 2 for none, 1 while it is locked, 0 otherwise.
    public static byte stateOf(Mask mask) {
        if (mask == null) {
            return 2;
        }
        return (byte) (isLocked(mask) ? 1 : 0);
    }

    /**
     * Moves the path one step along its route (int[] of x, y pairs, path.state the next pair).
     * Returns true on the call that reaches the route's end; the route is then cleared.
     */
    public static boolean advancePath(int frameMs, Path path) {
        if (!(path.route instanceof int[])) {
            return false;
        }
        int[] route = (int[]) path.route;
        // One pair is taken per call whatever frameMs is. path.state must be even and below the
        // route's length.
        path.x = route[path.state];
        path.y = route[path.state + 1];
        path.state += 2;
        // A route of three pairs (length 6) returns false on the first two calls and true on the
        // third, which leaves the path on the last pair.
        if (path.state < route.length) {
            return false;
        }
        path.route = null;
        path.state = 0;
        return true;
    }

    // The camera (the level builder's binding) moves on to the path's cell (column + row * 141).
    public static void follow(Path path) {
        Binding binding = (Binding) session().refs[6];
        // The camera starts from where it is now, not from its last target.
        binding.origin = binding.position;
        binding.target = path.x + path.y * 141;
    }

    // ----- The player on the board -----

    // The player's (94) action, refs[3]; a new player gets an empty one.
    public static Info infoOf(Node player) {
        if (player.refs[3] == null) {
            player.refs[3] = new Info();
        }
        return (Info) player.refs[3];
    }

    public static byte typeOf(Info info) {
        return info.type;
    }

    // A primary's (186) type is its index.
    public static byte typeOf(Node primary) {
        return (byte) primary.counters[0];
    }

    // Whether an action is under way (low byte of shortValues[1] not -1).
    public static boolean isBusy(Node player) {
        // Only the low byte counts: a stored 255 also reads as -1 (idle), and 0x01FF is idle too.
        return (byte) player.shortValues[1] != -1;
    }

    // The player's input is locked while its mode is set.
    public static boolean isLocked(Node player) {
        return player.mode != 0;
    }

    // A mask with none left is locked.
    public static boolean isLocked(Mask mask) {
        return mask.amount <= 0;
    }

    public static Selection selection() {
        return selected;
    }

    // Starts the player's action mode (1 s); target is not used by the board.
    public static void trigger(byte mode, Node target, Node board) {
        Node player = player(world());
        player.shortValues[1] = mode;
        player.counters[3] = 1000;
    }

    // Runs the player's action on; true on the call that ends it, which also drops its type (idle).
    public static boolean advanceNode(int frameMs, Node player) {
        if (!isBusy(player)) {
            return false;
        }
        // The time left goes down by each frame's length. From 1000 ms at 16 ms a frame, 62 frames
        // leave 8 ms and the 63rd ends the action at -8.
        player.counters[3] -= frameMs;
        if (player.counters[3] > 0) {
            return false;
        }
        player.shortValues[1] = -1;
        infoOf(player).type = 0;
        return true;
    }

    /**
     * Ends the player's action; clearAction also drops its type and clearStatus the status byte
     * (back to -1). The selection is refreshed: it takes the cell the board's cursor stands on (none
     * off the map), or none with clearSelection.
     */
    public static void reset(boolean clearStatus, boolean clearAction, boolean clearSelection, Node board) {
        Node player = player(world());
        player.shortValues[1] = -1;
        player.counters[3] = 0;
        if (clearStatus) {
            player.shortValues[0] = -1;
        }
        if (clearAction) {
            infoOf(player).type = 0;
        }
        Path cursor = currentPath();
        // The cursor's path type 0 means off the map; a selection of -1, -1 is none.
        boolean noSelection = clearSelection || cursor.type == 0;
        selected.column = noSelection ? -1 : cursor.x;
        selected.row = noSelection ? -1 : cursor.y;
    }

    // ---------- Display containers ----------
    //
    // container.refs[3] is the first child, refs[2] the last; child.refs[0] is the next sibling
    // and child.refs[1] the parent.

    /** Appends child to container's children; with no container the child stands alone. */
    public static void addChild(Node container, Node child) {
        if (container == null) {
            child.refs[1] = null;
            return;
        }
        insert(container, Integer.MAX_VALUE, child);
    }

    /**
     * Puts item into container's children at position index (0 = first); an index past the end
     * appends it. An item already among them is moved.
     */
    public static void insert(Node container, int index, Node item) {
        // The item comes out of the chain first, so that moving it within the same container never
        // leaves it listed twice or linked to itself.
        unlink(item, container);
        item.refs[1] = container;
        Node before = null;
        Node after = (Node) container.refs[3];
        // A negative index or 0 puts the item first; walking stops at the end of the chain, so any
        // index past it appends.
        for (int i = 0; i < index && after != null; i++) {
            before = after;
            after = (Node) after.refs[0];
        }
        item.refs[0] = after;
        if (before == null) {
            container.refs[3] = item;
        } else {
            before.refs[0] = item;
        }
        // The last-child link moves only when nothing follows the item.
        if (after == null) {
            container.refs[2] = item;
        }
    }

    /**
     * Takes item out of list's chain of children. Its parent link (refs[1]) is left for the caller,
     * which may chain it back in (act 20).
     */
    public static void unlink(Node item, Node list) {
        Node before = null;
        Node child = (Node) list.refs[3];
        while (child != null && child != item) {
            before = child;
            child = (Node) child.refs[0];
        }
        if (child == null) {
            return;
        }
        Node next = (Node) item.refs[0];
        if (before == null) {
            list.refs[3] = next;
        } else {
            before.refs[0] = next;
        }
        // When the last child is taken out, the one before it becomes last; with no child left,
        // both ends are null.
        if (list.refs[2] == item) {
            list.refs[2] = before;
        }
        item.refs[0] = null;
    }

    /** The child at index of a container, or null past its end. */
    public static Node childAt(int index, Node container) {
        Node child = (Node) container.refs[3];
        for (int i = 0; i < index && child != null; i++) {
            child = (Node) child.refs[0];
        }
        return child;
    }

    /** Stacks a panel set's three panels (refs[2]) over the height of its container (refs[1]). */
    public static void arrange(Node set) {
        Node container = (Node) set.refs[1];
        // A null container gives every panel zero width and height, all at 0, 0. A height of 300
        // gives panels at y 0, 100 and 200, each 100 high.
        int height = container == null ? 0 : Helper.boundsHeight(container) / 3;
        Node[] panels = (Node[]) set.refs[2];
        for (int i = 0; i < panels.length; i++) {
            Actions.setBounds(0, i * height, container == null ? 0 : Actions.boundsWidth(container), height, panels[i]);
        }
    }

    /** A text view shows text: a copy of it in the view's refs[2] (a leaf view has no last child). */
    public static void setText(Cell text, Node view) {
        view.refs[2] = new Cell(text, 4);
    }

    // ---------- Indexes and selections ----------

    // A node's chosen index (a list's current entry, an entry's option, a marker's position): counters[0].
    public static void setIndex(int index, Node node) {
        node.counters[0] = index;
    }

    /** Selects entry index of a menu (counters[2], which Helper.itemAt reads); the flag is unused. */
    public static void select(int index, boolean notify, Node menu) {
        menu.counters[2] = index;
    }

    // The sound node's chosen track is its auxCounter; the callers pass false (do not start it).
    public static void selectItem(int index, boolean start, Node sound) {
        sound.auxCounter = (short) index;
    }

    // The stage's board screen (144) selects the stage's entry of its menu.
    public static void applyIndex(int stage, Node screen) {
        select(stage, false, (Node) screen.refs[8]);
    }

    // Whether the world has a selected entry: counters[0] is 9 for none.
    public static boolean hasSelection(Node world) {
        return world.counters[0] != 9;
    }

    public static int selectedIndex(Node world) {
        return world.counters[0];
    }

    /** The game state's stage follows the world's selected entry (three entries a stage). */
    public static void syncState(Node world) {
        if (hasSelection(world)) {
            // With no entry selected (9), the stage is left as it was; entry 7 sets stage 2.
            stateOf(world).counters[0] = selectedIndex(world) / 3;
        }
    }

    /** The position of source among the screen's menu items (refs[8]); 0 when it is not there. */
    public static int indexFor(Node source, Node screen) {
        int i = 0;
        for (Node item = (Node) ((Node) screen.refs[8]).refs[3]; item != null; item = (Node) item.refs[0], i++) {
            if (item == source) {
                return i;
            }
        }
        // An item not found gives 0, the same as the first item, so callers cannot tell the two
        // apart.
        return 0;
    }

    // An item's icon is numbered by its code; -1 (no code) gives no icon.
    public static int iconFor(byte code) {
        return code;
    }

    // A list view (171) loads page: its counters[0].
    public static void loadPage(int page, Node view) {
        view.counters[0] = page;
    }

    // Entry i of an item list takes value as its index; an empty entry is left alone.
    public static void setItem(Node[] items, int i, int value) {
        if (items[i] != null) {
            setIndex(value, items[i]);
        }
    }

    // The sound is on while the sound node (screen model refs[9]) has mode 1.
    public static boolean isToggled() {
        return ((Node) ((Node) screen().refs[10]).refs[9]).mode != 0;
    }

    // ---------- Screens ----------

    /**
     * A screen with no special set-up: it gets its menu with the first entry selected, and its
     * text view (refs[5]).
     */
    public static void initDefault(Node screen) {
        Helper.beginUpdate(screen);
        if (screen.refs[5] == null) {
            screen.refs[5] = new Node(11);
        }
        select(0, false, (Node) screen.refs[8]);
    }

    // A change the player is told about: the screen's counters[1], which a handled key clears.
    public static void notifyChange(Node screen) {
        screen.counters[1] = 1;
    }

    /** A list screen shows its alternate view (refs[9]) rather than its list (refs[10]). */
    public static void showAlternate(Node screen) {
        Helper.setVisible(false, (Node) screen.refs[10]);
        Helper.setVisible(true, (Node) screen.refs[9]);
    }

    // A details screen (151) shows its detail view, refs[10].
    public static void showDetails(Node screen) {
        Helper.setVisible(true, (Node) screen.refs[10]);
    }

    // The message a player (94) shows stays in its message holder (refs[0], a 159: mode -1 = none).
    public static void showMessage(byte code, Node node) {
        ((Node) node.refs[0]).mode = code;
    }

    // A board keeps the player's options it is configured with in refs[18]; the one caller
    // passes true for both flags.
    public static void configure(boolean overlay, boolean menu, Info options, Node board) {
        board.refs[18] = options;
    }

    // The node a status code is posted to: the map itself (its mode is the flag update 80 reads).
    public static Node statusOf(Node map) {
        return map;
    }

    // A player has completed the introduction once it reached level 1 (counters[1]).
    public static boolean isComplete(Node profile) {
        return profile.counters[1] > 0;
    }

    // A pending code is there when the state holds a node.
    public static boolean isValid(Node pending) {
        return pending != null;
    }

    // ---------- Marks and tiles ----------

    // The board whose masks are marked: the current grid's refs[2] (type 95).
    public static Node board() {
        Node grid = grid(world());
        return grid == null ? null : (Node) grid.refs[2];
    }

    // The marks of a level's current grid (refs[0], boolean[45]) are cleared.
    public static void clearMarks(Node level) {
        Node grid = grid(level);
        if (grid != null) {
            java.util.Arrays.fill((boolean[]) grid.refs[0], false);
        }
    }

    // How many masks the iterator yields.
    public static int countMatches(Node iterator, Node board) {
        int count = 0;
        while (Helper.hasNext(iterator)) {
            Helper.next(iterator);
            count++;
        }
        return count;
    }

    // Whether mark was made for tile (a mark keeps its tile in refs[1]).
    public static boolean matches(Mask tile, Node mark) {
        return mark.refs[1] == tile;
    }

    // A tile is active while it has an amount; liquid and open tiles have types 3 and 4.
    public static boolean isActive(Mask tile) {
        return tile.amount > 0;
    }

    public static boolean isLiquid(Mask tile) {
        return tile.type == 3;
    }

    public static boolean isOpen(Mask tile) {
        return tile.type == 4;
    }

    // ---------- Texts (act 179) ----------

    /** The Java system property named name (e.g. -DMG_Impl=wap), or null when it is unset. */
    public static Cell lookup(Cell name) {
        String value = System.getProperty(new String(name.chars));
        if (value == null) {
            return null;
        }
        Cell text = new Cell(4);
        text.chars = value.toCharArray();
        return text;
    }

    // count characters of text from start.
    public static Cell substring(int start, int count, Cell text) {
        Cell part = new Cell(4);
        // A negative count copies nothing. Past the end of the text the copy is padded with '\0';
        // a start beyond the length throws.
        part.chars = java.util.Arrays.copyOfRange(text.chars, start, start + Math.max(count, 0));
        return part;
    }

    // Names are compared in lower case.
    public static void normalize(Cell text) {
        for (int i = 0; i < text.chars.length; i++) {
            // Lower case is made in place, one char at a time, with no locale rules.
            text.chars[i] = Character.toLowerCase(text.chars[i]);
        }
    }

    public static boolean textEquals(Cell a, Cell b) {
        // A null on either side is unequal, even when both are null.
        return a != null && b != null && java.util.Arrays.equals(a.chars, b.chars);
    }

    // ---------- releaseReferences, requestLoad and keys ----------

    /** The buffers (of a player, 94) that have been given back; Helper.isReleased reads it. */
    static final Vector returned = new Vector(0, 4);

    /**
     * Puts node under owner. The sound node (139) keeps the music it plays in its player's (102,
     * refs[1]) refs[0]; any other node goes back under owner as its actor child (Actions.link).
     * A null owner takes the sound node's music off.
     */
    public static void attach(Node owner, Node node) {
        if (node.type == 139) {
            ((Node) node.refs[1]).refs[0] = owner;
        } else {
            link(node, owner);
        }
    }

    // The first slot index the keys of a 158's key holder use: its counters[0].
    public static int baseIndex(Node holder) {
        return holder.counters[0];
    }

    // The slot a key maps to, counted from the holder's base.
    public static int indexOf(int base, int key) {
        // A key of 12 on a holder based at 10 maps to slot 2.
        return key - base;
    }

    // A board (149) has no timer running: counters[7] and [8] back to -1, as it is built.
    public static void clearTimers(Node board) {
        board.counters[7] = -1;
        board.counters[8] = -1;
    }

    // Closes the board's menu: the player's status byte (shortValues[0], 10 while open) back to -1.
    public static void closeMenu(Node board) {
        ((Node) ((Node) board.refs[9]).refs[3]).shortValues[0] = -1;
    }

    /**
     * Takes node out of the display container it is in (node.refs[1], when that container lists
     * it; container.refs[3] first child, refs[2] last, child.refs[0] next). parent is always null
     * at the call sites: the node's own container is used.
     */
    public static void detach(Node parent, Node node) {
        if (node == null || !(node.refs.length > 1 && node.refs[1] instanceof Node)) {
            return;
        }
        Node container = (Node) node.refs[1];
        if (container.refs.length < 4 || !(container.refs[3] instanceof Node)) {
            return;
        }
        Node before = null;
        // Every link is checked with instanceof and the length of refs, so a node whose slots hold
        // something other than a chain is left alone instead of failing.
        for (Object next = container.refs[3]; next instanceof Node; next = ((Node) next).refs.length > 0 ? ((Node) next).refs[0] : null) {
            Node child = (Node) next;
            if (child == node) {
                if (before == null) {
                    container.refs[3] = node.refs[0];
                } else {
                    before.refs[0] = node.refs[0];
                }
                if (container.refs[2] == node) {
                    container.refs[2] = before;
                }
                // Unlike unlink, this also clears the parent link: the node stands alone
                // afterwards.
                node.refs[0] = null;
                node.refs[1] = null;
                return;
            }
            before = child;
        }
    }

    // The board direction of keys 1 to 4: 0 up, 1 down, 2 left, 3 right (Helper.move).
    public static int directionFor(int key) {
        // Key 1 gives 0 (up), key 4 gives 3 (right).
        return key - 1;
    }

    /**
     * What every view does last when it is released: it leaves the clock or actor it runs under
     * and the display container it is shown in.
     */
    public static void recycle(Node view) {
        // The view leaves its clock before its container, while its container link is still there
        // for detach to follow.
        remove(view);
        detach(null, view);
    }

    // The variant of a grid (104) or primary (186): its index, counters[0].
    public static int getVariant(Node node) {
        return node.counters[0];
    }

    // Key 6 away from a move: an expanded list (refs[8]) collapses; otherwise nothing to go back from.
    public static boolean goBack(Node board) {
        Node list = (Node) board.refs[8];
        if (!Helper.isExpanded(list)) {
            return false;
        }
        Helper.setExpanded(false, list);
        return true;
    }

    // Key 11 on a 144: its panel list (refs[12], a 13) is switched on or off.
    public static void togglePanelList(Node panel) {
        Helper.toggle((Node) panel.refs[12]);
    }

    // Hides the board's cursor view (80): its label (refs[11], shown per shortValues[7]) goes and it repaints.
    public static void hide(Node view) {
        view.shortValues[7] = 0;
        view.markDirty();
    }

    // A framed screen (172) keeps its size in counters[0] and a timeline child (109) in refs[9], which dispose releases.
    public static void initScreen(int size, Node view) {
        view.counters[0] = size;
        view.refs[9] = new Node(109);
    }

    /**
     * Whether the team wins the board outright: it holds more than half of the pieces on the
     * board's map (tiles 1 + team, see place).
     */
    public static boolean isPrimaryOutcome(byte team, Node map) {
        // Doubling the team's count avoids integer division: 6 of 10 pieces wins, 5 of 10, exactly
        // half, does not.
        return 2 * Helper.countPieces(team, map) > Helper.countPieces(-1, map);
    }

    // Places a piece of the team on the board's map: the tile at x, y (141 wide) becomes 1 + team.
    public static void place(byte team, int x, int y, Node board) {
        ((short[]) ((Node) board.refs[4]).refs[4])[y * 141 + x] = (short) (1 + team);
    }

    // Takes a constraint out of the board's slot group (refs[17], a 30: refs[0] Constraint[], counters[0] count).
    public static void removeEntry(Constraint entry, Node board) {
        Node group = (Node) board.refs[17];
        Constraint[] slots = (Constraint[]) group.refs[0];
        for (int i = 0; i < group.counters[0]; i++) {
            if (slots[i] == entry) {
                // The entries after the match move down one place and the freed last slot is
                // nulled, so the slots stay packed from 0. With 4 entries, removing index 1 moves
                // 2. Only the first match goes; an absent entry changes nothing.
                System.arraycopy(slots, i + 1, slots, i, group.counters[0] - i - 1);
                slots[--group.counters[0]] = null;
                return;
            }
        }
    }

    // A layer leaves its owner: refs[0] dropped and its index (counters[0]) -1.
    public static void removeLayer(boolean release, Node layer) {
        layer.refs[0] = null;
        layer.counters[0] = -1;
    }

    // The board's command constraints (refs[13] and refs[15]; refs[14] goes through removeEntry) are dropped.
    public static void removeListeners(Node board) {
        board.refs[13] = null;
        board.refs[15] = null;
    }

    // The resource the context (the world's map, 83) was built from: its counters[5].
    public static int resolveId(Node map) {
        return map.counters[5];
    }

    /**
     * The load step of a node with no load of its own: one update with no time (0, 0). The screen
     * the transition manager is bringing in (its refs[1]) also asks for its table of entries
     * (refs[4]) by its type number. No table data ships, so the table arrives blank: no entries
     * (the count, entry 9, is 0), blank texts (null, shown as an empty text) and blank entries 5
     * and 6, which act 121 sets (counters[0]) and signal 40 reads as items (code in shortValues[10]).
     */
    public static void runDefaultUpdate(Node node) {
        node.update(0, 0);
        // The update runs first, then the incoming screen gets a fresh table on every call, each
        // one queued through loadNode until pump marks it loaded.
        if (node == Nodes.resolve(screen()).refs[1]) {
            Node table = loadNode(node.type);
            // 34 slots replace whatever refs the handle had; refs[9] holds the boxed count 0.
            table.refs = new Object[34];
            table.refs[9] = 0;
            table.refs[5] = new Node(88);
            table.refs[6] = new Node(88);
            node.refs[4] = table;
        }
    }

    // Selects entry index of the world: its counters[0] (9 = none).
    public static void select(int index, Node world) {
        world.counters[0] = index;
    }

    // The result of the board's last key 5 (3 placed, 2 refused; -1 as built): counters[8].
    public static void setResult(int result, Node board) {
        board.counters[8] = result;
    }

    // Starts a timer of ms on node: counters[0] counts down from it.
    public static void setTimer(int ms, Node node) {
        node.counters[0] = ms;
    }

    // The number of texts a primary (186) of the given type keeps: one per type step.
    public static int sizeOf(int type) {
        return Math.max(0, type);
    }

    // Gives a buffer back (it joins the returned buffers).
    public static void releaseBuffer(Buffer buffer) {
        // Vector.contains compares with equals, so a buffer equal to one already returned is not
        // added again.
        if (!returned.contains(buffer)) {
            returned.addElement(buffer);
        }
    }

    // The team the player plays: the kind of its action (Info, refs[3]).
    public static byte getTeam(Node player) {
        return infoOf(player).kind;
    }

    // ---------- Views and events ----------

    /**
     * What push queued for drawing this frame; flush(pending) empties it once the frame is drawn.
     */
    public static final Vector pending = new Vector(0, 8);

    // A screen asks its child first: the child, when there is one, takes or refuses the event.
    public static boolean checkAction(Node link, int event, int detail, Node child) {
        return child != null && child.visit(link, event, detail);
    }

    /**
     * A screen's own handling of a list event: a choice (-111, detail 1) from a list runs the
     * chosen item's code (its shortValues[10]) through the screen's signal. Other events are
     * refused.
     */
    public static boolean dispatch(Node link, int event, int detail, Node screen) {
        if (event != -111 || detail != 1 || link == null) {
            return false;
        }
        // counters[2] is the menu's selected entry, as select sets it; no item there refuses the
        // event.
        Node item = Helper.itemAt(link.counters[2], link);
        return item != null && screen.signal((byte) item.shortValues[10]);
    }

    // Queues a node (or a track) for drawing this frame.
    public static void push(Node node) {
        pending.addElement(node);
    }

    // Stand-in: the renderer is not rebuilt, so the frame is drawn nowhere.
    public static void flush() {
    }

    // The queued nodes are done with once the frame is drawn (stand-in renderer, see flush()).
    public static void flush(Vector queue) {
        queue.removeAllElements();
    }

    // A new animation track: a clock (37) of its own that plays the keyframes pushed with it.
    public static Node newTrack() {
        return new Node(37);
    }

    // Key number key of a track: three shorts each, its time then its x and y.
    public static void setKeyframe(int key, short time, int[] values, short[] track) {
        // Key k takes shorts 3k to 3k + 2; the track must hold 3 * (k + 1) shorts, and values are
        // cut to short.
        track[key * 3] = time;
        track[key * 3 + 1] = (short) values[0];
        track[key * 3 + 2] = (short) values[1];
    }

    // Whether two type numbers name the same kind of node.
    public static boolean sameKind(short kind, short other) {
        return kind == other;
    }

    // A spawner (99) loops its spawns while its mode is 1.
    public static void setLoop(boolean loop, Node spawner) {
        spawner.mode = (short) (loop ? 1 : 0);
    }

    // A marker's (146) text is its refs[2], as the plain constructor gives it.
    public static void setCell(Cell cell, Node node) {
        node.refs[2] = cell;
    }

    // A marker's (146) drawing priority is its shortValues[5] (0 when built without one).
    public static void setPriority(byte priority, Node node) {
        node.shortValues[5] = priority;
    }
}
