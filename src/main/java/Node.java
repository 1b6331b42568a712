/*
 * Models many kinds of scene, screen, data and controller objects in one class, told apart by the
 * short type field, with state kept in the untyped slot arrays refs, counters and shortValues plus
 * mode and auxCounter. Constructors choose a slot layout through Nodes.allocate; requestLoad asks
 * for resources, act builds or refreshes a node once they are there, and update(elapsedMs,
 * frameMs) advances it each frame. Loader, board-setup and transition types run multi-call state
 * machines that request loads and then poll Helper.isLoaded on later frames. Keys and events
 * arrive through handleKey, handleSecondaryKey, signal and visit, and releaseReferences and
 * dispose tear nodes down.
 */
import java.io.InputStream;
import java.util.Vector;

public class Node {

    /**
     * Every dispatching method switches on this value. Constructors hand Nodes.allocate a type
     * number that can differ from the requested one: Node(int) passes 119 for 6, 7, 35, 70, 81,
     * 84, 114, 157 and 172, and the (x, y, type) constructor passes 190 for 15, 26 and 66.
     */
    public short type;

    /**
     * Per-type short slots: layout margins for the view types, phases and latches. Many reads cast
     * to byte, so only the low byte of such a slot counts; 255 stored there reads as -1.
     */
    public short[] shortValues;
    /**
     * Per-type object slots, cast at every use. The object stored in a slot must match every cast
     * made on it for that type, or a ClassCastException follows; null is tolerated only where a
     * reader checks for it.
     */
    public Object[] refs;
    /**
     * Per-type int slots: millisecond countdowns and accumulators, 16.16 fixed-point factors,
     * values cached to detect change, and -1 used by many constructors to mean not yet set.
     */
    public int[] counters;

    /**
     * A flag or small code whose meaning depends on type: the child compaction request for type
     * 37, the mask count for type 95, a panel visibility flag for types 13 and 60, and a
     * once-per-step load latch on the intro node read by update case 85.
     */
    public short mode;
    /**
     * isActive reports whether this is nonzero. Types also reuse it as a phase byte (115), a
     * one-shot refresh request (20), the fresh-nodes flag (143), a latch (75, 149) and an option
     * code (76, read by step 5 of update case 85).
     */
    public short auxCounter;

