import java.util.Vector;

public class Node {

    public short kind2;

    public short[] shortValues;
    public Object[] refs;
    public int[] counters;

    public short kind;
    public short auxCounter;

    /**
     * Per-frame update, chosen by kind2. elapsedMs is a running time and frameMs the time since
     * the last call. Several kinds add frameMs into their own counters.
     */
    public void update(int elapsedMs, int frameMs) {
        switch (this.kind2) {
            case 1:
            case 8:
            case 61:
            case 138:
            case 166:
            case 180: {
                // The node is centred on its parent first. The offsets below are then taken from
                // this node's own rect[2] and rect[3].
                Node parent = getParent();
                if (parent != null) {
                    short[] pos = Actions.centerOffset(Actions.boundsWidth(parent), Helper.boundsHeight(parent));
                    Helper.setPosition(pos[0], pos[1], this);
                }
                // Every branch of this inner switch returns, so these kinds never fall through
                // into case 12 below. Kinds 166 and 180 take the default branch.
                switch (this.kind2) {
                    case 1: {
                        short px = (short) (Helper.getRect(this)[2] - 8);
                        this.shortValues[6] = px;
                        this.shortValues[5] = (short) (this.shortValues[6] - 9);
                        return;
                    }
                    case 8: {
                        short[] rect = Helper.getRect(this);
                        short px2 = rect[2];
                        short py = rect[3];
                        this.shortValues[12] = (short) (px2 - 10);
                        this.shortValues[13] = (short) (px2 - 20);
                        this.shortValues[5] = (short) (py - 48);
                        this.shortValues[6] = (short) (px2 - 10);
                        this.shortValues[7] = (short) (px2 - 20);
                        this.shortValues[8] = (short) (py - 48);
                        // Example with rect[2] 100 and rect[3] 80: [12]=[6]=[10]=90, [13]=[7]=80,
                        // [5]=[8]=32, [9]=[11]=24. [9] and [11] read [5] and [8], so those must be
                        // written first.
                        this.shortValues[9] = (short) (this.shortValues[5] - 8);
                        this.shortValues[10] = (short) (px2 - 10);
                        this.shortValues[11] = (short) (this.shortValues[8] - 8);
                        return;
                    }
                    case 61: {
                        short px3 = Helper.getRect(this)[2];
                        this.shortValues[6] = (short) (px3 - 1);
                        // (px3 - 1) + 1 is px3, so [5] sits one above [6]. Example: rect[2] 40
                        // gives [6]=39 and [5]=40.
                        this.shortValues[5] = (short) ((px3 - 1) + 1);
                        return;
                    }
                    case 138: {
                        short[] rect = Helper.getRect(this);
                        short px4 = rect[2];
                        short py2 = rect[3];
                        // Example with rect[2] 50 and rect[3] 40: [7]=42, [6]=22, [8]=46, [5]=31.
                        // [8] and [5] read [7] and [6], so this order must stay.
                        this.shortValues[7] = (short) ((px4 - 4) - 4);
                        this.shortValues[6] = (short) ((py2 - 9) - 9);
                        this.shortValues[8] = (short) (4 + this.shortValues[7]);
                        this.shortValues[5] = (short) (9 + this.shortValues[6]);
                        return;
                    }
                    default: {
                        short[] rect = Helper.getRect(this);
                        short px5 = rect[2];
                        short py3 = rect[3];
                        // Example with rect[2] 60 and rect[3] 30: [12]=[6]=[10]=56, [13]=[7]=52,
                        // [5]=[8]=26, [9]=[11]=22.
                        this.shortValues[12] = (short) (px5 - 4);
                        this.shortValues[13] = (short) (px5 - 8);
                        this.shortValues[5] = (short) (py3 - 4);
                        this.shortValues[6] = (short) (px5 - 4);
                        this.shortValues[8] = (short) (py3 - 4);
                        this.shortValues[7] = (short) (px5 - 8);
                        this.shortValues[9] = (short) (this.shortValues[5] - 4);
                        this.shortValues[10] = (short) (px5 - 4);
                        this.shortValues[11] = (short) (this.shortValues[8] - 4);
                        return;
                    }
                }
            }
            case 12:
                // Only runs while refs[6] is linked to this node. shortValues[8] is cleared on
                // every call either way.
                if (Helper.isLinked(this, (Node) this.refs[6])) {
                    Node node = (Node) Actions.world().refs[6];
                    boolean isKidnappedBeingSpawned = Helper.advance(frameMs, (Binding) node.refs[6]);
                    // A false result from advance ends the blend. The world's node gets kind 1,
                    // refs[6] is removed and relinked, and refs[5] is restored.
                    if (!isKidnappedBeingSpawned) {
                        node.kind = 1;
                    }
                    if (isKidnappedBeingSpawned) {
                        int from = this.counters[1];
                        int to = this.counters[0];
                        Binding binding = (Binding) Actions.session().refs[6];
                        // Only magnitudes are used, so the direction of movement does not matter.
                        // A span of 0 skips the division and yields counters[1] unchanged.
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
                            // The long cast keeps rest << 16 from overflowing int once rest
                            // reaches 32768. Example: span 10, rest 5 gives ratio 32768; with from
                            // 100 and to 200 the result is 50 + 100 = 150. rest 0 gives
                            // counters[1], and rest equal to span gives counters[0].
                            ratio = (int) (((long) rest << 16) / span);
                        }
                        Helper.setValue((int) ((long) (65536 - ratio) * from >> 16) + (int) ((long) to * ratio >> 16), (Node) this.refs[6]);
                        Actions.complete(this);
                    } else {
                        Actions.remove((Node) this.refs[6]);
                        Actions.link(this, (Node) this.refs[6]);
                        Actions.restore((Node) this.refs[5]);
                    }
                }
                this.shortValues[8] = 0;
                return;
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
                Helper.tick(this);
                return;
            case 20: {
                // A true result from refs[14] ends the frame before any path, label or frame work.
                if (((Node) this.refs[14]).tryUpdate(elapsedMs, frameMs)) return;
                Node node5 = (Node) this.refs[13];
                if (Actions.advancePath(frameMs, Actions.pathOf((Node) ((Node) this.refs[8]).refs[4]))) Helper.setVisible(false, node5);
                // Skipped while both auxCounter and node5.shortValues[7] are 0. auxCounter is
                // cleared afterwards, so it acts as a one-shot refresh request.
                if (!(this.auxCounter == 0 && node5.shortValues[7] == 0)) {
                    Path pathJ = Actions.pathOf(node5);
                    int j = Actions.column(pathJ);
                    int d = Actions.row(pathJ);
                    Node levelBlocks = Actions.grid(Actions.world());
                    // Outside the grid the mask is null and the label is cleared.
                    Mask mask = Actions.inBounds(j, d, levelBlocks) ? Helper.maskAt(j, d, levelBlocks) : null;
                    Mask mask2 = mask;
                    // refs[9] caches the last mask by identity. The label is rebuilt only when the
                    // mask under the path changes.
                    if (mask != (Mask) this.refs[9]) {
                        if (mask != null) {
                            Cell b = Helper.cellFor((Node) this.refs[12], mask.type);
                            int index;
                            // Template index: 0 when locked, 1 when open, 2 otherwise. A locked
                            // mask takes 0 even when it is also open.
                            if (Actions.isLocked(mask)) {
                                index = 0;
                            } else if (Helper.isOpen(mask)) {
                                index = 1;
                            } else {
                                index = 2;
                            }
                            Cell cellB = new Cell(((Cell[]) this.refs[10])[index], 4);
                            short amount = mask2.amount;
                            int value = Helper.lookupValue(mask2.type, mask2.variant);
                            Actions.substitute(cellB, (byte) 37, amount);
                            Actions.substitute(cellB, (byte) 37, value);
                            Helper.setLabel(b, cellB, node5);
                        } else {
                            Helper.setLabel((Cell) null, (Cell) null, node5);
                        }
                        this.refs[9] = mask2;
                    }
                    if (Actions.isBlocked(pathJ)) {
                        Helper.setFrame(33, this);
                    } else {
                        Helper.setFrame(24, this);
                    }
                    this.auxCounter = 0;
                }
                Helper.tick(this);
                return;
            }
            case 37: {
                int step = frameMs;
                if (!Actions.isPaused(this)) {
                    if (this.counters[1] != 65536) {
                        // counters[1] is a 16.16 speed factor, counters[0] keeps the fractional remainder
                        int scaled = (int) ((long) (frameMs << 16) * this.counters[1] >> 16) + this.counters[0];
                        // Example: factor 98304 (1.5) and frameMs 15 give scaled 1474560, so step
                        // is 22 and the remainder 32768 carries to the next frame; the half
                        // millisecond is not lost. A factor of exactly 65536 skips this and leaves
                        // the remainder untouched.
                        step = scaled >> 16;
                        this.counters[0] = scaled - (step << 16);
                    }
                    // counters[2] is the accumulated scaled time and is passed to the children as
                    // their elapsedMs. It does not advance while paused.
                    this.counters[2] = this.counters[2] + step;
                    int childX = this.counters[2];
                    // length is taken before the loop. Children added during it (index >= length)
                    // get step 0, so they do not advance on the frame they were added, though they
                    // still receive childX.
                    int length = ((Vector) this.refs[0]).size();
                    for (int i = 0; i < ((Vector) this.refs[0]).size(); i++) {
                        Node node = (Node) ((Vector) this.refs[0]).elementAt(i);
                        if (node != null) {
                            if (i >= length) {
                                step = 0;
                            }
                            node.update(childX, step);
                        }
                    }
                }
                // Null slots are skipped above and compacted only while kind is nonzero. Each hole
                // takes the last element, so child order is not preserved. kind returns to 0 once
                // no null remains.
                if (this.kind != 0) {
                    Vector vector = (Vector) this.refs[0];
                    while (true) {
                        int indexOfNull = vector.indexOf(null);
                        if (indexOfNull != -1) {
                            vector.setElementAt((Node) vector.elementAt(vector.size() - 1), indexOfNull);
                            vector.removeElementAt(vector.size() - 1);
                        } else {
                            this.kind = 0;
                            return;
                        }
                    }
                } else {
                    return;
                }
            }
            case 44:
            case 51:
            case 119:
            case 171:
                ((Node) this.refs[4]).update(elapsedMs, frameMs);
                return;
            case 46:
                this.shortValues[8] = 0;
                return;
            case 60:
                Actions.layout(this);
                // Exactly three children are updated, and each of the three must be non-null.
                for (int i2 = 0; i2 < 3; i2++) {
                    ((Node[]) this.refs[0])[i2].update(elapsedMs, frameMs);
                }
                return;
            case 75: {
                if (((Node) this.refs[0]) == null) return;
                short[] sArr = (short[]) this.refs[2];
                int[] iArr = (int[]) this.refs[1];
                int time = elapsedMs;
                short count = sArr[1];
                short period = sArr[5];
                int[] scratch = Actions.scratch;
                // Java's % keeps the sign of elapsedMs, so a negative result is shifted into
                // 0..period-1. A period of 0 means time is not wrapped.
                if (period != 0) {
                    int wrapped = elapsedMs % period;
                    if (wrapped < 0) {
                        wrapped += period;
                    }
                    time = wrapped;
                }
                int a2 = Helper.findKey(time, sArr);
                // The current key's values go to scratch[0..3] and, when interpolating, the next
                // key's go to scratch[4..7]. count must therefore not exceed 4.
                Actions.sampleKey(a2, scratch, 0, sArr);
                if (sArr[4] == 1) {
                    // interpolate between this key and the next one, with rounding
                    Actions.sampleKey(a2 + 1, scratch, 4, sArr);
                    int a22 = Actions.keyIndex(a2, sArr);
                    int a3 = Actions.keyIndex(a2 + 1, sArr);
                    short i3 = sArr[7 + a22];
                    int i4 = sArr[7 + a3];
                    // A next-key index lower than the current one means the keys wrapped. Its
                    // time, and the current time if it lies before it, move one period later so
                    // that i4 - i3 stays positive.
                    if (a22 > a3) {
                        if (time < i4) time += period;
                        i4 += period;
                    }
                    int i5 = i4 - i3;
                    // An i5 of 0 skips the division and leaves the current key's values as they
                    // are.
                    if (i5 != 0) {
                        int half = i5 >> 1;
                        int rounding = half;
                        if (half < 0) {
                            rounding = -half;
                        }
                        for (int i6 = 0; i6 < count; i6++) {
                            int sum = (i4 - time) * scratch[i6] + (time - i3) * scratch[4 + i6];
                            int bias;
                            // Rounds to nearest with ties toward positive infinity when i5 > 0:
                            // sum 15 over 10 gives 2, -15 gives -1, -16 gives -2. Example: keys at
                            // 100 and 200 holding 10 and 20, time 130, give (700 + 600 + 50) / 100
                            // = 13.
                            if (sum < 0) {
                                bias = -rounding + 1;
                            } else {
                                bias = rounding;
                            }
                            scratch[i6] = (sum + bias) / i5;
                        }
                    }
                }
                for (int i8 = 0; i8 < count; i8++) {
                    iArr[i8] = scratch[i8];
                }
                if (((Node) this.refs[0]) == null) return;
                // The apply with false runs only once. The low byte of shortValues[0] latches that
                // it has run.
                if ((byte) this.shortValues[0] == 0) {
                    Helper.apply(this.counters[0], false, this, (Node) this.refs[0]);
                    this.shortValues[0] = 1;
                }
                boolean changed;
                // refs[1][8..11] holds the values last passed to apply(true). The call repeats
                // only when one of the first four values differs, or while the low byte of
                // auxCounter is still 0.
                if ((byte) this.auxCounter != 0) {
                    changed = false;
                    for (int i9 = 0; i9 < 4; i9++) {
                        if (((int[]) this.refs[1])[8 + i9] != ((int[]) this.refs[1])[i9]) {
                            changed = true;
                            break;
                        }
                    }
                } else {
                    changed = true;
                }
                if (changed) {
                    Helper.apply(this.counters[0], true, this, (Node) this.refs[0]);
                    for (int i10 = 0; i10 < 4; i10++) {
                        ((int[]) this.refs[1])[8 + i10] = ((int[]) this.refs[1])[(4 * 0) + i10];
                    }
                    this.auxCounter = 1;
                    return;
                }
                return;
            }
            case 80: {
                if (Helper.isLoaded((Node) this.refs[6])) Helper.animate(elapsedMs, frameMs, this);
                if (this.shortValues[10] != 0) {
                    Helper.step(frameMs, (Node) this.refs[6]);
                    Helper.advance(frameMs, (Binding) this.refs[9]);
                    Node node10 = (Node) this.refs[7];
                    int b2 = Helper.offsetX((Binding) this.refs[9]);
                    int a4 = Helper.offsetY((Binding) this.refs[9]);
                    Path path = (Path) node10.refs[1];
                    int j2 = Actions.column(path);
                    int d2 = Actions.row(path);
                    // Example: column 10, row 5 and offsets 0 give i11 = 80 - 20 - 56 = 4 and i12
                    // = 20 + 40 - 141 = -81.
                    int i11 = ((((j2 * 8) - (d2 * 4)) - b2) - 56);
                    int i12 = (((j2 * 2) + (d2 * 8)) - a4) - 141;
                    Palette palette = (Palette) (PaletteBase) node10.refs[0];
                    short[] sArr2 = (short[]) node10.refs[2];
                    short[] sArr3 = (short[]) node10.refs[3];
                    // n is sizeOf - 1 and indexes rows 8 entries wide. sizeOf(path) must therefore
                    // be at least 1, and the tables must reach index n*8+n.
                    int n = Helper.sizeOf(path) - 1;
                    short s2 = (short) (i11 + sArr2[(n * 8) + 0] + Helper.paletteValue(2, palette));
                    short i13 = (short) (i12 + sArr3[(n * 8) + n] + Actions.paletteEntry(1, palette));
                    // [2] and auxCounter are stored relative to [0] and [1], since s2 and i13 are
                    // subtracted out.
                    short i14 = (short) (i11 + sArr2[0 + n] + Helper.paletteValue(0, palette) + palette.offsets[2] - s2);
                    short i15 = (short) (i12 + sArr3[0] + Actions.paletteEntry(3, palette) + palette.offsets[27] - i13);
                    node10.shortValues[0] = s2;
                    node10.shortValues[1] = i13;
                    node10.shortValues[2] = i14;
                    node10.auxCounter = i15;
                    // shortValues[4..6] and [3] hold the rectangle last invalidated. When any part
                    // changes, both the old and the new rectangles are marked dirty before the new
                    // one is remembered, so the vacated area is redrawn too.
                    if (node10.shortValues[4] != node10.shortValues[0] || node10.shortValues[5] != node10.shortValues[1] || node10.shortValues[6] != node10.shortValues[2] || node10.shortValues[3] != node10.auxCounter) {
                        Actions.invalidateRect(node10.shortValues[4], node10.shortValues[5], node10.shortValues[6], node10.shortValues[3], Actions.dirtyRegion);
                        Actions.invalidateRect(node10.shortValues[0], node10.shortValues[1], node10.shortValues[2], node10.auxCounter, Actions.dirtyRegion);
                        node10.shortValues[4] = node10.shortValues[0];
                        node10.shortValues[5] = node10.shortValues[1];
                        node10.shortValues[6] = node10.shortValues[2];
                        node10.shortValues[3] = node10.auxCounter;
                    }
                    if (1 == ((Path) node10.refs[1]).mode) {
                        node10.counters[0] = node10.counters[0] + frameMs;
                        // Toggles kind every 250 ms while the path mode is 1. The counter is reset
                        // to 0 rather than reduced by 250, so overshoot is dropped: with 100 ms
                        // frames it toggles every 300 ms.
                        if (node10.counters[0] >= 250) {
                            node10.counters[0] = 0;
                            node10.kind = (short) (node10.kind == 0 ? 1 : 0);
                            Actions.invalidateRect(node10.shortValues[0], node10.shortValues[1], node10.shortValues[2], node10.auxCounter, Actions.dirtyRegion);
                        }
                    }
                    Node node12 = (Node) this.refs[12];
                    if (node12.kind2 != 91) {
                        Actions.updateLayer(frameMs, node12);
                    } else {
                        Actions.updateOverlay(frameMs, node12);
                    }
                    Node node11 = (Node) Actions.world().refs[4];
                    // world.refs[4].kind is used as a one-shot flag. It is cleared here, so
                    // refs[13] completes once each time the flag is raised.
                    if (node11.kind != 0) {
                        node11.kind = 0;
                        Actions.complete((Node) this.refs[13]);
                    }
                }
                // shortValues[9] is cleared on every call, whether or not shortValues[10] is set.
                this.shortValues[9] = 0;
                Node target = (Node) this.refs[11];
                Helper.setEnabled((this.shortValues[7] != 0 && isActive()), target);
                return;
            }
            case 81:
                if (this.counters[11] > 0) {
                    this.counters[11] = this.counters[11] - frameMs;
                    if (this.counters[11] > 0) {
                        // Offsets are scaled by counters[11] / 1500, so the shake shrinks linearly
                        // as time runs out; at 750 left it is about half. Integer division
                        // truncates toward zero. Once the counter drops to 0 or below, settle runs
                        // once. refs[4] is refreshed on every frame of the countdown, including
                        // the last.
                        Actions.offset((short) (Helper.random(-8, 8) * this.counters[11] / 1500), (short) (Helper.random(-8, 8) * this.counters[11] / 1500), (Node) this.refs[23]);
                        Actions.offset((short) (Helper.random(-16, 0) * this.counters[11] / 1500), (short) (Helper.random(-16, 0) * this.counters[11] / 1500), (Node) this.refs[22]);
                    } else {
                        Actions.settle(this);
                    }
                    ((Node) this.refs[4]).refresh();
                    return;
                }
                return;
            case 82:
                Helper.animate(elapsedMs, frameMs, this);
                return;
            case 85: {
                Node intro = (Node) ((Node) this.refs[10]).refs[0];
                Node node13 = Actions.screen();
                // Step machine keyed on intro.refs[0][intro.counters[0]]. From step 4 on, the
                // steps are separate ifs that test the value nextStep returns, so several steps
                // can finish in one call. Steps 2 and 6 wait on isLoaded and may span many calls.
                int i16 = ((int[]) intro.refs[0])[intro.counters[0]];
                if (i16 == 2) {
                    Node node14 = (Node) ((Node) node13.refs[10]).refs[6];
                    // intro.kind latches that execute2 was issued, so loading starts once while
                    // the step keeps polling.
                    if (intro.kind == 0) {
                        node14.execute2();
                        intro.kind = 1;
                    }
                    if (Helper.isLoaded(node14)) {
                        Helper.setEnabled(true, node14);
                        Helper.nextStep(intro);
                    }
                } else if (i16 == 4) {
                    Node[] kicksArr = (Node[]) ((Node) node13.refs[10]).refs[3];
                    Actions.setPhase(0, kicksArr[0]);
                    Actions.setPhase(0, kicksArr[1]);
                    Node node15 = kicksArr[0];
                    Node node16 = kicksArr[1];
                    // The node with the higher counters[1] ends in slot 0 and slot 1 is cleared.
                    // On a tie the original slot 0 stays.
                    if (node16.counters[1] > node15.counters[1]) {
                        Helper.merge((Cell) node15.refs[1], (Cell) node16.refs[1]);
                        kicksArr[0] = node16;
                        kicksArr[1] = null;
                    } else {
                        Helper.merge((Cell) node16.refs[1], (Cell) node15.refs[1]);
                        kicksArr[1] = null;
                    }
                    // The loop and switch together handle children 3, 4 and 5 in that order.
                    for (int i17 = 3; i17 < 6; i17++) {
                        Node node17 = kicksArr[0];
                        Node node18 = Actions.screen();
                        switch (i17) {
                            case 3: {
                                Node node19 = (Node) ((Node) node18.refs[10]).refs[2];
                                Node node21 = Helper.childAt(3, node17);
                                if (Helper.hasData(node21)) {
                                    // Fields are read in sequence, so the unused short and byte
                                    // reads must stay in order to reach the two ints. The order is
                                    // byte, short, byte, byte, short, short, byte, int, int. A
                                    // first byte of 1 sets the check.
                                    boolean z = Helper.readByte(node21) == 1;
                                    Helper.readShort(node21);
                                    Helper.readByte(node21);
                                    Helper.readByte(node21);
                                    Helper.readShort(node21);
                                    Helper.readShort(node21);
                                    Helper.readByte(node21);
                                    int aj = Actions.readInt(node21);
                                    int aj2 = Actions.readInt(node21);
                                    Actions.copyInto(node21, node19);
                                    Helper.setChecked(z, (Node) ((Node) Actions.screen().refs[10]).refs[9]);
                                    Actions.applyOption((short) aj);
                                    Helper.setOption((short) aj2);
                                }
                                break;
                            }
                            case 4: {
                                Node node22 = (Node) ((Node) node18.refs[10]).refs[16];
                                Actions.copyInto(Helper.childAt(4, node17), node22);
                                break;
                            }
                            case 5: {
                                Node node24 = (Node) ((Node) node18.refs[10]).refs[5];
                                Actions.copyInto(Helper.childAt(5, node17), node24);
                                break;
                            }
                            default:
                                break;
                        }
                    }
                    i16 = Helper.nextStep(intro);
                }
                if (i16 == 5) {
                    short aux = ((Node) ((Node) node13.refs[10]).refs[8]).auxCounter;
                    if (aux == 2) {
                        // A value of 2 is replaced by the default option. 1, 2 and the option
                        // already current are never applied.
                        aux = Helper.defaultOption();
                    }
                    if (aux != 2 && aux != 1 && aux != Helper.currentOption()) {
                        Actions.applyOption(aux);
                    }
                    i16 = Helper.nextStep(intro);
                }
                if (i16 == 6) {
                    Node node26 = (Node) ((Node) node13.refs[10]).refs[13];
                    if (intro.kind == 0) {
                        node26.execute2();
                        intro.kind = 1;
                    }
                    if (Helper.isLoaded(node26)) {
                        node26.execute();
                        i16 = Helper.nextStep(intro);
                    }
                }
                if (i16 == 7) {
                    Helper.sendEvent(-55, (Panel) ((Node) node13.refs[10]).refs[11]);
                    i16 = Helper.nextStep(intro);
                }
                if (i16 == 8) {
                    // The owner's reference is cleared after removal, so this node is not reached
                    // from there again.
                    Actions.remove(this);
                    ((Node) this.refs[10]).refs[0] = null;
                    return;
                }
                return;
            }
            case 87:
            case 132:
            case 162:
                this.counters[7] = this.counters[7] + frameMs;
                // Fires only once counters[7] strictly exceeds counters[6]. The counter is not
                // reset here.
                if (this.counters[7] > this.counters[6]) {
                    Actions.remove((Node) this.refs[1]);
                    signal(-56);
                    return;
                }
                return;
            case 96:
                Helper.animate(elapsedMs, frameMs, this);
                // The lifetime in counters[0] only runs down while shortValues[8] is 0.
                // shortValues[7] reports whether the path finished on this call and is reset every
                // time.
                if (this.shortValues[8] == 0) {
                    this.counters[0] = this.counters[0] - frameMs;
                    if (this.counters[0] <= 0) Helper.expire(this);
                }
                this.shortValues[7] = 0;
                if (Actions.advancePath(frameMs, (Path) this.refs[13])) {
                    Helper.setVisible(false, this);
                    this.shortValues[7] = 1;
                }
                if (Helper.advance(frameMs, (Binding) this.refs[11])) {
                    Helper.setVisible(false, this);
                    Actions.complete(this);
                    return;
                }
                return;
            case 99:
            case 141:
            case 169:
                // State byte: 0 and 1 wait out the initial delay in counters[3], 2 emits, and any
                // other value does nothing. On the frame that ends the delay, the wait branch does
                // not decrement, so frameMs is subtracted exactly once below.
                switch ((byte) this.shortValues[8]) {
                    case 0:
                    case 1:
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
                // Catch-up loop that spawns once per interval counters[2] elapsed. Example:
                // counters[3] 30, interval 100 and a 250 ms frame step through -220, -120, -20 and
                // 80, giving three spawns. counters[2] must be positive or the loop never ends.
                while (this.counters[3] <= 0) {
                    Actions.spawn(this.counters[0], this.counters[1], this);
                    this.counters[3] = this.counters[3] + this.counters[2];
                    // For kind 99, refs[6] is shown and started only on the first spawn;
                    // shortValues[9] latches it.
                    if (this.kind2 == 99 && ((Node) this.refs[6]) != null && this.shortValues[9] == 0) {
                        Node node29 = (Node) this.refs[6];
                        Actions.show(node29);
                        Actions.start(node29);
                        this.shortValues[9] = 1;
                    }
                }
                return;
            case 107:
                // The countdown pauses while held. Once it reaches 0, setExpired is called again
                // on every unheld frame.
                if (!Helper.isHeld(this)) {
                    this.counters[1] = this.counters[1] - frameMs;
                    if (this.counters[1] <= 0) Helper.setExpired(true, this);
                    return;
                }
                return;
            case 115:
                // Loads in phases keyed on the low byte of auxCounter: 0, 1, 2, then 3, which does
                // nothing. Each phase returns, and phases 0 and 1 end with execute2, so the next
                // phase runs on a later call once isLoaded(this) holds again.
                if (Helper.isLoaded(this)) {
                    if ((byte) this.auxCounter == 0) {
                        Node node2 = Helper.activeNode();
                        if (((Node) this.refs[0]) != null) {
                            Node node3 = Actions.session();
                            // The old refs[0] is released only when it is not the session's
                            // refs[1] that also matches the world's primary. When it is, it is
                            // dropped unreleased and refs[6].auxCounter is set to 1. refs[4]
                            // follows the same rule against the world's refs[4].
                            if ((Node) node3.refs[1] != null && (Node) node3.refs[1] == Helper.primaryOf(Actions.world())) {
                                ((Node) this.refs[6]).auxCounter = 1;
                                this.refs[0] = null;
                            } else {
                                ((Node) this.refs[0]).releaseReferences();
                                this.refs[0] = null;
                            }
                        }
                        this.refs[0] = new Node(Actions.indexOf(node2), 186);
                        if (((Node) this.refs[4]) != null) {
                            Node node4 = Actions.session();
                            if ((Node) node4.refs[5] != null && (Node) node4.refs[5] == (Node) Actions.world().refs[4]) {
                                ((Node) this.refs[6]).auxCounter = 1;
                                this.refs[4] = null;
                            } else {
                                ((Node) this.refs[4]).releaseReferences();
                                this.refs[4] = null;
                            }
                        }
                        this.refs[4] = new Node(Actions.valueAt(1, node2), 83);
                        execute2();
                        this.auxCounter = 1;
                        return;
                    } else if (1 == ((byte) this.auxCounter)) {
                        Helper.load((Node) this.refs[0]);
                        if (((Node) this.refs[1]) != null) ((Node) this.refs[1]).releaseReferences();
                        this.refs[1] = null;
                        this.refs[1] = new Node((Node) this.refs[4], 182);
                        if (((Node) this.refs[3]) != null) ((Node) this.refs[3]).releaseReferences();
                        this.refs[3] = null;
                        this.refs[3] = new Node(94);
                        Node node5 = Helper.pick(5, (Node[]) ((Node) Actions.screen().refs[10]).refs[3]);
                        // Saved data is copied into the new refs[3] only when it is present and
                        // either kind is nonzero or refs[5] is saved.
                        if (Helper.hasData(node5) && (this.kind != 0 || Actions.isSaved((Node) this.refs[5]))) Actions.copyInto(node5, (Node) this.refs[3]);
                        Node node6 = (Node) this.refs[1];
                        Node node7 = Helper.pick(1, (Node[]) ((Node) Actions.screen().refs[10]).refs[3]);
                        if (Helper.hasData(node7)) {
                            for (int i18 = 0; i18 < 3; i18++) {
                                Actions.apply(node7, false, ((Node[]) node6.refs[3])[i18]);
                            }
                        }
                        if (this.kind != 0) {
                            Node node8 = (Node) this.refs[1];
                            Actions.apply(Helper.pick(0, (Node[]) ((Node) Actions.screen().refs[10]).refs[3]), true, (Node) node8.refs[2]);
                        } else {
                            Helper.setSelected(false, (Node) this.refs[6]);
                            Node node9 = (Node) this.refs[1];
                            node9.refs[2] = null;
                            node9.refs[2] = new Node(((Node[]) node9.refs[3])[Actions.indexOf(Helper.activeNode())], 104);
                            Helper.refreshView((Node) this.refs[1]);
                        }
                        Actions.commit((Node) this.refs[1]);
                        Helper.load((Node) this.refs[4]);
                        Node node10 = (Node) this.refs[1];
                        Node node11 = Actions.inventory();
                        int total = Helper.count(node11);
                        for (int i19 = 0; i19 < total; i19++) {
                            Mask mask = ((Mask[]) node11.refs[1])[i19];
                            // A node of kind 95 receives the inventory masks by append; any other
                            // kind receives them by insert.
                            if (node10.kind2 != 95) {
                                Helper.insert(mask, node10);
                            } else {
                                Helper.append(mask, node10);
                            }
                        }
                        execute2();
                        this.auxCounter = 2;
                        return;
                    } else if (2 == ((byte) this.auxCounter)) {
                        Helper.load((Node) this.refs[3]);
                        Helper.load((Node) this.refs[1]);
                        ((Node) this.refs[1]).execute();
                        Path pathJ2 = Actions.pathOf((Node) this.refs[4]);
                        Node owner = pathJ2.owner;
                        Helper.moveTo(owner.counters[3], owner.counters[4], pathJ2);
                        Node node12 = (Node) this.refs[5];
                        boolean z3 = this.kind == 0 && !Actions.isSaved((Node) this.refs[5]);
                        if (((Node) node12.refs[2]) != null && z3) {
                            ((boolean[]) node12.refs[0])[Helper.slotOf(node12)] = false;
                            Node node13 = (Node) ((Node) Actions.screen().refs[10]).refs[5];
                            int a5 = Actions.valueAt(6, (Node) node12.refs[2]);
                            Node node14 = (Node) node13.refs[3];
                            // Clamped to 0..99999 before storing: 123456 becomes 99999 and -5
                            // becomes 0.
                            if (99999 < a5) a5 = 99999;
                            if (a5 < 0) a5 = 0;
                            node14.counters[0] = a5;
                        }
                        if (this.kind != 0 && !Helper.isCancelled((Node) this.refs[6])) {
                            Actions.follow(Actions.pathOf((Node) ((Node) this.refs[1]).refs[1]));
                        }
                        // kind is reset only after the follow decision above, its last read in
                        // this sequence.
                        this.kind = 0;
                        ((Node) this.refs[3]).execute();
                        this.auxCounter = 3;
                        Actions.remove((Node) this.refs[2]);
                        Node node15 = Actions.screen();
                        Helper.setEnabled(false, (Node) ((Node) node15.refs[10]).refs[6]);
                        Helper.sendEvent(-54, (Panel) ((Node) node15.refs[10]).refs[11]);
                        return;
                    } else {
                        return;
                    }
                }
                return;
            case 129: {
                Node node31 = Actions.screen();
                Node node32 = (Node) ((Node) node31.refs[10]).refs[6];
                // The outgoing node in refs[3] moves 5, then 6 once prepared, then 2 once arrived
                // with node32 not yet shown (node32 is enabled at that point), then 0 once
                // finished. It is then detached, released and dropped.
                if (((Node) this.refs[3]) != null) {
                    Node node33 = (Node) this.refs[3];
                    Node current = node33;
                    if (Actions.getState(node33) == 5) {
                        node33.prepare();
                        Actions.setState(6, node33);
                    }
                    if (Actions.getState(node33) == 6 && Actions.isArrived(node33) && !Helper.isShown(node32)) {
                        Helper.setEnabled(true, node32);
                        Actions.setState(2, node33);
                    } else if (Actions.getState(node33) == 2 && Helper.hasFinished(1, node33)) {
                        Node finished = (Node) this.refs[3];
                        Actions.setParent(null, finished);
                        finished.releaseReferences();
                        Actions.setState(0, finished);
                        finished.refs[1] = null;
                        this.refs[3] = null;
                        current = null;
                    }
                    // Only once the outgoing node is gone does the queued refs[2] become the
                    // incoming refs[1].
                    if (current == null && ((Node) this.refs[2]) != null) {
                        this.refs[1] = (Node) this.refs[2];
                        this.refs[2] = null;
                    }
                }
                if (Helper.canProceed(this)) {
                    // The incoming refs[1] advances only while no outgoing node remains: 0 set up,
                    // 1 loading, 2 loaded, 3 finished, 4 attached, 5 settled, and at 5 it becomes
                    // refs[0]. 1 to 2 and 2 to 3 can both happen in one call; 3 and 4 are handled
                    // on later calls.
                    boolean z4 = ((Node) this.refs[3]) != null;
                    if (!z4) {
                        Node node34 = (Node) this.refs[1];
                        if (Actions.getState(node34) == 0) {
                            Node node35 = (Node) ((Node) node31.refs[10]).refs[4];
                            // node35's lock state is saved here and restored after setup, so setup
                            // runs locked without changing the lock state seen afterwards.
                            boolean zF = Helper.setLocked(true, node35);
                            boolean z5 = false;
                            short sC = Helper.currentOption();
                            // refs[5].counters[0] caches the option the lists were last built for.
                            // They are cleared and refilled only when it changes.
                            if (((Node) this.refs[5]).counters[0] != sC) {
                                z5 = true;
                                ((Node) this.refs[5]).counters[0] = sC;
                            }
                            if (z5) {
                                Actions.clear((Node) this.refs[5]);
                                Node node36 = (Node) this.refs[5];
                                Slot2[] slot2Arr = (Slot2[]) ((Node) Actions.screen().refs[10]).refs[12];
                                for (int i20 = 0; i20 < 7; i20++) {
                                    if (slot2Arr[i20] != null) {
                                        slot2Arr[i20].releaseReferences();
                                    }
                                }
                                Actions.fill((Node[]) node36.refs[0], 8, node36);
                            }
                            Node[] nodeArr = (Node[]) ((Node) this.refs[5]).refs[0];
                            // A null first entry marks a list not yet built. Building it also runs
                            // execute2 on each non-null entry among the seven slots.
                            if (nodeArr[0] == null) {
                                nodeArr[0] = Actions.createItem(-2139586394);
                                nodeArr[1] = Actions.createItem(7307487);
                                Slot2[] slot2Arr2 = (Slot2[]) ((Node) Actions.screen().refs[10]).refs[12];
                                for (int i21 = 0; i21 < 7; i21++) {
                                    if (slot2Arr2[i21] != null) {
                                        slot2Arr2[i21].execute2();
                                    }
                                }
                            }
                            if (Actions.hasFlag(4, node34)) {
                                Actions.clear((Node) this.refs[5]);
                            } else {
                                Node[] nodeArr2 = (Node[]) ((Node) this.refs[5]).refs[1];
                                if (nodeArr2[0] == null) {
                                    nodeArr2[0] = Actions.createItem(65538);
                                    nodeArr2[1] = Actions.createItem(-2139258712);
                                    Node gNode = Actions.createItem(196614);
                                    Actions.bindLeft(gNode, (Node) ((Node) Actions.screen().refs[10]).refs[9]);
                                    nodeArr2[2] = gNode;
                                    Node gNode2 = Actions.createItem(131076);
                                    Actions.bindRight(gNode2, (Node) ((Node) Actions.screen().refs[10]).refs[9]);
                                    nodeArr2[3] = gNode2;
                                }
                            }
                            Helper.setProgress(0, node34);
                            Node node37 = (Node) ((Node) Actions.screen().refs[10]).refs[7];
                            if (Actions.hasFlag(4, node34)) {
                                Actions.setStyle(1, node37);
                            } else if (Actions.hasFlag(1, node34)) {
                                Actions.setStyle(3, node37);
                            } else {
                                Actions.setStyle(2, node37);
                            }
                            node34.execute2();
                            Actions.setState(1, node34);
                            Helper.setLocked(zF, node35);
                        }
                        if (Actions.getState(node34) == 1 && Helper.isLoaded(node34)) Actions.setState(2, node34);
                        if (Actions.getState(node34) == 2 && Helper.hasFinished(0, node34)) {
                            Actions.setState(3, node34);
                        } else if (Actions.getState(node34) == 3) {
                            // The child is created and sized to the screen only on the first
                            // attach; later attaches reuse it.
                            if (node34.getChild() == null) {
                                node34.createChild();
                                Node a6 = node34.getChild();
                                Helper.initChild(node34, a6);
                                Actions.setBounds(Helper.boundsX(node31), Actions.boundsY(node31), Actions.boundsWidth(node31), Helper.boundsHeight(node31), a6);
                                Helper.load(node34);
                            }
                            Actions.setParent(Actions.screen(), node34);
                            node34.execute();
                            Slot2[] slot2Arr3 = (Slot2[]) ((Node) Actions.screen().refs[10]).refs[12];
                            for (int i22 = 0; i22 < 7; i22++) {
                                if (slot2Arr3[i22] != null) {
                                    slot2Arr3[i22].execute();
                                }
                            }
                            Helper.setEnabled(false, node32);
                            Actions.setState(4, node34);
                            Actions.activate(node34);
                        } else if (Actions.getState(node34) == 4 && Helper.isSettled(node34)) {
                            node31.counters[1] = 0;
                            this.refs[0] = node34;
                            this.refs[1] = null;
                            Actions.setState(5, node34);
                            // A queued refs[2] takes over the new node instead of the per-kind
                            // opening below.
                            if (((Node) this.refs[2]) != null) {
                                Actions.transfer((Node) this.refs[2], node34, this);
                                this.refs[2] = null;
                            } else {
                                switch (node34.kind2) {
                                    case 15:
                                        if (node34.shortValues[0] == 0 && node34.shortValues[3] == 0) Actions.open(node34);
                                        Helper.setCount(node34.counters[7], node34);
                                        break;
                                    case 20:
                                    case 152:
                                        Actions.enable((Node) node34.refs[1]);
                                        break;
                                    case 26:
                                    case 66:
                                        Actions.open(node34);
                                        Helper.setEnabled(true, (Node) node34.refs[12]);
                                        break;
                                    case 40:
                                        Actions.open(node34);
                                        if (((Node) node34.refs[12]).counters[1] <= 0) Actions.enable((Node) node34.refs[13]);
                                        node34.shortValues[0] = 1;
                                        break;
                                    case 50:
                                        Actions.open(node34);
                                        Helper.reveal(node34);
                                        Helper.focus((Node) ((Node) node34.refs[10]).refs[1]);
                                        break;
                                    case 74:
                                    case 87:
                                    case 89:
                                    case 132:
                                    case 162:
                                        Actions.enable((Node) node34.refs[1]);
                                        break;
                                    case 90:
                                    case 144:
                                    case 147:
                                    case 161:
                                    case 191:
                                        Helper.expand(node34);
                                        Actions.enable((Node) node34.refs[8]);
                                        break;
                                    case 133:
                                        Helper.expand(node34);
                                        break;
                                    case 149:
                                        Actions.enable((Node) node34.refs[1]);
                                        node34.shortValues[0] = 1;
                                        break;
                                    default:
                                        Actions.open(node34);
                                        break;
                                }
                            }
                        }
                    }
                }
                // refs[4] is removed on every call once this node is no longer alive.
                if (Actions.isAlive(this)) return;
                Actions.remove((Node) this.refs[4]);
                return;
            }
            case 136:
                if (Helper.isLoaded((Node) this.refs[0])) {
                    int aM = Helper.levelOf(Actions.player(Actions.world()));
                    // Each value is pushed to the display only when it differs from the copy
                    // cached in counters[0..2]. Example: player counters[2] of 14 shows as 2.
                    if (aM != this.counters[0]) {
                        Node node38 = (Node) ((Node) this.refs[0]).refs[9];
                        Actions.setText(Helper.numberText(aM), node38);
                        this.counters[0] = aM;
                    }
                    Node node39 = Actions.player(Actions.world());
                    int c = node39.counters[2] % 12;
                    int pv = node39.counters[1];
                    if (c != this.counters[2]) {
                        Helper.setClock(c, (Node) this.refs[0]);
                        this.counters[2] = c;
                    }
                    if (pv != this.counters[1]) {
                        Helper.setCounter(pv, (Node) this.refs[0]);
                        this.counters[1] = pv;
                        return;
                    }
                    return;
                }
                return;
            case 143: {
                Node node40 = Actions.world();
                // These locals are read before stage 1 replaces refs[1], [5] and [7], so the new
                // nodes are used only from the next call. Stages keyed on the low byte of
                // shortValues[1]: 1 picks the nodes, 2 starts loading and binds, 3 waits and
                // places, and 4 removes refs[3] on every call from then on.
                short s3 = this.auxCounter;
                Node node41 = (Node) this.refs[1];
                Node node42 = (Node) this.refs[5];
                Node node43 = (Node) this.refs[7];
                Node node44 = (Node) this.refs[4];
                Node node45 = (Node) this.refs[2];
                byte b3 = (byte) this.shortValues[1];
                if (b3 == 1) {
                    // A nonzero auxCounter builds fresh nodes from one shared random index. Zero
                    // reuses the world's current nodes.
                    if (s3 != 0) {
                        int a7 = Helper.random(0, 2);
                        this.refs[1] = new Node(a7, 186);
                        this.refs[5] = new Node(a7, 83);
                        this.refs[7] = new Node(a7, (Node) this.refs[1], (Node) this.refs[5], false);
                    } else {
                        this.refs[1] = Helper.primaryOf(Actions.world());
                        this.refs[5] = (Node) node40.refs[4];
                        this.refs[7] = Actions.grid(Actions.world());
                    }
                    this.shortValues[1] = 2;
                    return;
                } else if (b3 == 2) {
                    if (s3 != 0) {
                        node41.execute2();
                        node43.execute2();
                        node42.execute2();
                    }
                    Helper.bind(node43, node45);
                    Helper.setMode(Actions.modeOf((Node) this.refs[7]), node44);
                    this.shortValues[1] = 3;
                    return;
                } else if (b3 == 3) {
                    // Stage 3 waits until all five nodes report loaded.
                    if (Helper.isLoaded(node42) && Helper.isLoaded(node43) && Helper.isLoaded(node44) && Helper.isLoaded(node45) && Helper.isLoaded(node41)) {
                        if (s3 != 0) {
                            Helper.load(node41);
                            Helper.load(node43);
                            node43.execute();
                            Helper.connect((Node) this.refs[7], node42);
                            // Only mask ids below this limit are placed. The scan covers columns
                            // 107 down to 33 and rows 83 down to 19, inclusive.
                            int e = Actions.limitFor(Actions.indexOf(node41));
                            // tiles tagged 0x79xx carry a mask id in their low byte
                            for (int i23 = 83; i23 >= 19; i23--) {
                                for (int i24 = 107; i24 >= 33; i24--) {
                                    short d2 = Helper.tileAt(i24, i23, node42);
                                    if ((d2 & 65280) == 30976) {
                                        byte b4 = (byte) (d2 & 255);
                                        if (b4 < e) {
                                            Mask b5 = Helper.placeMask(b4, i24, i23, false, node43);
                                            Actions.addMask(b5, node42);
                                            Actions.setTile(i24, i23, Helper.tileOf(b5), node43);
                                        }
                                    }
                                }
                            }
                        } else {
                            Path pathF = Actions.currentPath();
                            this.counters[1] = Actions.column(pathF);
                            this.counters[2] = Actions.row(pathF);
                        }
                        Path pathJ4 = Actions.pathOf(node42);
                        // Example: sizeOf 6 places the path at origin + 3 on both axes, with the
                        // route cleared and the mode set to 0.
                        int e2 = Helper.sizeOf(pathJ4) >> 1;
                        pathJ4.x = Actions.originX(pathJ4.owner) + e2;
                        pathJ4.y = Helper.originY(pathJ4.owner) + e2;
                        pathJ4.route = null;
                        pathJ4.mode = 0;
                        Helper.connect(node41, node45);
                        Helper.load(node44);
                        Path pathJ5 = Actions.pathOf(node42);
                        Helper.configure(Actions.column(pathJ5), Actions.row(pathJ5), 1, true, true, false, (Binding) this.refs[6]);
                        this.shortValues[1] = 4;
                        return;
                    }
                    return;
                } else if (b3 != 4) {
                    return;
                } else {
                    Actions.remove((Node) this.refs[3]);
                    return;
                }
            }
            case 145: {
                Node node46 = (Node) this.refs[2];
                // The child is updated with elapsed 0 and the real frame time.
                node46.update(0, frameMs);
                // A counters[1] of -1 disables the check. Otherwise this finishes when remaining
                // is below 0 and counters[2] is at most 0, or when remaining is 0 or more and
                // counters[2] has reached counters[1].
                if (-1 != this.counters[1]) {
                    if (Actions.remaining(node46) >= 0 || node46.counters[2] > 0) {
                        boolean pending = Actions.remaining(node46) < 0;
                        if (pending || node46.counters[2] < this.counters[1]) {
                            return;
                        }
                    }
                    Helper.finish(this);
                    if (((Node) this.refs[0]) != null) ((Node) this.refs[0]).visit(null, 1, this.counters[0]);
                }
                return;
            }
            case 149: {
                int i25 = frameMs;
                if (this.shortValues[0] == 0) return;
                // Frame time is capped at 500 ms for everything below, so a 2000 ms stall counts
                // as 500.
                if (frameMs > 500) i25 = 500;
                // The timeout fires once, on the call where counters[6] goes from positive to 0 or
                // below.
                if (this.counters[6] > 0) {
                    this.counters[6] = this.counters[6] - i25;
                    if (this.counters[6] <= 0) Helper.timeout(this);
                }
                if (((Constraint) this.refs[12]) != null && ((Constraint) this.refs[12]).tryUpdate(elapsedMs, i25)) {
                    Helper.setFinished(true, this);
                    return;
                }
                if (((Node) this.refs[17]).tryUpdate(elapsedMs, i25)) {
                    Helper.setFinished(true, this);
                    Helper.halt((Node) this.refs[8]);
                    return;
                }
                ((Node) this.refs[8]).update(elapsedMs, i25);
                Node node47 = Actions.player(Actions.world());
                Info info = Actions.infoOf(Actions.player(Actions.world()));
                // This setup runs only while the low byte of the player's shortValues[0] is -1.
                boolean z7 = ((byte) node47.shortValues[0]) != -1;
                if (!z7) {
                    byte b6 = info.kind;
                    boolean z8 = ((b6 == 24 || b6 == 16 || b6 == 14) ? Helper.isValid(Actions.selection()) : (b6 == 17 || b6 == 9 || b6 == 5) ? Helper.isValid(Helper.secondarySelection()) : true);
                    if (z8) {
                        if (Helper.isFlagged(node47)) Helper.setExpired(true, (Node) this.refs[8]);
                        byte b7 = Actions.typeOf((Info) node47.refs[3]);
                        if (b7 == 2 || b7 == 8 || b7 == 25) {
                            Actions.reset(false, true, true, this);
                        } else {
                            if (Actions.isBusy(node47)) {
                                Constraint constraint = null;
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
                        Actions.refreshState(this);
                    }
                }
                Node node48 = (Node) this.refs[9];
                Node node49 = Actions.player(Actions.world());
                if (Actions.isBusy(node49)) {
                    Helper.trace(Actions.pathOf((Node) node48.refs[4]));
                } else if ((((Node) this.refs[17]).counters[0] <= 0 || Helper.isIdle(node49)) && !Helper.checkMode((byte) this.shortValues[1], this)) {
                    if (Helper.isIdle(node49)) {
                        ((Node) this.refs[8]).reset();
                        Helper.setHighlight(false, (Node) node48.refs[3]);
                    }
                    Helper.setFinished(false, this);
                    Node node50 = (Node) this.refs[8];
                    if (node50.kind2 != 107) {
                        Actions.restart(node50);
                    } else {
                        Actions.rewind(node50);
                    }
                }
                // b8 is taken before advanceNode, so a type change during this call retitles and
                // relays out the node.
                byte b8 = Actions.typeOf(Actions.infoOf(node49));
                if (Actions.advanceNode(i25, (Node) node48.refs[3])) {
                    ((Node) this.refs[8]).reset();
                }
                if (Actions.typeOf(Actions.infoOf(node49)) != b8) {
                    Node node51 = (Node) this.refs[10];
                    Actions.setText(Actions.titleOf(this), node51);
                    Actions.relayout(this);
                }
                if (Actions.advancePath(i25, Actions.pathOf((Node) node48.refs[4]))) Actions.reset(false, false, false, this);
                if (Actions.typeOf(Actions.infoOf(node49)) == 1) {
                    byte d3;
                    if (Actions.infoOf(node49).kind != 8) {
                        d3 = 2;
                    } else {
                        Selection selection = Actions.selection();
                        // A column or row of -1 means no selection, which gives no icon.
                        if (selection.column != -1 && selection.row != -1) {
                            Node grid = Actions.grid(Actions.world());
                            d3 = Actions.stateOf(Helper.maskAt(selection.column, selection.row, grid));
                        } else {
                            d3 = 2;
                        }
                    }
                    // auxCounter latches the icon. It is set once per stay in type 1 and cleared
                    // whenever the type is anything else. d3 of 2 means no icon; 0 gives icon 5
                    // and any other value gives icon 4.
                    if (this.auxCounter == 0 && d3 != 2) {
                        int icon;
                        if (d3 == 0) {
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
                Helper.tick(this);
                return;
            }
            case 154:
                this.counters[0] = this.counters[0] + frameMs;
                // Dismisses once 3000 ms have accumulated. The counter is not reset here.
                if (this.counters[0] >= 3000) Actions.dismiss(this);
                return;
            default:
                return;
        }
    }
}
