import java.io.InputStream;

public class Node {

    public int[] ints;

    public short mode;

    public short active;

    public short[] shorts;

    public Object[] objects;

    public short kind;

    public boolean handleKey(int key) {
        switch(this.kind) {
            case 15: {
                boolean handled = false;
                // Only key 11 is handled here. Every other key, and key 11 too, may still reach
                // Core.handleKey below.
                if (key == 11) {
                    Node current = Core.getCurrent();
                    Node linked = Core.getLinked(Core.getCurrent());
                    Panel panel = (Panel) ((Node) Core.getRoot().objects[10]).objects[11];
                    boolean refresh = true;
                    handled = true;
                    int index = Support.indexOf(this.ints[7], linked);
                    if (Core.isLocked(linked)) {
                        // When the linked node is locked, the index is stored without any validity
                        // check.
                        current.ints[0] = index;
                        Support.show(-48, panel);
                    } else if (Core.isValidIndex(index, linked) && !((boolean[]) linked.objects[1])[index]) {
                        current.ints[0] = index;
                        // The index is resolved only after current.ints[0] has been set, so the
                        // resolve works on the new index.
                        int resolved = Core.resolveIndex(current);
                        if (Support.canShow()) {
                            if (resolved == index && !((boolean[]) linked.objects[0])[resolved]) {
                                Support.show(-50, panel);
                            } else if (resolved == 9 || ((boolean[]) linked.objects[0])[resolved]) {
                                Support.show(-48, panel);
                            } else {
                                Support.show(8, panel);
                            }
                        } else {
                            Support.show(-48, panel);
                        }
                    } else {
                        // An invalid or flagged index sends a signal instead of a message, and the
                        // root refresh is skipped.
                        Core.signal(1, false, (Node) ((Node) Core.getRoot().objects[10]).objects[9]);
                        refresh = false;
                    }
                    if (refresh) {
                        Core.refresh(Core.getRoot());
                    }
                }
                // The key is passed on only when key 11 was not handled.
                if (handled || Core.handleKey(key)) {
                    return true;
                }
                return false;
            }
            case 20: {
                boolean handled = (Constraint) this.objects[11] != null && ((Constraint) this.objects[11]).handleKey(key);
                if (!handled && !Core.handleKey(key)) {
                    return false;
                }
                return true;
            }
            case 26: {
                boolean handled = Core.handleKey(key);
                // For -35 and -36 the first result is discarded; the reported result comes from
                // handling -56.
                if (key == -35 || key == -36) {
                    handled = Core.handleKey(-56);
                }
                return handled;
            }
            case 40: {
                boolean handled = false;
                Node fifth = (Node) Support.getChild(5, (Node) this.objects[4]);
                Node sixth = (Node) Support.getChild(6, (Node) this.objects[4]);
                // Key 0 always goes to Core. Otherwise only -32 and the low byte of each child's
                // shorts[10] are handled locally.
                if (key == 0 || key != -32 && key != (byte) fifth.shorts[10] && key != (byte) sixth.shorts[10]) {
                    if (Core.handleKey(key)) {
                        return true;
                    }
                    return false;
                }
                Cell target = (Cell) ((Node) ((Node) Core.getRoot().objects[10]).objects[13]).objects[0];
                // The selected entry's cell is copied into the shared target before any key is
                // replayed.
                Support.copy((Cell) ((Node[]) this.objects[11])[((Node) this.objects[13]).ints[2]].objects[1], target);
                // With no items the key counts as unhandled, and the original key is never passed
                // to Core here.
                if (((Node) this.objects[12]).ints[1] > 0) {
                    handled = Core.handleKey((int) (byte) Support.getItem(((Node) this.objects[12]).ints[2], (Node) this.objects[12]).shorts[10]);
                }
                return handled;
            }
            case 74:
            case 87:
            case 132:
            case 152:
            case 162: {
                if (Core.handleKey(key)) {
                    return true;
                }
                return false;
            }
            case 108: {
                boolean handled = Core.handleKey(key);
                // Only unhandled keys from -90 to -64 inclusive are turned into a code. The root
                // is refreshed before the code is applied, and -56 decides the result.
                if (!handled && key <= -64 && key >= -90) {
                    Node root = Core.getRoot();
                    Object none = null;
                    Core.refresh(root);
                    short code = (short) Core.keyToCode(key);
                    Core.applyCode(code);
                    Support.applyCode(code);
                    handled = Core.handleKey(-56);
                }
                return handled;
            }
            case 121: {
                Object none = null;
                boolean notReady = false;
                // Readiness is sampled before the key is passed on, so the signal reflects the
                // state from before handling.
                if (key == -35 && !Core.isReady()) {
                    notReady = true;
                }
                boolean handled = Core.handleKey(key);
                Node target = (Node) ((Node) Core.getRoot().objects[10]).objects[9];
                if (notReady) {
                    Core.signal(1, false, target);
                }
                return handled;
            }
            case 149: {
                // The three constraints in slots 13, 14 and 15 are tried in that order, and the
                // first one that handles the key stops the rest.
                boolean handled = (Constraint) this.objects[13] != null && ((Constraint) this.objects[13]).handleKey(key);
                boolean anyHandled = handled || (Constraint) this.objects[14] != null && ((Constraint) this.objects[14]).handleKey(key);
                boolean constraintHandled = anyHandled || (Constraint) this.objects[15] != null && ((Constraint) this.objects[15]).handleKey(key);
                boolean done = constraintHandled;
                if (!done) {
                    switch(key) {
                        case 2: {
                            Core.prepare(this);
                            byte outcome = Support.getResult(false, (Node) this.objects[9]);
                            // Outcome 2 leaves the status unchanged; 0 maps to status 5 and
                            // anything else to 4.
                            if (outcome != 2) {
                                int status;
                                if (outcome == 0) {
                                    status = 5;
                                } else {
                                    status = 4;
                                }
                                Core.setStatus(status, this);
                            }
                            Core.update(false, false, false, this);
                            break;
                        }
                        case 4:
                            Core.prepare(this);
                            Core.open((byte) 0, this);
                            break;
                        case 5:
                            Core.prepare(this);
                            Node holder = (Node) this.objects[9];
                            Path path = Core.getPath((Node) holder.objects[4]);
                            Mask mask = path.mask;
                            path.mask = mask;
                            path.width = mask.width;
                            path.height = mask.height;
                            path.state = 2;
                            Support.setMode((byte) 5, (Node) holder.objects[6]);
                            Core.finish((byte) 0, null, this);
                            break;
                        case 6:
                            Node child = (Node) ((Node) this.objects[9]).objects[3];
                            // The child is marked inactive for the whole wait and set active again
                            // once it reports done. The loop blocks until then, pausing 2000 per
                            // round.
                            child.active = 0;
                            Support.start(false, child);
                            while (!Support.isDone(child)) {
                                Core.pause(2000, child);
                            }
                            child.active = 1;
                            break;
                        case 7:
                            Core.prepare(this);
                            // When ints[1] is 24, the node in slot 1 is not stopped.
                            if (24 != this.ints[1]) {
                                Support.stop((Node) this.objects[1]);
                            }
                            this.ints[3] = 6;
                            Node target = (Node) ((Node) Core.getRoot().objects[10]).objects[6];
                            Support.setShown(true, target);
                            this.mode = 1;
                            break;
                        default:
                            done = Core.handleDefault(this);
                    }
                }
                // afterInput runs for every key, handled or not, before Core gets a chance at it.
                Core.afterInput(this);
                if (done || Core.handleKey(key)) {
                    return true;
                }
                return false;
            }
            default: {
                if (Core.handleKey(key)) {
                    return true;
                }
                return false;
            }
        }
    }