    /**
     * Per-frame update, chosen by type. elapsedMs is a running time and frameMs the time since
     * the last call. Several kinds add frameMs into their own counters.
     */
    public void update(int elapsedMs, int frameMs) {
        // Dispatches on type; each case returns when done, and an unlisted type does nothing.
        // frameMs drives countdowns, accumulators and child advances, while elapsedMs is passed on
        // to children, hit tests and keyframe lookups.
        switch (this.type) {
            case 1:
            case 8:
            case 61:
            case 138:
            case 166:
            case 180: {
                // Types 1, 8, 61, 138, 166 and 180 are layout views. Each frame the view is first
                // placed by Actions.centerOffset from the parent's width and height, then its
                // margins in shortValues are recomputed from its own rect, where rect[2] is the
                // width and rect[3] the height. With no parent the position is kept and only the
                // margins change.
                Node parent = getParent();
                if (parent != null) {
                    short[] pos = Actions.centerOffset(Actions.boundsWidth(parent), Helper.boundsHeight(parent));
                    Helper.setPosition(pos[0], pos[1], this);
                }
                switch (this.type) {
                    case 1: {
                        // Example: a rect width of 100 gives [6] = 92 and [5] = 83, so [5] always
                        // sits 9 below [6].
                        this.shortValues[6] = (short) (Helper.getRect(this)[2] - 8);
                        this.shortValues[5] = (short) (this.shortValues[6] - 9);
                        return;
                    }
                    case 8: {
                        short[] rect = Helper.getRect(this);
                        short width = rect[2];
                        short height = rect[3];
                        // Example: width 200 and height 150 give [12] = 190, [13] = 180, [5] =
                        // 102, [6] = 190, [7] = 180, [8] = 102, [9] = 94, [10] = 190 and [11] =
                        // 94. Slots [9] and [11] are derived from [5] and [8], so they must be
                        // written after them.
                        this.shortValues[12] = (short) (width - 10);
                        this.shortValues[13] = (short) (width - 20);
                        this.shortValues[5] = (short) (height - 48);
                        this.shortValues[6] = (short) (width - 10);
                        this.shortValues[7] = (short) (width - 20);
                        this.shortValues[8] = (short) (height - 48);
                        this.shortValues[9] = (short) (this.shortValues[5] - 8);
                        this.shortValues[10] = (short) (width - 10);
                        this.shortValues[11] = (short) (this.shortValues[8] - 8);
                        return;
                    }
                    case 61: {
                        short width = Helper.getRect(this)[2];
                        this.shortValues[6] = (short) (width - 1);
                        // (width - 1) + 1 is width, so [5] sits one above [6]. Example: rect[2] 40
                        // gives [6]=39 and [5]=40.
                        this.shortValues[5] = (short) ((width - 1) + 1);
                        return;
                    }
                    case 138: {
                        short[] rect = Helper.getRect(this);
                        short width = rect[2];
                        short height = rect[3];
                        // Example: width 100 and height 50 give [7] = 92, [6] = 32, [8] = 96 and
                        // [5] = 41; [8] and [5] are read back from [7] and [6], so the order of
                        // these writes matters.
                        this.shortValues[7] = (short) ((width - 4) - 4);
                        this.shortValues[6] = (short) ((height - 9) - 9);
                        this.shortValues[8] = (short) (4 + this.shortValues[7]);
                        this.shortValues[5] = (short) (9 + this.shortValues[6]);
                        return;
                    }
                    // Types 166 and 180 land here, with margins of 4 and 8 instead of the 10, 20
                    // and 48 used by type 8. Example: width 100 and height 60 give [12] = 96, [13]
                    // = 92, [5] = 56, [6] = 96, [8] = 56, [7] = 92, [9] = 52, [10] = 96 and [11] =
                    // 52.
                    default: {
                        short[] rect = Helper.getRect(this);
                        short width = rect[2];
                        short height = rect[3];
                        this.shortValues[12] = (short) (width - 4);
                        this.shortValues[13] = (short) (width - 8);
                        this.shortValues[5] = (short) (height - 4);
                        this.shortValues[6] = (short) (width - 4);
                        this.shortValues[8] = (short) (height - 4);
                        this.shortValues[7] = (short) (width - 8);
                        this.shortValues[9] = (short) (this.shortValues[5] - 4);
                        this.shortValues[10] = (short) (width - 4);
                        this.shortValues[11] = (short) (this.shortValues[8] - 4);
                        return;
                    }
                }
            }
            // Type 12 blends a speed between two 16.16 values while a binding moves. The work runs
            // only while Helper.isLinked holds for this node and refs[6], the type-37 clock from
            // Node(link, 12); otherwise only shortValues[8] is cleared.
            case 12:
                if (Helper.isLinked(this, (Node) this.refs[6])) {
                    Node session = (Node) Actions.world().refs[6];
                    // advance is given frameMs and the Binding in refs[6] of the world's refs[6]
                    // node; its boolean result chooses between blending and ending the blend.
                    boolean moved = Helper.advance(frameMs, (Binding) session.refs[6]);
                    // A false result from advance ends the blend. The world's session gets mode 1,
                    // refs[6] is removed and relinked, and refs[5] is restored.
                    if (!moved) {
                        session.mode = 1;
                    }
                    if (moved) {
                        int from = this.counters[1];
                        int to = this.counters[0];
                        Binding binding = (Binding) Actions.session().refs[6];
                        // The ratio is the distance left to the target over the distance covered
                        // from the origin, both taken as absolute values. Example: origin 0,
                        // target 100 and position 50 give span 50 and rest 50, so ratio is 65536
                        // (1.0) and the speed becomes counters[0]. At the origin span is 0, ratio
                        // is 0 and the speed is counters[1].
                        int span = binding.position - binding.origin;
                        if (span < 0) {
                            span = -span;
                        }
                        // 16.16 fixed-point blend between counters[1] and counters[0]
                        int ratio;
                        if (span == 0) {
                            ratio = 0;
                        } else {
                            int rest = binding.position - binding.target;
                            if (rest < 0) {
                                rest = -rest;
                            }
                            ratio = (int) (((long) rest << 16) / span);
                        }
                        // Computes (1 - ratio) * counters[1] + ratio * counters[0] in 16.16, with
                        // each product widened to long before the shift so it cannot overflow int;
                        // the result becomes the speed of the clock in refs[6].
                        Helper.setSpeed((int) ((long) (65536 - ratio) * from >> 16) + (int) ((long) to * ratio >> 16), (Node) this.refs[6]);
                        Helper.invalidate(this);
                    } else {
                        Actions.remove((Node) this.refs[6]);
                        Actions.link(this, (Node) this.refs[6]);
                        Actions.restore((Node) this.refs[5]);
                    }
                }
                // Cleared on every call, whether or not the clock was linked.
                this.shortValues[8] = 0;
                return;
            // These types only ask for a redraw each frame; update keeps no timed state for them.
            case 15:
            case 26:
            case 40:
            case 50:
            case 66:
            case 67:
            case 74:
            case 89:
            case 90:
            case 108:
            case 121:
            case 133:
            case 134:
            case 144:
            case 147:
            case 151:
            case 152:
            case 161:
            case 190:
            case 191:
                Helper.invalidate(this);
                return;
            case 20: {
                // refs[14] is the type-30 constraint list built by the constructor. If any
                // constraint's hitTest returns true, this call ends here, so neither the label
                // refresh nor invalidate runs for that frame.
                if (((Node) this.refs[14]).hitTest(elapsedMs, frameMs)) return;
                // refs[13] is the type-96 cursor node that handleKey case 20 moves.
                Node rope = (Node) this.refs[13];
                // advancePath steps the path of refs[8].refs[4] by frameMs; when it returns true,
                // the cursor node is hidden.
                if (Actions.advancePath(frameMs, Actions.pathOf((Node) ((Node) this.refs[8]).refs[4]))) Helper.setVisible(false, rope);
                // Skipped while both auxCounter and rope.shortValues[7] are 0. auxCounter is
                // cleared afterwards, so it acts as a one-shot refresh request.
                if (!(this.auxCounter == 0 && rope.shortValues[7] == 0)) {
                    // The mask under the cursor is looked up by the cursor path's column and row;
                    // outside the grid it counts as no mask at all.
                    Path path = Actions.pathOf(rope);
                    int column = Actions.column(path);
                    int row = Actions.row(path);
                    Node grid = Actions.grid(Actions.world());
                    Mask mask = Actions.inBounds(column, row, grid) ? Helper.maskAt(column, row, grid) : null;
                    // refs[9] caches the mask labelled last, compared by identity, so the label is
                    // rebuilt only when the cursor reaches a different mask or leaves every mask.
                    if (mask != (Mask) this.refs[9]) {
                        if (mask != null) {
                            Cell title = Helper.cellFor((Node) this.refs[12], mask.type);
                            int index;
                            // Picks one of the three text templates in refs[10] (a Cell[3] from
                            // the constructor): 0 when the mask is locked, 1 when it is open, 2
                            // otherwise. The lock test wins over the open test.
                            if (Actions.isLocked(mask)) {
                                index = 0;
                            } else if (Helper.isOpen(mask)) {
                                index = 1;
                            } else {
                                index = 2;
                            }
                            // The substitutions below are made on this new Cell, built from the
                            // chosen template.
                            Cell text = new Cell(((Cell[]) this.refs[10])[index], 4);
                            short amount = mask.amount;
                            int value = Helper.lookupValue(mask.type, mask.variant);
                            // amount is substituted before the value looked up from the mask's
                            // type and variant; both calls use marker byte 37.
                            Actions.substitute(text, (byte) 37, amount);
                            Actions.substitute(text, (byte) 37, value);
                            Helper.setLabel(title, text, rope);
                        } else {
                            Helper.setLabel((Cell) null, (Cell) null, rope);
                        }
                        this.refs[9] = mask;
                    }
                    // The frame shown on this node depends only on whether the cursor path is
                    // blocked: 33 when blocked, 24 otherwise.
                    if (Actions.isBlocked(path)) {
                        Helper.setFrame(33, this);
                    } else {
                        Helper.setFrame(24, this);
                    }
                    this.auxCounter = 0;
                }
                Helper.invalidate(this);
                return;
            }
            case 37: {
                // Type 37 is a clock that owns a Vector of children in refs[0]: counters[1] is its
                // speed in 16.16 (65536 means 1.0), counters[0] the carried fraction and
                // counters[2] its own elapsed time. At speed 1.0 step stays frameMs and the
                // fixed-point path is skipped.
                int step = frameMs;
                // While paused, counters[2] does not advance and no child is updated, but null
                // slots are still compacted below.
                if (!Actions.isPaused(this)) {
                    if (this.counters[1] != 65536) {
                        // counters[1] is a 16.16 speed factor, counters[0] keeps the fractional remainder
                        int scaled = (int) ((long) (frameMs << 16) * this.counters[1] >> 16) + this.counters[0];
                        step = scaled >> 16;
                        this.counters[0] = scaled - (step << 16);
                    }
                    // Children see the clock's own time as elapsedMs, so a clock at speed 0.5 runs
                    // its children at half speed both in elapsed time and in the per-frame step.
                    this.counters[2] = this.counters[2] + step;
                    int childElapsedMs = this.counters[2];
                    // length is taken before the loop. Children added during it (index >= length)
                    // get step 0, so they do not advance on the frame they were added, though they
                    // still receive childElapsedMs.
                    int length = ((Vector) this.refs[0]).size();
                    for (int i = 0; i < ((Vector) this.refs[0]).size(); i++) {
                        Node child = (Node) ((Vector) this.refs[0]).elementAt(i);
                        if (child != null) {
                            if (i >= length) {
                                step = 0;
                            }
                            child.update(childElapsedMs, step);
                        }
                    }
                }
                // Null slots are skipped above and compacted only while mode is nonzero. Each hole
                // takes the last element, so child order is not preserved. mode returns to 0 once
                // no null remains.
                if (this.mode != 0) {
                    Vector children = (Vector) this.refs[0];
                    while (true) {
                        int indexOfNull = children.indexOf(null);
                        if (indexOfNull != -1) {
                            // Example: [A, null, B, C] becomes [A, C, B]. When the last element is
                            // itself null, [A, null, null] first copies a null into index 1 and
                            // drops the tail, and the next pass turns [A, null] into [A].
                            children.setElementAt((Node) children.elementAt(children.size() - 1), indexOfNull);
                            children.removeElementAt(children.size() - 1);
                        } else {
                            this.mode = 0;
                            return;
                        }
                    }
                } else {
                    return;
                }
            }
            // These types hand their frame to the node in refs[4] with the same times; visit
            // forwards events to refs[4] for all four as well.
            case 44:
            case 51:
            case 119:
            case 171:
                ((Node) this.refs[4]).update(elapsedMs, frameMs);
                return;
            // Only shortValues[8] is cleared; markDirty for type 46 sets shortValues[7], a
            // different slot.
            case 46:
                this.shortValues[8] = 0;
                return;
            // act for type 13 fills refs[0] of this type-60 node with three views, so all three
            // must be non-null before the first update; they are updated after Actions.layout has
            // run for the frame.
            case 60:
                Actions.layout(this);
                for (int i = 0; i < 3; i++) {
                    ((Node[]) this.refs[0])[i].update(elapsedMs, frameMs);
                }
                return;
            case 75: {
                // Type 75 plays keyframes: refs[2] is the key table (table[1] the number of
                // values, table[4] 1 for interpolation, table[5] the period, key times from
                // table[7] on) and refs[1] receives the values. Nothing runs while refs[0], the
                // target, is null.
                if (((Node) this.refs[0]) == null) return;
                short[] table = (short[]) this.refs[2];
                int[] values = (int[]) this.refs[1];
                int time = elapsedMs;
                short count = table[1];
                short period = table[5];
                int[] scratch = Actions.scratch;
                // With a period, time wraps into 0..period-1; Java's % keeps the sign of the
                // dividend, so a negative remainder is lifted by one period. Example: period 1000
                // and elapsedMs -250 give -250, then 750. A period of 0 means no wrap.
                if (period != 0) {
                    int wrapped = elapsedMs % period;
                    if (wrapped < 0) {
                        wrapped += period;
                    }
                    time = wrapped;
                }
                int key = Helper.findKey(time, table);
                // The current key's values go to scratch[0..3] and, when interpolating, the next
                // key's to scratch[4..7], so the count must be at most 4 for the two sets to stay
                // apart.
                Actions.sampleKey(key, scratch, 0, table);
                if (table[4] == 1) {
                    // interpolate between this key and the next one, with rounding
                    Actions.sampleKey(key + 1, scratch, 4, table);
                    int index = Actions.keyIndex(key, table);
                    int nextIndex = Actions.keyIndex(key + 1, table);
                    short keyTime = table[7 + index];
                    int nextKeyTime = table[7 + nextIndex];
                    // A next-key index lower than the current one means the keys wrapped. Its
                    // time, and the current time if it lies before it, move one period later so
                    // that nextKeyTime - keyTime stays positive.
                    if (index > nextIndex) {
                        // Example: period 1000, keys at 900 and 100 and the next index lower:
                        // nextKeyTime becomes 1100 and a time of 50 becomes 1050, giving an
                        // interval of 200 with the time 150 into it.
                        if (time < nextKeyTime) time += period;
                        nextKeyTime += period;
                    }
                    int interval = nextKeyTime - keyTime;
                    // An interval of 0 skips the division and leaves the current key's values as they
                    // are.
                    if (interval != 0) {
                        int half = interval >> 1;
                        int rounding = half;
                        if (half < 0) {
                            rounding = -half;
                        }
                        for (int i = 0; i < count; i++) {
                            int sum = (nextKeyTime - time) * scratch[i] + (time - keyTime) * scratch[4 + i];
                            int bias;
                            // Rounds to nearest with ties toward positive infinity when interval > 0:
                            // sum 15 over 10 gives 2, -15 gives -1, -16 gives -2. Example: keys at
                            // 100 and 200 holding 10 and 20, time 130, give (700 + 600 + 50) / 100
                            // = 13.
                            if (sum < 0) {
                                bias = -rounding + 1;
                            } else {
                                bias = rounding;
                            }
                            scratch[i] = (sum + bias) / interval;
                        }
                    }
                }
                // Only the first count values are copied out to refs[1]; without interpolation
                // they are the current key's values as sampled.
                for (int i = 0; i < count; i++) {
                    values[i] = scratch[i];
                }
                if (((Node) this.refs[0]) == null) return;
                // The first pass, with the low byte of shortValues[0] still 0, calls apply with
                // false once and sets that byte to 1, before the change check below.
                if ((byte) this.shortValues[0] == 0) {
                    Helper.apply(this.counters[0], false, this, (Node) this.refs[0]);
                    this.shortValues[0] = 1;
                }
                boolean changed;
                // After the first apply (low byte of auxCounter nonzero), refs[1][8..11] hold the
                // values applied last and are compared with refs[1][0..3]; refs[1] therefore needs
                // at least 12 ints, and exactly 4 values are compared whatever the count is.
                if ((byte) this.auxCounter != 0) {
                    changed = false;
                    for (int i = 0; i < 4; i++) {
                        if (((int[]) this.refs[1])[8 + i] != ((int[]) this.refs[1])[i]) {
                            changed = true;
                            break;
                        }
                    }
                } else {
                    changed = true;
                }
                // Applies with true, then stores the snapshot in refs[1][8..11] and sets the
                // latch, so a frame with unchanged values skips the apply.
                if (changed) {
                    Helper.apply(this.counters[0], true, this, (Node) this.refs[0]);
                    for (int i = 0; i < 4; i++) {
                        ((int[]) this.refs[1])[8 + i] = ((int[]) this.refs[1])[i];
                    }
                    this.auxCounter = 1;
                    return;
                }
                return;
            }
            case 80: {
                // Type 80 is the map view from Node(link, 80): refs[6] a type-57 node, refs[8] a
                // type-62 node, refs[9] a Binding on link, refs[12] a type-91 marker, and
                // shortValues[10] set to 1 to enable the work below.
                if (Helper.isLoaded((Node) this.refs[6])) Helper.animate(elapsedMs, frameMs, this);
                if (this.shortValues[10] != 0) {
                    Helper.step(frameMs, (Node) this.refs[6]);
                    Helper.advance(frameMs, (Binding) this.refs[9]);
                    Node overlay = (Node) this.refs[7];
                    int offsetX = Helper.offsetX((Binding) this.refs[9]);
                    int offsetY = Helper.offsetY((Binding) this.refs[9]);
                    // overlay (refs[7]) is read with the layout Node(Resource, type) builds:
                    // refs[0] the palette, refs[1] its Path, and refs[2] and refs[3] 8-by-8 offset
                    // tables whose entry row * 8 + column holds -8 * row + 4 * column in x and -2
                    // * row - 8 * column in y.
                    Path path = (Path) overlay.refs[1];
                    int column = Actions.column(path);
                    int row = Actions.row(path);
                    // Example: column 10, row 5 and offsets 0 give baseX = 80 - 20 - 56 = 4 and baseY
                    // = 20 + 40 - 141 = -81.
                    int baseX = column * 8 - row * 4 - offsetX - 56;
                    int baseY = column * 2 + row * 8 - offsetY - 141;
                    Resource palette = (Resource) overlay.refs[0];
                    short[] xOffsets = (short[]) overlay.refs[2];
                    short[] yOffsets = (short[]) overlay.refs[3];
                    // n is the path size minus one and picks entries from the 8-by-8 tables, so
                    // sizeOf(path) must be 1..8. With the table formulas, xOffsets[n * 8] is -8n,
                    // yOffsets[n * 8 + n] is -10n, xOffsets[n] is 4n and yOffsets[0] is 0.
                    int n = Helper.sizeOf(path) - 1;
                    short x = (short) (baseX + xOffsets[n * 8] + Helper.paletteValue(2, palette));
                    short y = (short) (baseY + yOffsets[(n * 8) + n] + Helper.paletteValue(1, palette));
                    // [2] and auxCounter are stored relative to [0] and [1], since x and y are
                    // subtracted out.
                    short width = (short) (baseX + xOffsets[n] + Helper.paletteValue(0, palette) + palette.offsets[2] - x);
                    short height = (short) (baseY + yOffsets[0] + Helper.paletteValue(3, palette) + palette.offsets[27] - y);
                    // Example: n = 1 with every paletteValue 0 gives x = baseX - 8, y = baseY -
                    // 10, a width of 12 + offsets[2] and a height of 10 + offsets[27].
                    overlay.shortValues[0] = x;
                    overlay.shortValues[1] = y;
                    overlay.shortValues[2] = width;
                    overlay.auxCounter = height;
                    // shortValues[4], [5], [6] and [3] keep the rectangle drawn last time. On any
                    // change both the old and the new rectangles are added to Actions.dirtyRegion,
                    // so the area the overlay left is redrawn too, and the new rectangle becomes
                    // the stored one.
                    if (overlay.shortValues[4] != overlay.shortValues[0] || overlay.shortValues[5] != overlay.shortValues[1] || overlay.shortValues[6] != overlay.shortValues[2] || overlay.shortValues[3] != overlay.auxCounter) {
                        Actions.invalidateRect(overlay.shortValues[4], overlay.shortValues[5], overlay.shortValues[6], overlay.shortValues[3], Actions.dirtyRegion);
                        Actions.invalidateRect(overlay.shortValues[0], overlay.shortValues[1], overlay.shortValues[2], overlay.auxCounter, Actions.dirtyRegion);
                        overlay.shortValues[4] = overlay.shortValues[0];
                        overlay.shortValues[5] = overlay.shortValues[1];
                        overlay.shortValues[6] = overlay.shortValues[2];
                        overlay.shortValues[3] = overlay.auxCounter;
                    }
                    if (1 == ((Path) overlay.refs[1]).mode) {
                        overlay.counters[0] = overlay.counters[0] + frameMs;
                        // Toggles mode every 250 ms while the path mode is 1. The counter is reset
                        // to 0 rather than reduced by 250, so overshoot is dropped: with 100 ms
                        // frames it toggles every 300 ms.
                        if (overlay.counters[0] >= 250) {
                            overlay.counters[0] = 0;
                            overlay.mode = (short) (overlay.mode == 0 ? 1 : 0);
                            Actions.invalidateRect(overlay.shortValues[0], overlay.shortValues[1], overlay.shortValues[2], overlay.auxCounter, Actions.dirtyRegion);
                        }
                    }
                    // refs[12] is built as a type-91 node, which advances through
                    // Actions.updateOverlay; any other type found there is stepped with
                    // Helper.step.
                    Node marker = (Node) this.refs[12];
                    if (marker.type != 91) {
                        Helper.step(frameMs, marker);
                    } else {
                        Actions.updateOverlay(frameMs, marker);
                    }
                    Node map = (Node) Actions.world().refs[4];
                    // world.refs[4].mode is used as a one-shot flag. It is cleared here, so
                    // refs[13] completes once each time the flag is raised.
                    if (map.mode != 0) {
                        map.mode = 0;
                        Helper.invalidate((Node) this.refs[13]);
                    }
                }
                // Cleared after every frame, including when shortValues[10] is 0; isDirty for type
                // 80 reads it together with shortValues[8].
                this.shortValues[9] = 0;
                Node target = (Node) this.refs[11];
                // The target in refs[11] is shown only while shortValues[7] is set and this node
                // is active; markDirty uses shortValues[7] alone.
                Helper.setVisible((this.shortValues[7] != 0 && isActive()), target);
                return;
            }
            case 81:
                // Type 81 shakes two layers: counters[11] is the remaining time in ms, and each
                // offset is a random value scaled by remaining / 1500, so the shake fades
                // linearly. Example: 750 ms left and a roll of 8 give an offset of 4 for refs[23];
                // refs[22] only moves toward negative values, within -16..0 at full scale.
                if (this.counters[11] > 0) {
                    this.counters[11] = this.counters[11] - frameMs;
                    if (this.counters[11] > 0) {
                        Actions.offset((short) (Helper.random(-8, 8) * this.counters[11] / 1500), (short) (Helper.random(-8, 8) * this.counters[11] / 1500), (Node) this.refs[23]);
                        Actions.offset((short) (Helper.random(-16, 0) * this.counters[11] / 1500), (short) (Helper.random(-16, 0) * this.counters[11] / 1500), (Node) this.refs[22]);
                    } else {
                        // When the time runs out (counters[11] at or below 0 after the
                        // subtraction), settle runs once and refs[4] is still marked dirty; the
                        // outer test then fails on later calls, so nothing happens until
                        // counters[11] is set again.
                        Actions.settle(this);
                    }
                    ((Node) this.refs[4]).markDirty();
                    return;
                }
                return;
            case 82:
                Helper.animate(elapsedMs, frameMs, this);
                return;
            case 85: {
                // Type 85 runs the start-up sequence. intro is refs[10].refs[0], the slot where
                // act for type 65 puts a type-112 node; its refs[0] int array lists steps and
                // counters[0] is the position, so step is the current step number. Helper.nextStep
                // moves on and returns the new step, which lets one call run several steps in a
                // row.
                Node intro = (Node) ((Node) this.refs[10]).refs[0];
                Node screen = Actions.screen();
                int step = ((int[]) intro.refs[0])[intro.counters[0]];
                // Step 2 loads the overlay in screen.refs[10].refs[6] and waits: the step only
                // advances on a call where Helper.isLoaded reports it loaded, after which the
                // overlay is shown.
                if (step == 2) {
                    Node overlay = (Node) ((Node) screen.refs[10]).refs[6];
                    // intro.mode latches that requestLoad was issued, so loading starts once while
                    // the step keeps polling.
                    if (intro.mode == 0) {
                        overlay.requestLoad();
                        intro.mode = 1;
                    }
                    if (Helper.isLoaded(overlay)) {
                        Helper.setVisible(true, overlay);
                        Helper.nextStep(intro);
                    }
                } else if (step == 4) {
                    Node[] slots = (Node[]) ((Node) screen.refs[10]).refs[3];
                    Actions.setPhase(0, slots[0]);
                    Actions.setPhase(0, slots[1]);
                    Node firstSlot = slots[0];
                    Node secondSlot = slots[1];
                    if (secondSlot.counters[1] > firstSlot.counters[1]) {
                        Helper.assignText((Cell) firstSlot.refs[1], (Cell) secondSlot.refs[1]);
                        slots[0] = secondSlot;
                        slots[1] = null;
                    } else {
                        Helper.assignText((Cell) secondSlot.refs[1], (Cell) firstSlot.refs[1]);
                        slots[1] = null;
                    }
                    // Records 3, 4 and 5 of the kept slot are applied in that order: 3 holds the
                    // options, 4 is copied into screen.refs[10].refs[16] and 5 into
                    // screen.refs[10].refs[5]. The loop runs each switch case once.
                    for (int recordIndex = 3; recordIndex < 6; recordIndex++) {
                        Node slot = slots[0];
                        Node currentScreen = Actions.screen();
                        switch (recordIndex) {
                            case 3: {
                                Node options = (Node) ((Node) currentScreen.refs[10]).refs[2];
                                Node record = Helper.childAt(3, slot);
                                // Record 3 is read field by field, so the read order must match
                                // how it was written: a byte (1 means checked), then short, byte,
                                // byte, short, short and byte values that are read and dropped,
                                // then two ints, the option and the asked-for option. copyInto
                                // runs only after these reads.
                                if (Helper.hasData(record)) {
                                    boolean checked = Helper.readByte(record) == 1;
                                    Helper.readShort(record);
                                    Helper.readByte(record);
                                    Helper.readByte(record);
                                    Helper.readShort(record);
                                    Helper.readShort(record);
                                    Helper.readByte(record);
                                    int option = Actions.readInt(record);
                                    int askedOption = Actions.readInt(record);
                                    Actions.copyInto(record, options);
                                    // The checked flag goes to the node in
                                    // screen.refs[10].refs[9]; the option is applied now and the
                                    // asked-for option stored through Helper.setOption.
                                    Helper.setChecked(checked, (Node) ((Node) Actions.screen().refs[10]).refs[9]);
                                    Actions.applyOption((short) option);
                                    Helper.setOption((short) askedOption);
                                }
                                break;
                            }
                            case 4: {
                                Node target = (Node) ((Node) currentScreen.refs[10]).refs[16];
                                Actions.copyInto(Helper.childAt(4, slot), target);
                                break;
                            }
                            case 5: {
                                Node world = (Node) ((Node) currentScreen.refs[10]).refs[5];
                                Actions.copyInto(Helper.childAt(5, slot), world);
                                break;
                            }
                            default:
                                break;
                        }
                    }
                    step = Helper.nextStep(intro);
                }
                // Step 5 applies the option asked for in screen.refs[10].refs[8].auxCounter. The
                // type-76 node act for type 65 places there starts with auxCounter 2, which means
                // take Helper.defaultOption(); the result is applied only when it is neither 1 nor
                // 2 and differs from the current option.
                if (step == 5) {
                    short askedOption = ((Node) ((Node) screen.refs[10]).refs[8]).auxCounter;
                    if (askedOption == 2) {
                        askedOption = Helper.defaultOption();
                    }
                    if (askedOption != 2 && askedOption != 1 && askedOption != Helper.currentOption()) {
                        Actions.applyOption(askedOption);
                    }
                    step = Helper.nextStep(intro);
                }
                // Step 6 loads the node in screen.refs[10].refs[13] and acts on it once loaded. It
                // shares the intro.mode latch with step 2, so intro.mode must be back at 0 when
                // this step starts or requestLoad is never issued.
                if (step == 6) {
                    Node nameTable = (Node) ((Node) screen.refs[10]).refs[13];
                    if (intro.mode == 0) {
                        nameTable.requestLoad();
                        intro.mode = 1;
                    }
                    if (Helper.isLoaded(nameTable)) {
                        nameTable.act();
                        step = Helper.nextStep(intro);
                    }
                }
                // Step 7 posts event -55 to the screen's panel; step 8 removes this node and
                // clears refs[10].refs[0], ending the sequence.
                if (step == 7) {
                    Helper.sendEvent(-55, (Panel) ((Node) screen.refs[10]).refs[11]);
                    step = Helper.nextStep(intro);
                }
                if (step == 8) {
                    Actions.remove(this);
                    ((Node) this.refs[10]).refs[0] = null;
                    return;
                }
                return;
            }
            case 87:
            case 132:
            case 162:
                // Types 87, 132 and 162 are timed: counters[6] is the limit given to the (x, y,
                // amount, type) constructor and counters[7] the time so far. The test is strictly
                // greater, so with 16 ms frames and an amount of 2000 the call reaching 2016 ms
                // fires, not the one reaching 2000. counters[7] is not reset here.
                this.counters[7] = this.counters[7] + frameMs;
                if (this.counters[7] > this.counters[6]) {
                    Actions.remove((Node) this.refs[1]);
                    signal(-56);
                    return;
                }
                return;
            // Type 96 is the cursor node: counters[0], set to 4500 by act and by key 11 in
            // handleKey case 20, counts down only while shortValues[8] is 0 (visit with event 1
            // toggles it), and Helper.expire runs once it reaches 0 or below.
            case 96:
                Helper.animate(elapsedMs, frameMs, this);
                if (this.shortValues[8] == 0) {
                    this.counters[0] = this.counters[0] - frameMs;
                    if (this.counters[0] <= 0) Helper.expire(this);
                }
                // shortValues[7] reports for this frame only whether advancePath returned true for
                // the path in refs[13]: it is reset to 0 first. The Binding in refs[11] returning
                // true from advance hides the node and requests a redraw.
                this.shortValues[7] = 0;
                if (Actions.advancePath(frameMs, (Path) this.refs[13])) {
                    Helper.setVisible(false, this);
                    this.shortValues[7] = 1;
                }
                if (Helper.advance(frameMs, (Binding) this.refs[11])) {
                    Helper.setVisible(false, this);
                    Helper.invalidate(this);
                    return;
                }
                return;
            case 99:
            case 141:
            case 169:
                // Types 99, 141 and 169 spawn on a timer. The low byte of shortValues[8] is the
                // phase: 0 or 1 wait out the delay in counters[3], 2 spawns every counters[2] ms,
                // and any other value stops the node. counters[0] and counters[1] are passed to
                // Actions.spawn.
                switch ((byte) this.shortValues[8]) {
                    case 0:
                    case 1:
                        // When the delay runs out in this frame, the phase becomes 2 and control
                        // falls into the spawning code below in the same call. Example: delay 30
                        // and frameMs 50 give counters[3] = 30 - 50 = -20, one spawn, then 55 with
                        // an interval of 75.
                        if (this.counters[3] <= frameMs) {
                            this.shortValues[8] = 2;
                            break;
                        } else {
                            this.counters[3] = this.counters[3] - frameMs;
                            return;
                        }
                    case 2:
                        break;
                    default:
                        return;
                }
                this.counters[3] = this.counters[3] - frameMs;
                // Catches up on long frames with one spawn per interval elapsed. Example:
                // counters[3] 10, interval 75 and frameMs 200 give -190, -115, -40, then 35, so
                // three spawns in one call. counters[2] must be positive or the loop never ends.
                while (this.counters[3] <= 0) {
                    Actions.spawn(this.counters[0], this.counters[1], this);
                    this.counters[3] = this.counters[3] + this.counters[2];
                    // For type 99 only, the companion in refs[6] is shown and enabled on the first
                    // spawn; shortValues[9] latches so later spawns skip it.
                    if (this.type == 99 && ((Node) this.refs[6]) != null && this.shortValues[9] == 0) {
                        Node companion = (Node) this.refs[6];
                        Helper.setVisible(true, companion);
                        Actions.enable(companion);
                        this.shortValues[9] = 1;
                    }
                }
                return;
            case 107:
                // Type 107 counts counters[1] down only while the node is not held; activate sets
                // it to 3000, and the node is marked expired at 0 or below.
                if (!Helper.isHeld(this)) {
                    this.counters[1] = this.counters[1] - frameMs;
                    if (this.counters[1] <= 0) Helper.setExpired(true, this);
                    return;
                }
                return;
            case 115:
                // Loads in phases keyed on the low byte of auxCounter: 0, 1, 2, then 3, which does
                // nothing. Each phase returns, and phases 0 and 1 end with requestLoad, so the next
                // phase runs on a later call once isLoaded(this) holds again.
                if (Helper.isLoaded(this)) {
                    // Phase 0 runs only once something has set the low byte of auxCounter to 0:
                    // Node(link, 115) starts it at 3, where nothing happens. refs[6] is the link
                    // passed to that constructor; act for type 65 passes its type-143 board node.
                    if ((byte) this.auxCounter == 0) {
                        Node world = Actions.world();
                        // The old primary in refs[0] is replaced. If the session's refs[1] is the
                        // world's current primary, the old node is not released:
                        // refs[6].auxCounter is set to 1 instead, which update case 143 reads as
                        // its fresh-nodes flag. Otherwise the old node releases its references
                        // first.
                        if (((Node) this.refs[0]) != null) {
                            Node session = Actions.session();
                            if ((Node) session.refs[1] != null && (Node) session.refs[1] == Helper.primaryOf(Actions.world())) {
                                ((Node) this.refs[6]).auxCounter = 1;
                                this.refs[0] = null;
                            } else {
                                ((Node) this.refs[0]).releaseReferences();
                                this.refs[0] = null;
                            }
                        }
                        // new Node(index, 186) goes through Node(int size, int type), which keeps
                        // the world index in counters[0] and sizes a Cell array by type;
                        // requestLoad for 186 loads its handle once.
                        this.refs[0] = new Node(Actions.indexOf(world), 186);
                        // The map in refs[4] is handled the same way, compared against the world's
                        // refs[4]; the replacement is a type-83 node sized by Actions.valueAt(1,
                        // world), whose requestLoad loads the id kept in its counters[5].
                        if (((Node) this.refs[4]) != null) {
                            Node session = Actions.session();
                            if ((Node) session.refs[5] != null && (Node) session.refs[5] == (Node) Actions.world().refs[4]) {
                                ((Node) this.refs[6]).auxCounter = 1;
                                this.refs[4] = null;
                            } else {
                                ((Node) this.refs[4]).releaseReferences();
                                this.refs[4] = null;
                            }
                        }
                        this.refs[4] = new Node(Actions.valueAt(1, world), 83);
                        // requestLoad for type 115 asks each child that is not yet loaded, shows
                        // the overlay and enables refs[2]; the next phase runs on a later call
                        // once Helper.isLoaded(this) holds.
                        requestLoad();
                        this.auxCounter = 1;
                        return;
                    } else if (1 == ((byte) this.auxCounter)) {
                        // Phase 1 loads the primary, then rebuilds refs[1] as a type-182 node
                        // around the map in refs[4] and refs[3] as a fresh type-94 node, releasing
                        // the old ones first. The saved records are taken from slot 0 of
                        // screen.refs[10].refs[3], the slot step 4 of update case 85 kept.
                        Helper.load((Node) this.refs[0]);
                        if (((Node) this.refs[1]) != null) ((Node) this.refs[1]).releaseReferences();
                        this.refs[1] = null;
                        this.refs[1] = new Node((Node) this.refs[4], 182);
                        if (((Node) this.refs[3]) != null) ((Node) this.refs[3]).releaseReferences();
                        this.refs[3] = null;
                        this.refs[3] = new Node(94);
                        Node playerRecord = Helper.childAt(5, ((Node[]) ((Node) Actions.screen().refs[10]).refs[3])[0]);
                        // Saved data is copied into the new refs[3] only when it is present and
                        // either mode is nonzero or refs[5] is saved.
                        if (Helper.hasData(playerRecord) && (this.mode != 0 || Actions.isSaved((Node) this.refs[5]))) Actions.copyInto(playerRecord, (Node) this.refs[3]);
                        // Record 1 is applied to each of the three nodes in refs[1].refs[3], which
                        // Node(link, 182) builds for indexes 0..2.
                        Node gridHolder = (Node) this.refs[1];
                        Node gridRecord = Helper.childAt(1, ((Node[]) ((Node) Actions.screen().refs[10]).refs[3])[0]);
                        if (Helper.hasData(gridRecord)) {
                            for (int i = 0; i < 3; i++) {
                                Actions.apply(gridRecord, false, ((Node[]) gridHolder.refs[3])[i]);
                            }
                        }
                        // With mode set, record 0 fills the level data in refs[1].refs[2]. Without
                        // it, the board node in refs[6] is hidden and refs[1].refs[2] is replaced
                        // by a type-104 node built by Node(link, 104) from the entry for the
                        // current world index.
                        if (this.mode != 0) {
                            Node levelData = (Node) this.refs[1];
                            Actions.apply(Helper.childAt(0, ((Node[]) ((Node) Actions.screen().refs[10]).refs[3])[0]), true, (Node) levelData.refs[2]);
                        } else {
                            Helper.setVisible(false, (Node) this.refs[6]);
                            Node levelData = (Node) this.refs[1];
                            levelData.refs[2] = null;
                            levelData.refs[2] = new Node(((Node[]) levelData.refs[3])[Actions.indexOf(Actions.world())], 104);
                            Helper.invalidate((Node) this.refs[1]);
                        }
                        Actions.commit((Node) this.refs[1]);
                        Helper.load((Node) this.refs[4]);
                        Node receiver = (Node) this.refs[1];
                        Node inventory = Actions.inventory();
                        int total = Helper.countOf(inventory);
                        // Each inventory mask is handed to the new refs[1]: appended when it is a
                        // type-95 node, inserted otherwise.
                        for (int i = 0; i < total; i++) {
                            Mask mask = ((Mask[]) inventory.refs[1])[i];
                            if (receiver.type != 95) {
                                Helper.insert(mask, receiver);
                            } else {
                                Helper.append(mask, receiver);
                            }
                        }
                        requestLoad();
                        this.auxCounter = 2;
                        return;
                    } else if (2 == ((byte) this.auxCounter)) {
                        // Phase 2 loads refs[3] and refs[1], runs act on refs[1], and moves the
                        // map path to its owner's counters[3] and counters[4].
                        Helper.load((Node) this.refs[3]);
                        Helper.load((Node) this.refs[1]);
                        ((Node) this.refs[1]).act();
                        Path mapPath = Actions.pathOf((Node) this.refs[4]);
                        Node owner = mapPath.owner;
                        Helper.moveTo(owner.counters[3], owner.counters[4], mapPath);
                        Node state = (Node) this.refs[5];
                        boolean freshStart = this.mode == 0 && !Actions.isSaved((Node) this.refs[5]);
                        // On a fresh start with level data present, the slot's flag in
                        // state.refs[0] is cleared and the score from valueAt(6, ...) is clamped
                        // to 0..99999 before going into counters[0] of
                        // screen.refs[10].refs[5].refs[3]. Example: 123456 becomes 99999 and -5
                        // becomes 0.
                        if (((Node) state.refs[2]) != null && freshStart) {
                            ((boolean[]) state.refs[0])[Helper.slotOf(state)] = false;
                            Node world = (Node) ((Node) Actions.screen().refs[10]).refs[5];
                            int score = Actions.valueAt(6, (Node) state.refs[2]);
                            Node player = (Node) world.refs[3];
                            if (99999 < score) score = 99999;
                            if (score < 0) score = 0;
                            player.counters[0] = score;
                        }
                        if (this.mode != 0 && !Helper.isCancelled((Node) this.refs[6])) {
                            Actions.follow(Actions.pathOf((Node) ((Node) this.refs[1]).refs[1]));
                        }
                        // mode is reset only after the follow decision above, its last read in
                        // this sequence.
                        this.mode = 0;
                        ((Node) this.refs[3]).act();
                        // Phase 3 is the end state: no later phase runs. The linked type-119 node
                        // in refs[2] is removed, the overlay hidden and event -54 posted to the
                        // panel.
                        this.auxCounter = 3;
                        Actions.remove((Node) this.refs[2]);
                        Node screen = Actions.screen();
                        Helper.setVisible(false, (Node) ((Node) screen.refs[10]).refs[6]);
                        Helper.sendEvent(-54, (Panel) ((Node) screen.refs[10]).refs[11]);
                        return;
                    } else {
                        return;
                    }
                }
                return;
            case 129: {
                Node screen = Actions.screen();
                Node overlay = (Node) ((Node) screen.refs[10]).refs[6];
                // The outgoing node in refs[3] moves 5, then 6 once prepared, then 2 once arrived
                // with overlay not yet shown (overlay is enabled at that point), then 0 once
                // finished (loaded: the stand-in renderer animates no transition). It is then
                // detached, released and dropped.
                if (((Node) this.refs[3]) != null) {
                    Node outgoing = (Node) this.refs[3];
                    Node current = outgoing;
                    if (Actions.getState(outgoing) == 5) {
                        outgoing.dispose();
                        Actions.setState(6, outgoing);
                    }
                    if (Actions.getState(outgoing) == 6 && Helper.isLoaded(outgoing) && !overlay.isActive()) {
                        Helper.setVisible(true, overlay);
                        Actions.setState(2, outgoing);
                    } else if (Actions.getState(outgoing) == 2 && Helper.isLoaded(outgoing)) {
                        Node finished = (Node) this.refs[3];
                        Actions.setParent(null, finished);
                        finished.releaseReferences();
                        Actions.setState(0, finished);
                        finished.refs[1] = null;
                        this.refs[3] = null;
                        current = null;
                    }
                    // Once the outgoing node is gone, a node waiting in refs[2] moves into refs[1]
                    // and becomes the incoming node.
                    if (current == null && ((Node) this.refs[2]) != null) {
                        this.refs[1] = (Node) this.refs[2];
                        this.refs[2] = null;
                    }
                }
                // Nothing new starts while refs[3] still holds an outgoing node; the incoming node
                // in refs[1] then steps through states 0 to 5 as read by Actions.getState.
                if (Helper.canProceed(this)) {
                    boolean hasOutgoing = ((Node) this.refs[3]) != null;
                    if (!hasOutgoing) {
                        Node incoming = (Node) this.refs[1];
                        // State 0 sets the incoming node up while the library lock is held.
                        if (Actions.getState(incoming) == 0) {
                            Node library = (Node) ((Node) screen.refs[10]).refs[4];
                            // library's lock state is saved here and restored after setup, so setup
                            // runs locked without changing the lock state seen afterwards.
                            boolean wasLocked = Helper.setLocked(true, library);
                            boolean optionChanged = false;
                            short option = Helper.currentOption();
                            // refs[5] is the type-137 node from the constructor; its counters[0]
                            // remembers the option the command lists were built for. A changed
                            // option clears the lists, releases the screen parts among slots 0..6
                            // that exist and refills the command slots with Actions.fill.
                            if (((Node) this.refs[5]).counters[0] != option) {
                                optionChanged = true;
                                ((Node) this.refs[5]).counters[0] = option;
                            }
                            if (optionChanged) {
                                Actions.clear((Node) this.refs[5]);
                                Node commandLists = (Node) this.refs[5];
                                ScreenPart[] parts = (ScreenPart[]) ((Node) Actions.screen().refs[10]).refs[12];
                                for (int i = 0; i < 7; i++) {
                                    if (parts[i] != null) {
                                        parts[i].releaseReferences();
                                    }
                                }
                                Actions.fill((Node[]) commandLists.refs[0], 8, commandLists);
                            }
                            Node[] commands = (Node[]) ((Node) this.refs[5]).refs[0];
                            // A null first entry marks a list not yet built. Building it also runs
                            // requestLoad on each non-null entry among the seven slots.
                            if (commands[0] == null) {
                                commands[0] = Actions.loadNode(-2139586394);
                                commands[1] = Actions.loadNode(7307487);
                                ScreenPart[] parts = (ScreenPart[]) ((Node) Actions.screen().refs[10]).refs[12];
                                for (int i = 0; i < 7; i++) {
                                    if (parts[i] != null) {
                                        parts[i].requestLoad();
                                    }
                                }
                            }
                            // Nodes with flag 4 get no softkey commands: the lists are cleared.
                            // Otherwise the four softkey commands in refs[5].refs[1] are built
                            // once, the third and fourth bound left and right to
                            // screen.refs[10].refs[9].
                            if (Actions.hasFlag(4, incoming)) {
                                Actions.clear((Node) this.refs[5]);
                            } else {
                                Node[] softkeyCommands = (Node[]) ((Node) this.refs[5]).refs[1];
                                if (softkeyCommands[0] == null) {
                                    softkeyCommands[0] = Actions.loadNode(65538);
                                    softkeyCommands[1] = Actions.loadNode(-2139258712);
                                    Node leftCommand = Actions.loadNode(196614);
                                    Actions.bindLeft(leftCommand, (Node) ((Node) Actions.screen().refs[10]).refs[9]);
                                    softkeyCommands[2] = leftCommand;
                                    Node rightCommand = Actions.loadNode(131076);
                                    Actions.bindRight(rightCommand, (Node) ((Node) Actions.screen().refs[10]).refs[9]);
                                    softkeyCommands[3] = rightCommand;
                                }
                            }
                            Helper.setProgress(0, incoming);
                            Node softkeyStyle = (Node) ((Node) Actions.screen().refs[10]).refs[7];
                            // Softkey style: 1 for flag 4, 3 for flag 1, 2 otherwise; flag 4 is
                            // tested first.
                            if (Actions.hasFlag(4, incoming)) {
                                Actions.setStyle(1, softkeyStyle);
                            } else if (Actions.hasFlag(1, incoming)) {
                                Actions.setStyle(3, softkeyStyle);
                            } else {
                                Actions.setStyle(2, softkeyStyle);
                            }
                            incoming.requestLoad();
                            Actions.setState(1, incoming);
                            Helper.setLocked(wasLocked, library);
                        }
                        // These tests run in sequence, so a node that is already loaded can go
                        // from 1 to 2 and then to 3 in one call; the work for state 3 sits in an
                        // else branch and waits for the next call.
                        if (Actions.getState(incoming) == 1 && Helper.isLoaded(incoming)) Actions.setState(2, incoming);
                        if (Actions.getState(incoming) == 2 && Helper.isLoaded(incoming)) {
                            Actions.setState(3, incoming);
                        } else if (Actions.getState(incoming) == 3) {
                            // State 3 creates the node's child once (createChild puts it in
                            // refs[1], read back by getLinked), links it, gives it the screen's
                            // bounds and loads the node. The node is then parented to the screen,
                            // acted on together with each existing screen part, and made visible
                            // as the overlay is hidden.
                            if (incoming.getLinked() == null) {
                                incoming.createChild();
                                Node child = incoming.getLinked();
                                Actions.link(incoming, child);
                                Actions.setBounds(Helper.boundsX(screen), Actions.boundsY(screen), Actions.boundsWidth(screen), Helper.boundsHeight(screen), child);
                                Helper.load(incoming);
                            }
                            Actions.setParent(Actions.screen(), incoming);
                            incoming.act();
                            ScreenPart[] parts = (ScreenPart[]) ((Node) Actions.screen().refs[10]).refs[12];
                            for (int i = 0; i < 7; i++) {
                                if (parts[i] != null) {
                                    parts[i].act();
                                }
                            }
                            Helper.setVisible(false, overlay);
                            Actions.setState(4, incoming);
                            Helper.setVisible(true, incoming);
                        } else if (Actions.getState(incoming) == 4 && Helper.isSettled(incoming)) {
                            screen.counters[1] = 0;
                            this.refs[0] = incoming;
                            this.refs[1] = null;
                            Actions.setState(5, incoming);
                            // A pending node in refs[2] takes over through Actions.transfer.
                            // Otherwise each type is revealed its own way below.
                            if (((Node) this.refs[2]) != null) {
                                Actions.transfer((Node) this.refs[2], incoming, this);
                                this.refs[2] = null;
                            } else {
                                switch (incoming.type) {
                                    // Type 15 is shown only when shortValues[0] and [3] are both 0
                                    // (no move and no unlock pending), and its count is set from
                                    // counters[7], the chosen slot.
                                    case 15:
                                        if (incoming.shortValues[0] == 0 && incoming.shortValues[3] == 0) Helper.setVisible(true, incoming);
                                        Helper.setCount(incoming.counters[7], incoming);
                                        break;
                                    case 20:
                                    case 152:
                                        Actions.enable((Node) incoming.refs[1]);
                                        break;
                                    case 26:
                                    case 66:
                                        Helper.setVisible(true, incoming);
                                        Helper.setVisible(true, (Node) incoming.refs[12]);
                                        break;
                                    // Type 40 shows itself, enables refs[13] only when
                                    // refs[12].counters[1] is 0 or below, and sets shortValues[0],
                                    // which visit case 40 requires before activating an entry.
                                    case 40:
                                        Helper.setVisible(true, incoming);
                                        if (((Node) incoming.refs[12]).counters[1] <= 0) Actions.enable((Node) incoming.refs[13]);
                                        incoming.shortValues[0] = 1;
                                        break;
                                    case 50:
                                        Helper.setVisible(true, incoming);
                                        Helper.reveal(incoming);
                                        Helper.setVisible(true, (Node) ((Node) incoming.refs[10]).refs[1]);
                                        break;
                                    case 74:
                                    case 87:
                                    case 89:
                                    case 132:
                                    case 162:
                                        Actions.enable((Node) incoming.refs[1]);
                                        break;
                                    case 90:
                                    case 144:
                                    case 147:
                                    case 161:
                                    case 191:
                                        Helper.setVisible(true, incoming);
                                        Actions.enable((Node) incoming.refs[8]);
                                        break;
                                    case 133:
                                        Helper.setVisible(true, incoming);
                                        break;
                                    // shortValues[0] = 1 opens the gate at the start of update
                                    // case 149.
                                    case 149:
                                        Actions.enable((Node) incoming.refs[1]);
                                        incoming.shortValues[0] = 1;
                                        break;
                                    default:
                                        Helper.setVisible(true, incoming);
                                        break;
                                }
                            }
                        }
                    }
                }
                // When Actions.isAlive no longer holds for this node, the linked type-119 node in
                // refs[4] from the constructor is removed.
                if (Actions.isAlive(this)) return;
                Actions.remove((Node) this.refs[4]);
                return;
            }
            case 136:
                // Type 136 mirrors the player into the loaded HUD node in refs[0]: level, hour and
                // points are cached in counters[0], counters[2] and counters[1], all -1 from
                // Node(link, 136), so the first loaded frame writes all three and later frames
                // only changed ones. Example: a player counters[2] of 27 gives hour 3.
                if (Helper.isLoaded((Node) this.refs[0])) {
                    int level = Helper.levelOf(Actions.player(Actions.world()));
                    if (level != this.counters[0]) {
                        Node levelLabel = (Node) ((Node) this.refs[0]).refs[9];
                        Actions.setText(Helper.numberText(level), levelLabel);
                        this.counters[0] = level;
                    }
                    Node player = Actions.player(Actions.world());
                    int hour = player.counters[2] % 12;
                    int points = player.counters[1];
                    if (hour != this.counters[2]) {
                        Helper.setClock(hour, (Node) this.refs[0]);
                        this.counters[2] = hour;
                    }
                    if (points != this.counters[1]) {
                        Helper.setCounter(points, (Node) this.refs[0]);
                        this.counters[1] = points;
                        return;
                    }
                    return;
                }
                return;
            case 143: {
                Node world = Actions.world();
                // Type 143 sets up a board in stages kept in shortValues[1]: 1 picks nodes, 2
                // requests loads and binds, 3 waits and places masks, 4 removes refs[3] on every
                // call. The constructor leaves the stage at 0, where only the final test runs and
                // returns. auxCounter (1 from the constructor) chooses fresh nodes over the
                // world's current ones.
                short freshNodes = this.auxCounter;
                // These locals hold the slots as they were at the start of the call; stage 1
                // stores new nodes in refs[1], refs[5] and refs[7], which the locals see only from
                // the next call, when stage 2 runs.
                Node primary = (Node) this.refs[1];
                Node map = (Node) this.refs[5];
                Node grid = (Node) this.refs[7];
                Node levelTable = (Node) this.refs[4];
                Node boardView = (Node) this.refs[2];
                byte stage = (byte) this.shortValues[1];
                if (stage == 1) {
                    if (freshNodes != 0) {
                        // Fresh nodes use an index from Helper.random(0, 2); the grid comes from
                        // the four-argument constructor with populate false, so its refs[2] stays
                        // null.
                        int index = Helper.random(0, 2);
                        this.refs[1] = new Node(index, 186);
                        this.refs[5] = new Node(index, 83);
                        this.refs[7] = new Node(index, (Node) this.refs[1], (Node) this.refs[5], false);
                    } else {
                        this.refs[1] = Helper.primaryOf(Actions.world());
                        this.refs[5] = (Node) world.refs[4];
                        this.refs[7] = Actions.grid(Actions.world());
                    }
                    this.shortValues[1] = 2;
                    return;
                } else if (stage == 2) {
                    if (freshNodes != 0) {
                        primary.requestLoad();
                        grid.requestLoad();
                        map.requestLoad();
                    }
                    Helper.bind(grid, boardView);
                    Helper.setMode(Actions.modeOf((Node) this.refs[7]), levelTable);
                    this.shortValues[1] = 3;
                    return;
                } else if (stage == 3) {
                    // Stage 3 waits until all five nodes report loaded; until then each call
                    // returns with the stage unchanged.
                    if (Helper.isLoaded(map) && Helper.isLoaded(grid) && Helper.isLoaded(levelTable) && Helper.isLoaded(boardView) && Helper.isLoaded(primary)) {
                        if (freshNodes != 0) {
                            Helper.load(primary);
                            Helper.load(grid);
                            grid.act();
                            Helper.connect((Node) this.refs[7], map);
                            // Scans the map from row 83 down to 19 and column 107 down to 33, the
                            // area act for type 96 also covers; each matching tile whose mask id
                            // is below the limit for the primary's index gets a placed mask,
                            // registered on the map and written back into the grid.
                            int limit = Actions.limitFor(Actions.indexOf(primary));
                            // tiles tagged 0x79xx carry a mask id in their low byte
                            for (int row = 83; row >= 19; row--) {
                                for (int column = 107; column >= 33; column--) {
                                    short tile = Helper.tileAt(column, row, map);
                                    if ((tile & 65280) == 30976) {
                                        byte maskId = (byte) (tile & 255);
                                        if (maskId < limit) {
                                            Mask mask = Helper.placeMask(maskId, column, row, false, grid);
                                            Actions.addMask(mask, map);
                                            Actions.setTile(column, row, Helper.tileOf(mask), grid);
                                        }
                                    }
                                }
                            }
                        } else {
                            Path path = Actions.currentPath();
                            this.counters[1] = Actions.column(path);
                            this.counters[2] = Actions.row(path);
                        }
                        // The map path is centred on its owner: size 4 puts x and y 2 past the
                        // owner's origin. Its route is cleared and its mode reset before the
                        // Binding in refs[6] is configured at the path's cell.
                        Path path = Actions.pathOf(map);
                        int halfSize = Helper.sizeOf(path) >> 1;
                        path.x = Actions.originX(path.owner) + halfSize;
                        path.y = Helper.originY(path.owner) + halfSize;
                        path.route = null;
                        path.mode = 0;
                        Helper.connect(primary, boardView);
                        Helper.load(levelTable);
                        Path placedPath = Actions.pathOf(map);
                        Helper.configure(Actions.column(placedPath), Actions.row(placedPath), 1, true, true, false, (Binding) this.refs[6]);
                        this.shortValues[1] = 4;
                        return;
                    }
                    return;
                } else if (stage != 4) {
                    return;
                } else {
                    Actions.remove((Node) this.refs[3]);
                    return;
                }
            }
            case 145: {
                Node clock = (Node) this.refs[2];
                // Type 145 drives the clock in refs[2] with elapsed time 0 and this frame's step.
                // act for type 15 builds one around a new type-37 node with counters[1] = 3000 and
                // counters[0] = 0; when it fires, refs[0] is visited with event 1 and counters[0]
                // as the detail.
                clock.update(0, frameMs);
                // A counters[1] of -1 disables the check. Otherwise this finishes when the clock speed
                // is below 0 and counters[2] is at most 0, or when the speed is 0 or more and
                // counters[2] has reached counters[1].
                if (-1 != this.counters[1]) {
                    if (Actions.speedOf(clock) >= 0 || clock.counters[2] > 0) {
                        boolean pending = Actions.speedOf(clock) < 0;
                        if (pending || clock.counters[2] < this.counters[1]) {
                            return;
                        }
                    }
                    Helper.finish(this);
                    if (((Node) this.refs[0]) != null) ((Node) this.refs[0]).visit(null, 1, this.counters[0]);
                }
                return;
            }
            case 149: {
                int step = frameMs;
                // Type 149 is the game controller. It does nothing while shortValues[0] is 0: act
                // clears it and update case 129 sets it when the node is shown.
                if (this.shortValues[0] == 0) return;
                // The step is capped at 500 ms, so a frameMs of 800 advances every timer below by
                // 500.
                if (frameMs > 500) step = 500;
                // counters[6] is a countdown; Helper.setFinished(true) runs when it drops to 0 or
                // below, and the constructor's value of 1 gets there on the first nonzero step.
                if (this.counters[6] > 0) {
                    this.counters[6] = this.counters[6] - step;
                    if (this.counters[6] <= 0) Helper.setFinished(true, this);
                }
                // A constraint in refs[12] or the type-30 list in refs[17] reporting a hit ends
                // the frame early; a hit in the list also halts the countdown node in refs[8].
                if (((Constraint) this.refs[12]) != null && ((Constraint) this.refs[12]).hitTest(elapsedMs, step)) {
                    Helper.setFinished(true, this);
                    return;
                }
                if (((Node) this.refs[17]).hitTest(elapsedMs, step)) {
                    Helper.setFinished(true, this);
                    Helper.halt((Node) this.refs[8]);
                    return;
                }
                ((Node) this.refs[8]).update(elapsedMs, step);
                Node player = Actions.player(Actions.world());
                Info info = Actions.infoOf(Actions.player(Actions.world()));
                // The status is unset when the low byte of the player's shortValues[0] is -1; only
                // then is the player's current info examined.
                boolean statusSet = ((byte) player.shortValues[0]) != -1;
                if (!statusSet) {
                    byte kind = info.kind;
                    // Kinds 24, 16 and 14 need a valid main selection and kinds 17, 9 and 5 a
                    // valid secondary one; any other kind passes.
                    boolean selectionValid = ((kind == 24 || kind == 16 || kind == 14) ? Helper.isValid(Actions.selection()) : (kind == 17 || kind == 9 || kind == 5) ? Helper.isValid(Helper.secondarySelection()) : true);
                    if (selectionValid) {
                        if (Helper.isFlagged(player)) Helper.setExpired(true, (Node) this.refs[8]);
                        byte infoType = Actions.typeOf((Info) player.refs[3]);
                        // Info types 2, 8 and 25 reset the controller. Otherwise a busy player
                        // gets a constraint chosen by info type, and a player that is not busy
                        // with type 5 or 19 sets mode 3 or 4 on refs[9].refs[6] and triggers 1 or
                        // 2.
                        if (infoType == 2 || infoType == 8 || infoType == 25) {
                            Actions.reset(false, true, true, this);
                        } else {
                            if (Actions.isBusy(player)) {
                                Constraint constraint = null;
                                // Info type 3 gives constraint kind 3, 9 gives 1, 26 gives 6, 10
                                // to 17 give 9, and 4, 7, 18, 20 to 24, 27 and 28 give 10; any
                                // other type leaves constraint null, which is still stored in
                                // refs[14] and passed to Helper.attach.
                                switch (Actions.typeOf(Actions.infoOf(Actions.player(Actions.world())))) {
                                    case 3:
                                        constraint = new Constraint(this, 3);
                                        break;
                                    case 4:
                                    case 7:
                                    case 18:
                                    case 20:
                                    case 21:
                                    case 22:
                                    case 23:
                                    case 24:
                                    case 27:
                                    case 28:
                                        constraint = new Constraint(this, 10);
                                        break;
                                    case 9:
                                        constraint = new Constraint(this, 1);
                                        break;
                                    case 10:
                                    case 11:
                                    case 12:
                                    case 13:
                                    case 14:
                                    case 15:
                                    case 16:
                                    case 17:
                                        constraint = new Constraint(this, 9);
                                        break;
                                    case 26:
                                        constraint = new Constraint(this, 6);
                                        break;
                                    default:
                                        break;
                                }
                                this.refs[14] = constraint;
                                Helper.attach((Constraint) this.refs[14], this);
                            } else if (Actions.typeOf(info) == 5) {
                                Helper.setMode((byte) 3, (Node) ((Node) this.refs[9]).refs[6]);
                                Actions.trigger((byte) 1, null, this);
                            } else if (Actions.typeOf(info) == 19) {
                                Helper.setMode((byte) 4, (Node) ((Node) this.refs[9]).refs[6]);
                                Actions.trigger((byte) 2, null, this);
                            }
                        }
                        Helper.invalidate(this);
                    }
                }
                // world here is refs[9], the slot the constructor fills from
                // screen.refs[10].refs[5], where act for type 65 places a type-115 loader; its
                // refs[4] is the map and refs[3] the node advanced below.
                Node world = (Node) this.refs[9];
                Node currentPlayer = Actions.player(Actions.world());
                // A busy player traces the map path. Otherwise, once the list's counters[0] is
                // used up or the player is idle, and checkMode fails for the low byte of
                // shortValues[1], the countdown in refs[8] is restarted (rewound when it is type
                // 107) and the finished flag cleared.
                if (Actions.isBusy(currentPlayer)) {
                    Helper.trace(Actions.pathOf((Node) world.refs[4]));
                } else if ((((Node) this.refs[17]).counters[0] <= 0 || Helper.isIdle(currentPlayer)) && !Helper.checkMode((byte) this.shortValues[1], this)) {
                    // An idle player also resets the countdown's child and removes the highlight
                    // from world.refs[3].
                    if (Helper.isIdle(currentPlayer)) {
                        ((Node) this.refs[8]).resetChild();
                        Helper.setHighlight(false, (Node) world.refs[3]);
                    }
                    Helper.setFinished(false, this);
                    Node countdown = (Node) this.refs[8];
                    if (countdown.type != 107) {
                        Actions.restart(countdown);
                    } else {
                        Actions.rewind(countdown);
                    }
                }
                // typeBefore is taken before advanceNode, so a type change during this call retitles and
                // relays out the node.
                byte typeBefore = Actions.typeOf(Actions.infoOf(currentPlayer));
                // When advanceNode reports true for world.refs[3], the child of the countdown node
                // is reset.
                if (Actions.advanceNode(step, (Node) world.refs[3])) {
                    ((Node) this.refs[8]).resetChild();
                }
                if (Actions.typeOf(Actions.infoOf(currentPlayer)) != typeBefore) {
                    Node titleView = (Node) this.refs[10];
                    Actions.setText(Actions.titleOf(this), titleView);
                    Helper.invalidate(this);
                }
                // advancePath returning true for the map path resets the controller with all three
                // flags false.
                if (Actions.advancePath(step, Actions.pathOf((Node) world.refs[4]))) Actions.reset(false, false, false, this);
                if (Actions.typeOf(Actions.infoOf(currentPlayer)) == 1) {
                    byte maskState;
                    if (Actions.infoOf(currentPlayer).kind != 8) {
                        maskState = 2;
                    } else {
                        Selection selection = Actions.selection();
                        if (selection.column != -1 && selection.row != -1) {
                            Node grid = Actions.grid(Actions.world());
                            maskState = Actions.stateOf(Helper.maskAt(selection.column, selection.row, grid));
                        } else {
                            maskState = 2;
                        }
                    }
                    // auxCounter latches the icon. It is set once per stay in type 1 and cleared
                    // whenever the type is anything else. maskState of 2 means no icon; 0 gives icon 5
                    // and any other value gives icon 4.
                    if (this.auxCounter == 0 && maskState != 2) {
                        int icon;
                        if (maskState == 0) {
                            icon = 5;
                        } else {
                            icon = 4;
                        }
                        Actions.setIcon(icon, this);
                        this.auxCounter = 1;
                    }
                } else {
                    this.auxCounter = 0;
                }
                Helper.invalidate(this);
                return;
            }
            case 154:
                // Type 154 dismisses itself once counters[0], its accumulated time, reaches 3000
                // ms; the counter is not reset here.
                this.counters[0] = this.counters[0] + frameMs;
                if (this.counters[0] >= 3000) Actions.dismiss(this);
                return;
            default:
                return;
        }
    }

