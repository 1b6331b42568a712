/**
 * Behaviour depends on kind. Each kind reads its own slots of refs, counters and states, so a slot
 * index means something only together with the kind that uses it.
 */
public class Node
{
    public int[] counters;
    public short value;
    public short dirty;
    public short[] states;
    public Object[] refs;
    public short kind;

    /**
     * Runs the per-kind step. Most kinds only load a node into a fixed refs slot. Kinds with no
     * case fall through to Actions.runDefaultUpdate.
     */
    public void execute2()
    {
        switch(kind)
        {
        case 0:
        {
            Node delegate0 = Actions.loadNode(0);
            refs[0] = delegate0;
            return;
        }
        case 5:
        {
            Node delegate5 = Actions.loadNode(4882581);
            refs[0] = delegate5;
            return;
        }
        // These kinds share one preparation step and load nothing.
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
            Helper.prepare(this);
            return;
        case 13:
        {
            Node delegate6 = Actions.loadNode(7307487);
            refs[6] = delegate6;
            Node delegate5 = Actions.loadNode(1802295);
            refs[5] = delegate5;
            return;
        }
        case 20:
        {
            // The layout comes first, and refs[13] runs before it is added as a child. refs[13]
            // and refs[14] must therefore be set before kind 20 runs.
            Helper.layout(this);
            ((Node)refs[13]).execute2();
            Helper.addChild(this, (Node)refs[13]);
            int id;
            // the id depends on the variant of the current owner node
            switch(Actions.getVariant(Actions.getOwnerNode(Actions.getCurrentNode())))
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
            // Kinds 155 and 189 map variants to the same three ids: 0, 2 and every other value.
            Node delegate2 = Actions.loadNode(id);
            refs[12] = delegate2;
            return;
        }
        case 22:
        {
            Node delegate2 = Actions.loadNode(5111964);
            refs[2] = delegate2;
            return;
        }
        case 44:
        {
            Node delegate3 = Actions.loadNode(4751505);
            refs[8] = delegate3;
            return;
        }
        // These kinds do nothing here, so they skip the default update too.
        case 45:
        case 92:
        case 187:
            return;
        case 58:
        {
            // The id comes from a fixed base combined with counters[1], so different counters[1]
            // values load different nodes.
            Node delegate2 = Actions.loadNode(Helper.combineId(4063356, counters[1]));
            refs[0] = delegate2;
            // This reads the node just stored in refs[0], so it must follow that assignment.
            refs[1] = (Node)((Node)refs[0]).refs[0];
            return;
        }
        // Kinds 87, 132 and 162 are the ones the constructor creates.
        case 74:
        case 87:
        case 89:
        case 132:
        case 162:
            Actions.runStandardUpdate(this);
            return;
        // refs[5], refs[8], refs[6] and refs[12] must all be set. The last step overwrites
        // refs[10], which kind 171 loads with the same id.
        case 80:
        {
            ((Node)refs[5]).execute2();
            Node delegate1 = (Node)refs[8];
            Helper.applyVariant(Actions.getVariant(Actions.getOwnerNode(Actions.getCurrentNode())), delegate1);
            Node delegate2 = (Node)refs[6];
            Helper.bind(Actions.getOwnerNode(Actions.getCurrentNode()), delegate2);
            ((Node)refs[12]).execute2();
            Node delegate4 = Actions.loadNode(4718736);
            refs[10] = delegate4;
            return;
        }
        case 82:
            ((Node)refs[5]).execute2();
            return;
        case 83:
        {
            Node delegate3 = Actions.loadNode(counters[5]);
            refs[1] = delegate3;
            return;
        }
        case 91:
        {
            Node delegate1 = Actions.loadNode(4358277);
            refs[0] = delegate1;
            return;
        }
        case 94:
        {
            // Each buffer is released only if it is not already released, so running kind 94 twice
            // does not release a buffer twice.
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
            ((Node)refs[5]).execute2();
            Node delegate3 = Actions.loadNode(5144733);
            refs[14] = delegate3;
            return;
        }
        case 104:
        {
            Node delegate5 = Actions.loadNode(1769526);
            refs[5] = delegate5;
            return;
        }
        case 106:
        {
            if((Node)refs[2] != null)
            {
                ((Node)refs[2]).execute2();
            }
            return;
        }
        case 109:
        {
            Node delegate0 = Actions.loadNode(4915350);
            refs[2] = delegate0;
            return;
        }
        case 115:
        {
            // Each present child runs only if it is not loaded yet, so a second call does not run
            // a loaded child again.
            if((Node)refs[0] != null && !Helper.isLoaded((Node)refs[0]))
            {
                ((Node)refs[0]).execute2();
            }
            if((Node)refs[4] != null && !Helper.isLoaded((Node)refs[4]))
            {
                ((Node)refs[4]).execute2();
            }
            // refs[5] has no null check, so kind 115 requires it to be set.
            if(!Helper.isLoaded((Node)refs[5]))
            {
                ((Node)refs[5]).execute2();
            }
            if((Node)refs[1] != null && !Helper.isLoaded((Node)refs[1]))
            {
                ((Node)refs[1]).execute2();
            }
            if((Node)refs[3] != null && !Helper.isLoaded((Node)refs[3]))
            {
                ((Node)refs[3]).execute2();
            }
            // This reaches through root.refs[10].refs[6], so the root's slot 10 must hold a node
            // with slot 6 set.
            Helper.setEnabled(true, (Node)((Node)Actions.getRootNode().refs[10]).refs[6]);
            Helper.show((Node)refs[2]);
            return;
        }
        case 116:
        {
            Node delegate2 = Actions.loadNode(393228);
            refs[2] = delegate2;
            return;
        }
        case 122:
        {
            Helper.prepare(this);
            Node delegate2 = Actions.loadNode(Actions.resolveId(Helper.getContext()));
            refs[18] = delegate2;
            return;
        }
        case 123:
        {
            Node delegate4 = Actions.loadNode(4784274);
            refs[0] = delegate4;
            return;
        }
        case 144:
        {
            Actions.runDefaultUpdate(this);
            Object placeholder = null;
            int index = 0;
            Node delegate1 = Actions.loadNode(Helper.combineId(1343529, 1));
            refs[11] = delegate1;
            return;
        }
        case 149:
        {
            Node root = Actions.getRootNode();
            Node panel = (Node)Actions.getCurrentNode().refs[6];
            // Slots 4 and 2 are released whenever refs[5] is set, but they are not cleared. Slots
            // 1, 7 and 5 are released only when the panel is dirty.
            if((Node)panel.refs[5] != null)
            {
                ((Node)panel.refs[4]).release();
                ((Node)panel.refs[2]).release();
                if(panel.dirty != 0)
                {
                    ((Node)panel.refs[1]).release();
                    panel.refs[1] = null;
                    ((Node)panel.refs[7]).release();
                    panel.refs[7] = null;
                    ((Node)panel.refs[5]).release();
                    panel.refs[5] = null;
                }
            }
            // After the reset, slots 1, 7 and 5 are cleared and states[1] is zeroed whether or not
            // they were released.
            Actions.resetNode((Node)panel.refs[3]);
            panel.refs[1] = null;
            panel.refs[7] = null;
            panel.refs[5] = null;
            panel.states[1] = 0;
            Node board;
            switch(Actions.getVariant(Actions.getOwnerNode(Actions.getCurrentNode())))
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
            // The new board is attached under root.refs[10].refs[9] before refs[10] runs and is
            // added as a child. refs[8] is refreshed before the final layout.
            Actions.attach((Node)refs[16], (Node)((Node)root.refs[10]).refs[9]);
            ((Node)refs[10]).execute2();
            Node view = (Node)refs[10];
            Helper.applySettings(Helper.getSettings(root), view);
            Helper.addChild(this, (Node)refs[10]);
            ((Node)refs[8]).refresh();
            Helper.layout(this);
            return;
        }
        case 152:
            Helper.layout(this);
            return;
        case 155:
        {
            Helper.prepare(this);
            // The variant is read once, so both loads use the same value even if the owner changes
            // between them.
            int variant = Actions.getVariant(Actions.getOwnerNode(Actions.getCurrentNode()));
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
            Node delegate3 = Actions.loadNode(id);
            refs[23] = delegate3;
            Node delegate2;
            switch(variant)
            {
            case 0:
                delegate2 = Actions.loadNode(557073);
                break;
            case 2:
                delegate2 = Actions.loadNode(622611);
                break;
            default:
                delegate2 = Actions.loadNode(589842);
                break;
            }
            refs[22] = delegate2;
            return;
        }
        case 171:
        {
            Node delegate4 = Actions.loadNode(4718736);
            refs[10] = delegate4;
            return;
        }
        case 174:
        {
            Node delegate2 = Actions.loadNode(393228);
            refs[2] = delegate2;
            return;
        }
        case 179:
        {
            Node delegate3 = Actions.loadNode(32769);
            refs[3] = delegate3;
            return;
        }
        case 182:
            // This delegates to the owner. An owner that is itself of kind 182 would recurse
            // again.
            Actions.getOwnerNode(this).execute2();
            return;
        case 186:
        {
            // refs[2] is loaded lazily, once. Later calls keep the first node even if the style
            // changes.
            if((Node)refs[2] == null)
            {
                Node delegate2;
                switch(Actions.getStyle(this))
                {
                case 0:
                    delegate2 = Actions.loadNode(458766);
                    break;
                case 2:
                    delegate2 = Actions.loadNode(524304);
                    break;
                default:
                    delegate2 = Actions.loadNode(491535);
                    break;
                }
                refs[2] = delegate2;
            }
            return;
        }
        case 189:
        {
            Helper.prepare(this);
            int id;
            switch(Actions.getVariant(Actions.getOwnerNode(Actions.getCurrentNode())))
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
            Node delegate3 = Actions.loadNode(id);
            refs[25] = delegate3;
            return;
        }
        default:
            Actions.runDefaultUpdate(this);
            return;
        }
    }