    public void dispose() {
        switch(this.kind) {
            case 6:
            case 81:
            case 122:
            case 157:
            case 172:
            case 189: {
                Node child = (Node) this.objects[9];
                // Only a child of kind 109 is released; for other children this returns without
                // further cleanup.
                if (child.kind != 109) {
                    return;
                }
                Core.release(child);
                break;
            }
            case 26:
            case 66: {
                Support.dispose(this);
                Node child = (Node) this.objects[12];
                Support.setShown(false, child);
                break;
            }
            case 40: {
                Support.dispose(this);
                Node holder = (Node) this.objects[9];
                Node child = (Node) holder.objects[2];
                Core.bind(null, child);
                break;
            }
            // These kinds need no cleanup at all, not even Support.dispose.
            case 7:
            case 21:
            case 35:
            case 70:
            case 84:
            case 114:
            case 155:
                break;
            case 15: {
                // Each of the three linked nodes is cut loose, with its reference cleared and its
                // index set to -1, before the general dispose runs.
                if ((Node) this.objects[22] != null) {
                    Node first = (Node) this.objects[22];
                    first.objects[0] = null;
                    first.ints[0] = -1;
                }
                if ((Node) this.objects[24] != null) {
                    Node second = (Node) this.objects[24];
                    second.objects[0] = null;
                    second.ints[0] = -1;
                }
                if ((Node) this.objects[23] != null) {
                    Node third = (Node) this.objects[23];
                    third.objects[0] = null;
                    third.ints[0] = -1;
                }
                Support.dispose(this);
                break;
            }
            default: {
                Support.dispose(this);
            }
        }
    }

