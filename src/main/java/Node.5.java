/**
 * A general node whose fields are indexed slots; act() chooses its behaviour from hoverY.
 */
public class Node {
    // ---------- Core fields ----------
    public int[] values;
    public short stateCode;
    public short auxCode;
    public short[] flags;

    // ---------- Reference fields ----------
    public Object[] refs;
    /**
     * act() dispatches on this code; codes it does not list fall through to update(0, 0).
     */
    public short hoverY;

    public void act() {
        switch (hoverY) {
            // These codes need no action.
            case 5:
            case 45:
            case 92:
            case 123:
            case 187:
                return;
            case 13:
                // The child view set is built only once. While refs[1] is set, later calls do
                // nothing.
                if ((Node) refs[1] == null) {
                    Node child = new Node((Node) refs[8], auxCode != 0, stateCode != 0);
                    refs[1] = child;
                    Node created = (Node) refs[1];
                    Context context = (Context) refs[0];
                    Node[] panels = (Node[]) created.refs[2];
                    Node[] views = (Node[]) created.refs[0];
                    Node container = (Node) created.refs[1];
                    Node firstPanel = new Node(49);
                    Helper.setVisible(created.auxCode != 0, firstPanel);
                    panels[0] = firstPanel;
                    Node secondPanel = new Node(49);
                    Helper.setVisible(created.stateCode != 0, secondPanel);
                    panels[1] = secondPanel;
                    Node thirdPanel = new Node(49);
                    panels[2] = thirdPanel;
                    // The three panels are created and arranged before the views that wrap them.
                    Actions.arrange(created);
                    views[0] = new Node(firstPanel, context, 1);
                    views[1] = new Node(secondPanel, context, 61);
                    views[2] = new Node(thirdPanel, context, 8);
                    // Each view acts before its panel is added to the container and registered.
                    for (int i = 0; i < 3; i++) {
                        views[i].act();
                        Node panel = panels[i];
                        Actions.addChild(container, panel);
                        Actions.register(panel);
                    }
                    Helper.markReady(this);
                }
                return;
            case 15:
                {
                    // Resets the per-slot offsets. Every slot gets x 0; the y offsets are -31, -32
                    // and 0 for slots 0 to 2. The offset applied later must be read from these
                    // arrays, after the reset.
                    Helper.beginUpdate(this);
                    ((int[]) refs[27])[0] = 0;
                    ((int[]) refs[28])[0] = -31;
                    ((int[]) refs[27])[1] = 0;
                    ((int[]) refs[28])[1] = -32;
                    ((int[]) refs[27])[2] = 0;
                    ((int[]) refs[28])[2] = 0;
                    Node timer = new Node(new Node(37), 145);
                    refs[23] = timer;
                    Helper.setVisible(false, (Node) refs[13]);
                    Node current = Actions.currentNode();
                    int unlocked = 0;
                    if (flags[2] != 0 && Actions.hasSelection(current)) {
                        // Each stage covers three selectable entries, so the selected index minus
                        // stage * 3 gives the slot within the stage. Selected index 7 at stage 2
                        // gives slot 1. At stage 0 it gives 7, which is out of range and falls
                        // back to slot 0.
                        int offset = Actions.selectedIndex(current) - Actions.stateOf(Actions.currentNode()).values[0] * 3;
                        int slot;
                        if (offset >= 0 && offset < 3) {
                            slot = offset;
                        } else {
                            slot = 0;
                        }
                        int chosen = slot;
                        Node state = Actions.stateOf(Actions.currentNode());
                        int open;
                        if (flags[1] != 0) {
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
                            // If all three slots are locked, the scan runs past 2 and wraps back
                            // to slot 0.
                            while (true) {
                                if (chosen >= 3) {
                                    chosen = 0;
                                    break;
                                }
                                if (!Helper.isLocked(chosen, this)) {
                                    // Fills two 65 by 75 grids covering x 33..107 and y 19..83.
                                    // Each cell is stored at col + row * 75, so refs[6] and
                                    // refs[7] need at least 4875 entries; for example x 40, y 20
                                    // gives col 7, row 1 and index 82. The values written fit in a
                                    // byte: kinds run 0..8 and edges 0..3.
                                    break;
                                }
                                chosen++;
                            }
                        }
                        // values[6] and values[7] change only in this branch. When flags[2] is 0
                        // they keep their earlier values for the selection, offsets and images
                        // below.
                        values[7] = chosen;
                        values[6] = values[7];
                    }
                    ((Node) refs[19]).act();
                    Actions.select(values[6], false, (Node) refs[8]);
                    Actions.refresh((Node) refs[19]);
                    flags[2] = 0;
                    int[] offsetsX = (int[]) refs[27];
                    int selected = values[7];
                    // The offset tables set at the top of this case are indexed by values[7], so
                    // values[7] must be 0..2.
                    Actions.setOffset((short) offsetsX[selected], (short) ((int[]) refs[28])[selected], (Node) refs[25]);
                    int wasUnlocked = unlocked;
                    Node state = Actions.stateOf(Actions.currentNode());
                    int stage = state.values[0];
                    int imageIndex = 0;
                    // Each slot owns four consecutive images, so imageIndex is i * 4 plus an
                    // offset. A locked slot uses offset 3. Stage 0 uses 0, or 1 once done; stage 1
                    // uses 1, or 2 once done; stages 2 and 3 use 2. For example, locked slot 2
                    // uses image 11, and slot 1 done in stage 1 uses image 6.
                    for (int i = 0; i < 3; i++) {
                        // The slot chosen above stays shown as open when it was just unlocked,
                        // even though isLocked still reports it as locked.
                        if (Helper.isLocked(i, this) && (i != values[7] || wasUnlocked == 0)) {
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
                        Helper.loadImage(((byte[][]) refs[10])[imageIndex], ((Image[]) refs[15])[i]);
                    }
                    // Only a slot that was just unlocked starts the timer. The timer keeps 3000 in
                    // values[1], points refs[0] at refs[1] and restarts from values[0] = 0.
                    if (wasUnlocked != 0) {
                        Actions.notifyChange(Actions.root());
                        flags[3] = 1;
                        ((Node) refs[23]).values[1] = 3000;
                        Node pending = (Node) refs[23];
                        pending.refs[0] = (Node) refs[1];
                        pending.values[0] = 0;
                        Helper.startTimer((Node) refs[23]);
                    }
                    if (Helper.hasFocus()) {
                        Node focusState = Actions.stateOf(Actions.currentNode());
                        int focused = Actions.selectedIndex(Actions.currentNode());
                        for (int i = 0; i < 3; i++) {
                            int index = Helper.slotIndex(i, focusState);
                            // The marker is shown only for the slot whose index is focused, is
                            // unlocked and has no refs[0] flag set in the state.
                            if (focused == index && !Helper.isLocked(i, this) && !((boolean[]) focusState.refs[0])[index]) {
                                Node marker = (Node) refs[14];
                                int position;
                                // Slot order and marker position differ for the first two slots:
                                // slot 0 maps to 1, slot 1 maps to 0 and slot 2 stays 2.
                                if (i == 0) {
                                    position = 1;
                                } else if (i == 1) {
                                    position = 0;
                                } else {
                                    position = 2;
                                }
                                Actions.setFocus(position, marker);
                                Helper.setVisible(true, (Node) refs[14]);
                            }
                        }
                    }
                    Helper.finishSetup(this);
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
                        // The item is unlinked first so it never appears at two places in the
                        // list.
                        Actions.unlink(item, list);
                        Node next = (Node) anchor.refs[0];
                        // If the anchor was the last entry, the item becomes the new last entry in
                        // list.refs[2].
                        if (next == null) {
                            list.refs[2] = item;
                        }
                        // The anchor's old successor is read before anchor.refs[0] is overwritten;
                        // swapping these two steps would drop the rest of the list after the
                        // anchor.
                        item.refs[0] = next;
                        anchor.refs[0] = item;
                    }
                    Actions.relayout(item);
                    auxCode = 1;
                    Actions.setText((Text) Helper.getEntry(33, (Node) refs[4]), (Node) refs[6]);
                    Helper.setAnchor(-45, (Node) refs[6]);
                    Actions.setText((Text) Helper.getEntry(30, (Node) refs[4]), (Node) refs[5]);
                    Helper.setAnchor(-45, (Node) refs[5]);
                    return;
                }
            case 22:
                {
                    Node view = new Node((Node) refs[3], (Context) refs[0], 180);
                    refs[1] = view;
                    ((Node) refs[1]).act();
                    return;
                }
            case 26:
                Actions.initDefault(this);
                Actions.setText((Text) Helper.getEntry(15, (Node) refs[4]), (Node) refs[5]);
                Helper.setAnchor(-44, (Node) refs[5]);
                return;
            case 40:
                {
                    Helper.beginUpdate(this);
                    flags[0] = 0;
                    Node entries = (Node) refs[4];
                    // The fields for entry i sit at 12+i, 16+i, 20+i and 25+i. The count must be
                    // at most 4, or one group reads into the next; with 4 entries, names come from
                    // 12..15 and titles from 16..19.
                    int entryCount = (Integer) Helper.getEntry(9, entries);
                    refs[11] = new Node[entryCount];
                    values[7] = entryCount;
                    Text empty = new Text(4);
                    for (int i = 0; i < entryCount; i++) {
                        Text name = (Text) Helper.getEntry(12 + i, entries);
                        Text title = (Text) Helper.getEntry(16 + i, entries);
                        Text detail = (Text) Helper.getEntry(20 + i, entries);
                        Resource resource = (Resource) ((Node) Helper.getEntry(25 + i, entries)).refs[2];
                        ((Node[]) refs[11])[i] = new Node(name, empty, detail, empty, title, resource, 177);
                    }
                    Node registry = (Node) ((Node) Actions.root().refs[10]).refs[13];
                    Text[] names = (Text[]) registry.refs[1];
                    int nameCount = registry.values[2];
                    // reorder the entries in the order the registry lists their names
                    Node[] ordered = new Node[values[7]];
                    int orderedCount = 0;
                    // Only entries whose name the registry lists are kept, in registry order.
                    // ordered has room for values[7] nodes, so one entry can be matched only once
                    // across all registry names.
                    for (int i = 0; i < nameCount; i++) {
                        Node found = Helper.findByName((Node[]) refs[11], values[7], names[i], this);
                        if (found != null) {
                            ordered[orderedCount++] = found;
                        }
                    }
                    for (int i = 0; i < values[7]; i++) {
                        if (Helper.findByName(ordered, values[7], (Text) ((Node[]) refs[11])[i].refs[1], this) == null) {
                            ((Node[]) refs[11])[i] = null;
                        }
                    }
                    refs[11] = null;
                    refs[11] = ordered;
                    // From here on, values[7] is the number of entries filled into ordered, and
                    // any later slots of ordered stay null.
                    values[7] = orderedCount;
                    Node listView = (Node) refs[13];
                    Node[] items = (Node[]) refs[11];
                    int itemCount = values[7];
                    int oldCount = listView.values[1];
                    // The loop runs to the larger of the old and new row counts. Rows below the
                    // new count are refreshed; the rest are removed.
                    int total = oldCount;
                    if (itemCount > oldCount) {
                        total = itemCount;
                    }
                    int removed = 0;
                    for (int i = 0; i < total; i++) {
                        if (i < itemCount) {
                            Node row = Actions.childAt(0, Helper.itemAt(i, listView));
                            row.refs[2] = (Resource) items[i].refs[0];
                            // A row is resized only when it has a resource and neither flags[3]
                            // nor flags[4] is set on the row.
                            if ((Resource) row.refs[2] != null && row.flags[3] == 0 && row.flags[4] == 0) {
                                Helper.applySize(((Resource) row.refs[2]).first, ((Resource) row.refs[2]).second, row);
                            }
                        } else {
                            // Rows are removed from the end. With 5 old rows and 3 items, i = 3
                            // removes index 4 and i = 4 removes index 3.
                            Helper.removeAt(listView, oldCount - removed - 1);
                            removed++;
                        }
                    }
                    listView.values[1] = itemCount;
                    Helper.setRange((Node) refs[12], 0, 0);
                    Actions.setIndex(listView, values[6]);
                    // setState runs both before and after setMode on the same list; both calls are
                    // kept in this order.
                    Helper.setState(values[8], true, true, (Node) refs[13]);
                    Helper.setMode(values[8], flags[0] != 0, this);
                    Helper.setState(values[8], true, true, (Node) refs[13]);
                    return;
                }
            case 44:
                {
                    Actions.place((short) 0, (short) 0, Actions.widthOf((Node) refs[13]), Helper.heightOf((Node) refs[13]), this);
                    Node profile = Actions.profileOf(Actions.currentNode());
                    // The remainder keeps the period in 0..11 for non-negative values; 27 gives 3.
                    // A negative value gives a negative remainder.
                    Helper.setPeriod(profile.values[2] % 12, this);
                    Helper.setLevel(profile.values[1], this);
                    int rank = Helper.rankOf(profile);
                    Node label = (Node) refs[9];
                    Actions.setText(Helper.labelFor(rank), label);
                    return;
                }
            case 50:
                {
                    Helper.initView(this);
                    Node list = (Node) refs[12];
                    Helper.bind(Helper.entryAt((Node) refs[8], 0), list);
                    // When settings.stateCode is 0, the view is linked and the default view is not
                    // shown.
                    if (Actions.settings().stateCode == 0) {
                        Node view = (Node) refs[1];
                        Actions.link(view, (Node) view.refs[6]);
                        Helper.invalidate((Node) view.refs[6]);
                        return;
                    }
                    Helper.showDefault(this);
                    return;
                }
            case 57:
                ((Node) refs[0]).act();
                return;
            case 65:
                {
                    Node child8 = new Node(76);
                    refs[8] = child8;
                    Node child9 = new Node(139);
                    refs[9] = child9;
                    Node child2 = new Node(28);
                    refs[2] = child2;
                    Node child16 = new Node(47);
                    refs[16] = child16;
                    Node child4 = new Node(34);
                    refs[4] = child4;
                    Node child6 = new Node(0);
                    refs[6] = child6;
                    Node[] tabs = new Node[2];
                    Text suffix = new Text(4);
                    Text prefix = new Text(Actions.concat(Helper.stringOf("a"), suffix), 4);
                    // Both tabs share the same prefix text and differ only by the leading number.
                    tabs[0] = new Node(Actions.concat(new Text(1, 4), prefix), Actions.wrap(tabs), 6, 68);
                    tabs[1] = new Node(Actions.concat(new Text(2, 4), prefix), Actions.wrap(tabs), 6, 68);
                    refs[3] = tabs;
                    Node child0 = new Node(112);
                    refs[0] = child0;
                    Node child17 = new Node(143);
                    refs[17] = child17;
                    // refs[17] must exist before this node, which takes it as input. Likewise
                    // refs[15] and refs[14] must exist before the pair that links them.
                    Node child5 = new Node((Node) refs[17], 115);
                    refs[5] = child5;
                    Node child7 = new Node(10);
                    refs[7] = child7;
                    Node child15 = new Node(129);
                    refs[15] = child15;
                    Node child14 = new Node(52);
                    refs[14] = child14;
                    Pair pair = new Pair(1);
                    refs[11] = pair;
                    Pair links = (Pair) refs[11];
                    links.first = (Node) refs[15];
                    links.second = (Node) refs[14];
                    // Only entries 2, 3 and 4 of the slot array are filled; the others stay null.
                    Slot[] slots = new Slot[7];
                    slots[2] = new Slot(1);
                    slots[3] = new Slot(2);
                    slots[4] = new Slot(3);
                    refs[12] = slots;
                    // Holds 21 frames; the ids passed to initFrame run 0..20.
                    refs[10] = new Frame[21];
                    Node child1 = new Node(154);
                    refs[1] = child1;
                    int[] ids = new int[4];
                    ids[0] = 7;
                    ids[1] = 8;
                    ids[2] = 9;
                    ids[3] = 10;
                    // The sequence gets the ids 7 to 10, and values[2] holds their count of 4.
                    Node sequence = (Node) refs[1];
                    sequence.refs[1] = null;
                    sequence.refs[1] = new int[4];
                    sequence.values[2] = 4;
                    for (int i = 0; i < 4; i++) {
                        ((int[]) sequence.refs[1])[i] = ids[i];
                    }
                    int[] steps0 = new int[4];
                    steps0[0] = 8;
                    steps0[1] = 9;
                    steps0[2] = 8;
                    steps0[3] = 9;
                    // Each frame is stored at its own frame.index after initFrame, not at its
                    // creation order. Note that steps7 is given id 8 and steps8 is given id 7.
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
                    Node child13 = new Node(179);
                    refs[13] = child13;
                    return;
                }
            case 66:
                Actions.initDefault(this);
                return;
            case 67:
                Helper.initView(this);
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
                    // The copy runs after refs[5] acts and before refs[6] acts. The three attaches
                    // then go to refs[13] in the order 8, 6, 12.
                    Actions.copyInto((Node) Actions.currentNode().refs[4], target);
                    ((Node) refs[6]).act();
                    Helper.attach((Node) refs[13], (Node) refs[8]);
                    Helper.attach((Node) refs[13], (Node) refs[6]);
                    ((Binding) refs[9]).target = (Node) refs[13];
                    Helper.attach((Node) refs[13], (Node) refs[12]);
                    if (Helper.isEnabled(Actions.settings())) {
                        Actions.syncState(Actions.currentNode());
                    }
                    Helper.invalidate(this);
                    return;
                }
            case 82:
                ((Node) refs[5]).act();
                return;
            case 87:
                Helper.initPanel(this);
                Actions.selectItem(0, false, (Node) ((Node) Actions.root().refs[10]).refs[9]);
                return;
            case 90:
                Helper.beginUpdate(this);
                Helper.clearItems((Node) refs[8]);
                if (hoverY != 161) {
                    Actions.showAlternate(this);
                    return;
                }
                Helper.showPrimary(this);
                return;
            case 94:
                {
                    Actions.release((Handle) refs[1]);
                    Actions.release((Handle) refs[2]);
                    ((Node) refs[5]).act();
                    // On failure a stored message code is discarded and message 0 is shown.
                    // Otherwise a stored code in flags[1] is shown once and then cleared; with no
                    // stored code, message 22 is shown.
                    boolean failed = Helper.isFailure(Helper.status());
                    if (failed) {
                        flags[1] = -1;
                    }
                    // The comparison uses only the low byte, so a stored 255 also counts as no
                    // code, because (byte) 255 is -1.
                    if ((byte) flags[1] != -1) {
                        Actions.showMessage((byte) flags[1], this);
                        flags[1] = -1;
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
                    // values[1] is not reset here, so it caps the total advances across calls at
                    // 4. Once it reaches 4, later calls do not advance the iterator.
                    while (Helper.hasNext(iterator) && values[1] < 4) {
                        Helper.next(iterator);
                        values[1] = values[1] + 1;
                    }
                    values[0] = 0;
                    return;
                }
            case 96:
                ((Node) refs[5]).act();
                values[0] = 4500;
                for (int row = 0; row < 65; row++) {
                    for (int col = 0; col < 75; col++) {
                        int x = col + 33;
                        int y = row + 19;
                        int edge = 0;
                        Tile tile = Helper.tileAt(x, y, (Node) refs[15]);
                        int kind;
                        // A cell covered by an active tile is classified from the tile, and the
                        // cell data is ignored. Tile tests are checked in order and the first
                        // match wins: solid 5, liquid 3, open 1, hazard 2, otherwise 0.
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
                            // The edge is 2 when the cell is at both the tile's x and y, 3 when
                            // only x matches, 1 when only y matches, and 0 otherwise. Cells
                            // without an active tile always get edge 0.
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
                            short cell = Helper.cellAt(x, y, (Node) refs[10]);
                            int cellKind = 5;
                            // Only bits 8..15 of the cell count, so the low byte never affects the
                            // kind. For example 0x1234 and 0x12ff both give 0x1200. The mask also
                            // drops the sign bits that promoting a negative short to int adds.
                            int type = cell & 0xff00;
                            classify: {
                                // This cascade amounts to a lookup on the high byte. 34304 and
                                // 42496 give 4. 8960 and 10240 give 8. 9984, 26368, 8704, 1792 and
                                // 18176 give 7. 17408 gives 6. Any other value keeps the default
                                // 5. Reordering the tests can change which kind 10240 gets.
                                if (type != 34304 && type != 42496) {
                                    if (type != 8960) {
                                        if (type == 10240) {
                                            int special;
                                            if (type != 9984 && type != 26368) {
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
                                        if (type != 9984 && type != 26368) {
                                            special = 0;
                                        } else {
                                            special = 1;
                                        }
                                        if (special == 0) {
                                            int ground;
                                            if (type == 8704) {
                                                ground = 1;
                                            } else {
                                                ground = 0;
                                            }
                                            if (ground == 0 && type != 10240) {
                                                if (type != 1792 && type != 18176) {
                                                    if (type == 17408) {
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
                Helper.invalidate((Node) refs[9]);
                Helper.redraw(Actions.currentNode());
                Helper.setDirty(true, this);
                Helper.invalidate(this);
                return;
            case 104:
                if ((Node) refs[2] != null) {
                    ((Node) refs[2]).act();
                }
                return;
            case 108:
                {
                    Helper.beginUpdate(this);
                    int index = Actions.indexFor(Helper.source(), this);
                    values[6] = index;
                    Helper.setRange((Node) refs[8], 0, values[6]);
                    Node list = (Node) refs[11];
                    Helper.bind(Helper.entryAt((Node) refs[8], 0), list);
                    // Screen 12 anchors refs[5] at -45; every other screen uses -44.
                    if (Actions.screenId(this) == 12) {
                        Helper.setAnchor(-45, (Node) refs[5]);
                    } else {
                        Helper.setAnchor(-44, (Node) refs[5]);
                    }
                    Actions.setIcon(Actions.iconFor((byte) Helper.itemAt(((Node) refs[8]).values[2], (Node) refs[8]).flags[10]), this);
                    return;
                }
            case 109:
                for (int i = 0; i < 2; i++) {
                    Node container = (Node) refs[6];
                    Node item = ((Node[]) refs[1])[i];
                    Actions.insert(container, item.values[0], item);
                    ((Node) refs[6]).lastChild().flags[3] = 1;
                    ((Node[]) refs[4])[i] = new Node(37);
                    Actions.link(((Node[]) refs[1])[i], ((Node[]) refs[4])[i]);
                }
                ((Node[]) refs[4])[0].update(0, 0);
                // The second group is optional and is built only when refs[5] exists.
                if ((Node) refs[5] != null) {
                    for (int i = 0; i < 2; i++) {
                        Node container = (Node) refs[5];
                        Node item = ((Node[]) refs[0])[i];
                        Actions.insert(container, item.values[0], item);
                        ((Node) refs[5]).lastChild().flags[3] = 1;
                        ((Node[]) refs[3])[i] = new Node(37);
                        Actions.link(((Node[]) refs[0])[i], ((Node[]) refs[3])[i]);
                    }
                    ((Node[]) refs[3])[0].update(0, 0);
                }
                return;
            case 116:
                values[4] = 0;
                return;
            case 121:
                {
                    Helper.beginUpdate(this);
                    Node owner = (Node) refs[0];
                    // Entry -30 is removed only when the owner is screen 13 and the entry is
                    // present; a negative index means it is absent.
                    if (owner != null && Actions.screenId(owner) == 13) {
                        int index = Helper.findIndex((Node) refs[8], -30);
                        if (index >= 0) {
                            Helper.removeAt((Node) refs[8], index);
                        }
                    }
                    Node options = (Node) ((Node) Actions.root().refs[10]).refs[2];
                    Node toggleEntry = (Node) Helper.getEntry(5, (Node) refs[4]);
                    int toggled;
                    if (Actions.isToggled()) {
                        toggled = 1;
                    } else {
                        toggled = 0;
                    }
                    Actions.setIndex(toggleEntry, toggled);
                    Actions.setOption((Node) Helper.getEntry(6, (Node) refs[4]), (byte) options.auxCode);
                    Helper.setRange((Node) refs[8], 0, values[6]);
                    Node list = (Node) refs[11];
                    Helper.bind(Helper.entryAt((Node) refs[8], 0), list);
                    Node selected = Helper.itemAt(((Node) refs[8]).values[2], (Node) refs[8]);
                    Node toggle = (Node) refs[6];
                    boolean enabled;
                    // The toggle is enabled only when the low byte of the selected item's flags[4]
                    // is -1.
                    if ((byte) selected.flags[4] == -1) {
                        enabled = true;
                    } else {
                        enabled = false;
                    }
                    toggle.setEnabled(enabled);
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
                    Helper.setRange((Node) refs[8], 0, values[6]);
                    Node list = (Node) refs[10];
                    Helper.bind(Helper.entryAt((Node) refs[8], 0), list);
                    return;
                }
            case 144:
                Helper.beginUpdate(this);
                Helper.clearItems((Node) refs[8]);
                Actions.addChild((Node) refs[14], (Node) refs[13]);
                Actions.applyIndex(Actions.stateOf(Actions.currentNode()).values[0], this);
                return;
            case 147:
                {
                    Helper.beginUpdate(this);
                    Helper.clearItems((Node) refs[8]);
                    Node entries = (Node) refs[4];
                    Actions.setTitle((Text) Helper.getEntry(values[11], entries), (Node) refs[10]);
                    Text label = (Text) Helper.getEntry(values[8], entries);
                    Helper.setLabel((Node) refs[8], label, true);
                    Node list = (Node) refs[10];
                    Helper.bind(Helper.selectedEntry((Node) refs[8]), list);
                    Actions.setText((Text) Helper.getEntry(values[10], entries), (Node) refs[6]);
                    Helper.setAnchor(values[9], (Node) refs[6]);
                    Actions.setText((Text) Helper.getEntry(values[7], entries), (Node) refs[5]);
                    Helper.setAnchor(values[6], (Node) refs[5]);
                    return;
                }
            case 149:
                {
                    Node profile = Actions.profileOf(Actions.currentNode());
                    Helper.stopAll((Node) refs[8]);
                    flags[0] = 0;
                    Helper.initBase(this);
                    Node panel = (Node) refs[10];
                    panel.act();
                    Actions.addChild((Node) refs[1], panel);
                    Actions.register(panel);
                    Actions.configure(true, true, Helper.optionsOf(profile), this);
                    Helper.post((byte) 5, Actions.statusOf((Node) ((Node) refs[9]).refs[4]));
                    ((Node) refs[8]).refresh();
                    if ((Node) Actions.stateOf(Actions.currentNode()).refs[2] != null) {
                        Helper.setHighlight(true, this);
                    } else {
                        Node list = (Node) refs[8];
                        // With no state refs[2], the list is opened only when its code is 107 and
                        // closed otherwise.
                        if (list.hoverY != 107) {
                            Actions.close(list);
                        } else {
                            Actions.open(list);
                        }
                    }
                    Node pending = Helper.pending();
                    byte code;
                    // Code 10 stands for no pending code; any other code replaces flags[1].
                    if (Actions.isValid(pending)) {
                        code = (byte) pending.stateCode;
                    } else {
                        code = 10;
                    }
                    if (code != 10) {
                        flags[1] = code;
                    }
                    Helper.invalidate(panel);
                    if (!Actions.isComplete(profile)) {
                        Helper.showIntro(this);
                    }
                    if (Helper.isNew(profile)) {
                        Helper.setSelected(true, (Node) refs[8]);
                    }
                    // values[7] and values[8] are reset to -1 before completeSetup runs.
                    values[8] = -1;
                    values[7] = -1;
                    Actions.completeSetup(this);
                    return;
                }
            case 151:
                Helper.beginUpdate(this);
                Actions.select(0, false, (Node) refs[8]);
                ((Node) refs[15]).flags[9] = 13;
                ((Node) refs[6]).setEnabled(false);
                Actions.showDetails(this);
                return;
            case 158:
                if (Actions.settings().flags[0] == 0) {
                    Actions.clearMarks((Node) Actions.currentNode().refs[1]);
                    int remaining = values[0];
                    while (values[0] > 0) {
                        remaining--;
                        Helper.removeMark(remaining, this);
                    }
                    Node board = Actions.board();
                    // The marks are counted with a separate iterator, so the iterator below starts
                    // from the beginning.
                    int markCount = Actions.countMatches(Helper.iterator((byte) 2, (byte) 6, board), board);
                    Node iterator = Helper.iterator((byte) 2, (byte) 6, board);
                    while (Helper.hasNext(iterator)) {
                        Tile tile = Helper.next(iterator);
                        int reused = 0;
                        // reuse an existing mark for this tile if there is one
                        for (int i = 0; i < markCount && reused == 0; i++) {
                            if (((Node[]) refs[7])[i] != null && Actions.matches(tile, ((Node[]) refs[7])[i])) {
                                ((Node[]) refs[7])[i].reset();
                                Helper.reattach(((Node[]) refs[7])[i]);
                                ((Node[]) refs[7])[i].act();
                                reused = 1;
                            }
                        }
                        if (reused == 0) {
                            short tileX = tile.x;
                            short tileY = tile.y;
                            // The mark is placed from the tile coordinates. Tile (3, 2) gives x
                            // 3*8 - 2*4 = 16 and y 3*2 + 2*8 = 22.
                            Helper.addMark(tileX * 8 - tileY * 4, tileX * 2 + tileY * 8, tile, this);
                        }
                    }
                }
                return;
            case 161:
                Helper.beginUpdate(this);
                Helper.clearItems((Node) refs[8]);
                if (hoverY != 161) {
                    Actions.showAlternate(this);
                    return;
                }
                Helper.showPrimary(this);
                return;
            case 162:
                Helper.initPanel(this);
                return;
            case 163:
                {
                    Node grid = (Node) Actions.currentNode().refs[4];
                    int rowsFound = 0;
                    // Scans rows 19..83. values[8] becomes the first row blocked at column 0, plus
                    // one. values[1] becomes the first row blocked at column 140. Each is written
                    // only while it is still -1, and the scan stops once both are set, including
                    // when both are found on the same row.
                    for (int row = 19; row < 84 && rowsFound == 0; row++) {
                        if (values[8] == -1 && Actions.isBlocked(0, row, grid)) {
                            if (values[1] != -1) {
                                rowsFound = 1;
                            } else {
                                rowsFound = 0;
                            }
                            values[8] = row + 1;
                        }
                        if (values[1] == -1 && Actions.isBlocked(140, row, grid)) {
                            if (values[8] != -1) {
                                rowsFound = 1;
                            } else {
                                rowsFound = 0;
                            }
                            values[1] = row;
                        }
                    }
                    int columnsFound = 0;
                    // The same scan over columns 33..107. values[4] gets the first column blocked
                    // at row 0. values[6] gets the first column blocked at row 102, plus one.
                    for (int col = 33; col < 108 && columnsFound == 0; col++) {
                        if (values[4] == -1 && Actions.isBlocked(col, 0, grid)) {
                            if (values[6] != -1) {
                                columnsFound = 1;
                            } else {
                                columnsFound = 0;
                            }
                            values[4] = col;
                        }
                        if (values[6] == -1 && Actions.isBlocked(col, 102, grid)) {
                            if (values[4] != -1) {
                                columnsFound = 1;
                            } else {
                                columnsFound = 0;
                            }
                            values[6] = col + 1;
                        }
                    }
                    // bounds of the filled area: top, bottom, left, right
                    int foundTop = 0;
                    // Each bound found is widened by 21. A first filled row of 30 gives top 9; a
                    // last filled row of 70 gives bottom 91. If nothing is filled, values[2], [5],
                    // [7] and [9] keep their earlier contents.
                    for (int row = 19; row < 84 && foundTop == 0; row++) {
                        for (int col = 33; col < 108 && foundTop == 0; col++) {
                            if (Helper.isFilled(col, row, grid)) {
                                foundTop = 1;
                                values[5] = row - 21;
                            }
                        }
                    }
                    int foundBottom = 0;
                    for (int row = 83; row >= 19 && foundBottom == 0; row--) {
                        for (int col = 33; col < 108 && foundBottom == 0; col++) {
                            if (Helper.isFilled(col, row, grid)) {
                                foundBottom = 1;
                                values[7] = row + 21;
                            }
                        }
                    }
                    int foundLeft = 0;
                    for (int col = 33; col < 108 && foundLeft == 0; col++) {
                        for (int row = 19; row < 84 && foundLeft == 0; row++) {
                            if (Helper.isFilled(col, row, grid)) {
                                foundLeft = 1;
                                values[9] = col - 21;
                            }
                        }
                    }
                    int foundRight = 0;
                    for (int col = 107; col >= 33 && foundRight == 0; col--) {
                        for (int row = 19; row < 84 && foundRight == 0; row++) {
                            if (Helper.isFilled(col, row, grid)) {
                                foundRight = 1;
                                values[2] = col + 21;
                            }
                        }
                    }
                    return;
                }
            case 171:
                {
                    Actions.loadPage(Actions.settings().values[0], this);
                    Helper.setSelected(true, this);
                    // The two loops clear entries 0..4 and then 5..7, because i - 1 maps 6..8 to
                    // 5..7. Together they clear entries 0 to 7.
                    for (int i = 0; i < 5; i++) {
                        Actions.setItem((Node[]) refs[8], i, 0);
                    }
                    for (int i = 6; i < 9; i++) {
                        Actions.setItem((Node[]) refs[8], i - 1, 0);
                    }
                    Helper.setScroll(0, this);
                    Helper.setPage(0, this);
                    Helper.refreshItems(this);
                    // refs[7] and refs[15] need at least 10 entries each.
                    for (int i = 0; i < 10; i++) {
                        ((Node[]) refs[7])[i] = new Node(((Node[]) refs[15])[i], (Context) refs[5], 138);
                        ((Node[]) refs[7])[i].act();
                    }
                    // refs[13] is the last child of refs[11] at this moment, and the view in
                    // refs[6] is built over it.
                    Node last = ((Node) refs[11]).lastChild();
                    refs[13] = last;
                    Node view = new Node((Node) refs[13], (Context) refs[5], 138);
                    refs[6] = view;
                    ((Node) refs[6]).act();
                    return;
                }
            case 174:
                {
                    values[0] = 0;
                    values[5] = 0;
                    stateCode = 0;
                    values[1] = -1;
                    values[2] = -1;
                    int size = Helper.sizeOf((Tile) refs[1]);
                    // Two values per cell of a square side. For example size 8 clears 128 entries,
                    // so refs[3] must hold at least that many.
                    int cellCount = size * size * 2;
                    for (int i = 0; i < cellCount; i++) {
                        ((int[]) refs[3])[i] = 0;
                    }
                    return;
                }
            case 179:
                {
                    Node shared = Actions.shared;
                    // The name table is created once and kept in the shared node. Later calls
                    // reuse the one already stored.
                    if ((Node) shared.refs[2] == null) {
                        Node names = new Node(48);
                        shared.refs[2] = names;
                    }
                    Node names = (Node) shared.refs[2];
                    Text impl = new Text(Actions.lookup(Helper.stringOf("MG_Impl")), 4);
                    new Text(Actions.lookup(Helper.stringOf("MG_Impl")), 4);
                    int length = Helper.lengthOf(impl.chars);
                    int start = 0;
                    int end = length - 1;
                    // trim spaces and tabs from both ends
                    for (; start < length && (impl.chars[start] == 32 || impl.chars[start] == 9); start++) {}
                    // end stays above start, so an all-blank string leaves start at length and a
                    // count of 0. For example, "  ab " has length 5, start 2 and end 3, which
                    // keeps "ab".
                    for (; end > start && (impl.chars[end] == 32 || impl.chars[end] == 9); end--) {}
                    Helper.assignText(Actions.substring(start, end - start + 1, impl), impl);
                    Actions.normalize(impl);
                    int option;
                    // Names are tried in the order refs[0], refs[1], refs[3], refs[2], giving
                    // options 0 to 3. A name that matches none of them gets option 0, the same as
                    // refs[0].
                    if (Actions.textEquals((Text) names.refs[0], impl)) {
                        option = 0;
                    } else if (Actions.textEquals((Text) names.refs[1], impl)) {
                        option = 1;
                    } else if (Actions.textEquals((Text) names.refs[3], impl)) {
                        option = 2;
                    } else if (Actions.textEquals((Text) names.refs[2], impl)) {
                        option = 3;
                    } else {
                        option = 0;
                    }
                    Helper.selectOption(option, this);
                    return;
                }
            case 182:
                Actions.childView(this).act();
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
}