    // Sets up the node by type
    public Node(int x, int y, int type) {
        // Each case allocates a layout for the requested type and places the node at (x, y)
        // through Core.setPosition; 15, 26, 66 and 190 share the 190 layout, 147 and 191 share
        // 191, and any other type gets the 74 layout.
        switch (type) {
            case 20: {
                // Type 20 is the cursor screen: refs[8] is taken from screen.refs[10].refs[5],
                // refs[13] is a type-96 cursor node, refs[14] a type-30 constraint list, and
                // refs[10] three Cell slots that update indexes 0..2 as text templates.
                Nodes.allocate((short) 20, 15, 0, 6, this);
                Core.setPosition(x, y, this);
                refs[10] = null;
                refs[8] = (Node) ((Node) Actions.screen().refs[10]).refs[5];
                refs[13] = new Node(96);
                refs[14] = new Node(30);
                refs[10] = new Cell[3];
                counters[5] = 4;
                return;
            }
            case 50: {
                Nodes.allocate((short) 50, 13, 0, 7, this);
                Core.setPosition(x, y, this);
                refs[12] = new Node(false, true);
                Scene.addChild((Node) refs[12], this);
                // The active node's mode is read once, at construction. Later changes to it do not
                // affect the child stored in refs[11].
                boolean idle = Actions.session().mode == 0;
                refs[11] = new Node(idle, 109);
                Scene.addChild((Node) refs[11], this);
                refs[10] = new Node(5);
                Scene.addChild((Node) refs[10], this);
                return;
            }
            case 67: {
                Nodes.allocate((short) 67, 10, 0, 7, this);
                Core.setPosition(x, y, this);
                return;
            }
            case 89: {
                Nodes.allocate((short) 89, 8, 0, 6, this);
                Core.setPosition(x, y, this);
                return;
            }
            // Types 90 and 161 add a Node(true, true) and a Node(false, 109) child to the scene
            // and set auxCounter 1, which isActive reads; type 121 adds the same two children
            // without it.
            case 90: {
                Nodes.allocate((short) 90, 11, 0, 6, this);
                Core.setPosition(x, y, this);
                auxCounter = 1;
                refs[10] = new Node(true, true);
                Scene.addChild((Node) refs[10], this);
                refs[9] = new Node(false, 109);
                Scene.addChild((Node) refs[9], this);
                return;
            }
            case 108: {
                Nodes.allocate((short) 108, 12, 0, 7, this);
                Core.setPosition(x, y, this);
                refs[11] = new Node(false, true);
                Scene.addChild((Node) refs[11], this);
                // getVariant is read again below to set flag. Both reads must return the same
                // value so that flag matches whether refs[10] was filled.
                if (Game.getVariant(this) == 12) {
                    refs[10] = new Node(false, 109);
                    Scene.addChild((Node) refs[10], this);
                }
                { boolean isVariant12 = Game.getVariant(this) == 12;
                // flag is 1 only for variant 12, when refs[10] holds the extra child. Otherwise
                // it is 0 and refs[10] is left as allocate set it.
                int flag = isVariant12 ? 1 : 0;
                auxCounter = (short) flag; }
                return;
            }
            case 134: {
                Nodes.allocate((short) 134, 11, 0, 7, this);
                Core.setPosition(x, y, this);
                refs[10] = new Node(true, true);
                Scene.addChild((Node) refs[10], this);
                return;
            }
            case 121: {
                Nodes.allocate((short) 121, 12, 0, 7, this);
                Core.setPosition(x, y, this);
                refs[11] = new Node(true, true);
                Scene.addChild((Node) refs[11], this);
                refs[10] = new Node(false, 109);
                Scene.addChild((Node) refs[10], this);
                return;
            }
            case 152: {
                Nodes.allocate((short) 152, 8, 0, 6, this);
                Core.setPosition(x, y, this);
                return;
            }
            case 15:
            case 26:
            case 66:
            case 190: {
                Nodes.allocate((short) 190, 10, 0, 7, this);
                Core.setPosition(x, y, this);
                return;
            }
            case 147:
            case 191: {
                Nodes.allocate((short) 191, 9, 0, 6, this);
                Core.setPosition(x, y, this);
                auxCounter = 1;
                return;
            }
            // Type 144 adds three children: a type-109 node in refs[9], a type-45 node in
            // refs[10], which visit for 144 asks first, and a Node(true, true) in refs[12].
            case 144: {
                Nodes.allocate((short) 144, 16, 0, 7, this);
                Core.setPosition(x, y, this);
                auxCounter = 1;
                refs[9] = new Node(false, 109);
                refs[10] = new Node(45);
                refs[12] = new Node(true, true);
                Scene.addChild((Node) refs[9], this);
                Scene.addChild((Node) refs[10], this);
                Scene.addChild((Node) refs[12], this);
                return;
            }
            case 161: {
                Nodes.allocate((short) 161, 11, 0, 6, this);
                Core.setPosition(x, y, this);
                auxCounter = 1;
                refs[10] = new Node(true, true);
                Scene.addChild((Node) refs[10], this);
                refs[9] = new Node(false, 109);
                Scene.addChild((Node) refs[9], this);
                return;
            }
            // Type 40 leaves refs[11] null; act fills it with the entry nodes and counters[7] with
            // their count, which releaseReferences uses to clear it.
            case 40: {
                Nodes.allocate((short) 40, 15, 1, 9, this);
                Core.setPosition(x, y, this);
                refs[11] = null;
                refs[14] = new Node(true, true);
                Scene.addChild((Node) refs[14], this);
                refs[10] = new Node(false, 109);
                Scene.addChild((Node) refs[10], this);
                return;
            }
            // Type 149: refs[9] is the node from screen.refs[10].refs[5], refs[10] a type-80 map
            // view and refs[8] a type-107 countdown, both built around this node, and refs[17] a
            // type-30 constraint list. counters[7] and counters[8] start at -1, as act sets them
            // again.
            case 149: {
                Nodes.allocate((short) 149, 19, 2, 9, this);
                Core.setPosition(x, y, this);
                refs[9] = (Node) ((Node) Actions.screen().refs[10]).refs[5];
                refs[10] = new Node(this, 80);
                refs[8] = new Node(this, 107);
                refs[17] = new Node(30);
                counters[6] = 1;
                shortValues[1] = 0;
                counters[8] = -1;
                counters[7] = -1;
                counters[5] = 4;
                return;
            }
            case 133: {
                Nodes.allocate((short) 133, 8, 0, 6, this);
                Core.setPosition(x, y, this);
                auxCounter = 1;
                return;
            }
            case 151: {
                Nodes.allocate((short) 151, 19, 1, 8, this);
                Core.setPosition(x, y, this);
                refs[14] = null;
                refs[13] = null;
                refs[12] = null;
                refs[18] = null;
                refs[17] = null;
                refs[14] = new Cell[6];
                refs[13] = new Cell[6];
                counters[7] = -1;
                refs[12] = new Node[5];
                refs[18] = new Node[5];
                refs[17] = new Node[7];
                refs[16] = new Node(true, true);
                refs[10] = new Node(109);
                // Only refs[14] gets Cell objects, each built with 4. The Cell array in refs[13]
                // and the Node arrays in slots 12, 17 and 18 keep null elements here.
                for (int i = 0; i < 6; i++) {
                    ((Cell[]) refs[14])[i] = new Cell(4);
                }
                Scene.addChild((Node) refs[16], this);
                Scene.addChild((Node) refs[10], this);
                return;
            }
            default: {
                Nodes.allocate((short) 74, 8, 0, 6, this);
                Core.setPosition(x, y, this);
                return;
            }
        }
    }