    /**
     * Kind 50 builds its child from slot 11. The listed kinds get a kind 119 child, kind 26 gets
     * 51, and all others get 46.
     */
    public void createChild() {
        short current = this.kind;
        if (current != 50) {
            if (current != 74 && current != 89 && current != 152 && current != 162 && current != 20 && current != 149 && current != 87 && current != 132) {
                if (current != 26) {
                    Node child = new Node(46);
                    this.objects[1] = child;
                    return;
                }
                Node child = new Node(51);
                this.objects[1] = child;
                return;
            }
            Node child = new Node(119);
            this.objects[1] = child;
            return;
        }
        Node child = new Node((Node) this.objects[11], 12);
        this.objects[1] = child;
    }

    public boolean isDirty() {
        // The always-dirty kinds here match the kinds that markDirty leaves untouched.
        switch(this.kind) {
            case 20:
            case 25:
            case 42:
            case 74:
            case 87:
            case 89:
            case 107:
            case 115:
            case 129:
            case 132:
            case 136:
            case 143:
            case 145:
            case 152:
            case 154:
            case 162:
                return true;
            case 30: {
                // with no constraints the node counts as dirty
                boolean dirty = this.ints[0] <= 0;
                for (int index = 0; index < this.ints[0]; index++) {
                    // The |= is not short-circuited, so isDirty is called on every constraint even
                    // after one reports dirty.
                    dirty |= ((Constraint[]) this.objects[0])[index].isDirty();
                }
                return dirty;
            }
            case 80:
                // Kind 80 is clean only when both flags are zero and its node in slot 4 is clean.
                // markDirty sets shorts[8].
                if (this.shorts[9] == 0 && this.shorts[8] == 0 && !((Node) this.objects[4]).isDirty()) {
                    return false;
                }
                return true;
            case 149:
                // Kind 149 is dirty only when slot 12 holds no constraint and the node in slot 17
                // is dirty.
                if ((Constraint) this.objects[12] == null && ((Node) this.objects[17]).isDirty()) {
                    return true;
                }
                return false;
            default:
                // Inactive nodes are never dirty by default, and neither is an active node in
                // state 5.
                if (this.active != 0 && Core.getState(this) != 5) {
                    return true;
                }
                return false;
        }
    }

    public void markDirty() {
        switch(this.kind) {
            case 12:
            case 46:
                this.shorts[7] = 1;
                break;
            case 20:
            case 25:
            case 42:
            case 74:
            case 87:
            case 89:
            case 107:
            case 115:
            case 129:
            case 132:
            case 136:
            case 143:
            case 145:
            case 152:
            case 154:
            case 162:
                break;
            case 80:
                this.shorts[8] = 1;
                if ((Node) this.objects[11] != null) {
                    // The shown state follows shorts[7], not the dirty flag just set.
                    Support.setShown(this.shorts[7] != 0, (Node) this.objects[11]);
                }
                break;
            case 149:
                if ((Node) this.objects[10] != null) {
                    ((Node) this.objects[10]).markDirty();
                }
                break;
            default:
                // Inactive nodes do not pass the mark down to their child.
                if (this.active != 0) {
                    Node child = (Node) this.objects[1];
                    if (child != null) {
                        child.markDirty();
                    }
                }
        }
    }

    public void setShown(boolean shown) {
        // The node is enabled or disabled before its shown state changes.
        Core.setEnabled(shown, (Node) this.objects[0]);
        Support.setShown(shown, (Node) this.objects[0]);
    }

