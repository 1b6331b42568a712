import java.util.Vector;

/**
 * Static helpers the nodes call: loading, saved records, layout, bindings, masks, menus, keys
 * and events.
 */
public class Helper {
    // ---------- Loading ----------

    /**
     * Whether every loading handle that node holds, itself or through the nodes it refers to, has
     * arrived. A null node counts as loaded. A 186, 83 or 104 (a 182 through its grid, which its
     * requestLoad runs) is not loaded until its requestLoad has asked: until its refs[2], refs[1] or
     * refs[5] holds a handle.
     */
    public static boolean isLoaded(Node node) {
        // A 182 is judged by its grid, because the grid's requestLoad is the one that asks for the
        // handle.
        Node asker = node != null && node.type == 182 ? Actions.grid(node) : node;
        int slot = asker == null ? -1 : asker.type == 186 ? 2 : asker.type == 83 ? 1 : asker.type == 104 ? 5 : -1;
        // The slot test comes first and && short-circuits: an asker whose requestLoad has not yet
        // put a handle in its slot holds nothing to wait for, so the walk alone would call it
        // loaded.
        return (slot < 0 || asker.refs[slot] != null) && isLoaded(node, new java.util.IdentityHashMap<Node, Boolean>());
    }

    private static boolean isLoaded(Node node, java.util.IdentityHashMap<Node, Boolean> seen) {
        // A fresh identity map per public call marks each node once. A node met again reports
        // loaded, so cycles and shared nodes end the walk instead of recursing forever.
        if (node == null || seen.put(node, Boolean.TRUE) != null) {
            return true;
        }
        // A loading handle (43) is judged by its mode alone (2 = arrived); its own refs are not
        // walked.
        if (node.type == 43) {
            return node.mode == 2;
        }
        if (node.refs != null) {
            for (Object ref : node.refs) {
                if (ref instanceof Node && !isLoaded((Node) ref, seen)) {
                    return false;
                }
                // Arrays of nodes are walked entry by entry; null entries count as loaded through
                // the null check above.
                if (ref instanceof Node[]) {
                    for (Node entry : (Node[]) ref) {
                        if (!isLoaded(entry, seen)) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    // Completes the loading of what node still waits for, at once.
    public static void load(Node node) {
        // pump runs only when something is still waiting.
        if (!isLoaded(node)) {
            Actions.pump();
        }
    }

    // Whether a loading handle is still waiting in the queue.
    public static boolean isQueued(Node handle) {
        // The loading queue is the root's refs[5]. Vector.contains compares with equals.
        return ((Vector) Actions.root.refs[5]).contains(handle);
    }

    /**
     * Frees what a slot held: it releases its references (a loading handle leaves the queue and
     * is no longer loaded, mode 0).
     */
    public static void free(Node node) {
        if (node == null) {
            return;
        }
        node.releaseReferences();
    }

    // ---------- Members of the frame (update) ----------
    // Slot conventions used here:
    // - A Binding pans over map cells: position, origin and target are cells (column + row * 141);
    //   advance moves position towards target, configure sets where it goes.
    // - A node's enabled/shown flag is its auxCounter (the same flag as isActive).
    // - The saved records of a save slot (68) stand in for the device's, in records (empty in a run:
    //   nothing saves; a test may fill it): record i is a type-135 node (refs[0] bytes, counters[0] count, counters[1] read position).
    // - The intro (112) is a stack of steps: refs[0] the steps, counters[0] the top; intro.mode the
    //   load latch of the current step.
    // - Board (149): counters[2] finished; countdown (107): mode held, counters[1] 0 expired; player
    //   (94): highlight and level in its stats node refs[4].

    /** The saved records of each save slot, by slot: the device's stand-in, empty in a run. */
    public static final java.util.IdentityHashMap<Node, Node[]> records = new java.util.IdentityHashMap<Node, Node[]>();
    /** The second selection the board's actions may ask for (a cell; -1 = none). */
    public static final Selection secondary = new Selection();

    // ----- Camera bindings -----

    /**
     * Moves the binding's position towards its target by frameMs cells. Returns whether it moved,
     * false once it stands on its target (or there is no binding).
     */
    public static boolean advance(int frameMs, Binding binding) {
        if (binding == null || binding.position == binding.target) {
            return false;
        }
        // Position and target are linear cell indexes, so a pan runs along the index and crosses
        // row ends. One step past column 140 is column 0 of the next row.
        int distance = binding.target - binding.position;
        // The step never passes the target, and it is at least 1, so a zero or negative frame time
        // still makes progress. For example, position 10, target 300 and frameMs 16 give 26;
        // position 10, target 3 and frameMs 16 give a step of 7 and land on 3.
        int step = Math.min(Math.abs(distance), Math.max(frameMs, 1));
        binding.position += distance < 0 ? -step : step;
        return true;
    }

    /**
     * Points the binding at cell column, row. jump puts it there at once; otherwise it pans there
     * from where it stands. The speed and the two follow flags need no state of their own here.
     */
    public static void configure(int column, int row, int speed, boolean jump, boolean follow, boolean loop, Binding binding) {
        // Column must lie in 0..140 or the cell aliases another row. For example, column 5, row 2
        // gives 287.
        int cell = column + row * 141;
        // On a jump the origin is the target itself; otherwise it is the cell the binding stands
        // on now, even mid-pan.
        binding.origin = jump ? cell : binding.position;
        binding.target = cell;
        if (jump) {
            binding.position = cell;
        }
    }

    // The binding's horizontal screen offset: the isometric x of its current cell.
    public static int offsetX(Binding binding) {
        // For position 287 (column 5, row 2): x = 5*8 - 2*4 = 32. A negative position gives a
        // negative remainder here.
        return (binding.position % 141) * 8 - (binding.position / 141) * 4;
    }

    // The binding's vertical screen offset: the isometric y of its current cell.
    public static int offsetY(Binding binding) {
        // For position 287: y = 5*2 + 2*8 = 26.
        return (binding.position % 141) * 2 + (binding.position / 141) * 8;
    }

    // Sets a clock's (37) 16.16 speed factor, counters[1] (the blend of case 12 slows its clock).
    public static void setSpeed(int speed, Node clock) {
        clock.counters[1] = speed;
    }

    // Whether node is linked under parent (see Actions.link).
    public static boolean isLinked(Node node, Node parent) {
        return Actions.parents.get(node) == parent;
    }

    // ----- Animation -----

    // Runs a view's animation: its sprite (refs[5], see Nodes.initView) is updated with the frame.
    public static void animate(int elapsedMs, int frameMs, Node view) {
        ((Node) view.refs[5]).update(elapsedMs, frameMs);
    }

    // Steps a node's own update by the frame time, from time 0.
    public static void step(int frameMs, Node node) {
        node.update(0, frameMs);
    }

    /**
     * A keyframe animation (75) applies its current values (refs[1][0..3]) to target: the first
     * call (commit false) shows the target, later calls move its rectangle to values 0 and 1.
     */
    public static void apply(int channel, boolean commit, Node animation, Node target) {
        // The first call only shows the target; the rectangle is left as it is.
        if (!commit) {
            target.auxCounter = 1;
            return;
        }
        int[] values = (int[]) animation.refs[1];
        // Two consecutive rectangle slots from channel are written, no further than the array
        // reaches. Values are cut to short.
        for (int i = 0; i < 2 && channel + i < target.shortValues.length; i++) {
            target.shortValues[channel + i] = (short) values[i];
        }
    }

    /**
     * The key whose time is the last at or before time. Before the first key it is the last key
     * when the keys wrap (a period in table[5]: update 75 then moves the first key one period
     * later), else the first key.
     */
    public static int findKey(int time, short[] table) {
        int key = -1;
        // Key times sit at table[7 + k] for k below table[0]. The last k whose time is at or
        // before time wins, which is the latest key only if the times ascend. With times 100, 200,
        // 300 and time 250 the key is 1.
        for (int k = 0; k < table[0]; k++) {
            if (table[7 + k] <= time) {
                key = k;
            }
        }
        // Before the first key (time 50 above), the result is key 2 when table[5] holds a period,
        // else key 0. With table[0] = 0 and a period it is -1.
        if (key < 0) {
            key = table[5] != 0 ? table[0] - 1 : 0;
        }
        return key;
    }

    // A random number from low to high inclusive.
    public static int random(int low, int high) {
        // high must be at least low, because nextInt throws for a bound of 0 or less. The range
        // high - low + 1 must also fit in an int.
        return low + random.nextInt(high - low + 1);
    }

    private static final java.util.Random random = new java.util.Random();

    // ----- View rectangles (shortValues[0..3]: x, y, width, height) -----

    public static short[] getRect(Node node) {
        // A new array is returned, so changing it does not move the view.
        return new short[] {node.shortValues[0], node.shortValues[1], node.shortValues[2], node.shortValues[3]};
    }

    public static short boundsX(Node node) {
        return node.shortValues[0];
    }

    public static short boundsHeight(Node node) {
        return node.shortValues[3];
    }

    // ----- Shown, enabled and other flags -----

    // Locks a node (mode 1) or unlocks it; returns whether it was locked before.
    public static boolean setLocked(boolean locked, Node node) {
        // Any nonzero mode counts as locked before, not just 1.
        boolean wasLocked = node.mode != 0;
        node.mode = (short) (locked ? 1 : 0);
        return wasLocked;
    }

    // The sound node (139) is on while its mode is 1.
    public static void setChecked(boolean checked, Node node) {
        node.mode = (short) (checked ? 1 : 0);
    }

    /**
     * Highlight flag: a node's auxCounter; a board (149) highlights the player it plays, which
     * keeps it in its stats node's (refs[4]) counters[1] (isFlagged).
     */
    public static void setHighlight(boolean on, Node node) {
        // A board is redirected to its player, so the board's own auxCounter is never set here.
        if (node.type == 149) {
            node = Actions.player((Node) node.refs[9]);
        }
        if (node.type == 94) {
            ((Node) node.refs[4]).counters[1] = on ? 1 : 0;
            return;
        }
        node.auxCounter = (short) (on ? 1 : 0);
    }

    // A countdown (107) has expired once its time left (counters[1]) is 0: expiring sets it to 0.
    // Not expired needs nothing here: its one caller (activate) sets the time left (3000) next.
    // Its auxCounter is its shown flag (setVisible).
    public static void setExpired(boolean expired, Node node) {
        if (expired) {
            node.counters[1] = 0;
        }
    }

    // A countdown (107) is held (paused) while its mode is set.
    public static boolean isHeld(Node node) {
        return node.mode != 0;
    }

    // Stops a countdown (107): it is held from now on.
    public static void halt(Node node) {
        node.mode = 1;
    }

    // The board (149) has finished its turn while counters[2] is set.
    public static void setFinished(boolean finished, Node board) {
        board.counters[2] = finished ? 1 : 0;
    }

    // A timer (145) has finished: counters[1] -1 turns its check off, and it leaves its clock.
    public static void finish(Node timer) {
        // counters[1] is set before the timer leaves its clock.
        timer.counters[1] = -1;
        Actions.remove(timer);
    }

    // A rope (96) whose lifetime ran out leaves its clock.
    public static void expire(Node node) {
        node.counters[0] = 0;
        Actions.remove(node);
    }

    // The frame a view (20) shows, in counters[2].
    public static void setFrame(int frame, Node node) {
        node.counters[2] = frame;
    }

    // A screen's loading progress, in counters[0].
    public static void setProgress(int progress, Node node) {
        node.counters[0] = progress;
    }

    // The count a slot screen (15) shows, in shortValues[2].
    public static void setCount(int count, Node node) {
        node.shortValues[2] = (short) count;
    }

    // A screen (50, 90, 161) shows its panel, refs[10].
    public static void reveal(Node screen) {
        setVisible(true, (Node) screen.refs[10]);
    }

    // A mode flag: the level builder (143) keeps it in shortValues[0], other nodes in mode.
    public static void setMode(byte mode, Node node) {
        // checkMode reads this same shortValues[0] for the builder.
        if (node.type == 143) {
            node.shortValues[0] = mode;
        } else {
            node.mode = mode;
        }
    }

    // Whether the board's level builder (world refs[6]) is in the given mode (0 = no mode).
    public static boolean checkMode(byte mode, Node board) {
        // A mode of 0 never matches, even when the builder holds 0.
        return mode != 0 && ((Node) ((Node) board.refs[9]).refs[6]).shortValues[0] == mode;
    }

    // The path is traced while the player acts: its mode 1 makes the overlay blink.
    public static void trace(Path path) {
        path.mode = 1;
    }

    // Moves a path to column, row; its route is dropped.
    public static void moveTo(int column, int row, Path path) {
        path.x = column;
        path.y = row;
        // The route is cleared with every move, so no route outlasts one.
        path.route = null;
    }

    // Moves a marker node's path to column, row.
    public static void moveTo(int column, int row, Node marker) {
        moveTo(column, row, Actions.pathOf(marker));
    }

    // Entry index of an overlay's image data (Resource offsets): the placement of its parts.
    public static int paletteValue(int index, Resource palette) {
        return palette.offsets[index];
    }

    // ----- Labels and texts -----

    // A text with the digits of a number.
    public static Cell numberText(int number) {
        return new Cell(number, 4);
    }

    // The title of a mask type: its type number (the names are resources, not decoded).
    public static Cell cellFor(Node names, byte type) {
        return new Cell(type, 4);
    }

    // The value a mask shows next to its amount: its variant.
    public static int lookupValue(byte type, byte variant) {
        return variant;
    }

    // A rope view (96) shows a title (refs[16]) and a text (refs[17]); nulls clear them.
    public static void setLabel(Cell title, Cell text, Node node) {
        node.refs[16] = title;
        node.refs[17] = text;
    }

    // A labelled view shows text; shown says whether it is on (auxCounter).
    public static void setLabel(Node view, Cell text, boolean shown) {
        Actions.setText(text, view);
        setVisible(shown, view);
    }

    // The clock display of the stats view shows hour (mode).
    public static void setClock(int hour, Node view) {
        view.mode = (short) hour;
    }

    // The counter of the stats view shows value as its text.
    public static void setCounter(int value, Node view) {
        Actions.setText(numberText(value), view);
    }

    // The player's (94) level, kept by its stats node (refs[4], type 192) in counters[0].
    public static int levelOf(Node player) {
        return ((Node) player.refs[4]).counters[0];
    }

    // ----- The intro and options -----

    /**
     * Pops the intro's current step and returns the next one. The load latch (mode) is freed for
     * it, so that a later step can start its own load.
     */
    public static int nextStep(Node intro) {
        // The top is decremented before it is read, so counters[0] must be at least 1. For
        // example, 3 becomes 2 and steps[2] is returned.
        intro.counters[0]--;
        // The latch is cleared with the pop, so the returned step can start its own load.
        intro.mode = 0;
        return ((int[]) intro.refs[0])[intro.counters[0]];
    }

    // The option in force: the options node's auxCounter (see Actions.applyOption).
    public static short currentOption() {
        return ((Node) ((Node) Actions.screen().refs[10]).refs[2]).auxCounter;
    }

    // The default option: the mode of the option node (76).
    public static short defaultOption() {
        return ((Node) ((Node) Actions.screen().refs[10]).refs[8]).mode;
    }

    // The option asked for, kept in the option node's (76) auxCounter (2 = the default).
    public static void setOption(short option) {
        ((Node) ((Node) Actions.screen().refs[10]).refs[8]).auxCounter = option;
    }

    // Sends a navigation event to the event pair: the first, then the second if the first declined.
    public static void sendEvent(int event, Panel panel) {
        // visit returning true means the event was taken; the second only sees events the first
        // declined or could not receive.
        if (panel.first != null && panel.first.visit(null, event, 0)) {
            return;
        }
        if (panel.second != null) {
            panel.second.visit(null, event, 0);
        }
    }

    // ----- Saved records -----

    // Record index of a save slot (null when the slot has none).
    public static Node childAt(int index, Node slot) {
        Node[] list = slot == null ? null : records.get(slot);
        // index must not be negative. A slot with no records, or an index past its last, gives
        // null.
        return list == null || index >= list.length ? null : list[index];
    }

    // Whether a record holds data not yet read.
    public static boolean hasData(Node record) {
        // Unread while the read position (counters[1]) is below the byte count (counters[0]).
        return record != null && record.counters[1] < record.counters[0];
    }

    public static byte readByte(Node record) {
        // The post-increment moves the read position past the byte, so hasData sees it as
        // consumed.
        return ((byte[]) record.refs[0])[record.counters[1]++];
    }

    public static short readShort(Node record) {
        // Java evaluates the left operand first, so the first byte read is the high byte
        // (big-endian). The & 255 stops sign extension: bytes 0x01, 0x02 give 258, and 0xFF, 0xFF
        // give -1 after the short cast.
        return (short) ((readByte(record) & 255) << 8 | readByte(record) & 255);
    }

    // The game state's (106) current slot: stage (counters[0]) * 3 + the world's index.
    public static int slotOf(Node state) {
        // Three slots per stage: stage 2 of a world at index 1 is slot 7.
        return state.counters[0] * 3 + Actions.indexOf(Actions.world());
    }

    // ----- The transition manager (129) -----

    // The manager can move its incoming screen on while it has one.
    public static boolean canProceed(Node manager) {
        return manager.refs[1] != null;
    }

    // An attached screen has settled once its child view is loaded.
    public static boolean isSettled(Node screen) {
        return isLoaded(screen.getLinked());
    }

    // ----- The level and the board -----

    // The world's primary (186), its refs[0].
    public static Node primaryOf(Node world) {
        return (Node) world.refs[0];
    }

    // Tile at column, row of a map (83): refs[4] holds 141 columns by 103 rows.
    public static short tileAt(int column, int row, Node map) {
        return ((short[]) map.refs[4])[column + row * 141];
    }

    // The tile that shows a placed mask: 0x79 tagged with its type.
    public static int tileOf(Mask mask) {
        // The & 255 keeps a negative byte type within the low byte: type 3 gives 0x7903, and type
        // -1 gives 0x79FF. These tiles are all above 255, so countPieces never counts them.
        return 0x7900 | (mask.type & 255);
    }

    // The mask covering column, row of a grid (104), from its masks (refs[2], type 95); or null. A
    // mask covers sizeOf(mask) cells each way from its x, y (act 96 reads the edges from that).
    public static Mask maskAt(int column, int row, Node grid) {
        Node store = (Node) grid.refs[2];
        if (store == null) {
            return null;
        }
        Mask[] masks = (Mask[]) store.refs[1];
        for (int i = 0; i < store.mode; i++) {
            int dx = column - masks[i].x, dy = row - masks[i].y;
            // Masks are tried in store order and the first hit wins. A mask at 10, 4 of size 2
            // covers columns 10..11 and rows 4..5.
            if (dx >= 0 && dy >= 0 && dx < sizeOf(masks[i]) && dy < sizeOf(masks[i])) {
                return masks[i];
            }
        }
        return null;
    }

    // Places a new mask of type id at column, row of a grid; empty places it with none left.
    public static Mask placeMask(byte id, int column, int row, boolean empty, Node grid) {
        Mask mask = new Mask(id);
        mask.x = (short) column;
        mask.y = (short) row;
        mask.amount = (short) (empty ? 0 : 1);
        // The store is made on the first placement; a grid with no masks keeps refs[2] null.
        if (grid.refs[2] == null) {
            grid.refs[2] = new Node(95);
        }
        // append stores a new Mask built from this one, so the instance returned is not the one
        // held in the store.
        append(mask, (Node) grid.refs[2]);
        return mask;
    }

    // The masks of a store (95): refs[1] Mask[], mode how many (see countOf). node may be the level data
    // (182), whose store is its current grid's.
    private static Node storeOf(Node node) {
        if (node.type == 95) {
            return node;
        }
        // For anything but a store, the masks are those of the node's grid. With no grid, append
        // and insert add nothing.
        Node grid = Actions.grid(node);
        return grid == null ? null : (Node) grid.refs[2];
    }

    // Adds a copy of mask after the store's masks.
    public static void append(Mask mask, Node node) {
        Node store = storeOf(node);
        if (store != null) {
            ((Mask[]) store.refs[1])[store.mode++] = new Mask(mask, mask.amount);
        }
    }

    // Adds a copy of mask before the store's masks.
    public static void insert(Mask mask, Node node) {
        Node store = storeOf(node);
        if (store != null) {
            Mask[] masks = (Mask[]) store.refs[1];
            // System.arraycopy copies overlapping ranges as if through a temporary array, so the
            // mode entries shift up one intact. The array must be longer than mode.
            System.arraycopy(masks, 0, masks, 1, store.mode++);
            masks[0] = new Mask(mask, mask.amount);
        }
    }

    // A mask's size in cells (at least 1).
    public static int sizeOf(Mask mask) {
        // A width of 0 or less still covers the mask's own cell.
        return Math.max(mask.width, 1);
    }

    // A path's size: its mask's when it carries one, else its own width (at least 1).
    public static int sizeOf(Path path) {
        return path.mask != null ? sizeOf(path.mask) : Math.max(path.width, 1);
    }

    // The map's (83) origin row, counters[4] (Actions.originX gives the column).
    public static int originY(Node map) {
        return map.counters[4];
    }

    // Connects a node to its owner: a grid's (104) map is its refs[4], other owners keep it in refs[0].
    public static void connect(Node owner, Node node) {
        owner.refs[owner.type == 104 ? 4 : 0] = node;
    }

    // The level builder's pan is cancelled when it has no stage running.
    public static boolean isCancelled(Node level) {
        // Only the low 8 bits of shortValues[1] count, so 256 also reads as cancelled.
        return (byte) level.shortValues[1] == 0;
    }

    // The player (94) is idle when no action is set (none, or type 0).
    public static boolean isIdle(Node player) {
        Info info = (Info) player.refs[3];
        return info == null || info.type == 0;
    }

    // The player (94) is flagged while it is highlighted (see setHighlight).
    public static boolean isFlagged(Node player) {
        return ((Node) player.refs[4]).counters[1] != 0;
    }

    // A selection is valid when it names a cell.
    public static boolean isValid(Selection selection) {
        // A -1 in either the column or the row makes the selection invalid.
        return selection != null && selection.column != -1 && selection.row != -1;
    }

    public static Selection secondarySelection() {
        return secondary;
    }

    // A mask is open while it is of its plain variant (0).
    public static boolean isOpen(Mask mask) {
        return mask.variant == 0;
    }

    // ---------- Views built by act ----------
    //
    // A screen's menu is its refs[8]: a type-88 list whose items (type 78) are display children
    // (menu.refs[3] first, refs[2] last, item.refs[0] next, item.refs[1] the menu). Menu counters:
    // [0] state, [1] item count, [2] selected index (-1 none), [3] first index of the range.
    // An item's code is its shortValues[10].

    // Starts a rebuild of node's views: the screen is marked for repainting. Its menu (refs[8])
    // comes from its opener, which the release code only drops.
    public static void beginUpdate(Node node) {
        invalidate(node);
    }

    /**
     * Builds the base views of a screen 20: the container it adds its views to (refs[7]) and its
     * two text views (refs[5], refs[6]). The other callers (74, 89, 152, 149) have their base, the
     * child view (refs[1]), built by the manager (createChild) before it acts them, and no line
     * reads another base slot of theirs: nothing is left to build for them.
     */
    public static void initBase(Node node) {
        if (node.type == 20 && node.refs[7] == null) {
            node.refs[7] = new Node(49);
        }
        if (node.type == 20 && node.refs[5] == null) {
            node.refs[5] = new Node(11);
            node.refs[6] = new Node(11);
        }
    }

    /** The item at index of a menu, or null past its end. */
    public static Node itemAt(int index, Node menu) {
        if (menu == null || index < 0) {
            return null;
        }
        Node item = (Node) menu.refs[3];
        // Each item's refs[0] is the next one. A negative index or one past the end gives null.
        for (int i = 0; i < index && item != null; i++) {
            item = (Node) item.refs[0];
        }
        return item;
    }

    // The menu's selected item.
    public static Node selectedEntry(Node menu) {
        return itemAt(menu.counters[2], menu);
    }

    /** The index of the first item of menu whose code is code, or -1. */
    public static int findIndex(Node menu, int code) {
        int i = 0;
        // i tracks the item's index; with duplicate codes the first one wins.
        for (Node item = (Node) menu.refs[3]; item != null; item = (Node) item.refs[0], i++) {
            if (item.shortValues[10] == code) {
                return i;
            }
        }
        return -1;
    }

    /** Takes the item at index off the menu. */
    public static void removeAt(Node menu, int index) {
        Node item = itemAt(index, menu);
        if (item != null) {
            Actions.unlink(item, menu);
            // The count drops only when an item was found at index.
            menu.counters[1]--;
        }
    }

    /** Takes every item off the menu; nothing is selected. */
    public static void clearItems(Node menu) {
        // Each pass takes index 0, so the loop ends once unlinking leaves menu.refs[3] null.
        while (menu.refs[3] != null) {
            removeAt(menu, 0);
        }
        // The selection is cleared after the items, since none of the old indexes names an item
        // any more.
        menu.counters[2] = -1;
    }

    // Shows the menu's entries from first and selects the entry at selected.
    public static void setRange(Node menu, int first, int selected) {
        menu.counters[3] = first;
        menu.counters[2] = selected;
    }

    // The list's state (counters[0]); the two flags have no slot of their own to go to.
    public static void setState(int state, boolean shown, boolean enabled, Node list) {
        list.counters[0] = state;
    }

    // A list screen's mode; active says whether the screen keeps it (otherwise 0).
    public static void setMode(int mode, boolean active, Node node) {
        node.mode = (short) (active ? mode : 0);
    }

    /**
     * Binds a view to what it shows: a list (13) to refs[8], from which act 13 builds its views;
     * a text view (22) to refs[3]; a board view (57) to refs[2]; a rope (96) to refs[4], where it
     * passes its events on. A null source unbinds.
     */
    public static void bind(Node source, Node view) {
        // Types other than 22, 96 and 57, lists (13) among them, bind through refs[8].
        switch (view.type) {
            case 22:
                view.refs[3] = source;
                return;
            case 96:
                view.refs[4] = source;
                return;
            case 57:
                view.refs[2] = source;
                return;
            default:
                view.refs[8] = source;
        }
    }

    /**
     * Whether node shows: its auxCounter, which isActive reads (hidden nodes are not dirty). For
     * the level builder (143) the same flag says it picks fresh nodes.
     */
    public static void setVisible(boolean visible, Node node) {
        if (node != null) {
            node.auxCounter = (short) (visible ? 1 : 0);
        }
    }

    /** Marks node for repainting (markDirty); a node not built yet is skipped. */
    public static void invalidate(Node node) {
        if (node != null) {
            node.markDirty();
        }
    }

    // The event code a text view sends when it is chosen: the view's mode.
    public static void setAnchor(int code, Node view) {
        if (view != null) {
            view.mode = (short) code;
        }
    }

    /** An entry of a loaded table (a screen's refs[4]): its refs[index]; null past the end. */
    public static Object getEntry(int index, Node table) {
        // A missing table, a negative index or one past refs gives null instead of throwing.
        if (table == null || index < 0 || index >= table.refs.length) {
            return null;
        }
        return table.refs[index];
    }

    /** The first of count items whose name (refs[1]) has the same text as name, or null. */
    public static Node findByName(Node[] items, int count, Cell name, Node owner) {
        for (int i = 0; i < count; i++) {
            // Null items are passed over; the first match wins.
            if (items[i] != null && Actions.textEquals((Cell) items[i].refs[1], name)) {
                return items[i];
            }
        }
        return null;
    }

    // ---------- Texts ----------

    // A text holding a string of the code.
    public static Cell stringOf(String string) {
        Cell text = new Cell(4);
        text.chars = string.toCharArray();
        return text;
    }

    public static int lengthOf(char[] chars) {
        return chars.length;
    }

    // target takes source's characters.
    public static void assignText(Cell source, Cell target) {
        // A clone, so later changes to one text do not reach the other.
        target.chars = source.chars.clone();
    }

    // ---------- The screen model (act 65, 179) ----------

    /**
     * Sets up one of the screen model's 21 frames: it is stored at index id, keeps its first count
     * steps and its style (what the stand-in renderer would play) and is enabled once it has steps.
     */
    public static void initFrame(int id, int[] steps, int count, int style, Frame frame) {
        frame.index = id;
        // copyOf pads with zeros when count exceeds the steps and throws for a negative count.
        frame.steps = java.util.Arrays.copyOf(steps, count);
        frame.style = style;
        // A frame with no steps stays disabled.
        frame.enabled = count > 0;
    }

    /**
     * The platform option act 179 picks (0..3) is kept in the 179's counters[4] (0 as built). The
     * table it loaded (refs[3], resource 32769) is asked for before the option is known, so the
     * option picks its entry there: the texts (refs[1]) and their count (counters[2]) that act 40
     * and Support.getText read. No data ships: the entry is blank (no texts, count 0).
     */
    public static void selectOption(int option, Node node) {
        node.counters[4] = option;
        // An option with no entry, or a missing table, gives no texts and a count of 0.
        Cell[] texts = (Cell[]) getEntry(option, (Node) node.refs[3]);
        node.refs[1] = texts;
        // The count follows the texts' length, so readers never index past them.
        node.counters[2] = texts == null ? 0 : texts.length;
    }

    // ---------- Slots of a stage (act 15) ----------

    // A slot's index in the state's boolean[9]: three slots per stage.
    public static int slotIndex(int slot, Node state) {
        // Stage 1, slot 2 gives index 5.
        return state.counters[0] * 3 + slot;
    }

    /** Slot 0 is always open; a later slot is locked while the slot before it is not done. */
    public static boolean isLocked(int slot, Node node) {
        Node state = Actions.stateOf(Actions.world());
        // Slot 0 is never locked; slot 2 of stage 1 is locked until index 4 (slot 1) is done.
        return slot > 0 && !((boolean[]) state.refs[1])[slotIndex(slot - 1, state)];
    }

    /** Gives a slot's sprite its image (stand-in: the renderer is not rebuilt, the image is kept). */
    public static void loadImage(byte[] image, Sprite sprite) {
        if (sprite != null) {
            sprite.image = image;
        }
    }

    // ---------- Board and status (act 44, 94, 149, 50, 161) ----------

    // The clock period and level a status view (44) shows: its shortValues[5] and [6].
    public static void setPeriod(int period, Node node) {
        node.shortValues[5] = (short) period;
    }

    public static void setLevel(int level, Node node) {
        node.shortValues[6] = (short) level;
    }

    // The player's rank: counters[3].
    public static int rankOf(Node profile) {
        return profile.counters[3];
    }

    // A player with no points yet (counters[1]).
    public static boolean isNew(Node profile) {
        return profile.counters[1] == 0;
    }

    // The result of the last saved-records operation: the system node's counters[0], 0 = ok.
    public static int status() {
        return Actions.root.counters[0];
    }

    public static boolean isFailure(int status) {
        return status < 0;
    }

    // The node whose mode is the code a board shows on opening: the game state's refs[2].
    public static Node pending() {
        return (Node) Actions.stateOf(Actions.world()).refs[2];
    }

    // The screen the current one was opened from: the transition manager's shown screen.
    public static Node source() {
        return (Node) ((Node) ((Node) Actions.screen().refs[10]).refs[15]).refs[0];
    }

    // A board shows its overlay (refs[10]) as the intro.
    public static void showIntro(Node node) {
        setVisible(true, (Node) node.refs[10]);
    }

    // ---------- Marks and masks (act 95, 96, 158, 163) ----------

    /**
     * An iterator over a board's masks (refs[1], the first board.mode of them) whose type lies in
     * first..last: refs[0] the board, shortValues[0..1] the types, counters[0] the position.
     */
    public static Node iterator(byte first, byte last, Node board) {
        Node iterator = new Node(0);
        Nodes.allocate((short) 0, 1, 2, 1, iterator);
        iterator.refs[0] = board;
        iterator.shortValues[0] = first;
        iterator.shortValues[1] = last;
        return iterator;
    }

    public static boolean hasNext(Node iterator) {
        Node board = (Node) iterator.refs[0];
        Mask[] masks = (Mask[]) board.refs[1];
        // counters[0] is left on the match rather than past it, so calling hasNext again does not
        // skip that mask. Null entries and out-of-range types are passed over.
        for (; iterator.counters[0] < board.mode; iterator.counters[0]++) {
            Mask mask = masks[iterator.counters[0]];
            if (mask != null && mask.type >= iterator.shortValues[0] && mask.type <= iterator.shortValues[1]) {
                return true;
            }
        }
        return false;
    }

    public static Mask next(Node iterator) {
        // next must follow a true hasNext. The post-increment then moves past the mask it returns.
        hasNext(iterator);
        return ((Mask[]) ((Node) iterator.refs[0]).refs[1])[iterator.counters[0]++];
    }

    /**
     * Adds a shown mark (174) for tile at x, y to a mark set (158): the first free entry of refs[7],
     * so that no mark kept for reuse is overwritten; counters[0] counts it.
     */
    public static void addMark(int x, int y, Mask tile, Node node) {
        Node mark = new Node(x, y, tile);
        Node[] marks = (Node[]) node.refs[7];
        int i = 0;
        // The first null entry is used, so refs[7] must still have one. Hidden marks kept for
        // reuse stay in their entries and are skipped.
        while (marks[i] != null) {
            i++;
        }
        marks[i] = mark;
        // counters[0] counts shown marks, not occupied entries: removeMark lowers it but leaves
        // the entry in place.
        node.counters[0]++;
        setVisible(true, mark);
        // The mark is shown before its act runs.
        mark.act();
    }

    // Takes mark index off the mark set: hidden but kept in refs[7], where act 158 reuses it for
    // its tile and releaseReferences 158 releases it.
    public static void removeMark(int index, Node node) {
        // The entry stays non-null, so addMark will not put a new mark over it.
        setVisible(false, ((Node[]) node.refs[7])[index]);
        node.counters[0]--;
    }

    // A mark taken back into use is shown again.
    public static void reattach(Node mark) {
        setVisible(true, mark);
    }

    /** Whether the map cell at col, row holds anything; a cell off the 141 by 103 map does. */
    public static boolean isFilled(int col, int row, Node map) {
        // Off-map cells count as filled, so callers treat the map's edge as a wall. The bounds
        // tests run before tileAt, so it is never indexed off the map.
        return col < 0 || row < 0 || col >= 141 || row >= 103 || tileAt(col, row, map) != 0;
    }

    // Tile kinds are the mask's type: 1 solid, 2 hazard.
    public static boolean isSolid(Mask tile) {
        return tile.type == 1;
    }

    public static boolean isHazard(Mask tile) {
        return tile.type == 2;
    }

    // ---------- Other set-ups ----------

    /** A part joins a layer (the cursor view's refs[13]), which lists its parts in refs[0]. */
    public static void attach(Node layer, Node part) {
        // The part list is made on the first attach, starting empty and growing by 4.
        if (layer.refs[0] == null) {
            layer.refs[0] = new Vector(0, 4);
        }
        ((Vector) layer.refs[0]).addElement(part);
    }

    // A board's new constraint joins its group (refs[17], which runs it each frame); a player's
    // action that makes none adds nothing.
    public static void attach(Constraint constraint, Node board) {
        // The board is repainted even when no constraint was made.
        if (constraint != null) {
            attachSlot(constraint, (Node) board.refs[17]);
        }
        invalidate(board);
    }

    // A timed panel (87, 132, 162) starts counting: counters[7] is compared with counters[6].
    public static void initPanel(Node node) {
        node.counters[7] = 0;
    }

    // The list view (171) scrolls to row (shortValues[5]) and shows page (shortValues[6]).
    public static void setScroll(int row, Node node) {
        node.shortValues[5] = (short) row;
    }

    public static void setPage(int page, Node node) {
        node.shortValues[6] = (short) page;
    }

    /**
     * The item views (refs[8]) of a list view (171) are repainted. The list gets its rows once: a
     * container in refs[11] whose ten children are refs[15], the links its views are built over.
     */
    public static void refreshItems(Node list) {
        if (list.refs[11] == null) {
            Node rows = new Node(49);
            list.refs[11] = rows;
            for (int i = 0; i < 10; i++) {
                ((Node[]) list.refs[15])[i] = new Node(49);
                Actions.addChild(rows, ((Node[]) list.refs[15])[i]);
            }
        }
        for (Node item : (Node[]) list.refs[8]) {
            invalidate(item);
        }
    }

    // The options a board is configured with: the player's Info (refs[3]).
    public static Info optionsOf(Node profile) {
        return (Info) profile.refs[3];
    }

    // Posts a code to a status node: its mode.
    public static void post(byte code, Node status) {
        status.mode = code;
    }

    // A view's height: its shortValues[3] (its width, Actions.widthOf, is shortValues[2]).
    public static int heightOf(Node view) {
        return view.shortValues[3];
    }

    // ---------- releaseReferences, requestLoad and keys ----------

    // The screen's option node (screen model refs[8], a 76) holds the settings.
    public static Node getSettings(Node screen) {
        return (Node) ((Node) screen.refs[10]).refs[8];
    }

    // The cursor view (80) shows its label (shortValues[7]) when the settings' option is on (auxCounter).
    public static void applySettings(Node settings, Node view) {
        view.shortValues[7] = (short) (settings.auxCounter != 0 ? 1 : 0);
    }

    // A view takes the variant of the level it shows: mode.
    public static void applyVariant(int variant, Node node) {
        node.mode = (short) variant;
    }

    // Adds a slot to a group (30): refs[0] Constraint[] grows as needed, counters[0] the count.
    public static void attachSlot(Constraint slot, Node group) {
        Constraint[] slots = (Constraint[]) group.refs[0];
        // A full or absent array grows by 4 slots. For example, count 4 with length 4 becomes
        // length 8, and a first slot gets length 4.
        if (slots == null || slots.length == group.counters[0]) {
            Constraint[] grown = new Constraint[group.counters[0] + 4];
            if (slots != null) {
                System.arraycopy(slots, 0, grown, 0, group.counters[0]);
            }
            group.refs[0] = slots = grown;
        }
        slots[group.counters[0]++] = slot;
    }

    // A move on the board starts: the map's (refs[4]) done flag, mode, is cleared.
    public static void beginMove(Node board) {
        ((Node) board.refs[4]).mode = 0;
    }

    // A move on the board ends: the map's mode is raised, which the cursor view (80) reads once.
    public static void endMove(Node board) {
        ((Node) board.refs[4]).mode = 1;
    }

    // The menu opens while the game is not paused.
    public static boolean canOpenMenu(Node board) {
        return !isPaused((Node) ((Node) board.refs[9]).refs[3]);
    }

    /**
     * A piece can go on layer 1 (a free target) at x, y of the board's map (141 x 103) when no
     * piece stands there (tile 0).
     */
    public static boolean canPlace(int x, int y, int layer, Node board) {
        // && short-circuits, so tileAt only runs for cells inBounds accepts, and only on layer 1.
        return layer == 1 && Actions.inBounds(x, y, board) && tileAt(x, y, (Node) board.refs[4]) == 0;
    }

    // How many pieces (tiles 1 + team, below 256) of the team stand on the map (team -1: of every team).
    static int countPieces(int team, Node map) {
        int count = 0;
        for (short tile : (short[]) map.refs[4]) {
            // Team t's pieces are tile 1 + t (team 0 is tile 1). Team -1 counts every tile from 1
            // to 255.
            if (tile > 0 && tile < 256 && (team == -1 || tile == 1 + team)) {
                count++;
            }
        }
        return count;
    }

    // Whether the team holds exactly half of the pieces on the map (a draw).
    public static boolean isSecondaryOutcome(byte team, Node map) {
        // Both counts walk the whole map. 6 of 12 pieces is a draw, and an empty map (0 == 0) also
        // counts as one.
        return 2 * countPieces(team, map) == countPieces(-1, map);
    }

    // A resource id made of a base id and a number: the keys are added, not decoded.
    public static int combineId(int base, int number) {
        return base + number;
    }

    // The board node of the world: its map (refs[4]), which holds the pieces.
    public static Node mapOf(Node world) {
        return (Node) world.refs[4];
    }

    // The mask that stands at x, y of the grid (104): from its masks (refs[2], a 95: refs[1] Mask[], mode count); null when free.
    public static Mask getCell(int x, int y, Node grid) {
        Node store = (Node) grid.refs[2];
        if (store == null) {
            return null;
        }
        for (int i = 0; i < store.mode; i++) {
            Mask mask = ((Mask[]) store.refs[1])[i];
            // Only a mask whose own x, y equals the cell matches. Unlike maskAt, its size is
            // ignored.
            if (mask.x == x && mask.y == y) {
                return mask;
            }
        }
        return null;
    }

    // A cell is blocked when a mask already stands on it.
    public static boolean isBlocked(Mask cell) {
        return cell != null;
    }

    // The context a 122 loads for: the world's map (83).
    public static Node getContext() {
        return (Node) Actions.world().refs[4];
    }

    // The layer of a target: its type (1 free, 2 a piece, 0 off the map; see updateCursor).
    public static int getLayer(Path target) {
        return target.type;
    }

    // The game's message (board key 5 off the map): no line names the table or the number its
    // text is asked for by, and no resource data ships, so it is a blank text.
    public static Cell getMessage(Node game) {
        return new Cell(4);
    }

    // Key 13 on a 144: its timeline child (refs[9], a 109) is switched.
    public static void toggleTimeline(Node panel) {
        toggle((Node) panel.refs[9]);
    }

    // A plain node (35) keeps its size in counters[0].
    public static void init(int size, Node node) {
        node.counters[0] = size;
    }

    // A list (107) is expanded while its HUD's (refs[0], a 171) mode is set; the 107's own mode
    // holds its countdown (isHeld).
    public static boolean isExpanded(Node list) {
        return ((Node) list.refs[0]).mode != 0;
    }

    public static void setExpanded(boolean expanded, Node list) {
        ((Node) list.refs[0]).mode = (short) (expanded ? 1 : 0);
    }

    // The player (94) is paused while it is not active (auxCounter 0; it is built active).
    public static boolean isPaused(Node player) {
        return player.auxCounter == 0;
    }

    // Pauses or resumes the player of the world the board (149) plays.
    public static void setPaused(boolean paused, Node board) {
        Actions.player(Actions.world()).auxCounter = (short) (paused ? 0 : 1);
    }

    // Whether a buffer has been given back (Actions.releaseBuffer).
    public static boolean isReleased(Buffer buffer) {
        return Actions.returned.contains(buffer);
    }

    // The slot part of a link key: its low 16 bits.
    public static int keyOf(int key) {
        // For example, 0x00030007 gives slot 7.
        return key & 0xFFFF;
    }

    /**
     * Direction 0 moves to row - 1, 1 to row + 1, 2 to column - 1, 3 to column + 1. A direction
     * outside 0..3 throws.
     */
    private static final int[] DX = {0, 0, -1, 1};
    private static final int[] DY = {-1, 1, 0, 0};

    // Moves a cursor path one cell in a direction (Actions.directionFor); it then looks at its cell.
    public static void move(int direction, Path path) {
        // The move is not clamped. A cursor that steps off the map gets type 0 from updateCursor.
        path.x += DX[direction];
        path.y += DY[direction];
        updateCursor(path);
    }

    /**
     * Plays a sound effect. Stand-in: the audio output is not rebuilt; the effect is kept as the
     * channel of the audio device's first track, and stopSounds clears it.
     */
    public static void playEffect(int effect, Node node) {
        ((Track[]) Nodes.root().refs[1])[0].channel = effect;
    }

    public static void stopSounds(Node node) {
        ((Track[]) Nodes.root().refs[1])[0].channel = 0;
    }

    // The board's (149) key constraint, refs[12], is dropped.
    public static void removeHandlers(Node board) {
        board.refs[12] = null;
    }

    // The timer's direction: mode (-1 counts down).
    public static void setDirection(int direction, Node timer) {
        timer.mode = (short) direction;
    }

    // A view's position: x and y in shortValues[0] and [1], the rect that getRect reads.
    public static void setPosition(int x, int y, Node view) {
        view.shortValues[0] = (short) x;
        view.shortValues[1] = (short) y;
    }

    /**
     * Shows a text on a node. Stand-in: the renderer is not rebuilt; the node keeps the text it
     * shows (the screen, 85, in refs[8]).
     */
    public static void showText(Cell text, Node node) {
        node.refs[8] = text;
    }

    // Switches a node on or off: auxCounter, which isActive reads.
    public static void toggle(Node node) {
        // Any nonzero value switches off, to 0.
        node.auxCounter = (short) (node.auxCounter == 0 ? 1 : 0);
    }

    /**
     * The cursor looks at what it stands on: its type is 0 off its map, 1 on a free tile and 2 on
     * a piece (Actions.place). It picks the mask that covers its cell (maskAt on the world's grid,
     * none off its map), which signal 149's key 5 takes up. A cursor without a map (a rope's path)
     * keeps its type.
     */
    public static void updateCursor(Path cursor) {
        Node map = cursor.owner;
        // Only a cursor owned by a map (83) is updated; any other keeps its type and mask.
        if (map == null || map.type != 83) {
            return;
        }
        Node grid = Actions.grid(Actions.world());
        if (!Actions.inBounds(cursor.x, cursor.y, map)) {
            cursor.type = 0;
            cursor.mask = null;
        } else {
            cursor.type = tileAt(cursor.x, cursor.y, map) == 0 ? 1 : 2;
            // Without a world grid the cursor carries no mask even on the map.
            cursor.mask = grid == null ? null : maskAt(cursor.x, cursor.y, grid);
        }
    }

    // ---------- Views, timers and events ----------

    /**
     * Activates entry index of a list screen (40): when enabled, the entry's code (its
     * shortValues[10]) goes to the screen's signal.
     */
    public static void activate(int index, boolean enabled, Node screen) {
        Node entry = itemAt(index, (Node) screen.refs[13]);
        if (enabled && entry != null) {
            // The code is cut to a byte, so 300 signals as 44.
            screen.signal((byte) entry.shortValues[10]);
        }
    }

    // A timer (145) runs on clock (its refs[2]); index is its duration in counters[1], -1 none.
    public static void attachIndex(Node clock, int index, Node timer) {
        timer.refs[2] = clock;
        timer.counters[1] = index;
    }

    // The tile a marker (146) stands for is its refs[5].
    public static void attachTile(Tile tile, Node node) {
        node.refs[5] = tile;
    }

    // A mask set (95) keeps its mask count in mode.
    public static int countOf(Node masks) {
        return masks.mode;
    }

    // Whether the world has no entry selected (counters[0] is 9, none).
    public static boolean hasNoSelection(Node world) {
        return world.counters[0] == 9;
    }

    /**
     * Restarts a timer (145): its clock's time (refs[2].counters[2]) goes back to 0, and it runs on
     * the root clock if it does not already.
     */
    public static void refresh(Node timer) {
        ((Node) timer.refs[2]).counters[2] = 0;
        // Only a timer with no parent at all joins the root clock. One linked under another clock
        // stays there, while its time is still reset.
        if (!Actions.parents.containsKey(timer)) {
            Actions.link(timer, Actions.clock);
        }
    }

    // Stops what a node runs: its state (mode) goes back to 0.
    public static void reset(Node node) {
        node.mode = 0;
    }

    // The screen's menu (refs[8]) selects entry index (its counters[2]).
    public static void selectItem(int index, Node screen) {
        ((Node) screen.refs[8]).counters[2] = index;
    }

    /**
     * A plain view's event goes to its display children (refs[3] first, each child's refs[0] the
     * next) until one takes it; a view with no children refuses it.
     */
    public static boolean visitNode(Node link, int event, int detail, Node node) {
        // A view with fewer than four refs has no children. The walk stops at the first child
        // whose refs[0] is not a node.
        Object child = node.refs.length > 3 ? node.refs[3] : null;
        while (child instanceof Node) {
            if (((Node) child).visit(link, event, detail)) {
                return true;
            }
            child = ((Node) child).refs[0];
        }
        return false;
    }
}