    /**
    * A node is a bag of untyped slots: object references in refs, int values in counters and short
    * values in shortValues. Each type number decides how many slots it gets and what goes in them.
    */
    // Each node type first allocates its reference, short and int slots, then fills in its own defaults.
    public Node(int i)
    {
        // Each requested type picks a layout for Nodes.allocate, often shared by a group, and then
        // fills its own defaults; the three counts passed line up with the refs, shortValues and
        // counters slots each case then uses.
        switch(i)
        {
            case 0:
                Nodes.allocate((short)0, 1, 0, 0, this);
                break;

            case 1:
            case 8:
            case 61:
            case 120:
            case 138:
            case 166:
            case 180:
                // Requested types 1, 8, 61, 138, 166 and 180 all get the 120 layout here, unlike
                // Node(link, Context, type), which keeps each type and gives it more short slots.
                Nodes.allocate((short)120, 3, 5, 0, this);
                Helper.reset(this);
                break;

            case 2:
                Nodes.allocate((short)2, 2, 3, 0, this);
                Helper.reset(this);
                break;

            case 3:
                Nodes.allocate((short)3, 0, 0, 1, this);
                break;

            case 4:
                Nodes.allocate((short)4, 2, 0, 1, this);
                break;

            case 5:
                Nodes.allocate((short)5, 3, 0, 0, this);
                break;

            case 6:
            case 7:
            case 35:
            case 70:
            case 81:
            case 84:
            case 114:
            case 119:
            case 157:
            case 172:
                // Ten requested types share the 119 layout; after Helper.reset, shortValues[4] is
                // set to -1, as in the 11, 44, 49, 51, 78, 88, 168 and 171 cases.
                Nodes.allocate((short)119, 5, 7, 0, this);
                Helper.reset(this);
                shortValues[4] = -1;
                break;

            case 10:
                Nodes.allocate((short)10, 0, 0, 1, this);
                counters[0] = 2;
                break;

            case 11:
                Nodes.allocate((short)11, 8, 10, 2, this);
                Helper.reset(this);
                shortValues[4] = -1;
                shortValues[7] = 1;
                break;

            case 12:
            case 46:
                Nodes.allocate((short)46, 5, 9, 0, this);
                Scene.prepare(this);
                break;

            case 13:
            case 92:
            case 123:
            case 187:
                Nodes.allocate((short)92, 0, 0, 0, this);
                break;

            case 14:
                Nodes.allocate((short)14, 0, 0, 0, this);
                break;

            case 15:
            case 20:
            case 26:
            case 40:
            case 42:
            case 50:
            case 66:
            case 67:
            case 74:
            case 87:
            case 89:
            case 90:
            case 107:
            case 108:
            case 115:
            case 121:
            case 132:
            case 133:
            case 134:
            case 136:
            case 144:
            case 147:
            case 149:
            case 151:
            case 152:
            case 161:
            case 162:
            case 190:
            case 191:
                Nodes.allocate((short)42, 0, 0, 0, this);
                break;

            case 16:
                Nodes.allocate((short)16, 0, 0, 0, this);
                break;

            case 18:
                Nodes.allocate((short)18, 0, 0, 0, this);
                break;

            case 21:
            {
                Nodes.allocate((short)21, 12, 7, 2, this);
                Support.setColor(4718736, this);
                refs[11] = new Node(false, true);
                Scene.addChild((Node)refs[11], this);
                break;
            }

            case 22:
                Nodes.allocate((short)22, 4, 0, 0, this);
                break;

            case 23:
                Nodes.allocate((short)23, 0, 0, 0, this);
                break;

            case 24:
                Nodes.allocate((short)24, 0, 0, 0, this);
                break;

            case 25:
            case 145:
                Nodes.allocate((short)25, 1, 0, 1, this);
                counters[0] = -1;
                break;

            case 27:
                Nodes.allocate((short)27, 4, 0, 0, this);
                refs[3] = null;
                refs[1] = null;
                refs[2] = null;
                refs[3] = new int[12][];
                refs[1] = new Cell[5];
                refs[2] = new Cell[4];
                for (int index = 0; index < 12; index++)
                    ((int[][])refs[3])[index] = new int[2];

                for (int index = 0; index < 12; index++)
                {
                    byte indexByte = (byte)index;
                    int inLowRange = (indexByte >= 0 && indexByte <= 4) ? 1 : 0;
                    if(inLowRange == 0 && index != 6)
                        Scene.setLevel((byte)index, 0, this);
                    else
                        Scene.setLevel((byte)index, 100, this);
                }

                break;

            case 28:
                Nodes.allocate((short)28, 1, 0, 0, this);
                refs[0] = null;
                refs[0] = new boolean[9];
                auxCounter = 0;
                mode = 10;
                break;

            case 30:
                Nodes.allocate((short)30, 1, 0, 1, this);
                refs[0] = new Constraint[5];
                break;

            case 31:
                Nodes.allocate((short)31, 0, 0, 0, this);
                break;

            case 32:
            case 86:
            case 178:
                Nodes.allocate((short)32, 0, 0, 0, this);
                break;

            case 33:
            {
                Nodes.allocate((short)33, 7, 0, 1, this);
                refs[5] = new Vector(0, 32);
                break;
            }

            case 34:
            {
                Nodes.allocate((short)34, 2, 0, 1, this);
                refs[1] = null;
                counters[0] = 2719827;
                Cell asset = new Cell(4);
                Node scene = new Node(Scene.open(Nodes.path("gamelib"), asset), 9);
                refs[0] = scene;
                refs[1] = new Node[225];
                short defaultOption = Helper.defaultOption();
                // scene is reused here. From this point it refers to the current scene, not to the
                // node saved in refs[0], so the mode-dependent child goes into the current scene's
                // refs[9].
                scene = Actions.screen();
                Node modeChild;
                if(6 == defaultOption)
                    modeChild = new Node(148);
                else
                if(9 == defaultOption)
                    modeChild = new Node(36);
                else
                if(5 == defaultOption)
                    modeChild = new Node(181);
                else
                if(11 == defaultOption)
                    modeChild = new Node(126);
                else
                if(7 == defaultOption)
                    modeChild = new Node(23);
                else
                    modeChild = null;
                scene.refs[9] = null;
                scene.refs[9] = modeChild;
                break;
            }

            case 36:
                Nodes.allocate((short)36, 0, 0, 0, this);
                break;

            case 37:
            {
                Nodes.allocate((short)37, 1, 0, 3, this);
                counters[1] = 65536;
                counters[0] = 0;
                refs[0] = new Vector(0, 32);
                break;
            }

            case 43:
                Nodes.allocate((short)43, 5, 0, 6, this);
                mode = 0;
                break;

            case 44:
                Nodes.allocate((short)44, 14, 7, 0, this);
                Helper.reset(this);
                shortValues[4] = -1;
                refs[7] = null;
                refs[7] = new Cell[12];
                break;

            case 45:
            {
                Nodes.allocate((short)45, 2, 0, 0, this);
                refs[0] = new Node(99);
                break;
            }

            case 47:
                Nodes.allocate((short)47, 1, 0, 5, this);
                refs[0] = null;
                refs[0] = new int[3];
                counters[0] = -1;
                counters[4] = -1;
                counters[3] = -1;
                counters[1] = -1;
                for (int k = 0; k < 3; k++)
                    ((int[])refs[0])[k] = -1;

                break;

            case 48:
            {
                Nodes.allocate((short)48, 4, 0, 0, this);
                refs[1] = new Cell(Nodes.path("static"), 4);
                refs[3] = new Cell(Nodes.path("wap"), 4);
                refs[2] = new Cell(Nodes.path("wapstatic"), 4);
                new Cell(Nodes.path(""), 4);
                refs[0] = new Cell(Nodes.path("NULL"), 4);
                break;
            }

            case 49:
                Nodes.allocate((short)49, 4, 7, 0, this);
                Helper.reset(this);
                shortValues[4] = -1;
                break;

            case 51:
                Nodes.allocate((short)51, 5, 7, 0, this);
                Helper.reset(this);
                shortValues[4] = -1;
                break;

            case 52:
                Nodes.allocate((short)52, 2, 0, 1, this);
                break;

            case 55:
                Nodes.allocate((short)55, 1, 0, 0, this);
                break;

            case 56:
                Nodes.allocate((short)56, 0, 0, 0, this);
                break;

            case 57:
            {
                Nodes.allocate((short)57, 3, 0, 0, this);
                refs[0] = new Node(158);
                refs[1] = new Node(160);
                break;
            }

            case 60:
            case 110:
                Nodes.allocate((short)110, 0, 0, 0, this);
                break;

            case 62:
                Nodes.allocate((short)62, 4, 0, 0, this);
                refs[1] = null;
                refs[1] = new Level[9];
                break;

            case 63:
                Nodes.allocate((short)63, 0, 0, 0, this);
                break;

            case 64:
                Nodes.allocate((short)64, 9, 15, 2, this);
                Nodes.attachView(this);
                break;

            case 65:
                Nodes.allocate((short)65, 18, 0, 0, this);
                break;

            case 69:
                Nodes.allocate((short)69, 0, 0, 0, this);
                break;

            case 71:
                Nodes.allocate((short)71, 0, 0, 0, this);
                break;

            case 72:
                Nodes.allocate((short)72, 0, 0, 0, this);
                break;

            case 73:
                Nodes.allocate((short)73, 0, 0, 0, this);
                break;

            case 75:
                Nodes.allocate((short)75, 3, 1, 1, this);
                Nodes.initSimple(this);
                break;

            case 76:
            {
                Nodes.allocate((short)76, 1, 0, 0, this);
                refs[0] = null;
                mode = 6;
                auxCounter = 2;
                short modes[] = {
                    5, 6, 7, 9, 11
                };
                refs[0] = new short[5];
                for (int k = 0; k < 5; k++)
                    ((short[])refs[0])[k] = modes[k];

                break;
            }

            case 77:
                Nodes.allocate((short)77, 2, 0, 1, this);
                refs[0] = new Node[4];
                refs[1] = new int[4];
                break;

            case 78:
                Nodes.allocate((short)78, 5, 12, 0, this);
                Helper.reset(this);
                shortValues[4] = -1;
                shortValues[11] = -1;
                break;

            case 79:
                Nodes.allocate((short)79, 1, 0, 2, this);
                counters[0] = 225;
                auxCounter = 6;
                break;

            case 80:
            case 82:
                Nodes.allocate((short)82, 6, 7, 0, this);
                Nodes.initView(this);
                break;

            case 85:
            {
                Nodes.allocate((short)85, 11, 15, 2, this);
                Nodes.attachView(this);
                refs[10] = new Node(65);
                ((Node)refs[10]).act();
                Nodes.finishView(this);
                break;
            }

            case 88:
                Nodes.allocate((short)88, 8, 12, 4, this);
                Helper.reset(this);
                shortValues[4] = -1;
                shortValues[7] = 1;
                counters[2] = -1;
                counters[3] = -1;
                shortValues[11] = 1;
                shortValues[7] = 0;
                break;

            case 91:
                Nodes.allocate((short)91, 2, 0, 1, this);
                break;

            case 93:
                Nodes.allocate((short)93, 0, 0, 0, this);
                break;

            case 94:
            {
                Nodes.allocate((short)94, 6, 2, 4, this);
                shortValues[1] = -1;
                shortValues[0] = -1;
                refs[1] = new Buffer(2);
                refs[0] = new Node(159);
                refs[2] = new Buffer(0);
                refs[5] = new Node(163);
                refs[4] = new Node(192);
                counters[0] = 25000;
                auxCounter = 1;
                break;
            }

            case 95:
            {
                Nodes.allocate((short)95, 9, 0, 2, this);
                refs[1] = null;
                refs[1] = new Mask[300];
                refs[2] = new Unit(3);
                refs[3] = new Unit(7);
                refs[4] = new Unit(5);
                refs[5] = new Unit(0);
                refs[6] = new Unit(4);
                refs[7] = new Unit(2);
                refs[8] = new Unit(1);
                refs[0] = new Node(4);
                break;
            }

            case 96:
            {
                Nodes.allocate((short)96, 23, 9, 1, this);
                Nodes.initView(this);
                refs[12] = null;
                refs[6] = null;
                refs[7] = null;
                // Actions.world().refs[4] must hold a Node, or the cast throws ClassCastException.
                refs[10] = (Node)Actions.world().refs[4];
                refs[15] = Actions.grid(Actions.world());
                refs[12] = new Level[9];
                refs[6] = new byte[4875];
                refs[7] = new byte[4875];
                refs[11] = new Binding(0);
                refs[13] = new Path(1);
                Helper.bind(Nodes.resolve(Actions.screen()), this);
                break;
            }

            case 98:
                Nodes.allocate((short)98, 0, 0, 0, this);
                break;

            case 99:
                Nodes.allocate((short)99, 7, 10, 4, this);
                Actions.enable(this);
                // Actions.link is passed the child first and this node second. Cases 129, 143 and
                // 154 pass the arguments the other way round.
                Actions.link(new Node(42), this);
                counters[2] = 75;
                counters[0] = 0;
                counters[1] = -1;
                shortValues[7] = 0;
                break;

            case 100:
                Nodes.allocate((short)100, 0, 0, 0, this);
                break;

            case 101:
                Nodes.allocate((short)101, 0, 0, 0, this);
                break;

            case 102:
                Nodes.allocate((short)102, 3, 0, 0, this);
                break;

            case 103:
                Nodes.allocate((short)103, 1, 0, 0, this);
                break;

            case 105:
            {
                Nodes.allocate((short)105, 3, 0, 0, this);
                refs[1] = new String();
                refs[0] = null;
                break;
            }

            case 106:
                Nodes.allocate((short)106, 3, 0, 1, this);
                refs[0] = null;
                refs[1] = null;
                refs[0] = new boolean[9];
                refs[1] = new boolean[9];
                counters[0] = 0;
                break;

            case 109:
                Nodes.allocate((short)109, 7, 0, 0, this);
                Nodes.reset(false, this);
                break;

            case 112:
                Nodes.allocate((short)112, 1, 0, 1, this);
                refs[0] = null;
                counters[0] = -1;
                refs[0] = new int[9];
                Scene.enable(8, this);
                Scene.enable(7, this);
                Scene.enable(6, this);
                Scene.enable(5, this);
                Scene.enable(4, this);
                Scene.enable(2, this);
                break;

            case 117:
                Nodes.allocate((short)117, 0, 0, 0, this);
                break;

            case 118:
                Nodes.allocate((short)118, 0, 0, 0, this);
                break;

            case 122:
            {
                Nodes.allocate((short)122, 26, 8, 8, this);
                Support.setColor(5210271, this);
                refs[17] = null;
                refs[15] = new Node(45);
                refs[16] = new Node(22);
                Scene.addChild((Node)refs[16], this);
                Scene.addChild((Node)refs[15], this);
                break;
            }

            case 124:
                Nodes.allocate((short)124, 0, 0, 0, this);
                break;

            case 125:
                Nodes.allocate((short)125, 4, 0, 0, this);
                refs[3] = null;
                refs[0] = new byte[17];
                refs[1] = null;
                for (int k = 0; k < 17; k++)
                    ((byte[])refs[0])[k] = 0;

                break;

            case 126:
                Nodes.allocate((short)126, 0, 0, 0, this);
                break;

            case 127:
                Nodes.allocate((short)127, 0, 0, 0, this);
                break;

            case 129:
            {
                Nodes.allocate((short)129, 6, 0, 0, this);
                refs[4] = new Node(119);
                refs[5] = new Node(137);
                Actions.link(this, (Node)refs[4]);
                break;
            }

            case 130:
                Nodes.allocate((short)130, 0, 0, 0, this);
                break;

            case 131:
                Nodes.allocate((short)131, 0, 0, 0, this);
                break;

            case 137:
                Nodes.allocate((short)137, 2, 0, 1, this);
                refs[0] = null;
                refs[1] = null;
                refs[0] = new Node[8];
                refs[1] = new Node[4];
                break;

            case 139:
            {
                Nodes.allocate((short)139, 2, 0, 0, this);
                refs[1] = new Node(102);
                refs[0] = ((Track[])Nodes.root().refs[1])[0];
                mode = 1;
                break;
            }

            case 140:
                Nodes.allocate((short)140, 3, 3, 0, this);
                Helper.reset(this);
                refs[2] = new short[3];
                break;

            case 141:
                Nodes.allocate((short)141, 7, 11, 4, this);
                Core.initToggle(true, this);
                break;

            case 143:
            {
                Nodes.allocate((short)143, 9, 3, 3, this);
                refs[8] = null;
                shortValues[1] = 0;
                refs[4] = new Node(62);
                refs[2] = new Node(57);
                auxCounter = 1;
                refs[6] = new Binding(null, 1);
                refs[3] = new Node(119);
                counters[1] = -1;
                counters[2] = -1;
                shortValues[2] = -1;
                refs[8] = new int[6];
                refs[0] = new Node(165);
                Actions.link(this, (Node)refs[3]);
                break;
            }

            case 146:
            {
                Nodes.allocate((short)146, 6, 9, 1, this);
                Helper.reset(this);
                shortValues[5] = 0;
                refs[2] = new Cell(4);
                shortValues[7] = 1;
                break;
            }

            case 148:
                Nodes.allocate((short)148, 0, 0, 0, this);
                break;

            case 153:
                Nodes.allocate((short)153, 0, 0, 1, this);
                counters[0] = 0;
                break;

            case 154:
            {
                Nodes.allocate((short)154, 3, 0, 4, this);
                refs[1] = null;
                refs[2] = null;
                refs[0] = new Node(119);
                Actions.link(this, (Node)refs[0]);
                refs[2] = new int[13];
                break;
            }

            case 155:
            {
                Nodes.allocate((short)155, 40, 7, 3, this);
                Support.setColor(5013657, this);
                refs[18] = null;
                refs[38] = null;
                refs[12] = null;
                refs[17] = null;
                refs[16] = null;
                refs[30] = null;
                refs[24] = null;
                refs[21] = null;
                refs[18] = new Node[32];
                refs[10] = new Node(22);
                refs[11] = new Node(22);
                refs[38] = new Node[4];
                refs[12] = new Node[4];
                refs[17] = new Node[3];
                refs[16] = new Node[3];
                refs[30] = new Node[5];
                refs[24] = new Node[6];
                refs[21] = new Cell[45];
                refs[26] = new Node(true, false);
                Scene.addChild((Node)refs[26], this);
                Scene.addChild((Node)refs[10], this);
                Scene.addChild((Node)refs[11], this);
                refs[29] = new Node(141);
                break;
            }

            case 156:
                Nodes.allocate((short)156, 0, 0, 0, this);
                break;

            case 158:
                Nodes.allocate((short)158, 13, 0, 2, this);
                refs[1] = null;
                refs[5] = null;
                refs[12] = null;
                refs[9] = null;
                refs[8] = null;
                refs[11] = null;
                refs[7] = null;
                refs[1] = new Slot[45];
                refs[5] = new Node[6];
                refs[12] = new Node[4];
                refs[9] = new Node[4];
                refs[8] = new Node[4];
                refs[11] = new Node[300];
                refs[7] = new Node[300];
                break;

            case 159:
                Nodes.allocate((short)159, 0, 0, 0, this);
                auxCounter = -1;
                mode = -1;
                break;

            case 160:
                Nodes.allocate((short)160, 7, 0, 0, this);
                break;

            case 163:
                Nodes.allocate((short)163, 2, 0, 10, this);
                refs[1] = null;
                refs[0] = null;
                refs[1] = new int[12];
                refs[0] = new Entry[40];
                counters[4] = -1;
                counters[6] = -1;
                counters[1] = -1;
                counters[8] = -1;
                counters[5] = -1;
                counters[7] = -1;
                counters[2] = -1;
                counters[9] = -1;
                break;

            case 165:
                Nodes.allocate((short)165, 1, 0, 2, this);
                refs[0] = null;
                counters[0] = 32;
                break;

            case 167:
                Nodes.allocate((short)167, 2, 1, 1, this);
                Nodes.initSimple(this);
                break;

            case 168:
                Nodes.allocate((short)168, 5, 7, 0, this);
                Helper.reset(this);
                shortValues[4] = -1;
                break;

            case 169:
                Nodes.allocate((short)169, 6, 9, 4, this);
                Actions.enable(this);
                break;

            case 170:
                Nodes.allocate((short)170, 2, 2, 0, this);
                shortValues[1] = 255;
                break;

            case 171:
                Nodes.allocate((short)171, 17, 8, 1, this);
                Helper.reset(this);
                shortValues[4] = -1;
                refs[16] = null;
                refs[8] = null;
                refs[7] = null;
                refs[15] = null;
                refs[8] = new Node[9];
                shortValues[7] = 1;
                refs[7] = new Node[10];
                refs[15] = new Node[10];
                refs[16] = new Node[3];
                break;

            case 173:
                Nodes.allocate((short)173, 0, 0, 0, this);
                break;

            case 175:
                Nodes.allocate((short)175, 5, 5, 1, this);
                Helper.reset(this);
                refs[4] = new int[1];
                break;

            case 176:
                Nodes.allocate((short)176, 0, 0, 0, this);
                break;

            case 179:
            {
                Nodes.allocate((short)179, 4, 0, 6, this);
                refs[1] = null;
                refs[2] = null;
                counters[4] = 0;
                refs[0] = new Cell(4);
                break;
            }

            case 181:
                Nodes.allocate((short)181, 0, 0, 0, this);
                break;

            case 184:
            {
                Nodes.allocate((short)184, 2, 2, 0, this);
                refs[1] = null;
                shortValues[0] = 255;
                refs[0] = new Node(77);
                shortValues[1] = shortValues[0];
                // Actions.root must be non-null and have at least four references. This node
                // registers itself there before its track array exists.
                Actions.root.refs[3] = this;
                Track tracks[] = new Track[1];
                for (int k = 0; k < 1; k++)
                    tracks[k] = new Track(1);

                refs[1] = tracks;
                break;
            }

            case 189:
            {
                Nodes.allocate((short)189, 34, 8, 8, this);
                Support.setColor(5177502, this);
                refs[17] = null;
                refs[32] = null;
                refs[24] = null;
                refs[33] = null;
                refs[20] = null;
                refs[19] = null;
                refs[29] = null;
                refs[18] = null;
                refs[28] = null;
                refs[17] = new Node[24];
                refs[32] = new Node[24];
                refs[24] = new Cell[7];
                refs[33] = new Node[12];
                refs[20] = new Node[12];
                refs[19] = new Node[8];
                refs[29] = new Node[8];
                refs[18] = new Node[8];
                refs[28] = new Node[4];
                refs[27] = new Node(true, 141);
                refs[15] = new Node(45);
                Scene.addChild((Node)refs[15], this);
                break;
            }

            default:
                Nodes.allocate((short)192, 1, 0, 2, this);
                refs[0] = null;
                refs[0] = new int[27];
                break;
        }
    }