    public void updateProgress() {
        // Five stats, indexes 0 to 4 inclusive. objects[2] caches the last value of each, so only
        // changed labels are reformatted.
        for (int index = 0; index <= 4; index++) {
            Node stats = Core.getStats(Core.getCurrent());
            int value = Support.getValue((byte) index, stats);
            if (value != ((int[]) this.objects[2])[index]) {
                Node target = (Node) this.objects[0];
                Core.setLabel((Node[]) target.objects[8], (byte) index, Support.format((Cell) target.objects[9], value));
                ((int[]) this.objects[2])[index] = value;
            }
        }
        // Kind 107 uses the compact layout; every other kind uses the normal one.
        if (this.kind != 107) {
            Support.layout(this);
        } else {
            Support.layoutCompact(this);
        }
        Node player = Support.getPlayer();
        // 16.16 fixed-point sum, rounded to a whole percent and capped at 100
        int percent = (100 * Support.getLevel(Support.getProfile()) << 16) / 9;
        // Two points give (2 << 16) / 6, about 0.33, so with level 3 the sum is about 33.67.
        int points = (Support.getPoints(player) << 16) / 6;
        if (Core.hasBonus(player) || Support.hasBoost(player)) {
            // 1092266 is about 16.67 in 16.16 form. It is added once even when both the bonus and
            // the boost apply.
            points += 1092266;
        }
        percent += points;
        // Adding 32768 (0.5) before the shift rounds to nearest, so 33.67 becomes 34.
        percent += 32768;
        percent >>= 16;
        // The left shift then right shift keeps only the low 16 bits, sign-extended, so a total
        // above 32767 wraps. Only the upper bound is clamped; a negative result is not.
        percent <<= 16;
        percent >>= 16;
        if (percent > 100) {
            percent = 100;
        }
        int stored = percent;
        // ints[0] holds the last percent shown, so the target is touched only when the value
        // changes.
        if (percent != this.ints[0]) {
            Node target = (Node) this.objects[0];
            int shown = percent;
            if (percent < 100) {
                shown = percent;
            } else {
                shown = 100;
            }
            Support.setPercent(shown, target);
            this.ints[0] = stored;
        }
    }

    public void runSecondary() {
        Node child = (Node) this.objects[0];
        child.execute2();
    }

    public void releaseChildren() {
        if (this.kind != 30) {
            Node child = (Node) this.objects[0];
            child.releaseReferences();
            return;
        }
        for (int index = 0; index < this.ints[0]; index++) {
            ((Constraint[]) this.objects[0])[index].releaseChildren();
        }
    }

    public void activate() {
        Node child = (Node) this.objects[0];
        // The child runs first, then the reset. ints[1] is set to 3000 before scheduling, and
        // progress is refreshed last.
        child.execute();
        Support.reset(false, this);
        this.ints[1] = 3000;
        Support.schedule(this);
        this.updateProgress();
    }

    public boolean hitTest(int x, int y) {
        // ints[0] is the constraint count, and the first hit found returns true.
        for (int index = 0; index < this.ints[0]; index++) {
            if (((Constraint[]) this.objects[0])[index].hitTest(x, y)) {
                return true;
            }
        }
        return false;
    }

    public Node(int left, int top, int width, int height, int extra, int kind) {
        // Kinds 157, 81 and 6 use the frame setup. Kind 66 and every other kind use the plain
        // setup, and any other kind is built as 26 and left inactive.
        if (kind != 157) {
            if (kind != 66) {
                if (kind != 81) {
                    if (kind != 6) {
                        Support.init((short) 26, 13, 0, 11, this);
                        Core.setupPlain(left, top, width, height, extra, this);
                        this.active = 0;
                        return;
                    }
                    Support.init((short) 6, 29, 8, 11, this);
                    Core.setupFrame(left, top, width, height, extra, this);
                    return;
                }
                Support.init((short) 81, 24, 8, 12, this);
                Core.setupFrame(left, top, width, height, extra, this);
                return;
            }
            Support.init((short) 66, 13, 0, 11, this);
            Core.setupPlain(left, top, width, height, extra, this);
            return;
        }
        Support.init((short) 157, 24, 8, 11, this);
        Core.setupFrame(left, top, width, height, extra, this);
    }

    public boolean isChildReady() {
        if ((Node) this.objects[0] != null && Support.isActive((Node) this.objects[0])) {
            return true;
        }
        return false;
    }

    public void resetChild() {
        Support.resetState((Node) this.objects[0]);
    }