    /**
     * Only types 132 and 162 keep their own kind; every other type becomes kind 87. All three get
     * the same sizes, with counters[6] = amount and counters[5] = 1.
     */
    public Node(int x, int y, int amount, int type)
    {
        switch(type)
        {
        case 132:
        {
            // counters is written right after init, so init must allocate it, or the writes throw.
            Helper.init((short)132, 8, 0, 8, this);
            Helper.setPosition(x, y, this);
            counters[6] = amount;
            counters[5] = 1;
            break;
        }
        case 162:
        {
            Helper.init((short)162, 8, 0, 8, this);
            Helper.setPosition(x, y, this);
            counters[6] = amount;
            counters[5] = 1;
            break;
        }
        default:
        {
            Helper.init((short)87, 8, 0, 8, this);
            Helper.setPosition(x, y, this);
            counters[6] = amount;
            counters[5] = 1;
            break;
        }
        }
    }

    /**
     * Returns true when something consumes the key. Kinds without a case return false.
     */
    public boolean handleSecondaryKey(int key)
    {
        switch(kind)
        {
        case 30:
        {
            // Slots are tried in order and the first that consumes the key stops the loop.
            // counters[0] must not exceed the length of the refs[0] array.
            for(int n = 0; n < counters[0]; ++n)
            {
                if(((Slot[])refs[0])[n].onSecondaryKey(key))
                {
                    return true;
                }
            }
            return false;
        }
        case 149:
        {
            Helper.updateCursor(Actions.getPosition((Node)((Node)refs[9]).refs[4]));
            // refs[17] is asked only when refs[12] is null or does not consume the key. refs[17]
            // must be set.
            boolean handled = ((Slot)refs[12] != null && ((Slot)refs[12]).onSecondaryKey(key))
                    || ((Node)refs[17]).handleSecondaryKey(key);
            // This runs whether or not the key was consumed.
            Actions.afterInput(this);
            return handled;
        }
        case 20:
        {
            // The cursor updates only when refs[14] does not consume the key.
            if(((Node)refs[14]).handleSecondaryKey(key))
            {
                return true;
            }
            Helper.updateCursor(Actions.getPosition((Node)refs[13]));
            return false;
        }
        case 144:
        {
            // Keys act only while option 18 of the root settings is enabled. This kind always
            // returns false, so the key still propagates.
            if(((Option[])((Node)Actions.getRootNode().refs[10]).refs[10])[18].enabled)
            {
                switch(key)
                {
                case 11:
                    if(kind != 144)
                    {
                        Actions.handleKey11Fallback(this);
                        break;
                    }
                    Actions.handleKey11(this);
                    break;
                case 13:
                    if(kind != 144)
                    {
                        Actions.handleKey13Fallback(this);
                        break;
                    }
                    Helper.handleKey13(this);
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
        switch(kind)
        {
        case 30:
        {
            for(int n = 0; n < counters[0]; ++n)
            {
                if(((Slot[])refs[0])[n].onKey(key))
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
            Position cursor = Actions.getPosition((Node)refs[13]);
            switch(key)
            {
            case 1:
            case 2:
            case 3:
            case 4:
                // Keys 1 to 4 move the cursor, deactivate refs[13] and mark the node dirty.
                Helper.move(Actions.directionFor(key), cursor);
                Helper.setActive(false, (Node)refs[13]);
                dirty = 1;
                break;
            case 5:
            {
                Position target = Actions.getPosition((Node)refs[13]);
                Node owner = Actions.getOwnerNode(Actions.getCurrentNode());
                int x = Actions.getX(target);
                int y = Actions.getY(target);
                // A slot is placed only inside the owner, and only while no slot is pending in
                // refs[11]. A blocked cell inside the owner does nothing.
                if(Actions.isInside(x, y, owner) && (Slot)refs[11] == null)
                {
                    Cell cell = Helper.getCell(x, y, owner);
                    if(!Helper.isBlocked(cell))
                    {
                        Helper.playEffect(24, this);
                        Slot slot = new Slot(this, (byte)4, cell, 4);
                        refs[11] = slot;
                        Helper.attachSlot((Slot)refs[11], (Node)refs[14]);
                    }
                    break;
                }
                // When the cursor is outside the owner or a slot is pending, the marker jumps to
                // the cursor and -45 is signalled.
                Position fallback = Actions.getPosition((Node)refs[13]);
                Node marker = (Node)refs[8];
                Helper.moveTo(Actions.getX(fallback), Actions.getY(fallback), marker);
                signal(-45);
                break;
            }
            case 11:
                // When states[8] of the cursor node is set, key 11 starts an 800 timer and sets
                // counters[0] to 4500. Otherwise it toggles the cursor node.
                if(((Node)refs[13]).states[8] != 0)
                {
                    Node cursorNode = (Node)refs[13];
                    if(cursorNode.states[8] != 0)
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
            Node status = Actions.getStatusNode(Actions.getCurrentNode());
            // Every key is swallowed while states[0], read as a byte, is anything but -1.
            if((byte)status.states[0] != -1)
            {
                return true;
            }
            boolean consumed = ((Slot)refs[12] != null && ((Slot)refs[12]).onKey(key))
                    || ((Node)refs[17]).handleKey(key);
            if(!consumed)
            {
                Node list = (Node)refs[8];
                if(Helper.isOpen((Node)list.refs[0]))
                {
                    // While the list is open and the game is paused, every key counts as consumed
                    // and is swallowed.
                    consumed = true;
                    if(!Helper.isPaused(Actions.getStatusNode(Actions.getCurrentNode())))
                    {
                        switch(key)
                        {
                        case 8:
                        case 9:
                        case 10:
                        {
                            // Keys 8, 9 and 10 pick entries 0, 1 and 2. Picking the current entry
                            // toggles expansion; picking another collapses the list and selects
                            // it.
                            int index = key - 8;
                            if(index != ((Node)list.refs[0]).counters[0])
                            {
                                Helper.setExpanded(false, list);
                                Actions.setIndex(index, (Node)list.refs[0]);
                                Actions.select(index, Actions.getCurrentNode());
                            }
                            else
                            {
                                Helper.setExpanded(!Helper.isExpanded(list), list);
                            }
                            // A collapsed list sets state 8 on list.refs[1].
                            if(!Helper.isExpanded(list))
                            {
                                Actions.setState((byte)8, (Node)list.refs[1]);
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
            // When the status is locked, keys are swallowed before any board action.
            if(consumed || Actions.isLocked(status))
            {
                return true;
            }
            Node board = (Node)refs[9];
            Position selected = Actions.getSelectedPosition();
            boolean handled = true;
            switch(key)
            {
            case 1:
            case 2:
            case 3:
            case 4:
                if(!Helper.isPaused(status) && !Actions.isBusy(status))
                {
                    Helper.move(Actions.directionFor(key), Actions.getPosition((Node)board.refs[4]));
                    Actions.refreshSelection(false, false, false, this);
                }
                break;
            case 5:
                if(!Helper.isPaused(status) && !Actions.isBusy(status))
                {
                    Position target = Actions.getSelectedPosition();
                    // Only targets of type 1 or 2 can be placed. Any other type shows a message
                    // and resets the state to 0.
                    if(1 != target.type && 2 != target.type)
                    {
                        Node messageNode = Actions.getMessageNode();
                        Helper.showText(Helper.getMessage(Helper.getGame()), messageNode);
                        Actions.setState((byte)0, this);
                    }
                    else
                    {
                        int x = Actions.getX(target);
                        int y = Actions.getY(target);
                        int layer = Helper.getLayer(target);
                        Node boardNode = (Node)refs[9];
                        if(Helper.canPlace(x, y, layer, boardNode))
                        {
                            // The placement is bracketed by beginMove and endMove on the same
                            // board node.
                            Helper.beginMove(boardNode);
                            byte team = Actions.getTeam(Actions.getPlayer());
                            Actions.place(team, x, y, boardNode);
                            Helper.endMove(boardNode);
                            Actions.setVisible(false, (Node)refs[10]);
                            Actions.closeMenu(this);
                            Node scoreNode = Helper.getBoardNode(Actions.getCurrentNode());
                            // The primary outcome takes precedence over the secondary one. Outcome
                            // 5 covers neither; result 3 marks a placement and result 2 a refused
                            // spot.
                            if(Actions.isPrimaryOutcome(team, scoreNode))
                            {
                                Helper.setOutcome((byte)3, this);
                            }
                            else if(Helper.isSecondaryOutcome(team, scoreNode))
                            {
                                Helper.setOutcome((byte)4, this);
                            }
                            else
                            {
                                Helper.setOutcome((byte)5, this);
                            }
                            Actions.setResult(3, this);
                        }
                        else
                        {
                            Actions.setResult(2, this);
                        }
                    }
                    // refs[10] is hidden and root counters[1] reset after any key 5 that is not
                    // paused or busy, whether it placed or not.
                    Actions.hide((Node)refs[10]);
                    Actions.getRootNode().counters[1] = 0;
                }
                break;
            case 6:
                // A type 1 selection ends the move and closes the menu. Anything else goes back,
                // and root counters[1] is reset only if that was handled.
                if(1 == selected.type)
                {
                    Helper.endMove(board);
                    Actions.setVisible(false, (Node)refs[10]);
                    Actions.hide((Node)refs[10]);
                    Actions.closeMenu(this);
                }
                else
                {
                    handled = Actions.goBack(this);
                }
                if(handled)
                {
                    Actions.getRootNode().counters[1] = 0;
                }
                break;
            case 11:
                // Key 11 reports handled even when the menu cannot open.
                if(Helper.canOpenMenu(this))
                {
                    ((Node)board.refs[3]).states[0] = 10;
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
}