    // releases the references this node holds, depending on its kind
    public void releaseReferences()
    {
        // The dispatch is on type, not mode. Each case drops the references that type owns,
        // releasing child nodes recursively or handing them to Helper or Actions.
        switch(this.type)
        {
            case 1:
            {
                Actions.remove(this);
                Actions.detach(null, this);
                this.refs[3] = null;
            }
            break;

            case 5:
            {
                if(((Node)this.refs[1]) != null)
                {
                    Core.release(((Node)this.refs[1]));
                    this.refs[1] = null;
                }
                if(((Node)this.refs[2]) != null)
                {
                    Actions.detach(null, ((Node)this.refs[2]));
                    this.refs[2] = null;
                }
                if(((Node)this.refs[0]) != null)
                {
                    Helper.free(((Node)this.refs[0]));
                    this.refs[0] = null;
                }
            }
            break;

            case 6:
            {
                this.refs[24] = null;
                if(((Node)this.refs[25]) != null)
                {
                    ((Node)this.refs[25]).releaseReferences();
                    this.refs[25] = null;
                }
                this.refs[27] = null;
                this.refs[28] = null;
                this.refs[26] = null;
                Actions.recycle(this);
            }
            break;

            case 7:
            {
                this.refs[10] = null;
                Actions.recycle(this);
            }
            break;

            case 13:
            {
                if(((Node)this.refs[1]) != null)
                {
                    ((Node)this.refs[1]).releaseReferences();
                    this.refs[1] = null;
                }
                this.refs[0] = null;
                this.refs[4] = null;
                this.refs[8] = null;
                this.refs[7] = null;
                this.refs[2] = null;
                this.refs[3] = null;
                if(((Node)this.refs[6]) != null)
                {
                    Helper.free(((Node)this.refs[6]));
                    this.refs[6] = null;
                }
                if(((Node)this.refs[5]) != null)
                {
                    Helper.free(((Node)this.refs[5]));
                    this.refs[5] = null;
                }
            }
            break;

            case 15:
            {
                if(((Node)this.refs[22]) != null)
                {
                    Actions.removeLayer(true, ((Node)this.refs[22]));
                    this.refs[22] = null;
                }
                if(((Node)this.refs[24]) != null)
                {
                    Actions.removeLayer(true, ((Node)this.refs[24]));
                    this.refs[24] = null;
                }
                if(((Node)this.refs[23]) != null)
                {
                    Actions.removeLayer(true, ((Node)this.refs[23]));
                    this.refs[23] = null;
                }
                for(int i = 0; i < ((byte[][])this.refs[10]).length; i++)
                {
                    ((byte[][])this.refs[10])[i] = null;
                }
                for(int i = 0; i < ((Sprite[])this.refs[15]).length; i++)
                {
                    ((Sprite[])this.refs[15])[i] = null;
                }
                for(int i = 0; i < ((Cell[])this.refs[16]).length; i++)
                {
                    ((Cell[])this.refs[16])[i] = null;
                }
                this.refs[14] = null;
                this.refs[29] = null;
                this.refs[25] = null;
                this.refs[13] = null;
                this.refs[20] = null;
                this.refs[21] = null;
                this.refs[18] = null;
                this.refs[26] = null;
                Actions.recycle(this);
            }
            break;

            case 20:
            {
                ((Node)this.refs[13]).releaseReferences();
                Actions.detach(null, ((Node)this.refs[13]));
                ((Node)this.refs[14]).releaseChildren();
                for(int i = 0; i < ((Cell[])this.refs[10]).length; i++)
                {
                    ((Cell[])this.refs[10])[i] = null;
                }
                Helper.free(((Node)this.refs[12]));
                this.refs[12] = null;
                this.refs[9] = null;
                Actions.recycle(this);
            }
            break;

            case 21:
            {
                this.refs[9] = null;
                this.refs[10] = null;
                Actions.recycle(this);
            }
            break;

            case 22:
            {
                if(((Node)this.refs[1]) != null)
                {
                    ((Node)this.refs[1]).releaseReferences();
                    this.refs[1] = null;
                }
                this.refs[0] = null;
                Helper.free(((Node)this.refs[2]));
                this.refs[2] = null;
            }
            break;

            case 26:
            case 66:
            {
                this.refs[12] = null;
                Actions.recycle(this);
            }
            break;

            case 35:
            {
                Actions.recycle(this);
            }
            break;

            case 40:
            {
                if(((Node[])this.refs[11]) != null)
                {
                    for(int i = 0; i < this.counters[7]; i++)
                    {
                        ((Node[])this.refs[11])[i] = null;
                    }
                }
                this.refs[11] = null;
                this.counters[7] = 0;
                Actions.recycle(this);
            }
            break;

            case 43:
            {
                // A queued node is removed from the vector at root refs[5] and keeps refs[3].
                // Otherwise only refs[3] is dropped. In both cases mode is reset to 0.
                boolean queued = Helper.isQueued(this);
                if(queued)
                {
                    ((Vector)Actions.root.refs[5]).removeElement(this);
                    this.mode = 0;
                }
                else
                {
                    this.refs[3] = null;
                    this.mode = 0;
                }
            }
            break;

            case 44:
            {
                this.refs[10] = null;
                this.refs[5] = null;
                this.refs[6] = null;
                this.refs[12] = null;
                if(((Node)this.refs[11]) != null)
                {
                    Core.release(((Node)this.refs[11]));
                    this.refs[11] = null;
                }
                if(((Node)this.refs[13]) != null)
                {
                    Actions.detach(null, ((Node)this.refs[13]));
                    this.refs[13] = null;
                }
                for(int i = 0; i < ((Cell[])this.refs[7]).length; i++)
                {
                    ((Cell[])this.refs[7])[i] = null;
                }
                if(((Node)this.refs[8]) != null)
                {
                    Helper.free(((Node)this.refs[8]));
                    this.refs[8] = null;
                }
            }
            break;

            case 45:
            {
                Node item = ((Node)this.refs[0]);
                Actions.link(null, item);
                item.refs[6] = null;
                this.refs[1] = null;
            }
            break;

            case 50:
            {
                // The child in owner.refs[6] is stopped first and then attached back to owner.
                if(((Node)this.refs[1]) != null)
                {
                    Node owner = ((Node)this.refs[1]);
                    Actions.remove(((Node)owner.refs[6]));
                    Actions.attach(owner, ((Node)owner.refs[6]));
                }
                Actions.recycle(this);
            }
            break;

            case 57:
            {
                ((Node)this.refs[0]).releaseReferences();
                ((Node)this.refs[1]).releaseReferences();
                this.refs[2] = null;
            }
            break;

            case 58:
            {
                if(((Node)this.refs[0]) != null)
                {
                    Helper.free(((Node)this.refs[0]));
                }
                this.refs[1] = null;
                this.refs[0] = null;
            }
            break;

            case 60:
            {
                for(int i = 0; i < 3; i++)
                {
                    Node item = ((Node[])this.refs[0])[i];
                    if(item != null)
                    {
                        item.releaseReferences();
                        ((Node[])this.refs[0])[i] = null;
                    }
                    item = ((Node[])this.refs[2])[i];
                    if(item != null)
                    {
                        {
                            Actions.detach(null, item);
                        }
                        ((Node[])this.refs[2])[i] = null;
                    }
                }
            }
            break;

            case 62:
            {
                for(int i = 0; i < ((Level[])this.refs[1]).length; i++)
                {
                    ((Level[])this.refs[1])[i] = null;
                }
                if(((Node)this.refs[2]) != null)
                {
                    Helper.free(((Node)this.refs[2]));
                }
                this.refs[2] = null;
                this.refs[3] = null;
                this.refs[0] = null;
            }
            break;

            case 67:
            {
                Actions.recycle(this);
            }
            break;

            case 70:
            {
                this.refs[13] = null;
                this.refs[10] = null;
                Actions.recycle(this);
            }
            break;

            case 87:
            case 74:
            case 89:
            case 132:
            case 152:
            case 162:
            {
                Actions.recycle(this);
            }
            break;

            case 80:
            {
                ((Node)this.refs[5]).releaseReferences();
                Actions.remove(this);
                ((Node)this.refs[8]).releaseReferences();
                ((Node)this.refs[6]).releaseReferences();
                ((Node)this.refs[12]).releaseReferences();
                this.refs[13] = null;
                this.refs[11] = null;
                ((Binding)this.refs[9]).owner = null;
                this.refs[7] = null;
                if(((Node)this.refs[10]) != null)
                {
                    Helper.free(((Node)this.refs[10]));
                    this.refs[10] = null;
                }
            }
            break;

            case 81:
            {
                Helper.setVisible(false, this);
                Actions.recycle(this);
            }
            break;

            case 82:
            {
                ((Node)this.refs[5]).releaseReferences();
            }
            break;

            case 83:
            {
                for(int i = 0; i < ((short[])this.refs[4]).length; i++)
                {
                    ((short[])this.refs[4])[i] = 0;
                }
                if(((Node)this.refs[1]) != null)
                {
                    Helper.free(((Node)this.refs[1]));
                    this.refs[1] = null;
                }
            }
            break;

            case 84:
            {
                for(int i = 0; i < ((Node[])this.refs[10]).length; i++)
                {
                    ((Node[])this.refs[10])[i] = null;
                }
                this.refs[9] = null;
                if(((Node)this.refs[11]) != null)
                {
                    Core.release(((Node)this.refs[11]));
                    this.refs[11] = null;
                }
                Actions.recycle(this);
            }
            break;

            case 191:
            case 90:
            case 147:
            case 161:
            {
                this.refs[8] = null;
                Helper.setVisible(false, this);
            }
            break;

            case 91:
            {
                Node item = Actions.grid(Actions.world());
                item = (Node)item.refs[5];
                if(item != null)
                {
                    for(int i = 0; i < item.counters[3]; i++)
                    {
                        Segment segment = ((Segment[])item.refs[0])[i];
                        Helper.free(segment.resource);
                    }
                }
                this.refs[1] = null;
                if(((Node)this.refs[0]) != null)
                {
                    Helper.free(((Node)this.refs[0]));
                    this.refs[0] = null;
                }
            }
            break;

            case 92:
            case 187:
            {
            }
            break;

            case 94:
            {
                Buffer firstBuffer = (Buffer)this.refs[1];
                {
                    if(firstBuffer.flags == 0)
                    {
                        firstBuffer.data = null;
                        if(firstBuffer.node != null)
                        {
                            Helper.free(firstBuffer.node);
                            firstBuffer.node = null;
                        }
                        Actions.releaseBuffer(firstBuffer);
                    }
                    else
                    {
                        Actions.releaseBuffer(firstBuffer);
                    }
                }
                Buffer secondBuffer = (Buffer)this.refs[2];
                {
                    if(secondBuffer.flags == 0)
                    {
                        secondBuffer.data = null;
                        if(secondBuffer.node != null)
                        {
                            Helper.free(secondBuffer.node);
                            secondBuffer.node = null;
                        }
                        Actions.releaseBuffer(secondBuffer);
                    }
                    else
                    {
                        Actions.releaseBuffer(secondBuffer);
                    }
                }
            }
            break;

            case 96:
            {
                Actions.remove(this);
                Helper.stopSounds(this);
                this.refs[8] = null;
                this.refs[17] = null;
                this.refs[16] = null;
                if(((Node)this.refs[9]) != null)
                {
                    Actions.remove(((Node)this.refs[9]));
                    this.refs[9] = null;
                }
                Helper.free(((Node)this.refs[14]));
                this.refs[14] = null;
                if(((Node)this.refs[19]) != null)
                {
                    Core.release(((Node)this.refs[19]));
                    this.refs[19] = null;
                }
                this.refs[21] = null;
                this.refs[22] = null;
                ((Node)this.refs[5]).releaseReferences();
            }
            break;

            case 104:
            {
                Node item = ((Node)this.refs[3]);
                for(int i = 0; i < 5; i++)
                {
                    ((Cell[])item.refs[1])[i] = null;
                }
                item.refs[0] = null;
                for(int i = 0; i < 4; i++)
                {
                    ((Cell[])item.refs[2])[i] = null;
                }
                Helper.free(((Node)this.refs[5]));
                this.refs[5] = null;
            }
            break;

            case 108:
            case 121:
            case 190:
            case 134:
            {
                Actions.recycle(this);
            }
            break;

            case 109:
            {
                boolean hasSecond = ((Node[])this.refs[3])[1] != null;
                if(((Node[])this.refs[4])[1] != null)
                {
                    ((Node[])this.refs[4])[1].counters[2] = 0;
                    ((Node[])this.refs[4])[1].update(0, 0);
                }
                if(hasSecond)
                {
                    ((Node[])this.refs[3])[1].counters[2] = 0;
                    ((Node[])this.refs[3])[1].update(0, 0);
                }
                for(int i = 0; i < 2; i++)
                {
                    ((Node[])this.refs[1])[i] = null;
                    ((Node[])this.refs[0])[i] = null;
                    if(((Node[])this.refs[4])[i] != null)
                    {
                        Actions.remove(((Node[])this.refs[4])[i]);
                        ((Node[])this.refs[4])[i] = null;
                        if(hasSecond)
                        {
                            Actions.remove(((Node[])this.refs[3])[i]);
                            ((Node[])this.refs[3])[i] = null;
                        }
                    }
                }
                this.refs[6] = null;
                if(((Node)this.refs[2]) != null)
                {
                    Helper.free(((Node)this.refs[2]));
                    this.refs[2] = null;
                }
            }
            break;

            case 114:
            {
                for(int i = 0; i < this.counters[2]; i++)
                {
                    if(((Node[])this.refs[14])[i] != null)
                    {
                        ((Node[])this.refs[14])[i].releaseReferences();
                        ((Node[])this.refs[14])[i] = null;
                        ((Node[])this.refs[19])[i] = null;
                    }
                }
                this.refs[15] = null;
                this.refs[16] = null;
                this.refs[13] = null;
                this.refs[10] = null;
                Actions.recycle(this);
            }
            break;

            case 116:
            {
                this.refs[0] = null;
                if(((Node)this.refs[2]) != null)
                {
                    Helper.free(((Node)this.refs[2]));
                    this.refs[2] = null;
                }
            }
            break;

            case 122:
            {
                Helper.bind((Node)null, ((Node)this.refs[16]));
                this.refs[19] = null;
                this.refs[22] = null;
                this.refs[24] = null;
                this.refs[16] = null;
                this.refs[15] = null;
                this.refs[21] = null;
                Helper.free(((Node)this.refs[18]));
                this.refs[18] = null;
                Actions.recycle(this);
            }
            break;

            case 123:
            {
                if(((Node)this.refs[2]) != null)
                {
                    Actions.detach(null, ((Node)this.refs[2]));
                }
                this.refs[2] = null;
                this.refs[1] = null;
                if(((Node)this.refs[0]) != null)
                {
                    Helper.free(((Node)this.refs[0]));
                    this.refs[0] = null;
                }
            }
            break;

            case 133:
            {
                Helper.setVisible(false, this);
            }
            break;

            case 144:
            {
                if(((Node)this.refs[13]) != null)
                {
                    Actions.detach(null, ((Node)this.refs[13]));
                    this.refs[13] = null;
                }
                this.refs[14] = null;
                if(((Node)this.refs[11]) != null)
                {
                    Helper.free(((Node)this.refs[11]));
                    this.refs[11] = null;
                }
                this.refs[15] = null;
                this.refs[8] = null;
                Helper.setVisible(false, this);
            }
            break;

            case 149:
            {
                if(((Node)this.refs[10]) != null)
                {
                    if(((Node)this.refs[10]).isActive() && ((Node)this.refs[9]).isActive())
                    {
                        Helper.setPaused(false, this);
                    }
                    Actions.remove(((Node)this.refs[10]));
                    ((Node)this.refs[10]).releaseReferences();
                    Actions.detach(null, ((Node)this.refs[10]));
                }
                Actions.removeListeners(this);
                Helper.removeHandlers(this);
                Actions.clearTimers(this);
                ((Node)this.refs[17]).releaseChildren();
                if(((Constraint)this.refs[14]) != null)
                {
                    Actions.removeEntry(((Constraint)this.refs[14]), this);
                    this.refs[14] = null;
                }
                Helper.stopSounds(this);
                ((Node)this.refs[8]).releaseChildren();
                this.refs[18] = null;
                Node soundNode = (Node)((Node)Actions.screen().refs[10]).refs[9];
                // Helper.reset, refresh and setOwner act on the screen's refs[10].refs[9] node
                // only when refs[16] is set. Actions.recycle runs last in either case.
                if(((Node)this.refs[16]) != null)
                {
                    Helper.reset(soundNode);
                    Helper.invalidate(soundNode);
                    Actions.attach((Node)null, soundNode);
                    Helper.free(((Node)this.refs[16]));
                }
                Actions.recycle(this);
            }
            break;

            case 151:
            {
                this.refs[8] = null;
                this.refs[15] = null;
                this.counters[7] = (0-1);
                for(int i = 0; i < 5; i++)
                {
                    if(((Node[])this.refs[12])[i] != null)
                    {
                        ((Node[])this.refs[12])[i].releaseReferences();
                        ((Node[])this.refs[12])[i] = null;
                        ((Node[])this.refs[18])[i] = null;
                    }
                }
                for(int i = 0; i < ((Node[])this.refs[18]).length; i++)
                {
                    ((Node[])this.refs[18])[i] = null;
                }
                for(int i = 0; i < ((Node[])this.refs[17]).length; i++)
                {
                    ((Node[])this.refs[17])[i] = null;
                }
                Actions.recycle(this);
            }
            break;

            case 155:
            {
                Actions.link(null, ((Node)this.refs[29]));
                this.refs[29] = null;
                Helper.bind((Node)null, ((Node)this.refs[10]));
                this.refs[10] = null;
                Helper.bind((Node)null, ((Node)this.refs[11]));
                this.refs[11] = null;
                this.refs[33] = null;
                this.refs[35] = null;
                this.refs[28] = null;
                this.refs[18] = null;
                this.refs[34] = null;
                this.refs[37] = null;
                this.refs[27] = null;
                this.refs[14] = null;
                for(int i = 0; i < 4; i++)
                {
                    if(((Node[])this.refs[12])[i] != null)
                    {
                        ((Node[])this.refs[12])[i].releaseReferences();
                        ((Node[])this.refs[12])[i] = null;
                    }
                }
                for(int i = 0; i < ((Node[])this.refs[38]).length; i++)
                {
                    ((Node[])this.refs[38])[i] = null;
                }
                for(int i = 0; i < ((Node[])this.refs[17]).length; i++)
                {
                    ((Node[])this.refs[17])[i] = null;
                }
                for(int i = 0; i < ((Node[])this.refs[16]).length; i++)
                {
                    ((Node[])this.refs[16])[i] = null;
                }
                for(int i = 0; i < ((Node[])this.refs[30]).length; i++)
                {
                    ((Node[])this.refs[30])[i] = null;
                }
                this.refs[19] = null;
                this.refs[20] = null;
                if(((Node)this.refs[31]) != null)
                {
                    Core.release(((Node)this.refs[31]));
                    this.refs[31] = null;
                }
                this.refs[39] = null;
                this.refs[32] = null;
                if(((Node)this.refs[13]) != null)
                {
                    Node item = ((Node)this.refs[13]);
                    item.refs[3] = null;
                    Helper.free(item);
                    this.refs[13] = null;
                }
                this.refs[15] = null;
                this.refs[36] = null;
                Helper.free(((Node)this.refs[23]));
                this.refs[23] = null;
                Helper.free(((Node)this.refs[22]));
                this.refs[22] = null;
                Actions.recycle(this);
            }
            break;

            case 157:
            {
                Actions.recycle(this);
            }
            break;

            case 158:
            {
                this.refs[2] = null;
                for(int i = 0; i < 4; i++)
                {
                    if(((Node[])this.refs[8])[i] != null)
                    {
                        ((Node[])this.refs[8])[i].releaseReferences();
                    }
                }
                for(int i = 0; i < 300; i++)
                {
                    if(((Node[])this.refs[7])[i] != null)
                    {
                        ((Node[])this.refs[7])[i].releaseReferences();
                    }
                }
                if(((Node)this.refs[3]) != null)
                {
                    Helper.free(((Node)this.refs[3]));
                    this.refs[3] = null;
                }
                this.refs[0] = null;
                for(int i = 0; i < ((Slot[])this.refs[1]).length; i++)
                {
                    ((Slot[])this.refs[1])[i] = null;
                }
                if(((Node)this.refs[6]) != null)
                {
                    int base = Actions.baseIndex(((Node)this.refs[6]));
                    // frees the node stored for each key in the linked list
                    for(Link link = (Link)((Node)((Node)this.refs[6]).refs[7]).refs[0]; link != null; link = link.next)
                    {
                        int index = Actions.indexOf(base, Helper.keyOf(link.key));
                        Node item = ((Node[])this.refs[5])[index];
                        ((Node[])this.refs[5])[index] = null;
                        Helper.free(item);
                    }
                }
                this.refs[10] = null;
                if(((Node)this.refs[4]) != null)
                {
                    Helper.free(((Node)this.refs[4]));
                    this.refs[4] = null;
                }
                this.refs[6] = null;
            }
            break;

            case 160:
            {
                this.refs[3] = null;
                this.refs[0] = null;
                this.refs[1] = null;
                this.refs[2] = null;
                this.refs[4] = null;
                if(((Node)this.refs[5]) != null)
                {
                    Helper.free(((Node)this.refs[5]));
                    this.refs[5] = null;
                }
            }
            break;

            case 171:
            {
                for(int i = 0; i < 10; i++)
                {
                    if(((Node[])this.refs[7])[i] != null)
                    {
                        ((Node[])this.refs[7])[i].releaseReferences();
                        ((Node[])this.refs[7])[i] = null;
                        ((Node[])this.refs[15])[i] = null;
                    }
                }
                if(((Node)this.refs[6]) != null)
                {
                    ((Node)this.refs[6]).releaseReferences();
                    this.refs[6] = null;
                    this.refs[6] = null;
                }
                this.refs[5] = null;
                for(int i = 0; i < ((Node[])this.refs[8]).length; i++)
                {
                    ((Node[])this.refs[8])[i] = null;
                }
                this.refs[9] = null;
                this.refs[11] = null;
                this.refs[12] = null;
                if(((Node)this.refs[10]) != null)
                {
                    Helper.free(((Node)this.refs[10]));
                    this.refs[10] = null;
                }
                this.refs[14] = null;
            }
            break;

            case 172:
            {
                Actions.recycle(this);
            }
            break;

            case 174:
            {
                this.refs[0] = null;
                if(((Node)this.refs[2]) != null)
                {
                    Helper.free(((Node)this.refs[2]));
                    this.refs[2] = null;
                }
            }
            break;

            case 182:
            {
                boolean isCurrentGrid = false;
                Node session = Actions.session();
                {
                    Node sessionGrid = ((Node)session.refs[7]);
                    if(sessionGrid != null)
                    {
                        if(sessionGrid == Actions.grid(Actions.world()))
                        {
                            isCurrentGrid = true;
                        }
                    }
                }
                if(!isCurrentGrid)
                {
                    Actions.grid(this).releaseReferences();
                }
            }
            break;

            case 186:
            {
                for(int i = 0; i < ((Cell[])this.refs[1]).length; i++)
                {
                    ((Cell[])this.refs[1])[i] = null;
                }
                if(((Node)this.refs[2]) != null)
                {
                    Helper.free(((Node)this.refs[2]));
                    this.refs[2] = null;
                }
                this.refs[0] = null;
            }
            break;

            case 189:
            {
                Actions.link(null, ((Node)this.refs[27]));
                for(int i = 0; i < 24; i++)
                {
                    if(((Node[])this.refs[17])[i] != null)
                    {
                        ((Node[])this.refs[17])[i].releaseReferences();
                        ((Node[])this.refs[17])[i] = null;
                    }
                }
                for(int i = 0; i < 7; i++)
                {
                    ((Cell[])this.refs[24])[i] = null;
                }
                for(int i = 0; i < 4; i++)
                {
                    int rowStart = 3 * i;
                    for(int j = 0; j < 3; j++)
                    {
                        int cell = rowStart + j;
                        ((Node[])this.refs[33])[cell] = null;
                        ((Node[])this.refs[20])[cell] = null;
                        int pairStart = 2 * cell;
                        for(int k = 0; k < 2; k++)
                        {
                            Node[] nodes = (Node[])this.refs[32];
                            int index = pairStart + k;
                            nodes[index] = null;
                            ((Node[])this.refs[17])[index] = null;
                        }
                    }
                    int pairStart = 2 * i;
                    for(int j = 0; j < 2; j++)
                    {
                        ((Node[])this.refs[19])[pairStart + j] = null;
                    }
                    int secondStart = 2 * i;
                    for(int j = 0; j < 2; j++)
                    {
                        Node[] nodes = (Node[])this.refs[29];
                        int index = secondStart + j;
                        nodes[index] = null;
                        ((Node[])this.refs[18])[index] = null;
                    }
                    ((Node[])this.refs[28])[i] = null;
                }
                this.refs[23] = null;
                this.refs[26] = null;
                this.refs[31] = null;
                this.refs[22] = null;
                this.refs[21] = null;
                this.refs[30] = null;
                this.refs[16] = null;
                Helper.free(((Node)this.refs[25]));
                this.refs[25] = null;
                Actions.recycle(this);
            }
            break;

            default:
            {
                Actions.detach(null, this);
                this.refs[3] = null;
            }
        }
    }

    // sets up the node's fields for the given kind
    public Node(int size, int type)
    {
        // The constructor switches on the type argument. releaseReferences switches on the type
        // field instead.
        switch(type)
        {
            case 83:
            {
                Nodes.allocate((short)83, 5, 0, 6, this);
                this.refs[4] = null;
                this.refs[4] = new short[14523];
                this.refs[2] = new int[454];
                this.refs[3] = new int[454];
                this.refs[0] = new Path(this, 0);
                this.counters[1] = (0-1);
                this.counters[2] = (0-1);
                this.counters[3] = (0-1);
                this.counters[4] = (0-1);
                this.counters[5] = Helper.combineId(2162754, size);
            }
            break;

            case 135:
            {
                Nodes.allocate((short)135, 1, 0, 2, this);
                this.refs[0] = null;
                this.counters[0] = size;
                this.refs[0] = new byte[size];
            }
            break;

            case 172:
            case 157:
            case 122:
            case 189:
            case 6:
            case 81:
            {
                Nodes.allocate((short)172, 15, 8, 8, this);
                Actions.initScreen(size, this);
            }
            break;

            case 186:
            {
                Nodes.allocate((short)186, 3, 0, 1, this);
                this.refs[1] = null;
                this.counters[0] = size;
                this.refs[1] = new Cell[Actions.sizeOf(Actions.typeOf(this))];
            }
            break;

            default:
            {
                Nodes.allocate((short)35, 9, 7, 2, this);
                Helper.init(size, this);
            }
        }
    }

    /**
    * A general node whose fields are indexed slots; act() chooses its behaviour from type.
    */