    public Node(byte style, boolean flag, int kind) {
        // Any kind other than 114 is built as kind 70. Kind 114 also gets three arrays of 10
        // nodes, and ints[2] is set to 5.
        if (kind != 114) {
            Support.init((short) 70, 14, 9, 2, this);
            Support.initStyle(style, flag, 4948119, this);
            return;
        }
        Support.init((short) 114, 20, 9, 3, this);
        Support.initStyle(style, flag, 4980888, this);
        this.objects[14] = null;
        this.objects[19] = null;
        this.objects[17] = null;
        this.objects[14] = new Node[10];
        this.objects[19] = new Node[10];
        this.objects[17] = new Node[10];
        this.ints[2] = 5;
    }

    public Node(Cell text, int kind) {
        // Any kind other than 86 is built as kind 9 and loads at once from the copied text.
        if (kind != 86) {
            Support.init((short) 9, 3, 0, 0, this);
            this.objects[2] = null;
            Cell copy = new Cell(text, 4);
            this.objects[1] = copy;
            Support.load(this);
            return;
        }
        Support.init((short) 86, 3, 0, 5, this);
        this.objects[0] = new byte[4];
        Cell buffer = new Cell(4);
        this.objects[1] = buffer;
        Cell target = (Cell) this.objects[1];
        Cell joined = Core.concat(text, Support.getText((byte) 47));
        Support.copy(Core.concat(Support.getText((byte) 46), joined), target);
        Core.beginData(0, this);
        // The header is read only when a stream was opened. ints[1] and ints[4] are set to 4096
        // before the two reads.
        if ((InputStream) this.objects[2] != null) {
            this.ints[1] = 4096;
            this.ints[4] = this.ints[1];
            int first = Core.readInt(this);
            int second = Core.readInt(this);
            this.ints[2] = this.ints[2] + 8;
            // This keeps first no greater than second. For example, first 0 and second 100 give
            // 100 for both, and first 200 and second 100 also give 100 for both.
            if (first == 0 || second < first) {
                first = second;
            }
            this.ints[4] = first;
            this.ints[1] = second;
            this.ints[3] = first;
            // The stream is moved back to 0 after the header is read.
            Core.seekData(0, this);
        }
    }

    public Node(int x, int y, int first, int second, int third, int fourth, int fifth, int sixth) {
        Support.init((short) 147, 11, 0, 12, this);
        Core.setPosition(x, y, this);
        this.active = 1;
        // The arguments go to slots out of order: fourth goes to ints[10] and fifth to ints[6].
        this.ints[11] = first;
        this.ints[8] = second;
        this.ints[9] = third;
        this.ints[6] = fifth;
        this.ints[10] = fourth;
        this.ints[7] = sixth;
        Node list = new Node(true, true);
        this.objects[10] = list;
        Core.attach((Node) this.objects[10], this);
        Node toggle = new Node(false, 109);
        this.objects[9] = toggle;
        Core.attach((Node) this.objects[9], this);
    }

    public Node(boolean firstFlag, boolean secondFlag, boolean thirdFlag) {
        Support.init((short) 84, 12, 10, 2, this);
        Support.setColor(4718736, this);
        this.objects[10] = null;
        this.objects[10] = new Node[8];
        this.shorts[7] = (short) (firstFlag ? 1 : 0);
        this.shorts[8] = (short) (secondFlag ? 1 : 0);
        this.shorts[9] = (short) (thirdFlag ? 1 : 0);
    }

    public Node(int x, int y, boolean flag) {
        Support.init((short) 15, 30, 4, 8, this);
        Support.setSize(x, y, this);
        this.objects[16] = null;
        this.objects[15] = null;
        this.objects[10] = null;
        this.objects[27] = null;
        this.objects[28] = null;
        this.objects[17] = null;
        Node toggle = new Node(false, 109);
        this.objects[11] = toggle;
        Node child = new Node(45);
        this.objects[12] = child;
        Node list = new Node(true, true);
        this.objects[19] = list;
        // Slots 15, 16, 17, 27 and 28 each hold three entries, and slot 10 holds 12 rows.
        this.objects[16] = new Cell[3];
        this.objects[15] = new Entry[3];
        this.objects[10] = new byte[12][];
        this.objects[27] = new int[3];
        this.objects[28] = new int[3];
        this.shorts[1] = (short) (flag ? 1 : 0);
        this.shorts[2] = 1;
        this.ints[7] = 0;
        this.objects[17] = new Cell[3];
        Core.attach((Node) this.objects[19], this);
        Core.attach((Node) this.objects[11], this);
        Core.attach((Node) this.objects[12], this);
    }