    public void act() {
        switch (type) {
            case 5:
            case 45:
            case 92:
            case 123:
            case 187:
                return;
            case 13:
                if ((Node) refs[1] == null) {
                    refs[1] = new Node((Node) refs[8], auxCounter != 0, mode != 0);
                    Node viewSet = (Node) refs[1];
                    Context context = (Context) refs[0];
                    Node[] panels = (Node[]) viewSet.refs[2];
                    Node[] views = (Node[]) viewSet.refs[0];
                    Node container = (Node) viewSet.refs[1];
                    Node firstPanel = new Node(49);
                    Helper.setVisible(viewSet.auxCounter != 0, firstPanel);
                    panels[0] = firstPanel;
                    Node secondPanel = new Node(49);
                    Helper.setVisible(viewSet.mode != 0, secondPanel);
                    panels[1] = secondPanel;
                    Node thirdPanel = new Node(49);
                    panels[2] = thirdPanel;
                    Actions.arrange(viewSet);
                    views[0] = new Node(firstPanel, context, 1);
                    views[1] = new Node(secondPanel, context, 61);
                    views[2] = new Node(thirdPanel, context, 8);
                    for (int i = 0; i < 3; i++) {
                        views[i].act();
                        Node panel = panels[i];
                        Actions.addChild(container, panel);
                        Actions.enable(panel);
                    }
                    Helper.invalidate(this);
                }
                return;
            case 15:
                {
                    Helper.beginUpdate(this);
                    ((int[]) refs[27])[0] = 0;
                    ((int[]) refs[28])[0] = -31;
                    ((int[]) refs[27])[1] = 0;
                    ((int[]) refs[28])[1] = -32;
                    ((int[]) refs[27])[2] = 0;
                    ((int[]) refs[28])[2] = 0;
                    refs[23] = new Node(new Node(37), 145);
                    Helper.setVisible(false, (Node) refs[13]);
                    Node world = Actions.world();
                    int unlocked = 0;
                    if (shortValues[2] != 0 && Actions.hasSelection(world)) {
                        int offset = Actions.selectedIndex(world) - Actions.stateOf(Actions.world()).counters[0] * 3;
                        int slot;
                        if (offset >= 0 && offset < 3) {
                            slot = offset;
                        } else {
                            slot = 0;
                        }
                        int chosen = slot;
                        Node state = Actions.stateOf(Actions.world());
                        int open;
                        if (shortValues[1] != 0) {
                            int index = Helper.slotIndex(slot, state);
                            if (((boolean[]) state.refs[1])[index]) {
                                open = 1;
                            } else {
                                open = 0;
                            }
                        } else {
                            open = 0;
                        }
                        unlocked = open;
                        // fall back to the first slot that is not locked
                        if (open == 0 && Helper.isLocked(chosen, this)) {
                            chosen = 0;
                            while (true) {
                                if (chosen >= 3) {
                                    chosen = 0;
                                    break;
                                }
                                if (!Helper.isLocked(chosen, this)) {
                                    break;
                                }
                                chosen++;
                            }
                        }
                        // counters[6] and counters[7] change only in this branch. When shortValues[2] is 0
                        // they keep their earlier values for the selection, offsets and images
                        // below.
                        counters[7] = chosen;
                        counters[6] = counters[7];
                    }
                    ((Node) refs[19]).act();
                    Actions.select(counters[6], false, (Node) refs[8]);
                    Helper.invalidate((Node) refs[19]);
                    shortValues[2] = 0;
                    int[] offsetsX = (int[]) refs[27];
                    int selected = counters[7];
                    // The offset tables set at the top of this case are indexed by counters[7], so
                    // counters[7] must be 0..2.
                    Actions.offset((short) offsetsX[selected], (short) ((int[]) refs[28])[selected], (Node) refs[25]);
                    int wasUnlocked = unlocked;
                    Node state = Actions.stateOf(Actions.world());
                    int stage = state.counters[0];
                    int imageIndex = 0;
                    for (int i = 0; i < 3; i++) {
                        if (Helper.isLocked(i, this) && (i != counters[7] || wasUnlocked == 0)) {
                            imageIndex = i * 4 + 3;
                        } else {
                            int index = Helper.slotIndex(i, state);
                            boolean done = ((boolean[]) state.refs[1])[index];
                            switch (stage) {
                                case 0:
                                    {
                                        int base = i * 4;
                                        int extra;
                                        if (done) {
                                            extra = 1;
                                        } else {
                                            extra = 0;
                                        }
                                        imageIndex = base + extra;
                                        break;
                                    }
                                case 1:
                                    {
                                        int base = i * 4;
                                        int extra;
                                        if (done) {
                                            extra = 2;
                                        } else {
                                            extra = 1;
                                        }
                                        imageIndex = base + extra;
                                        break;
                                    }
                                case 2:
                                case 3:
                                    imageIndex = i * 4 + 2;
                                    break;
                                default:
                                    break;
                            }
                        }
                        Helper.loadImage(((byte[][]) refs[10])[imageIndex], ((Sprite[]) refs[15])[i]);
                    }
                    // Only a slot that was just unlocked starts the timer. The timer keeps 3000 in
                    // counters[1], points refs[0] at refs[1] and restarts from counters[0] = 0.
                    if (wasUnlocked != 0) {
                        Actions.notifyChange(Actions.screen());
                        shortValues[3] = 1;
                        ((Node) refs[23]).counters[1] = 3000;
                        Node pending = (Node) refs[23];
                        pending.refs[0] = (Node) refs[1];
                        pending.counters[0] = 0;
                        Actions.enable((Node) refs[23]);
                    }
                    if (Actions.hasSelection(Actions.world())) {
                        Node focusState = Actions.stateOf(Actions.world());
                        int focused = Actions.selectedIndex(Actions.world());
                        for (int i = 0; i < 3; i++) {
                            int index = Helper.slotIndex(i, focusState);
                            if (focused == index && !Helper.isLocked(i, this) && !((boolean[]) focusState.refs[0])[index]) {
                                Node marker = (Node) refs[14];
                                int position;
                                if (i == 0) {
                                    position = 1;
                                } else if (i == 1) {
                                    position = 0;
                                } else {
                                    position = 2;
                                }
                                Actions.setIndex(position, marker);
                                Helper.setVisible(true, (Node) refs[14]);
                            }
                        }
                    }
                    Helper.invalidate(this);
                    return;
                }
            case 20:
                {
                    Helper.initBase(this);
                    ((Node) refs[13]).act();
                    Actions.addChild((Node) refs[7], (Node) refs[13]);
                    Node anchor = (Node) Helper.getEntry(12, (Node) refs[4]);
                    Node item = (Node) refs[13];
                    Node list = (Node) item.refs[1];
                    // move the item right behind the anchor entry
                    if ((Node) list.refs[2] != (Node) list.refs[3] && item != anchor) {
                        Actions.unlink(item, list);
                        Node next = (Node) anchor.refs[0];
                        if (next == null) {
                            list.refs[2] = item;
                        }
                        item.refs[0] = next;
                        anchor.refs[0] = item;
                    }
                    Helper.invalidate(item);
                    auxCounter = 1;
                    Actions.setText((Cell) Helper.getEntry(33, (Node) refs[4]), (Node) refs[6]);
                    Helper.setAnchor(-45, (Node) refs[6]);
                    Actions.setText((Cell) Helper.getEntry(30, (Node) refs[4]), (Node) refs[5]);
                    Helper.setAnchor(-45, (Node) refs[5]);
                    return;
                }
            case 22:
                {
                    refs[1] = new Node((Node) refs[3], (Context) refs[0], 180);
                    ((Node) refs[1]).act();
                    return;
                }
            case 26:
                Actions.initDefault(this);
                Actions.setText((Cell) Helper.getEntry(15, (Node) refs[4]), (Node) refs[5]);
                Helper.setAnchor(-44, (Node) refs[5]);
                return;
            case 40:
                {
                    Helper.beginUpdate(this);
                    shortValues[0] = 0;
                    Node entries = (Node) refs[4];
                    int entryCount = (Integer) Helper.getEntry(9, entries);
                    refs[11] = new Node[entryCount];
                    counters[7] = entryCount;
                    Cell empty = new Cell(4);
                    for (int i = 0; i < entryCount; i++) {
                        Cell name = (Cell) Helper.getEntry(12 + i, entries);
                        Cell title = (Cell) Helper.getEntry(16 + i, entries);
                        Cell detail = (Cell) Helper.getEntry(20 + i, entries);
                        Resource resource = (Resource) ((Node) Helper.getEntry(25 + i, entries)).refs[2];
                        ((Node[]) refs[11])[i] = new Node(name, empty, detail, empty, title, resource, 177);
                    }
                    Node registry = (Node) ((Node) Actions.screen().refs[10]).refs[13];
                    Cell[] names = (Cell[]) registry.refs[1];
                    int nameCount = registry.counters[2];
                    // reorder the entries in the order the registry lists their names
                    Node[] ordered = new Node[counters[7]];
                    int orderedCount = 0;
                    // Only entries whose name the registry lists are kept, in registry order.
                    // ordered has room for counters[7] nodes, so one entry can be matched only once
                    // across all registry names.
                    for (int i = 0; i < nameCount; i++) {
                        Node found = Helper.findByName((Node[]) refs[11], counters[7], names[i], this);
                        if (found != null) {
                            ordered[orderedCount++] = found;
                        }
                    }
                    for (int i = 0; i < counters[7]; i++) {
                        if (Helper.findByName(ordered, counters[7], (Cell) ((Node[]) refs[11])[i].refs[1], this) == null) {
                            ((Node[]) refs[11])[i] = null;
                        }
                    }
                    refs[11] = null;
                    refs[11] = ordered;
                    // From here on, counters[7] is the number of entries filled into ordered, and
                    // any later slots of ordered stay null.
                    counters[7] = orderedCount;
                    Node listView = (Node) refs[13];
                    Node[] items = (Node[]) refs[11];
                    int itemCount = counters[7];
                    int oldCount = listView.counters[1];
                    int total = oldCount;
                    if (itemCount > oldCount) {
                        total = itemCount;
                    }
                    int removed = 0;
                    for (int i = 0; i < total; i++) {
                        if (i < itemCount) {
                            Node row = Actions.childAt(0, Helper.itemAt(i, listView));
                            row.refs[2] = (Resource) items[i].refs[0];
                            // A row is resized only when it has a resource and neither shortValues[3]
                            // nor shortValues[4] is set on the row.
                            if ((Resource) row.refs[2] != null && row.shortValues[3] == 0 && row.shortValues[4] == 0) {
                                Actions.setBounds(0, 0, ((Resource) row.refs[2]).first, ((Resource) row.refs[2]).second, row);
                            }
                        } else {
                            Helper.removeAt(listView, oldCount - removed - 1);
                            removed++;
                        }
                    }
                    listView.counters[1] = itemCount;
                    Helper.setRange((Node) refs[12], 0, 0);
                    Actions.setIndex(counters[6], listView);
                    Helper.setState(counters[8], true, true, (Node) refs[13]);
                    Helper.setMode(counters[8], shortValues[0] != 0, this);
                    Helper.setState(counters[8], true, true, (Node) refs[13]);
                    return;
                }
            case 44:
                {
                    Actions.setBounds(0, 0, Actions.boundsWidth((Node) refs[13]), Helper.heightOf((Node) refs[13]), this);
                    Node profile = Actions.player(Actions.world());
                    Helper.setPeriod(profile.counters[2] % 12, this);
                    Helper.setLevel(profile.counters[1], this);
                    int rank = Helper.rankOf(profile);
                    Node label = (Node) refs[9];
                    Actions.setText(Helper.numberText(rank), label);
                    return;
                }
            case 50:
                {
                    Helper.setVisible(true, this);
                    Node list = (Node) refs[12];
                    Helper.bind(Helper.itemAt(0, (Node) refs[8]), list);
                    // When settings.mode is 0, the view is linked under its clock, the clock
                    // started, and the default view is not shown.
                    if (Actions.session().mode == 0) {
                        Node view = (Node) refs[1];
                        Actions.link(view, (Node) view.refs[6]);
                        Actions.enable((Node) view.refs[6]);
                        return;
                    }
                    Helper.reveal(this);
                    return;
                }
            case 57:
                ((Node) refs[0]).act();
                return;
            case 65:
                {
                    refs[8] = new Node(76);
                    refs[9] = new Node(139);
                    refs[2] = new Node(28);
                    refs[16] = new Node(47);
                    refs[4] = new Node(34);
                    refs[6] = new Node(0);
                    Node[] tabs = new Node[2];
                    Cell suffix = new Cell(4);
                    Cell prefix = new Cell(Core.concat(Helper.stringOf("a"), suffix), 4);
                    tabs[0] = new Node(Core.concat(new Cell(1, 4), prefix), tabs, 6, 68);
                    tabs[1] = new Node(Core.concat(new Cell(2, 4), prefix), tabs, 6, 68);
                    refs[3] = tabs;
                    refs[0] = new Node(112);
                    refs[17] = new Node(143);
                    refs[5] = new Node((Node) refs[17], 115);
                    refs[7] = new Node(10);
                    refs[15] = new Node(129);
                    refs[14] = new Node(52);
                    refs[11] = new Panel(1);
                    Panel links = (Panel) refs[11];
                    links.first = (Node) refs[15];
                    links.second = (Node) refs[14];
                    ScreenPart[] slots = new ScreenPart[7];
                    slots[2] = new ScreenPart(1);
                    slots[3] = new ScreenPart(2);
                    slots[4] = new ScreenPart(3);
                    refs[12] = slots;
                    refs[10] = new Frame[21];
                    refs[1] = new Node(154);
                    int[] ids = new int[4];
                    ids[0] = 7;
                    ids[1] = 8;
                    ids[2] = 9;
                    ids[3] = 10;
                    // The sequence gets the ids 7 to 10, and counters[2] holds their count of 4.
                    Node sequence = (Node) refs[1];
                    sequence.refs[1] = null;
                    sequence.refs[1] = new int[4];
                    sequence.counters[2] = 4;
                    for (int i = 0; i < 4; i++) {
                        ((int[]) sequence.refs[1])[i] = ids[i];
                    }
                    int[] steps0 = new int[4];
                    steps0[0] = 8;
                    steps0[1] = 9;
                    steps0[2] = 8;
                    steps0[3] = 9;
                    Frame frame0 = new Frame(7);
                    Helper.initFrame(0, steps0, 4, 0, frame0);
                    ((Frame[]) refs[10])[frame0.index] = frame0;
                    int[] steps1 = new int[4];
                    steps1[0] = 11;
                    steps1[1] = 12;
                    steps1[2] = 13;
                    steps1[3] = 8;
                    Frame frame1 = new Frame(3);
                    Helper.initFrame(1, steps1, 4, 0, frame1);
                    ((Frame[]) refs[10])[frame1.index] = frame1;
                    int[] steps2 = new int[4];
                    steps2[0] = 10;
                    steps2[1] = 11;
                    steps2[2] = 10;
                    steps2[3] = 11;
                    Frame frame2 = new Frame(3);
                    Helper.initFrame(2, steps2, 4, 0, frame2);
                    ((Frame[]) refs[10])[frame2.index] = frame2;
                    int[] steps3 = new int[4];
                    steps3[0] = 15;
                    steps3[1] = 14;
                    steps3[2] = 15;
                    steps3[3] = 16;
                    Frame frame3 = new Frame(1);
                    Helper.initFrame(3, steps3, 4, 2, frame3);
                    ((Frame[]) refs[10])[frame3.index] = frame3;
                    int[] steps4 = new int[4];
                    steps4[0] = 13;
                    steps4[1] = 13;
                    steps4[2] = 12;
                    steps4[3] = 11;
                    Frame frame4 = new Frame(7);
                    Helper.initFrame(4, steps4, 4, 3, frame4);
                    ((Frame[]) refs[10])[frame4.index] = frame4;
                    int[] steps5 = new int[4];
                    steps5[0] = 11;
                    steps5[1] = 11;
                    steps5[2] = 12;
                    steps5[3] = 13;
                    Frame frame5 = new Frame(7);
                    Helper.initFrame(5, steps5, 4, 3, frame5);
                    ((Frame[]) refs[10])[frame5.index] = frame5;
                    int[] steps6 = new int[4];
                    steps6[0] = 16;
                    steps6[1] = 16;
                    steps6[2] = 16;
                    steps6[3] = 16;
                    Frame frame6 = new Frame(6);
                    Helper.initFrame(6, steps6, 4, 0, frame6);
                    ((Frame[]) refs[10])[frame6.index] = frame6;
                    int[] steps7 = new int[4];
                    steps7[0] = 15;
                    steps7[1] = 14;
                    steps7[2] = 15;
                    steps7[3] = 8;
                    Frame frame7 = new Frame(6);
                    Helper.initFrame(8, steps7, 4, 0, frame7);
                    ((Frame[]) refs[10])[frame7.index] = frame7;
                    int[] steps8 = new int[4];
                    steps8[0] = 15;
                    steps8[1] = 14;
                    steps8[2] = 15;
                    steps8[3] = 9;
                    Frame frame8 = new Frame(6);
                    Helper.initFrame(7, steps8, 4, 0, frame8);
                    ((Frame[]) refs[10])[frame8.index] = frame8;
                    int[] steps9 = new int[4];
                    steps9[0] = 15;
                    steps9[1] = 14;
                    steps9[2] = 15;
                    steps9[3] = 11;
                    Frame frame9 = new Frame(5);
                    Helper.initFrame(9, steps9, 4, 1, frame9);
                    ((Frame[]) refs[10])[frame9.index] = frame9;
                    int[] steps10 = new int[4];
                    steps10[0] = 15;
                    steps10[1] = 14;
                    steps10[2] = 15;
                    steps10[3] = 12;
                    Frame frame10 = new Frame(5);
                    Helper.initFrame(10, steps10, 4, 1, frame10);
                    ((Frame[]) refs[10])[frame10.index] = frame10;
                    int[] steps11 = new int[4];
                    steps11[0] = 15;
                    steps11[1] = 14;
                    steps11[2] = 15;
                    steps11[3] = 13;
                    Frame frame11 = new Frame(5);
                    Helper.initFrame(11, steps11, 4, 1, frame11);
                    ((Frame[]) refs[10])[frame11.index] = frame11;
                    int[] steps12 = new int[4];
                    steps12[0] = 15;
                    steps12[1] = 14;
                    steps12[2] = 15;
                    steps12[3] = 14;
                    Frame frame12 = new Frame(5);
                    Helper.initFrame(12, steps12, 4, 1, frame12);
                    ((Frame[]) refs[10])[frame12.index] = frame12;
                    int[] steps13 = new int[4];
                    steps13[0] = 15;
                    steps13[1] = 14;
                    steps13[2] = 16;
                    steps13[3] = 9;
                    Frame frame13 = new Frame(5);
                    Helper.initFrame(13, steps13, 4, 0, frame13);
                    ((Frame[]) refs[10])[frame13.index] = frame13;
                    int[] steps14 = new int[4];
                    steps14[0] = 14;
                    steps14[1] = 14;
                    steps14[2] = 14;
                    steps14[3] = 14;
                    Frame frame14 = new Frame(3);
                    Helper.initFrame(14, steps14, 4, 0, frame14);
                    ((Frame[]) refs[10])[frame14.index] = frame14;
                    int[] steps15 = new int[4];
                    steps15[0] = 10;
                    steps15[1] = 12;
                    steps15[2] = 10;
                    steps15[3] = 12;
                    Frame frame15 = new Frame(3);
                    Helper.initFrame(15, steps15, 4, 0, frame15);
                    ((Frame[]) refs[10])[frame15.index] = frame15;
                    int[] steps16 = new int[4];
                    steps16[0] = 13;
                    steps16[1] = 13;
                    steps16[2] = 13;
                    steps16[3] = 13;
                    Frame frame16 = new Frame(0);
                    Helper.initFrame(16, steps16, 4, 1, frame16);
                    ((Frame[]) refs[10])[frame16.index] = frame16;
                    int[] steps17 = new int[4];
                    steps17[0] = 14;
                    steps17[1] = 15;
                    steps17[2] = 16;
                    steps17[3] = 13;
                    Frame frame17 = new Frame(2);
                    Helper.initFrame(17, steps17, 4, 1, frame17);
                    ((Frame[]) refs[10])[frame17.index] = frame17;
                    int[] steps18 = new int[4];
                    steps18[0] = 15;
                    steps18[1] = 12;
                    steps18[2] = 9;
                    steps18[3] = 7;
                    Frame frame18 = new Frame(3);
                    Helper.initFrame(18, steps18, 4, 0, frame18);
                    ((Frame[]) refs[10])[frame18.index] = frame18;
                    int[] steps19 = new int[4];
                    steps19[0] = 8;
                    steps19[1] = 9;
                    steps19[2] = 10;
                    steps19[3] = 9;
                    Frame frame19 = new Frame(4);
                    Helper.initFrame(19, steps19, 4, 1, frame19);
                    ((Frame[]) refs[10])[frame19.index] = frame19;
                    int[] steps20 = new int[4];
                    steps20[0] = 12;
                    steps20[1] = 12;
                    steps20[2] = 12;
                    steps20[3] = 12;
                    Frame frame20 = new Frame(3);
                    Helper.initFrame(20, steps20, 4, 0, frame20);
                    ((Frame[]) refs[10])[frame20.index] = frame20;
                    refs[13] = new Node(179);
                    return;
                }
            case 66:
                Actions.initDefault(this);
                return;
            case 67:
                Helper.setVisible(true, this);
                return;
            case 74:
            case 89:
            case 152:
                Helper.initBase(this);
                return;
            case 80:
                {
                    ((Node) refs[5]).act();
                    Node target = (Node) refs[8];
                    Actions.copyInto((Node) Actions.world().refs[4], target);
                    ((Node) refs[6]).act();
                    Helper.attach((Node) refs[13], (Node) refs[8]);
                    Helper.attach((Node) refs[13], (Node) refs[6]);
                    ((Binding) refs[9]).owner = (Node) refs[13];
                    Helper.attach((Node) refs[13], (Node) refs[12]);
                    if (Actions.session().isActive()) {
                        Actions.syncState(Actions.world());
                    }
                    Actions.enable(this);
                    return;
                }
            case 82:
                ((Node) refs[5]).act();
                return;
            case 87:
                Helper.initPanel(this);
                Actions.selectItem(0, false, (Node) ((Node) Actions.screen().refs[10]).refs[9]);
                return;
            case 90:
                Helper.beginUpdate(this);
                Helper.clearItems((Node) refs[8]);
                if (type != 161) {
                    Actions.showAlternate(this);
                    return;
                }
                Helper.reveal(this);
                return;
            case 94:
                {
                    Actions.releaseBuffer((Buffer) refs[1]);
                    Actions.releaseBuffer((Buffer) refs[2]);
                    ((Node) refs[5]).act();
                    // On failure a stored message code is discarded and message 0 is shown.
                    // Otherwise a stored code in shortValues[1] is shown once and then cleared; with no
                    // stored code, message 22 is shown.
                    boolean failed = Helper.isFailure(Helper.status());
                    if (failed) {
                        shortValues[1] = -1;
                    }
                    if ((byte) shortValues[1] != -1) {
                        Actions.showMessage((byte) shortValues[1], this);
                        shortValues[1] = -1;
                        return;
                    }
                    if (!failed) {
                        Actions.showMessage((byte) 22, this);
                        return;
                    }
                    Actions.showMessage((byte) 0, this);
                    return;
                }
            case 95:
                {
                    Node iterator = Helper.iterator((byte) 2, (byte) 6, this);
                    // counters[1] is not reset here, so it caps the total advances across calls at
                    // 4. Once it reaches 4, later calls do not advance the iterator.
                    while (Helper.hasNext(iterator) && counters[1] < 4) {
                        Helper.next(iterator);
                        counters[1] = counters[1] + 1;
                    }
                    counters[0] = 0;
                    return;
                }
            case 96:
                ((Node) refs[5]).act();
                counters[0] = 4500;
                for (int row = 0; row < 65; row++) {
                    for (int col = 0; col < 75; col++) {
                        int x = col + 33;
                        int y = row + 19;
                        int edge = 0;
                        Mask tile = Helper.maskAt(x, y, (Node) refs[15]);
                        int kind;
                        if (tile != null && Actions.isActive(tile)) {
                            int tileKind = 5;
                            if (Actions.isActive(tile)) {
                                if (Helper.isSolid(tile)) {
                                    tileKind = 5;
                                } else if (Actions.isLiquid(tile)) {
                                    tileKind = 3;
                                } else if (Actions.isOpen(tile)) {
                                    tileKind = 1;
                                } else if (Helper.isHazard(tile)) {
                                    tileKind = 2;
                                } else {
                                    tileKind = 0;
                                }
                            }
                            kind = tileKind;
                            int atX;
                            if (x == tile.x) {
                                atX = 1;
                            } else {
                                atX = 0;
                            }
                            int atY;
                            if (y == tile.y) {
                                atY = 1;
                            } else {
                                atY = 0;
                            }
                            if (atX != 0) {
                                if (atY != 0) {
                                    edge = 2;
                                } else {
                                    edge = 3;
                                }
                            } else if (atY != 0) {
                                edge = 1;
                            } else {
                                edge = 0;
                            }
                        } else {
                            short cell = Helper.tileAt(x, y, (Node) refs[10]);
                            int cellKind = 5;
                            int highByte = cell & 0xff00;
                            classify: {
                                if (highByte != 34304 && highByte != 42496) {
                                    if (highByte != 8960) {
                                        if (highByte == 10240) {
                                            int special;
                                            if (highByte != 9984 && highByte != 26368) {
                                                special = 0;
                                            } else {
                                                special = 1;
                                            }
                                            if (special == 0) {
                                                cellKind = 8;
                                                break classify;
                                            }
                                        }
                                        int special;
                                        if (highByte != 9984 && highByte != 26368) {
                                            special = 0;
                                        } else {
                                            special = 1;
                                        }
                                        if (special == 0) {
                                            int ground;
                                            if (highByte == 8704) {
                                                ground = 1;
                                            } else {
                                                ground = 0;
                                            }
                                            if (ground == 0 && highByte != 10240) {
                                                if (highByte != 1792 && highByte != 18176) {
                                                    if (highByte == 17408) {
                                                        cellKind = 6;
                                                    }
                                                } else {
                                                    cellKind = 7;
                                                }
                                            } else {
                                                cellKind = 7;
                                            }
                                        } else {
                                            cellKind = 7;
                                        }
                                    } else {
                                        cellKind = 8;
                                    }
                                } else {
                                    cellKind = 4;
                                }
                            }
                            kind = cellKind;
                        }
                        byte[] kinds = (byte[]) refs[6];
                        int index = col + row * 75;
                        kinds[index] = (byte) kind;
                        ((byte[]) refs[7])[index] = (byte) edge;
                    }
                }
                Actions.enable((Node) refs[9]);
                Helper.invalidate(Actions.world());
                Helper.invalidate(this);
                Actions.enable(this);
                return;
            case 104:
                if ((Node) refs[2] != null) {
                    ((Node) refs[2]).act();
                }
                return;
            case 108:
                {
                    Helper.beginUpdate(this);
                    counters[6] = Actions.indexFor(Helper.source(), this);
                    Helper.setRange((Node) refs[8], 0, counters[6]);
                    Node list = (Node) refs[11];
                    Helper.bind(Helper.itemAt(0, (Node) refs[8]), list);
                    if (Game.getVariant(this) == 12) {
                        Helper.setAnchor(-45, (Node) refs[5]);
                    } else {
                        Helper.setAnchor(-44, (Node) refs[5]);
                    }
                    Actions.setIcon(Actions.iconFor((byte) Helper.itemAt(((Node) refs[8]).counters[2], (Node) refs[8]).shortValues[10]), this);
                    return;
                }
            case 109:
                for (int i = 0; i < 2; i++) {
                    Node container = (Node) refs[6];
                    Node item = ((Node[]) refs[1])[i];
                    Actions.insert(container, item.counters[0], item);
                    ((Node) refs[6]).lastChild().shortValues[3] = 1;
                    ((Node[]) refs[4])[i] = new Node(37);
                    Actions.link(((Node[]) refs[1])[i], ((Node[]) refs[4])[i]);
                }
                ((Node[]) refs[4])[0].update(0, 0);
                if ((Node) refs[5] != null) {
                    for (int i = 0; i < 2; i++) {
                        Node container = (Node) refs[5];
                        Node item = ((Node[]) refs[0])[i];
                        Actions.insert(container, item.counters[0], item);
                        ((Node) refs[5]).lastChild().shortValues[3] = 1;
                        ((Node[]) refs[3])[i] = new Node(37);
                        Actions.link(((Node[]) refs[0])[i], ((Node[]) refs[3])[i]);
                    }
                    ((Node[]) refs[3])[0].update(0, 0);
                }
                return;
            case 116:
                counters[4] = 0;
                return;
            case 121:
                {
                    Helper.beginUpdate(this);
                    Node owner = (Node) refs[0];
                    if (owner != null && Game.getVariant(owner) == 13) {
                        int index = Helper.findIndex((Node) refs[8], -30);
                        if (index >= 0) {
                            Helper.removeAt((Node) refs[8], index);
                        }
                    }
                    Node options = (Node) ((Node) Actions.screen().refs[10]).refs[2];
                    Node toggleEntry = (Node) Helper.getEntry(5, (Node) refs[4]);
                    int toggled;
                    if (Actions.isToggled()) {
                        toggled = 1;
                    } else {
                        toggled = 0;
                    }
                    Actions.setIndex(toggled, toggleEntry);
                    Actions.setIndex((byte) options.auxCounter, (Node) Helper.getEntry(6, (Node) refs[4]));
                    Helper.setRange((Node) refs[8], 0, counters[6]);
                    Node list = (Node) refs[11];
                    Helper.bind(Helper.itemAt(0, (Node) refs[8]), list);
                    Node selected = Helper.itemAt(((Node) refs[8]).counters[2], (Node) refs[8]);
                    Node toggle = (Node) refs[6];
                    boolean enabled;
                    // The toggle is enabled only when the low byte of the selected item's shortValues[4]
                    // is -1.
                    if ((byte) selected.shortValues[4] == -1) {
                        enabled = true;
                    } else {
                        enabled = false;
                    }
                    toggle.setShown(enabled);
                    return;
                }
            case 132:
                Helper.initPanel(this);
                return;
            case 133:
            case 190:
                Helper.beginUpdate(this);
                return;
            case 134:
                {
                    Helper.beginUpdate(this);
                    Helper.setRange((Node) refs[8], 0, counters[6]);
                    Node list = (Node) refs[10];
                    Helper.bind(Helper.itemAt(0, (Node) refs[8]), list);
                    return;
                }
            case 144:
                Helper.beginUpdate(this);
                Helper.clearItems((Node) refs[8]);
                Actions.addChild((Node) refs[14], (Node) refs[13]);
                Actions.applyIndex(Actions.stateOf(Actions.world()).counters[0], this);
                return;
            case 147:
                {
                    Helper.beginUpdate(this);
                    Helper.clearItems((Node) refs[8]);
                    Node entries = (Node) refs[4];
                    Actions.setText((Cell) Helper.getEntry(counters[11], entries), (Node) refs[10]);
                    Cell label = (Cell) Helper.getEntry(counters[8], entries);
                    Helper.setLabel((Node) refs[8], label, true);
                    Node list = (Node) refs[10];
                    Helper.bind(Helper.selectedEntry((Node) refs[8]), list);
                    Actions.setText((Cell) Helper.getEntry(counters[10], entries), (Node) refs[6]);
                    Helper.setAnchor(counters[9], (Node) refs[6]);
                    Actions.setText((Cell) Helper.getEntry(counters[7], entries), (Node) refs[5]);
                    Helper.setAnchor(counters[6], (Node) refs[5]);
                    return;
                }
            case 149:
                {
                    Node profile = Actions.player(Actions.world());
                    Actions.remove((Node) refs[8]);
                    shortValues[0] = 0;
                    Helper.initBase(this);
                    Node panel = (Node) refs[10];
                    panel.act();
                    Actions.addChild((Node) refs[1], panel);
                    Actions.enable(panel);
                    Actions.configure(true, true, Helper.optionsOf(profile), this);
                    Helper.post((byte) 5, Actions.statusOf((Node) ((Node) refs[9]).refs[4]));
                    ((Node) refs[8]).activate();
                    if ((Node) Actions.stateOf(Actions.world()).refs[2] != null) {
                        Helper.setHighlight(true, this);
                    } else {
                        Node list = (Node) refs[8];
                        if (list.type != 107) {
                            Helper.setVisible(false, list);
                        } else {
                            Helper.setVisible(true, list);
                        }
                    }
                    Node pending = Helper.pending();
                    byte code;
                    // Code 10 stands for no pending code; any other code replaces shortValues[1].
                    if (Actions.isValid(pending)) {
                        code = (byte) pending.mode;
                    } else {
                        code = 10;
                    }
                    if (code != 10) {
                        shortValues[1] = code;
                    }
                    Actions.enable(panel);
                    if (!Actions.isComplete(profile)) {
                        Helper.showIntro(this);
                    }
                    if (Helper.isNew(profile)) {
                        Helper.setVisible(true, (Node) refs[8]);
                    }
                    // counters[7] and counters[8] are reset to -1 before invalidate runs.
                    counters[8] = -1;
                    counters[7] = -1;
                    Helper.invalidate(this);
                    return;
                }
            case 151:
                Helper.beginUpdate(this);
                Actions.select(0, false, (Node) refs[8]);
                ((Node) refs[15]).shortValues[9] = 13;
                ((Node) refs[6]).setShown(false);
                Actions.showDetails(this);
                return;
            case 158:
                if (Actions.session().shortValues[0] == 0) {
                    Actions.clearMarks((Node) Actions.world().refs[1]);
                    int remaining = counters[0];
                    while (counters[0] > 0) {
                        remaining--;
                        Helper.removeMark(remaining, this);
                    }
                    Node board = Actions.board();
                    int markCount = Actions.countMatches(Helper.iterator((byte) 2, (byte) 6, board), board);
                    Node iterator = Helper.iterator((byte) 2, (byte) 6, board);
                    while (Helper.hasNext(iterator)) {
                        Mask tile = Helper.next(iterator);
                        int reused = 0;
                        // reuse an existing mark for this tile if there is one
                        for (int i = 0; i < markCount && reused == 0; i++) {
                            if (((Node[]) refs[7])[i] != null && Actions.matches(tile, ((Node[]) refs[7])[i])) {
                                Helper.reset(((Node[]) refs[7])[i]);
                                Helper.reattach(((Node[]) refs[7])[i]);
                                ((Node[]) refs[7])[i].act();
                                reused = 1;
                            }
                        }
                        if (reused == 0) {
                            short tileX = tile.x;
                            short tileY = tile.y;
                            Helper.addMark(tileX * 8 - tileY * 4, tileX * 2 + tileY * 8, tile, this);
                        }
                    }
                }
                return;
            case 161:
                Helper.beginUpdate(this);
                Helper.clearItems((Node) refs[8]);
                if (type != 161) {
                    Actions.showAlternate(this);
                    return;
                }
                Helper.reveal(this);
                return;
            case 162:
                Helper.initPanel(this);
                return;
            case 163:
                {
                    Node grid = (Node) Actions.world().refs[4];
                    int rowsFound = 0;
                    // Scans rows 19..83. counters[8] becomes the first row blocked at column 0, plus
                    // one. counters[1] becomes the first row blocked at column 140. Each is written
                    // only while it is still -1, and the scan stops once both are set, including
                    // when both are found on the same row.
                    for (int row = 19; row < 84 && rowsFound == 0; row++) {
                        if (counters[8] == -1 && Helper.isFilled(0, row, grid)) {
                            if (counters[1] != -1) {
                                rowsFound = 1;
                            } else {
                                rowsFound = 0;
                            }
                            counters[8] = row + 1;
                        }
                        if (counters[1] == -1 && Helper.isFilled(140, row, grid)) {
                            if (counters[8] != -1) {
                                rowsFound = 1;
                            } else {
                                rowsFound = 0;
                            }
                            counters[1] = row;
                        }
                    }
                    int columnsFound = 0;
                    // The same scan over columns 33..107. counters[4] gets the first column blocked
                    // at row 0. counters[6] gets the first column blocked at row 102, plus one.
                    for (int col = 33; col < 108 && columnsFound == 0; col++) {
                        if (counters[4] == -1 && Helper.isFilled(col, 0, grid)) {
                            if (counters[6] != -1) {
                                columnsFound = 1;
                            } else {
                                columnsFound = 0;
                            }
                            counters[4] = col;
                        }
                        if (counters[6] == -1 && Helper.isFilled(col, 102, grid)) {
                            if (counters[4] != -1) {
                                columnsFound = 1;
                            } else {
                                columnsFound = 0;
                            }
                            counters[6] = col + 1;
                        }
                    }
                    // bounds of the filled area: top, bottom, left, right
                    int foundTop = 0;
                    // Each bound found is widened by 21. A first filled row of 30 gives top 9; a
                    // last filled row of 70 gives bottom 91. If nothing is filled, counters[2], [5],
                    // [7] and [9] keep their earlier contents.
                    for (int row = 19; row < 84 && foundTop == 0; row++) {
                        for (int col = 33; col < 108 && foundTop == 0; col++) {
                            if (Helper.isFilled(col, row, grid)) {
                                foundTop = 1;
                                counters[5] = row - 21;
                            }
                        }
                    }
                    int foundBottom = 0;
                    for (int row = 83; row >= 19 && foundBottom == 0; row--) {
                        for (int col = 33; col < 108 && foundBottom == 0; col++) {
                            if (Helper.isFilled(col, row, grid)) {
                                foundBottom = 1;
                                counters[7] = row + 21;
                            }
                        }
                    }
                    int foundLeft = 0;
                    for (int col = 33; col < 108 && foundLeft == 0; col++) {
                        for (int row = 19; row < 84 && foundLeft == 0; row++) {
                            if (Helper.isFilled(col, row, grid)) {
                                foundLeft = 1;
                                counters[9] = col - 21;
                            }
                        }
                    }
                    int foundRight = 0;
                    for (int col = 107; col >= 33 && foundRight == 0; col--) {
                        for (int row = 19; row < 84 && foundRight == 0; row++) {
                            if (Helper.isFilled(col, row, grid)) {
                                foundRight = 1;
                                counters[2] = col + 21;
                            }
                        }
                    }
                    return;
                }
            case 171:
                {
                    Actions.loadPage(Actions.session().counters[0], this);
                    Helper.setVisible(true, this);
                    for (int i = 0; i < 5; i++) {
                        Actions.setItem((Node[]) refs[8], i, 0);
                    }
                    for (int i = 6; i < 9; i++) {
                        Actions.setItem((Node[]) refs[8], i - 1, 0);
                    }
                    Helper.setScroll(0, this);
                    Helper.setPage(0, this);
                    Helper.refreshItems(this);
                    for (int i = 0; i < 10; i++) {
                        ((Node[]) refs[7])[i] = new Node(((Node[]) refs[15])[i], (Context) refs[5], 138);
                        ((Node[]) refs[7])[i].act();
                    }
                    refs[13] = ((Node) refs[11]).lastChild();
                    refs[6] = new Node((Node) refs[13], (Context) refs[5], 138);
                    ((Node) refs[6]).act();
                    return;
                }
            case 174:
                {
                    counters[0] = 0;
                    counters[5] = 0;
                    mode = 0;
                    counters[1] = -1;
                    counters[2] = -1;
                    int size = Helper.sizeOf((Mask) refs[1]);
                    int cellCount = size * size * 2;
                    for (int i = 0; i < cellCount; i++) {
                        ((int[]) refs[3])[i] = 0;
                    }
                    return;
                }
            case 179:
                {
                    Node shared = Actions.root;
                    if ((Node) shared.refs[2] == null) {
                        shared.refs[2] = new Node(48);
                    }
                    Node names = (Node) shared.refs[2];
                    Cell implementation = new Cell(Actions.lookup(Helper.stringOf("MG_Impl")), 4);
                    new Cell(Actions.lookup(Helper.stringOf("MG_Impl")), 4);
                    int length = Helper.lengthOf(implementation.chars);
                    int start = 0;
                    int end = length - 1;
                    // trim spaces and tabs from both ends
                    for (; start < length && (implementation.chars[start] == 32 || implementation.chars[start] == 9); start++) {}
                    for (; end > start && (implementation.chars[end] == 32 || implementation.chars[end] == 9); end--) {}
                    Helper.assignText(Actions.substring(start, end - start + 1, implementation), implementation);
                    Actions.normalize(implementation);
                    int option;
                    if (Actions.textEquals((Cell) names.refs[0], implementation)) {
                        option = 0;
                    } else if (Actions.textEquals((Cell) names.refs[1], implementation)) {
                        option = 1;
                    } else if (Actions.textEquals((Cell) names.refs[3], implementation)) {
                        option = 2;
                    } else if (Actions.textEquals((Cell) names.refs[2], implementation)) {
                        option = 3;
                    } else {
                        option = 0;
                    }
                    Helper.selectOption(option, this);
                    return;
                }
            case 182:
                Actions.grid(this).act();
                return;
            case 191:
                Helper.beginUpdate(this);
                Helper.clearItems((Node) refs[8]);
                return;
            default:
                update(0, 0);
                return;
        }
    }


    public void requestLoad()
    {
        switch(type)
        {
        case 0:
        {
            refs[0] = Actions.loadNode(0);
            return;
        }
        case 5:
        {
            refs[0] = Actions.loadNode(4882581);
            return;
        }
        case 6:
        case 7:
        case 21:
        case 35:
        case 70:
        case 81:
        case 84:
        case 114:
        case 157:
        case 172:
            Helper.setVisible(true, this);
            return;
        case 13:
        {
            refs[6] = Actions.loadNode(7307487);
            refs[5] = Actions.loadNode(1802295);
            return;
        }
        case 20:
        {
            Helper.invalidate(this);
            ((Node)refs[13]).requestLoad();
            Actions.addChild(this, (Node)refs[13]);
            int id;
            // the id depends on the variant of the current owner node
            switch(Actions.getVariant(Actions.grid(Actions.world())))
            {
            case 0:
                id = -2140078060;
                break;
            case 2:
                id = -2139750378;
                break;
            default:
                id = -2139914219;
                break;
            }
            refs[12] = Actions.loadNode(id);
            return;
        }
        case 22:
        {
            refs[2] = Actions.loadNode(5111964);
            return;
        }
        case 44:
        {
            refs[8] = Actions.loadNode(4751505);
            return;
        }
        case 45:
        case 92:
        case 187:
            return;
        case 58:
        {
            refs[0] = Actions.loadNode(Helper.combineId(4063356, counters[1]));
            refs[1] = (Node)((Node)refs[0]).refs[0];
            return;
        }
        case 74:
        case 87:
        case 89:
        case 132:
        case 162:
            Actions.runDefaultUpdate(this);
            return;
        case 80:
        {
            ((Node)refs[5]).requestLoad();
            Node levels = (Node)refs[8];
            Helper.applyVariant(Actions.getVariant(Actions.grid(Actions.world())), levels);
            Node boardView = (Node)refs[6];
            Helper.bind(Actions.grid(Actions.world()), boardView);
            ((Node)refs[12]).requestLoad();
            refs[10] = Actions.loadNode(4718736);
            return;
        }
        case 82:
            ((Node)refs[5]).requestLoad();
            return;
        case 83:
        {
            refs[1] = Actions.loadNode(counters[5]);
            return;
        }
        case 91:
        {
            refs[0] = Actions.loadNode(4358277);
            return;
        }
        case 94:
        {
            if(!Helper.isReleased((Buffer)refs[1]))
            {
                Actions.releaseBuffer((Buffer)refs[1]);
            }
            if(!Helper.isReleased((Buffer)refs[2]))
            {
                Actions.releaseBuffer((Buffer)refs[2]);
            }
            return;
        }
        case 96:
        {
            ((Node)refs[5]).requestLoad();
            refs[14] = Actions.loadNode(5144733);
            return;
        }
        case 104:
        {
            refs[5] = Actions.loadNode(1769526);
            return;
        }
        case 106:
        {
            if((Node)refs[2] != null)
            {
                ((Node)refs[2]).requestLoad();
            }
            return;
        }
        case 109:
        {
            refs[2] = Actions.loadNode(4915350);
            return;
        }
        case 115:
        {
            if((Node)refs[0] != null && !Helper.isLoaded((Node)refs[0]))
            {
                ((Node)refs[0]).requestLoad();
            }
            if((Node)refs[4] != null && !Helper.isLoaded((Node)refs[4]))
            {
                ((Node)refs[4]).requestLoad();
            }
            if(!Helper.isLoaded((Node)refs[5]))
            {
                ((Node)refs[5]).requestLoad();
            }
            if((Node)refs[1] != null && !Helper.isLoaded((Node)refs[1]))
            {
                ((Node)refs[1]).requestLoad();
            }
            if((Node)refs[3] != null && !Helper.isLoaded((Node)refs[3]))
            {
                ((Node)refs[3]).requestLoad();
            }
            Helper.setVisible(true, (Node)((Node)Actions.screen().refs[10]).refs[6]);
            Actions.enable((Node)refs[2]);
            return;
        }
        case 116:
        {
            refs[2] = Actions.loadNode(393228);
            return;
        }
        case 122:
        {
            Helper.setVisible(true, this);
            refs[18] = Actions.loadNode(Actions.resolveId(Helper.getContext()));
            return;
        }
        case 123:
        {
            refs[0] = Actions.loadNode(4784274);
            return;
        }
        case 144:
        {
            Actions.runDefaultUpdate(this);
            refs[11] = Actions.loadNode(Helper.combineId(1343529, 1));
            return;
        }
        case 149:
        {
            Node root = Actions.screen();
            Node panel = (Node)Actions.world().refs[6];
            if((Node)panel.refs[5] != null)
            {
                ((Node)panel.refs[4]).releaseReferences();
                ((Node)panel.refs[2]).releaseReferences();
                if(panel.auxCounter != 0)
                {
                    ((Node)panel.refs[1]).releaseReferences();
                    panel.refs[1] = null;
                    ((Node)panel.refs[7]).releaseReferences();
                    panel.refs[7] = null;
                    ((Node)panel.refs[5]).releaseReferences();
                    panel.refs[5] = null;
                }
            }
            // After the reset, slots 1, 7 and 5 are cleared and shortValues[1] is zeroed whether or not
            // they were released.
            Actions.link(null, (Node)panel.refs[3]);
            panel.refs[1] = null;
            panel.refs[7] = null;
            panel.refs[5] = null;
            panel.shortValues[1] = 0;
            Node board;
            switch(Actions.getVariant(Actions.grid(Actions.world())))
            {
            case 0:
                board = Actions.loadNode(262152);
                break;
            case 2:
                board = Actions.loadNode(327690);
                break;
            default:
                board = Actions.loadNode(294921);
                break;
            }
            refs[16] = board;
            Actions.attach((Node)refs[16], (Node)((Node)root.refs[10]).refs[9]);
            ((Node)refs[10]).requestLoad();
            Node view = (Node)refs[10];
            Helper.applySettings(Helper.getSettings(root), view);
            Actions.addChild(this, (Node)refs[10]);
            ((Node)refs[8]).runSecondary();
            Helper.invalidate(this);
            return;
        }
        case 152:
            Helper.invalidate(this);
            return;
        case 155:
        {
            Helper.setVisible(true, this);
            int variant = Actions.getVariant(Actions.grid(Actions.world()));
            int id;
            switch(variant)
            {
            case 0:
                id = -2140078060;
                break;
            case 2:
                id = -2139750378;
                break;
            default:
                id = -2139914219;
                break;
            }
            refs[23] = Actions.loadNode(id);
            Node handle;
            switch(variant)
            {
            case 0:
                handle = Actions.loadNode(557073);
                break;
            case 2:
                handle = Actions.loadNode(622611);
                break;
            default:
                handle = Actions.loadNode(589842);
                break;
            }
            refs[22] = handle;
            return;
        }
        case 171:
        {
            refs[10] = Actions.loadNode(4718736);
            return;
        }
        case 174:
        {
            refs[2] = Actions.loadNode(393228);
            return;
        }
        case 179:
        {
            refs[3] = Actions.loadNode(32769);
            return;
        }
        case 182:
            Actions.grid(this).requestLoad();
            return;
        case 186:
        {
            if((Node)refs[2] == null)
            {
                Node handle;
                switch(Actions.getVariant(this))
                {
                case 0:
                    handle = Actions.loadNode(458766);
                    break;
                case 2:
                    handle = Actions.loadNode(524304);
                    break;
                default:
                    handle = Actions.loadNode(491535);
                    break;
                }
                refs[2] = handle;
            }
            return;
        }
        case 189:
        {
            Helper.setVisible(true, this);
            int id;
            switch(Actions.getVariant(Actions.grid(Actions.world())))
            {
            case 0:
                id = -2140078060;
                break;
            case 2:
                id = -2139750378;
                break;
            default:
                id = -2139914219;
                break;
            }
            refs[25] = Actions.loadNode(id);
            return;
        }
        default:
            Actions.runDefaultUpdate(this);
            return;
        }
    }

    public Node(int x, int y, int amount, int type)
    {
        switch(type)
        {
        case 132:
        {
            Nodes.allocate((short)132, 8, 0, 8, this);
            Core.setPosition(x, y, this);
            counters[6] = amount;
            counters[5] = 1;
            break;
        }
        case 162:
        {
            Nodes.allocate((short)162, 8, 0, 8, this);
            Core.setPosition(x, y, this);
            counters[6] = amount;
            counters[5] = 1;
            break;
        }
        default:
        {
            Nodes.allocate((short)87, 8, 0, 8, this);
            Core.setPosition(x, y, this);
            counters[6] = amount;
            counters[5] = 1;
            break;
        }
        }
    }

    public boolean handleSecondaryKey(int key)
    {
        switch(type)
        {
        case 30:
        {
            for(int n = 0; n < counters[0]; ++n)
            {
                if(((Constraint[])refs[0])[n].onSecondaryKey(key))
                {
                    return true;
                }
            }
            return false;
        }
        case 149:
        {
            Helper.updateCursor(Actions.pathOf((Node)((Node)refs[9]).refs[4]));
            boolean handled = ((Constraint)refs[12] != null && ((Constraint)refs[12]).onSecondaryKey(key))
                    || ((Node)refs[17]).handleSecondaryKey(key);
            Helper.invalidate(this);
            return handled;
        }
        case 20:
        {
            if(((Node)refs[14]).handleSecondaryKey(key))
            {
                return true;
            }
            Helper.updateCursor(Actions.pathOf((Node)refs[13]));
            return false;
        }
        case 144:
        {
            if(((Frame[])((Node)Actions.screen().refs[10]).refs[10])[18].enabled)
            {
                switch(key)
                {
                case 11:
                    if(type != 144)
                    {
                        Actions.togglePanelList(this);
                        break;
                    }
                    Actions.togglePanelList(this);
                    break;
                case 13:
                    if(type != 144)
                    {
                        Helper.toggleTimeline(this);
                        break;
                    }
                    Helper.toggleTimeline(this);
                    break;
                default:
                    break;
                }
            }
            return false;
        }
        default:
            return false;
        }
    }

    public boolean handleKey(int key)
    {
        switch(type)
        {
        case 30:
        {
            for(int n = 0; n < counters[0]; ++n)
            {
                if(((Constraint[])refs[0])[n].onKey(key))
                {
                    return true;
                }
            }
            return false;
        }
        case 20:
        {
            if(((Node)refs[14]).handleKey(key))
            {
                return true;
            }
            boolean handled = true;
            Path cursor = Actions.pathOf((Node)refs[13]);
            switch(key)
            {
            case 1:
            case 2:
            case 3:
            case 4:
                Helper.move(Actions.directionFor(key), cursor);
                Helper.setVisible(false, (Node)refs[13]);
                auxCounter = 1;
                break;
            case 5:
            {
                Path target = Actions.pathOf((Node)refs[13]);
                Node owner = Actions.grid(Actions.world());
                int x = Actions.column(target);
                int y = Actions.row(target);
                if(Actions.inBounds(x, y, owner) && (Constraint)refs[11] == null)
                {
                    Mask cell = Helper.getCell(x, y, owner);
                    if(!Helper.isBlocked(cell))
                    {
                        Helper.playEffect(24, this);
                        refs[11] = new Constraint(this, (byte)4, cell, 4);
                        Helper.attachSlot((Constraint)refs[11], (Node)refs[14]);
                    }
                    break;
                }
                Path fallback = Actions.pathOf((Node)refs[13]);
                Node marker = (Node)refs[8];
                Helper.moveTo(Actions.column(fallback), Actions.row(fallback), marker);
                signal(-45);
                break;
            }
            case 11:
                // When shortValues[8] of the cursor node is set, key 11 starts an 800 timer and sets
                // counters[0] to 4500. Otherwise it toggles the cursor node.
                if(((Node)refs[13]).shortValues[8] != 0)
                {
                    Node cursorNode = (Node)refs[13];
                    if(cursorNode.shortValues[8] != 0)
                    {
                        Helper.setDirection(-1, (Node)cursorNode.refs[19]);
                        Actions.setTimer(800, (Node)cursorNode.refs[19]);
                        cursorNode.counters[0] = 4500;
                    }
                    break;
                }
                Helper.toggle((Node)refs[13]);
                break;
            default:
                handled = false;
                break;
            }
            return handled;
        }
        case 149:
        {
            Node player = Actions.player(Actions.world());
            // Every key is swallowed while shortValues[0], read as a byte, is anything but -1.
            if((byte)player.shortValues[0] != -1)
            {
                return true;
            }
            boolean consumed = ((Constraint)refs[12] != null && ((Constraint)refs[12]).onKey(key))
                    || ((Node)refs[17]).handleKey(key);
            if(!consumed)
            {
                Node list = (Node)refs[8];
                if(((Node)list.refs[0]).isActive())
                {
                    consumed = true;
                    if(!Helper.isPaused(Actions.player(Actions.world())))
                    {
                        switch(key)
                        {
                        case 8:
                        case 9:
                        case 10:
                        {
                            int index = key - 8;
                            if(index != ((Node)list.refs[0]).counters[0])
                            {
                                Helper.setExpanded(false, list);
                                Actions.setIndex(index, (Node)list.refs[0]);
                                Actions.select(index, Actions.world());
                            }
                            else
                            {
                                Helper.setExpanded(!Helper.isExpanded(list), list);
                            }
                            if(!Helper.isExpanded(list))
                            {
                                Helper.setMode((byte)8, (Node)list.refs[1]);
                            }
                            break;
                        }
                        default:
                            consumed = false;
                            break;
                        }
                    }
                }
            }
            // When the player is locked, keys are swallowed before any board action.
            if(consumed || Actions.isLocked(player))
            {
                return true;
            }
            Node board = (Node)refs[9];
            Path selected = Actions.currentPath();
            boolean handled = true;
            switch(key)
            {
            case 1:
            case 2:
            case 3:
            case 4:
                if(!Helper.isPaused(player) && !Actions.isBusy(player))
                {
                    Helper.move(Actions.directionFor(key), Actions.pathOf((Node)board.refs[4]));
                    Actions.reset(false, false, false, this);
                }
                break;
            case 5:
                if(!Helper.isPaused(player) && !Actions.isBusy(player))
                {
                    Path target = Actions.currentPath();
                    if(1 != target.type && 2 != target.type)
                    {
                        Node root = Actions.screen();
                        Helper.showText(Helper.getMessage(Actions.session()), root);
                        Helper.setMode((byte)0, this);
                    }
                    else
                    {
                        int x = Actions.column(target);
                        int y = Actions.row(target);
                        int layer = Helper.getLayer(target);
                        Node boardNode = (Node)refs[9];
                        if(Helper.canPlace(x, y, layer, boardNode))
                        {
                            Helper.beginMove(boardNode);
                            byte team = Actions.getTeam(Actions.player(Actions.world()));
                            Actions.place(team, x, y, boardNode);
                            Helper.endMove(boardNode);
                            Helper.setVisible(false, (Node)refs[10]);
                            Actions.closeMenu(this);
                            Node map = Helper.mapOf(Actions.world());
                            if(Actions.isPrimaryOutcome(team, map))
                            {
                                Core.setStatus(3, this);
                            }
                            else if(Helper.isSecondaryOutcome(team, map))
                            {
                                Core.setStatus(4, this);
                            }
                            else
                            {
                                Core.setStatus(5, this);
                            }
                            Actions.setResult(3, this);
                        }
                        else
                        {
                            Actions.setResult(2, this);
                        }
                    }
                    Actions.hide((Node)refs[10]);
                    Actions.screen().counters[1] = 0;
                }
                break;
            case 6:
                if(1 == selected.type)
                {
                    Helper.endMove(board);
                    Helper.setVisible(false, (Node)refs[10]);
                    Actions.hide((Node)refs[10]);
                    Actions.closeMenu(this);
                }
                else
                {
                    handled = Actions.goBack(this);
                }
                if(handled)
                {
                    Actions.screen().counters[1] = 0;
                }
                break;
            case 11:
                if(Helper.canOpenMenu(this))
                {
                    ((Node)board.refs[3]).shortValues[0] = 10;
                }
                break;
            default:
                handled = false;
                break;
            }
            return handled;
        }
        default:
            return false;
        }
    }