    public Node(int x, int y, Mask mask) {
        Support.init((short) 174, 4, 0, 6, this);
        this.objects[3] = null;
        this.ints[3] = x;
        this.ints[4] = y;
        this.ints[1] = -1;
        this.ints[2] = -1;
        // The buffer holds two ints per cell of a size-by-size grid, so size 8 gives 128 ints.
        int[] buffer = new int[Support.getSize(mask) * Support.getSize(mask) * 2];
        this.objects[3] = buffer;
        this.objects[1] = mask;
    }

    public Node(short first, short second, byte mode, byte active) {
        Support.init((short) 185, 1, 2, 0, this);
        this.shorts[0] = first;
        this.shorts[1] = second;
        this.mode = mode;
        this.active = active;
    }

    public Node(boolean flag, int kind) {
        if (kind != 141) {
            Support.init((short) 109, 7, 0, 0, this);
            Support.initFlag(flag, this);
            return;
        }
        Support.init((short) 141, 7, 11, 4, this);
        Core.initToggle(flag, this);
    }

    public Node(Context context, int kind) {
        Support.init((short) 19, 4, 7, 1, this);
        this.objects[2] = null;
        this.objects[3] = null;
        Path path = Core.createPath();
        this.objects[1] = path;
        this.objects[0] = context;
        this.objects[2] = new short[64];
        this.objects[3] = new short[64];
        // These are 8 by 8 tables indexed by row * 8 + column. For row 1 and column 2, the first
        // table gets -8 + 8 = 0 and the second gets -2 - 16 = -18.
        for (int row = 0; row < 8; row++) {
            for (int column = 0; column < 8; column++) {
                short[] offsets = (short[]) this.objects[2];
                int cell = row * 8 + column;
                offsets[cell] = (short) (-row * 8 - -column * 4);
                ((short[]) this.objects[3])[cell] = (short) (-row * 2 + -column * 8);
            }
        }
        this.shorts[4] = 0;
        this.shorts[5] = 0;
        this.shorts[6] = 0;
        this.shorts[3] = 0;
        this.shorts[0] = 0;
        this.shorts[1] = 0;
        this.shorts[2] = 0;
        this.active = 0;
    }

    public Node(boolean activeFlag, boolean modeFlag) {
        Support.init((short) 13, 9, 0, 2, this);
        this.objects[3] = null;
        this.active = (short) (activeFlag ? 1 : 0);
        this.mode = (short) (modeFlag ? 1 : 0);
        this.ints[1] = 0;
    }

    public Node(int value, byte mode) {
        Support.init((short) 58, 2, 0, 2, this);
        this.mode = mode;
        this.ints[1] = value;
    }

    public Node(Cell first, Cell second, Cell third, Cell fourth, Cell fifth, Context context, int kind) {
        Support.init((short) 177, 4, 0, 0, this);
        // The copies of first, fifth and third fill slots 1, 2 and 3 in that order.
        Cell firstCopy = new Cell(first, 4);
        this.objects[1] = firstCopy;
        new Cell(second, 4);
        Cell fifthCopy = new Cell(fifth, 4);
        this.objects[2] = fifthCopy;
        new Cell(fourth, 4);
        Cell thirdCopy = new Cell(third, 4);
        this.objects[3] = thirdCopy;
        this.objects[0] = context;
    }

    public Node(Cell first, Cell second, int kind) {
        Support.init((short) 150, 2, 0, 1, this);
        Cell firstCopy = new Cell(first, 4);
        this.objects[1] = firstCopy;
        Cell secondCopy = new Cell(second, 4);
        this.objects[0] = secondCopy;
    }

    public Node(int x, int y, int value, Mask mask) {
        Support.init((short) 116, 3, 0, 5, this);
        this.ints[2] = x;
        this.ints[3] = y;
        this.ints[1] = value;
        this.objects[1] = mask;
        byte type = mask.type;
        // Types 5 and 6 start ints[0] at value and set mode to 1. Type 6 is also made active, with
        // ints[4] set to 350, and other types skip all of this.
        if (type == 5) {
            this.mode = 1;
            this.ints[0] = this.ints[1];
            return;
        }
        if (type == 6) {
            this.mode = 1;
            this.active = 1;
            this.ints[0] = this.ints[1];
            this.ints[4] = 350;
        }
    }

    public Node(Cell text, byte style, int value) {
        Support.init((short) 178, 3, 0, 4, this);
        Core.initText(text, style, value, true, this);
    }
}