    public boolean signal(int key) {
        switch(this.type) {
            case 15: {
                boolean handled = false;
                if (key == 11) {
                    Node world = Actions.world();
                    Node state = Actions.stateOf(Actions.world());
                    Panel panel = (Panel) ((Node) Actions.screen().refs[10]).refs[11];
                    boolean refresh = true;
                    handled = true;
                    int index = Helper.slotIndex(this.counters[7], state);
                    if (Core.isLocked(state)) {
                        // When the state node is locked, the index is stored without any validity
                        // check.
                        world.counters[0] = index;
                        Helper.sendEvent(-48, panel);
                    } else if (Core.isValidIndex(index, state) && !((boolean[]) state.refs[1])[index]) {
                        world.counters[0] = index;
                        // The index is resolved only after world.counters[0] has been set, so the
                        // resolve works on the new index.
                        int resolved = Core.resolveIndex(world);
                        if (Support.canShow()) {
                            if (resolved == index && !((boolean[]) state.refs[0])[resolved]) {
                                Helper.sendEvent(-50, panel);
                            } else if (resolved == 9 || ((boolean[]) state.refs[0])[resolved]) {
                                Helper.sendEvent(-48, panel);
                            } else {
                                Helper.sendEvent(8, panel);
                            }
                        } else {
                            Helper.sendEvent(-48, panel);
                        }
                    } else {
                        Core.playSound(1, false, (Node) ((Node) Actions.screen().refs[10]).refs[9]);
                        refresh = false;
                    }
                    if (refresh) {
                        Core.refresh(Actions.screen());
                    }
                }
                if (handled || Core.handleKey(key)) {
                    return true;
                }
                return false;
            }
            case 20: {
                boolean handled = (Constraint) this.refs[11] != null && ((Constraint) this.refs[11]).handleKey(key);
                if (!handled && !Core.handleKey(key)) {
                    return false;
                }
                return true;
            }
            case 26: {
                boolean handled = Core.handleKey(key);
                if (key == -35 || key == -36) {
                    handled = Core.handleKey(-56);
                }
                return handled;
            }
            case 40: {
                boolean handled = false;
                Node fifth = (Node) Helper.getEntry(5, (Node) this.refs[4]);
                Node sixth = (Node) Helper.getEntry(6, (Node) this.refs[4]);
                // Key 0 always goes to Core. Otherwise only -32 and the low byte of each child's
                // shortValues[10] are handled locally.
                if (key == 0 || key != -32 && key != (byte) fifth.shortValues[10] && key != (byte) sixth.shortValues[10]) {
                    if (Core.handleKey(key)) {
                        return true;
                    }
                    return false;
                }
                Cell target = (Cell) ((Node) ((Node) Actions.screen().refs[10]).refs[13]).refs[0];
                Helper.assignText((Cell) ((Node[]) this.refs[11])[((Node) this.refs[13]).counters[2]].refs[1], target);
                if (((Node) this.refs[12]).counters[1] > 0) {
                    handled = Core.handleKey((int) (byte) Helper.itemAt(((Node) this.refs[12]).counters[2], (Node) this.refs[12]).shortValues[10]);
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
                if (!handled && key <= -64 && key >= -90) {
                    Node root = Actions.screen();
                    Core.refresh(root);
                    short code = (short) Core.keyToCode(key);
                    Actions.applyOption(code);
                    Helper.setOption(code);
                    handled = Core.handleKey(-56);
                }
                return handled;
            }
            case 121: {
                boolean notReady = false;
                if (key == -35 && !Core.isReady()) {
                    notReady = true;
                }
                boolean handled = Core.handleKey(key);
                Node target = (Node) ((Node) Actions.screen().refs[10]).refs[9];
                if (notReady) {
                    Core.playSound(1, false, target);
                }
                return handled;
            }
            case 149: {
                boolean handled = (Constraint) this.refs[13] != null && ((Constraint) this.refs[13]).handleKey(key);
                boolean anyHandled = handled || (Constraint) this.refs[14] != null && ((Constraint) this.refs[14]).handleKey(key);
                boolean constraintHandled = anyHandled || (Constraint) this.refs[15] != null && ((Constraint) this.refs[15]).handleKey(key);
                boolean done = constraintHandled;
                if (!done) {
                    switch(key) {
                        case 2: {
                            Actions.closeMenu(this);
                            byte outcome = Support.getResult(false, (Node) this.refs[9]);
                            if (outcome != 2) {
                                int status;
                                if (outcome == 0) {
                                    status = 5;
                                } else {
                                    status = 4;
                                }
                                Core.setStatus(status, this);
                            }
                            Actions.reset(false, false, false, this);
                            break;
                        }
                        case 4:
                            Actions.closeMenu(this);
                            Core.open((byte) 0, this);
                            break;
                        case 5:
                            Actions.closeMenu(this);
                            Node board = (Node) this.refs[9];
                            Path path = Actions.pathOf((Node) board.refs[4]);
                            Mask mask = path.mask;
                            path.mask = mask;
                            path.width = mask.width;
                            path.height = mask.height;
                            path.state = 2;
                            Helper.setMode((byte) 5, (Node) board.refs[6]);
                            Actions.trigger((byte) 0, null, this);
                            break;
                        case 6:
                            Node child = (Node) ((Node) this.refs[9]).refs[3];
                            child.auxCounter = 0;
                            Support.start(false, child);
                            while (!Helper.isLoaded(child)) {
                                Core.pause(2000, child);
                            }
                            child.auxCounter = 1;
                            break;
                        case 7:
                            Actions.closeMenu(this);
                            // When counters[1] is 24, the node in slot 1 is not stopped.
                            if (24 != this.counters[1]) {
                                Actions.remove((Node) this.refs[1]);
                            }
                            this.counters[3] = 6;
                            Node target = (Node) ((Node) Actions.screen().refs[10]).refs[6];
                            Helper.setVisible(true, target);
                            this.mode = 1;
                            break;
                        default:
                            done = Core.handleDefault(this);
                    }
                }
                // invalidate runs for every key, handled or not, before Core gets a chance at it.
                Helper.invalidate(this);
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
        switch(this.type) {
            case 6:
            case 81:
            case 122:
            case 157:
            case 172:
            case 189: {
                Node child = (Node) this.refs[9];
                if (child.type != 109) {
                    return;
                }
                Core.release(child);
                break;
            }
            case 26:
            case 66: {
                Support.dispose(this);
                Node child = (Node) this.refs[12];
                Helper.setVisible(false, child);
                break;
            }
            case 40: {
                Support.dispose(this);
                Node holder = (Node) this.refs[9];
                Node child = (Node) holder.refs[2];
                Helper.bind(null, child);
                break;
            }
            case 7:
            case 21:
            case 35:
            case 70:
            case 84:
            case 114:
            case 155:
                break;
            case 15: {
                if ((Node) this.refs[22] != null) {
                    Node first = (Node) this.refs[22];
                    first.refs[0] = null;
                    first.counters[0] = -1;
                }
                if ((Node) this.refs[24] != null) {
                    Node second = (Node) this.refs[24];
                    second.refs[0] = null;
                    second.counters[0] = -1;
                }
                if ((Node) this.refs[23] != null) {
                    Node third = (Node) this.refs[23];
                    third.refs[0] = null;
                    third.counters[0] = -1;
                }
                Support.dispose(this);
                break;
            }
            default: {
                Support.dispose(this);
            }
        }
    }

    public void createChild() {
        short current = this.type;
        if (current != 50) {
            if (current != 74 && current != 89 && current != 152 && current != 162 && current != 20 && current != 149 && current != 87 && current != 132) {
                if (current != 26) {
                    this.refs[1] = new Node(46);
                    return;
                }
                this.refs[1] = new Node(51);
                return;
            }
            this.refs[1] = new Node(119);
            return;
        }
        this.refs[1] = new Node((Node) this.refs[11], 12);
    }

    public boolean isDirty() {
        switch(this.type) {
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
                boolean dirty = this.counters[0] <= 0;
                for (int index = 0; index < this.counters[0]; index++) {
                    dirty |= ((Constraint[]) this.refs[0])[index].isDirty();
                }
                return dirty;
            }
            case 80:
                // Kind 80 is clean only when both flags are zero and its node in slot 4 is clean.
                // markDirty sets shortValues[8].
                if (this.shortValues[9] == 0 && this.shortValues[8] == 0 && !((Node) this.refs[4]).isDirty()) {
                    return false;
                }
                return true;
            case 149:
                if ((Constraint) this.refs[12] == null && ((Node) this.refs[17]).isDirty()) {
                    return true;
                }
                return false;
            default:
                if (this.auxCounter != 0 && Actions.getState(this) != 5) {
                    return true;
                }
                return false;
        }
    }

    public void markDirty() {
        switch(this.type) {
            case 12:
            case 46:
                this.shortValues[7] = 1;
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
                this.shortValues[8] = 1;
                if ((Node) this.refs[11] != null) {
                    // The shown state follows shortValues[7], not the dirty flag just set.
                    Helper.setVisible(this.shortValues[7] != 0, (Node) this.refs[11]);
                }
                break;
            case 149:
                if ((Node) this.refs[10] != null) {
                    ((Node) this.refs[10]).markDirty();
                }
                break;
            default:
                if (this.auxCounter != 0) {
                    Node child = (Node) this.refs[1];
                    if (child != null) {
                        child.markDirty();
                    }
                }
        }
    }

    public void setShown(boolean shown) {
        Core.setEnabled(shown, (Node) this.refs[0]);
        Helper.setVisible(shown, (Node) this.refs[0]);
    }

    public void updateProgress() {
        // Five stats, indexes 0 to 4 inclusive. refs[2] caches the last value of each, so only
        // changed labels are reformatted.
        for (int index = 0; index <= 4; index++) {
            Node stats = Core.getStats(Actions.world());
            int value = Support.getValue((byte) index, stats);
            if (value != ((int[]) this.refs[2])[index]) {
                Node target = (Node) this.refs[0];
                Core.setLabel((Node[]) target.refs[8], (byte) index, Support.format((Cell) target.refs[9], value));
                ((int[]) this.refs[2])[index] = value;
            }
        }
        if (this.type != 107) {
            Support.layout(this);
        } else {
            Support.layoutCompact(this);
        }
        Node player = Actions.player(Actions.world());
        // 16.16 fixed-point sum, rounded to a whole percent and capped at 100
        int percent = (100 * Support.getLevel(Support.getProfile()) << 16) / 9;
        int points = (Support.getPoints(player) << 16) / 6;
        if (Core.hasBonus(player) || Support.hasBoost(player)) {
            points += 1092266;
        }
        percent += points;
        percent += 32768;
        percent >>= 16;
        percent <<= 16;
        percent >>= 16;
        if (percent > 100) {
            percent = 100;
        }
        int stored = percent;
        // counters[0] holds the last percent shown, so the target is touched only when the value
        // changes.
        if (percent != this.counters[0]) {
            Node target = (Node) this.refs[0];
            int shown = percent;
            if (percent < 100) {
                shown = percent;
            } else {
                shown = 100;
            }
            Support.setPercent(shown, target);
            this.counters[0] = stored;
        }
    }

    public void runSecondary() {
        ((Node) this.refs[0]).requestLoad();
    }

    public void releaseChildren() {
        if (this.type != 30) {
            ((Node) this.refs[0]).releaseReferences();
            return;
        }
        for (int index = 0; index < this.counters[0]; index++) {
            ((Constraint[]) this.refs[0])[index].releaseChildren();
        }
    }

    public void activate() {
        Node child = (Node) this.refs[0];
        // The child runs first, then the reset. counters[1] is set to 3000 before scheduling, and
        // progress is refreshed last.
        child.act();
        Helper.setExpired(false, this);
        this.counters[1] = 3000;
        Support.schedule(this);
        this.updateProgress();
    }

    public boolean hitTest(int x, int y) {
        // counters[0] is the constraint count, and the first hit found returns true.
        for (int index = 0; index < this.counters[0]; index++) {
            if (((Constraint[]) this.refs[0])[index].hitTest(x, y)) {
                return true;
            }
        }
        return false;
    }

    public Node(int left, int top, int width, int height, int extra, int type) {
        if (type != 157) {
            if (type != 66) {
                if (type != 81) {
                    if (type != 6) {
                        Nodes.allocate((short) 26, 13, 0, 11, this);
                        Core.setupPlain(left, top, width, height, extra, this);
                        this.auxCounter = 0;
                        return;
                    }
                    Nodes.allocate((short) 6, 29, 8, 11, this);
                    Core.setupFrame(left, top, width, height, extra, this);
                    return;
                }
                Nodes.allocate((short) 81, 24, 8, 12, this);
                Core.setupFrame(left, top, width, height, extra, this);
                return;
            }
            Nodes.allocate((short) 66, 13, 0, 11, this);
            Core.setupPlain(left, top, width, height, extra, this);
            return;
        }
        Nodes.allocate((short) 157, 24, 8, 11, this);
        Core.setupFrame(left, top, width, height, extra, this);
    }

    public boolean isChildReady() {
        if ((Node) this.refs[0] != null && ((Node) this.refs[0]).isActive()) {
            return true;
        }
        return false;
    }

    public void resetChild() {
        Support.resetState((Node) this.refs[0]);
    }

    public Node(byte style, boolean flag, int type) {
        // Any kind other than 114 is built as kind 70. Kind 114 also gets three arrays of 10
        // nodes, and counters[2] is set to 5.
        if (type != 114) {
            Nodes.allocate((short) 70, 14, 9, 2, this);
            Support.initStyle(style, flag, 4948119, this);
            return;
        }
        Nodes.allocate((short) 114, 20, 9, 3, this);
        Support.initStyle(style, flag, 4980888, this);
        this.refs[14] = null;
        this.refs[19] = null;
        this.refs[17] = null;
        this.refs[14] = new Node[10];
        this.refs[19] = new Node[10];
        this.refs[17] = new Node[10];
        this.counters[2] = 5;
    }

    public Node(Cell text, int type) {
        if (type != 86) {
            Nodes.allocate((short) 9, 3, 0, 0, this);
            this.refs[2] = null;
            this.refs[1] = new Cell(text, 4);
            Support.load(this);
            return;
        }
        Nodes.allocate((short) 86, 3, 0, 5, this);
        this.refs[0] = new byte[4];
        this.refs[1] = new Cell(4);
        Cell target = (Cell) this.refs[1];
        Cell joined = Core.concat(text, Support.getText((byte) 47));
        Helper.assignText(Core.concat(Support.getText((byte) 46), joined), target);
        Core.beginData(0, this);
        // The header is read only when a stream was opened. counters[1] and counters[4] are set to 4096
        // before the two reads.
        if ((InputStream) this.refs[2] != null) {
            this.counters[1] = 4096;
            this.counters[4] = this.counters[1];
            int first = Core.readInt(this);
            int second = Core.readInt(this);
            this.counters[2] = this.counters[2] + 8;
            if (first == 0 || second < first) {
                first = second;
            }
            this.counters[4] = first;
            this.counters[1] = second;
            this.counters[3] = first;
            Core.seekData(0, this);
        }
    }

    public Node(int x, int y, int first, int second, int third, int fourth, int fifth, int sixth) {
        Nodes.allocate((short) 147, 11, 0, 12, this);
        Core.setPosition(x, y, this);
        this.auxCounter = 1;
        // The arguments go to slots out of order: fourth goes to counters[10] and fifth to counters[6].
        this.counters[11] = first;
        this.counters[8] = second;
        this.counters[9] = third;
        this.counters[6] = fifth;
        this.counters[10] = fourth;
        this.counters[7] = sixth;
        this.refs[10] = new Node(true, true);
        Scene.addChild((Node) this.refs[10], this);
        this.refs[9] = new Node(false, 109);
        Scene.addChild((Node) this.refs[9], this);
    }

    public Node(boolean firstFlag, boolean secondFlag, boolean thirdFlag) {
        Nodes.allocate((short) 84, 12, 10, 2, this);
        Support.setColor(4718736, this);
        this.refs[10] = null;
        this.refs[10] = new Node[8];
        this.shortValues[7] = (short) (firstFlag ? 1 : 0);
        this.shortValues[8] = (short) (secondFlag ? 1 : 0);
        this.shortValues[9] = (short) (thirdFlag ? 1 : 0);
    }

    public Node(int x, int y, boolean flag) {
        Nodes.allocate((short) 15, 30, 4, 8, this);
        Core.setPosition(x, y, this);
        this.refs[16] = null;
        this.refs[15] = null;
        this.refs[10] = null;
        this.refs[27] = null;
        this.refs[28] = null;
        this.refs[17] = null;
        this.refs[11] = new Node(false, 109);
        this.refs[12] = new Node(45);
        this.refs[19] = new Node(true, true);
        this.refs[16] = new Cell[3];
        this.refs[15] = new Sprite[3];
        this.refs[10] = new byte[12][];
        this.refs[27] = new int[3];
        this.refs[28] = new int[3];
        this.shortValues[1] = (short) (flag ? 1 : 0);
        this.shortValues[2] = 1;
        this.counters[7] = 0;
        this.refs[17] = new Cell[3];
        Scene.addChild((Node) this.refs[19], this);
        Scene.addChild((Node) this.refs[11], this);
        Scene.addChild((Node) this.refs[12], this);
    }

    public Node(int x, int y, Mask mask) {
        Nodes.allocate((short) 174, 4, 0, 6, this);
        this.refs[3] = null;
        this.counters[3] = x;
        this.counters[4] = y;
        this.counters[1] = -1;
        this.counters[2] = -1;
        this.refs[3] = new int[Helper.sizeOf(mask) * Helper.sizeOf(mask) * 2];
        this.refs[1] = mask;
    }

    public Node(short first, short second, byte mode, byte active) {
        Nodes.allocate((short) 185, 1, 2, 0, this);
        this.shortValues[0] = first;
        this.shortValues[1] = second;
        this.mode = mode;
        this.auxCounter = active;
    }

    public Node(boolean flag, int type) {
        if (type != 141) {
            Nodes.allocate((short) 109, 7, 0, 0, this);
            Nodes.reset(flag, this);
            return;
        }
        Nodes.allocate((short) 141, 7, 11, 4, this);
        Core.initToggle(flag, this);
    }

    public Node(Resource context, int type) {
        Nodes.allocate((short) 19, 4, 7, 1, this);
        this.refs[2] = null;
        this.refs[3] = null;
        this.refs[1] = Core.createPath();
        this.refs[0] = context;
        this.refs[2] = new short[64];
        this.refs[3] = new short[64];
        for (int row = 0; row < 8; row++) {
            for (int column = 0; column < 8; column++) {
                short[] offsets = (short[]) this.refs[2];
                int cell = row * 8 + column;
                offsets[cell] = (short) (-row * 8 - -column * 4);
                ((short[]) this.refs[3])[cell] = (short) (-row * 2 + -column * 8);
            }
        }
        this.shortValues[4] = 0;
        this.shortValues[5] = 0;
        this.shortValues[6] = 0;
        this.shortValues[3] = 0;
        this.shortValues[0] = 0;
        this.shortValues[1] = 0;
        this.shortValues[2] = 0;
        this.auxCounter = 0;
    }

    public Node(boolean activeFlag, boolean modeFlag) {
        Nodes.allocate((short) 13, 9, 0, 2, this);
        this.refs[3] = null;
        this.auxCounter = (short) (activeFlag ? 1 : 0);
        this.mode = (short) (modeFlag ? 1 : 0);
        this.counters[1] = 0;
    }

    public Node(int value, byte mode) {
        Nodes.allocate((short) 58, 2, 0, 2, this);
        this.mode = mode;
        this.counters[1] = value;
    }

    public Node(Cell first, Cell second, Cell third, Cell fourth, Cell fifth, Resource context, int type) {
        Nodes.allocate((short) 177, 4, 0, 0, this);
        this.refs[1] = new Cell(first, 4);
        new Cell(second, 4);
        this.refs[2] = new Cell(fifth, 4);
        new Cell(fourth, 4);
        this.refs[3] = new Cell(third, 4);
        this.refs[0] = context;
    }

    public Node(Cell first, Cell second, int type) {
        Nodes.allocate((short) 150, 2, 0, 1, this);
        this.refs[1] = new Cell(first, 4);
        this.refs[0] = new Cell(second, 4);
    }

    public Node(int x, int y, int value, Mask mask) {
        Nodes.allocate((short) 116, 3, 0, 5, this);
        this.counters[2] = x;
        this.counters[3] = y;
        this.counters[1] = value;
        this.refs[1] = mask;
        byte maskType = mask.type;
        // Types 5 and 6 start counters[0] at value and set mode to 1. Type 6 is also made active, with
        // counters[4] set to 350, and other types skip all of this.
        if (maskType == 5) {
            this.mode = 1;
            this.counters[0] = this.counters[1];
            return;
        }
        if (maskType == 6) {
            this.mode = 1;
            this.auxCounter = 1;
            this.counters[0] = this.counters[1];
            this.counters[4] = 350;
        }
    }

    public Node(Cell text, byte style, int value) {
        Nodes.allocate((short) 178, 3, 0, 4, this);
        Core.initText(text, style, value, true, this);
    }

  public Node(Node link, int type) {
    switch(type) {
      case 12:
        Nodes.allocate((short)12, 7, 9, 2, this);
        Helper.reset(this);
        refs[5] = link;
        counters[1] = 16384;
        counters[0] = 131072;
        refs[6] = new Node(37);
        if (Actions.session().mode == 0) {
          Node active = Actions.world();
          Node holder = (Node)active.refs[6];
          Node target = (Node)holder.refs[5];
          Path path = Actions.pathOf(target);
          int pathX = Actions.column(path);
          int pathY = Actions.row(path);
          Helper.configure(target.counters[3], target.counters[4], 1, true, true, false, (Binding)holder.refs[6]);
          Helper.configure(pathX, pathY, 1, false, true, false, (Binding)holder.refs[6]);
        }
        break;
      case 27:
        Nodes.allocate((short)27, 4, 0, 0, this);
        refs[3] = null;
        refs[1] = null;
        refs[2] = null;
        refs[3] = new int[12][];
        refs[1] = new Cell[5];
        refs[2] = new Cell[4];

        for(int i = 0; i < 12; ++i) {
          ((int[][])refs[3])[i] = new int[2];
          byte slot = (byte)i;
          int value = ((int[][])link.refs[3])[slot][0];
          Scene.setLevel(slot, value, this);
        }

        return;
      case 80:
        Nodes.allocate((short)80, 14, 11, 0, this);
        Nodes.initView(this);
        // The board it shows (link) is the node it passes events on to and asks whether it is dirty.
        refs[4] = link;
        refs[9] = new Binding(link, 1);
        refs[6] = new Node(57);
        refs[8] = new Node(62);
        shortValues[10] = 1;
        refs[12] = new Node(91);
        shortValues[9] = 1;
        break;
      case 95: {
        Nodes.allocate((short)95, 9, 0, 2, this);
        refs[1] = null;
        refs[1] = new Mask[300];
        // mode holds the mask count here. It must not exceed 300, and link must hold at least that
        // many masks.
        mode = (short)Helper.countOf(link);
        refs[2] = new Unit(3);
        refs[3] = new Unit(7);
        refs[4] = new Unit(5);
        refs[5] = new Unit(0);
        refs[6] = new Unit(4);
        refs[7] = new Unit(2);
        refs[8] = new Unit(1);
        refs[0] = new Node(4);

        for(int i = 0; i < mode; ++i) {
          ((Mask[])refs[1])[i] = new Mask(((Mask[])link.refs[1])[i], 2);
        }

        return;
      }
      case 104:
        Nodes.allocate((short)104, 11, 0, 1, this);
        refs[10] = null;
        refs[0] = null;
        counters[0] = link.counters[0];
        refs[2] = new Node((Node)link.refs[2], 95);
        refs[4] = (Node)link.refs[4];
        refs[1] = Helper.primaryOf(Actions.world());
        refs[8] = new Node(103);
        refs[9] = new Node(103);
        refs[7] = new Node(103);
        refs[6] = new Node(153);
        refs[10] = new int[4];
        refs[3] = new Node((Node)link.refs[3], 27);
        refs[0] = new boolean[45];

        for(int i = 0; i < 45; ++i) {
          ((boolean[])refs[0])[i] = ((boolean[])link.refs[0])[i];
        }

        Node world = Actions.world();
        Node counterNode = (Node)refs[6];
        // The counter is 8 when the created node is a root, otherwise valueAt(2, world).
        int count = Helper.hasNoSelection(world) ? 8 : Actions.valueAt(2, world);
        counterNode.counters[0] = count;

        for(int i = 0; i < 4; ++i) {
          ((int[])refs[10])[i] = 0;
        }

        return;
      case 107:
        Nodes.allocate((short)107, 3, 0, 2, this);
        refs[2] = null;
        refs[1] = link;
        refs[0] = new Node(171);
        refs[2] = new int[10];
        Actions.link(this, (Node)refs[0]);
        Actions.enable((Node)this.refs[0]);
        return;
      case 115:
        Nodes.allocate((short)115, 7, 0, 1, this);
        auxCounter = 3;
        refs[6] = link;
        refs[5] = new Node(106);
        counters[0] = 9;
        refs[3] = new Node(94);
        refs[2] = new Node(119);
        Actions.link(this, (Node)refs[2]);
        return;
      case 123:
        Nodes.allocate((short)123, 3, 0, 0, this);
        return;
      case 136:
        Nodes.allocate((short)136, 1, 0, 3, this);
        counters[2] = -1;
        counters[1] = -1;
        counters[0] = -1;
        refs[0] = link;
        Actions.link(this, link);
        return;
      case 145:
        Nodes.allocate((short)145, 3, 0, 2, this);
        Helper.attachIndex(link, -1, this);
        break;
      case 182:
        Nodes.allocate((short)182, 4, 0, 0, this);
        refs[3] = null;
        refs[0] = Helper.primaryOf(Actions.world());
        refs[1] = link;
        refs[3] = new Node[3];
        refs[2] = new Node(Actions.indexOf(Actions.world()), (Node)refs[0], (Node)refs[1], true);

        for(int i = 0; i < 3; ++i) {
          ((Node[])refs[3])[i] = new Node(i, (Node)refs[0], (Node)refs[1], true);
        }

        return;
      case 187:
        Nodes.allocate((short)187, 0, 0, 0, this);
        return;
      default:
        Nodes.allocate((short)49, 4, 7, 0, this);
        Helper.reset(this);
        shortValues[4] = -1;
        Actions.addChild(link, this);
        return;
    }

  }

  public Node(Node link, Context container, int type) {
    switch(type) {
      case 1:
        Nodes.allocate((short)1, 7, 7, 0, this);
        Actions.addChild(link, this);
        break;
      case 8:
        Nodes.allocate((short)8, 4, 14, 0, this);
        Actions.addChild(link, this);
        break;
      case 61:
        Nodes.allocate((short)61, 4, 7, 0, this);
        Actions.addChild(link, this);
        break;
      case 138:
        Nodes.allocate((short)138, 4, 9, 0, this);
        Actions.addChild(link, this);
        break;
      case 166:
        Nodes.allocate((short)166, 4, 5, 0, this);
        Actions.addChild(link, this);
        break;
      default:
        Nodes.allocate((short)180, 4, 14, 0, this);
        Actions.addChild(link, this);
    }
  }

  public Node(Node link, int index, int extra) {
    Nodes.allocate((short)145, 3, 0, 2, this);
    Helper.attachIndex(link, index, this);
  }

  public Node(Node link, boolean auxEnabled, boolean kindEnabled) {
    Nodes.allocate((short)60, 3, 0, 0, this);
    refs[2] = null;
    refs[0] = null;
    refs[1] = link;
    auxCounter = (short)(auxEnabled?1:0);
    // mode is a 0/1 flag here.
    mode = (short)(kindEnabled?1:0);
    refs[2] = new Node[3];
    refs[0] = new Node[3];
  }

  public Node getParent() {
    return (Node)this.refs[1];
  }

  public Node getLinked() {
    return (Node)this.refs[1];
  }

  /**
   * The last child of a display container; refs[3] holds the first and each child's refs[0] the
   * next.
   */
  public Node lastChild() {
    return (Node)this.refs[2];
  }

  /**
   * Whether the node is active; inactive nodes are not dirty and pass no mark on.
   */
  public boolean isActive() {
    return this.auxCounter != 0;
  }

  public Node(Node link, Tile tile, Cell cell, short x, short y, short width, short height, byte priority) {
    Nodes.allocate((short)146, 6, 9, 1, this);
    Helper.reset(this);
    shortValues[7] = 1;
    Actions.addChild(link, this);
    Actions.setBounds(x, y, width, height, this);
    Helper.attachTile(tile, this);
    Actions.setCell(cell, this);
    Actions.setPriority(priority, this);
  }

  public Node(Cell cell, Node[] nodes, int value, int extra) {
    Nodes.allocate((short)68, 2, 0, 2, this);
    refs[0] = null;
    refs[1] = new Cell(cell, 4);
    counters[0] = value;
    refs[0] = nodes;
  }

  public Node(int index, Node parent, Node target, boolean populate) {
    Nodes.allocate((short)104, 11, 0, 1, this);
    refs[10] = null;
    refs[0] = null;
    counters[0] = index;
    refs[2] = populate?new Node(95):null;
    refs[4] = target;
    refs[1] = parent;
    refs[8] = new Node(103);
    refs[9] = new Node(103);
    refs[7] = new Node(103);
    refs[6] = new Node(153);
    refs[10] = new int[4];
    refs[3] = new Node(27);
    refs[0] = new boolean[45];

    for(int i = 0; i < ((boolean[])refs[0]).length; ++i) {
      ((boolean[])refs[0])[i] = false;
    }

    if(populate) {
      Node world = Actions.world();
      Node counterNode = (Node)refs[6];
      int count = Helper.hasNoSelection(world)?8:Actions.valueAt(2, world);
      counterNode.counters[0] = count;
    }

    for(int i = 0; i < 4; ++i) {
      ((int[])refs[10])[i] = 0;
    }

  }

  // Handles an event for this node according to its kind; returns whether it was consumed.
  public boolean visit(Node link, int event, int detail) {
    // Dispatch is on type, not mode. mode holds a mask count for type 95 and a 0/1 flag in the
    // boolean constructor.
    switch(type) {
      case 6:
      case 7:
      case 35:
      case 70:
      case 81:
      case 84:
      case 114:
      case 155:
      case 157:
      case 172:
      case 189:
        return Helper.visitNode(link, event, detail, this);
      case 12:
      case 44:
      case 46:
      case 51:
      case 80:
      case 82:
      case 99:
      case 119:
      case 141:
      case 169:
      case 171:
        return ((Node)refs[4]).visit(link, event, detail);
      case 15:
        if(event == -128) {
          Actions.clear((Node)refs[19]);
        }

        if(event == 1) {
          switch(detail) {
            case 0:
              Helper.loadImage(((byte[][])refs[10])[counters[7] * 4 + 3], ((Sprite[])refs[15])[counters[7]]);
              Helper.setLocked(false, (Node)refs[25]);
              if(shortValues[0] == 0) {
                Actions.push((Node)refs[8]);
              }

              shortValues[3] = 0;
              break;
            case 1:
              Helper.selectItem(counters[7], this);
              break;
            case 2:
              if(shortValues[3] == 0) {
                Actions.push((Node)refs[8]);
              }

              shortValues[0] = 0;
          }
        }

        if(event == -125 && shortValues[0] == 0 && shortValues[3] == 0) {
          int selected = ((Node)refs[8]).counters[2];
          if(selected != counters[7]) {
            Helper.setVisible(false, (Node)refs[13]);
            int current = counters[7];
            int[] from = new int[]{((int[])refs[27])[current], ((int[])refs[28])[current]};
            int[] to = new int[]{((int[])refs[27])[selected], ((int[])refs[28])[selected]};
            Actions.setKeyframe(0, (short)0, from, (short[])refs[29]);
            Actions.setKeyframe(1, (short)500, to, (short[])refs[29]);
            Actions.push(Actions.newTrack());
            shortValues[0] = 1;
            ((Node)refs[22]).counters[1] = 500;
            ((Node)refs[22]).refs[0] = (Node)refs[1];
            ((Node)refs[22]).counters[0] = 1;
            Helper.refresh((Node)refs[22]);
            counters[7] = selected;
            markDirty();
          }
        }

        if((Node)refs[12] != null && ((Node)refs[12]).visit(link, event, detail) || Actions.dispatch(link, event, detail, this)) {
          return true;
        }

        return false;
      case 20:
      case 74:
      case 87:
      case 89:
      case 132:
      case 149:
      case 152:
      case 162:
        return Actions.dispatch(link, event, detail, this);
      case 21:
        return (Node)refs[9] != null && Actions.checkAction(link, event, detail, (Node)refs[9])?true:Helper.visitNode(link, event, detail, this);
      case 26:
      case 66:
        return Actions.checkAction(link, event, detail, (Node)Helper.getEntry(4, (Node)refs[4]))?true:Actions.dispatch(link, event, detail, this);
      case 40: {
        boolean handled = Actions.dispatch(link, event, detail, this);
        if(event == -127 && detail == 1) {
          int index = ((Node)refs[13]).counters[2];
          // Activation needs event -127 with detail 1, an index other than -1, link being the node
          // at that index, and the list opened: shortValues[0] is 0 from act until the transition
          // manager shows it (update case 129 sets it to 1). The method still returns the dispatch
          // result.
          if(index != -1 && link == Helper.itemAt(index, (Node)refs[13]) && shortValues[0] != 0) {
            Helper.activate(index, shortValues[0] != 0, this);
          }
        }

        return handled;
      }
      case 45: {
        if((Node)refs[1] == null) {
          return false;
        }

        Node owner = (Node)refs[0];
        if((Node)owner.refs[5] != null && (event == -119 || event == -125)) {
          if(detail == 2) {
            Actions.setLoop(false, owner);
            Actions.link(null, owner);
            owner.refs[6] = null;
          } else if(detail == 1) {
            Actions.setLoop(true, owner);
            Actions.link(null, owner);
            owner.refs[6] = null;
          }
        }

        return Actions.checkAction(link, event, detail, (Node)refs[1])?true:false;
      }
      case 50:
      case 67:
      case 90:
      case 133:
      case 134:
      case 147:
      case 161:
      case 190:
      case 191:
        return Actions.dispatch(link, event, detail, this);
      case 85:
        if(event == -109) {
          Actions.push(this);
          Actions.commit(this);
          Actions.flush();
          Actions.flush(Actions.pending);
          return true;
        }

        return false;
      case 96:
        if(event == 1) {
          boolean toggled = false;
          if(shortValues[8] == 0) {
            toggled = true;
          }

          shortValues[8] = (short)(toggled?1:0);
        }

        return ((Node)refs[4]).visit(link, event, detail);
      case 108: {
        boolean handled = Actions.dispatch(link, event, detail, this);
        if(!handled && event == -128 && link instanceof Node && Actions.sameKind(link.type, (short)78) && detail == 1) {
          Helper.selectItem(Actions.indexOf((byte)link.shortValues[10]), this);
          return true;
        }

        return handled;
      }
      case 121: {
        boolean handled = Actions.dispatch(link, event, detail, this);
        if(event == -127 && link instanceof Node && Actions.sameKind(link.type, (short)78)) {
          if((byte)link.shortValues[4] == -1) {
            ((Node)refs[6]).setShown(detail == 1);
          }
        } else if(event == -111 && detail == 1) {
          Node found = Helper.itemAt(link.counters[2], link);
          if((byte)found.shortValues[4] != -1) {
            // Here signal decides the result and overrides whatever dispatch returned.
            return this.signal((byte)found.shortValues[10]);
          }
        }

        return handled;
      }
      case 122:
        return (Node)refs[15] != null && ((Node)refs[15]).visit(link, event, detail)?true:(Helper.visitNode(link, event, detail, this)?true:false);
      case 144:
        return (Node)refs[10] != null && ((Node)refs[10]).visit(link, event, detail)?true:(Actions.dispatch(link, event, detail, this)?true:false);
      case 151:
        return (Node)refs[15] != null && Actions.checkAction(link, event, detail, (Node)refs[15])?true:(Actions.dispatch(link, event, detail, this)?true:false);
      default:
        return false;
    }
  }
}
