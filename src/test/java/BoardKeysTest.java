import static org.junit.Assert.*;

import org.junit.Test;

public class BoardKeysTest {

    private static Node map() {
        return (Node) Actions.world().refs[4];
    }

    private static Node player() {
        return Actions.player(Actions.world());
    }

    // A busy player of type 3: the board's frame builds its constraint (refs[14]) into the group.
    static Constraint busyConstraint(Node board) {
        Node p = Actions.player(Actions.world());
        p.shortValues[1] = 1;
        p.counters[3] = 100000;
        Actions.infoOf(p).type = 3;
        board.update(0, 40);
        Constraint c = (Constraint) board.refs[14];
        // The set-up's constraint must be the group's first slot. The group tries its slots in
        // order, and the tests rely on this one taking keys first.
        assertSame(c, ((Constraint[]) ((Node) board.refs[17]).refs[0])[0]);
        return c;
    }

    // The start passes keys to the board: one handled, one that nobody takes not.
    @Test
    public void startShowsAKeyHandledAndOneNot() {
        GameTest.open(149);
        String handled = Game.command("1");
        String unhandled = Game.command("12");
        assertTrue(handled, handled.endsWith(" screen=149 in=-/- out=-/- key=handled"));
        assertTrue(unhandled, unhandled.endsWith(" key=unhandled"));
    }

    // 1-4 move the board cursor each way; 5 places on a free target (outcomes 3, 4, 5), refuses an
    // occupied one and shows the message off the map.
    @Test
    public void boardKeysMoveAndPlace() {
        Node board = GameTest.open(149);
        Path cursor = Actions.currentPath();
        Helper.moveTo(0, 1, cursor);
        // Each row holds the key, then x, y and the cell type after it. From (0, 1), key 1 goes
        // up, 2 down, 3 left off the map (type 0) and 4 right.
        int[][] moves = {{1, 0, 0, 1}, {2, 0, 1, 1}, {3, -1, 1, 0}, {4, 0, 1, 1}};
        for (int[] m : moves) {
            assertTrue(Game.command("" + m[0]).endsWith(" key=handled"));
            assertEquals("key " + m[0], m[1] + "," + m[2] + "," + m[3], cursor.x + "," + cursor.y + "," + cursor.type);
            // The selection follows the cursor onto the map (none off it).
            assertEquals(m[3] == 0 ? "-1,-1" : m[1] + "," + m[2], Actions.selected.column + "," + Actions.selected.row);
        }
        // 5 on the free target (0, 1): placed (endMove raises the map's flag), outcome 3, result 3.
        Actions.screen().counters[1] = 7;
        Node cursorView = (Node) board.refs[10];
        // Set before the key so that placing can be seen to clear both.
        cursorView.auxCounter = 1;
        cursorView.shortValues[7] = 1;
        assertTrue(board.handleKey(5));
        // Cells are stored row by row, 141 to a row, so (0, 1) is index 1 * 141.
        assertEquals(1, ((short[]) map().refs[4])[1 * 141]);
        assertEquals(1, map().mode);
        assertEquals(3, Actions.infoOf(player()).type);
        assertEquals(3, board.counters[8]);
        assertEquals(0, cursorView.auxCounter);
        assertEquals(0, cursorView.shortValues[7]);
        assertEquals(0, Actions.screen().counters[1]);
        // Back onto the piece (type 2): refused, result 2, refs[10] hidden all the same.
        board.handleKey(1);
        board.handleKey(2);
        assertEquals(2, cursor.type);
        Actions.screen().counters[1] = 7;
        cursorView.shortValues[7] = 1;
        assertTrue(board.handleKey(5));
        assertEquals(2, board.counters[8]);
        assertEquals(0, cursorView.shortValues[7]);
        assertEquals(0, Actions.screen().counters[1]);
        // Teams 1 and 2 at (1, 1) and (2, 1): half of the pieces gives 4, fewer 5.
        for (int team = 1; team < 3; team++) {
            Actions.infoOf(player()).kind = (byte) team;
            board.handleKey(4);
            assertTrue(board.handleKey(5));
            // Index 141 + team is the cell (team, 1) the cursor has just stepped onto.
            assertEquals(1 + team, ((short[]) map().refs[4])[141 + team]);
            assertEquals(3 + team, Actions.infoOf(player()).type);
            assertEquals(3, board.counters[8]);
        }
        // Off the map (type 0): the game's message (blank: no text data ships) on the screen, state 0.
        Helper.moveTo(-1, 0, cursor);
        board.handleKey(2);
        assertEquals(0, cursor.type);
        assertTrue(board.handleKey(5));
        assertEquals(3, board.counters[8]);
        assertEquals(0, board.mode);
        assertEquals(0, ((Cell) Actions.screen().refs[8]).chars.length);
    }

    // Key 6 ends a move on a type-1 selection; otherwise it goes back (collapses an open list) or
    // is not handled. The slot group takes a key before the board does.
    @Test
    public void keySixEndsTheMoveOrGoesBack() {
        Node board = GameTest.open(149);
        Path cursor = Actions.currentPath();
        Helper.moveTo(4, 5, cursor);
        board.handleKey(2);
        assertEquals(1, cursor.type);
        map().mode = 0;
        // Set so that ending the move can be seen to clear it.
        Actions.screen().counters[1] = 7;
        assertTrue(board.handleKey(6));
        assertEquals(1, map().mode);
        assertEquals(0, Actions.screen().counters[1]);
        // Otherwise an expanded list collapses (handled); a collapsed one is not handled.
        Helper.moveTo(-1, -1, cursor);
        board.handleKey(1);
        Node list = (Node) board.refs[8];
        Helper.setExpanded(true, list);
        assertTrue(board.handleKey(6));
        assertFalse(Helper.isExpanded(list));
        Actions.screen().counters[1] = 7;
        // An unhandled key leaves counters[1] at 7.
        assertFalse(board.handleKey(6));
        assertEquals(7, Actions.screen().counters[1]);
        // A live constraint in the group (the set-up's, for a busy player of type 3) takes 6 (and
        // its release) first.
        Constraint slot = busyConstraint(board);
        Helper.setExpanded(true, list);
        // The constraint takes key 6, so the list stays expanded.
        assertTrue(board.handleKey(6));
        assertTrue(Helper.isExpanded(list));
        assertEquals(1, slot.state);
        ((Node) board.refs[10]).shortValues[8] = 0;
        // The constraint takes the release only once: true the first time, false after.
        assertTrue(board.handleSecondaryKey(6));
        assertFalse(board.handleSecondaryKey(6));
        assertEquals(1, ((Node) board.refs[10]).shortValues[8]);
    }

    // A status byte other than -1 (menu open) or a locked player swallows keys; paused, the cursor
    // stays and 11 does not open the menu.
    @Test
    public void statusLockAndPauseSwallowKeys() {
        Node board = GameTest.open(149);
        Path cursor = Actions.currentPath();
        Helper.moveTo(3, 3, cursor);
        // Key 11 opens the menu and sets status 10. Any status other than -1 then swallows the
        // move.
        assertTrue(board.handleKey(11));
        assertEquals(10, player().shortValues[0]);
        assertTrue(board.handleKey(4));
        assertEquals(3, cursor.x);
        player().shortValues[0] = -1;
        player().mode = 1;
        assertTrue(board.handleKey(4));
        assertEquals(3, cursor.x);
        player().mode = 0;
        // While paused, keys are swallowed and 11 does not open the menu, so the status stays -1.
        Helper.setPaused(true, board);
        assertTrue(board.handleKey(4));
        assertEquals(3, cursor.x);
        assertTrue(board.handleKey(11));
        assertEquals(-1, player().shortValues[0]);
        Helper.setPaused(false, board);
        // Unpaused, key 4 steps right from 3 to 4.
        assertTrue(board.handleKey(4));
        assertEquals(4, cursor.x);
    }

    // Keys 8, 9, 10 on the open list: the current entry toggles expansion, another collapses and
    // selects (state 8); a paused game swallows every key; a closed list leaves them to the board.
    @Test
    public void listKeysPickEntries() {
        Node board = GameTest.open(149);
        Node list = (Node) board.refs[8];
        Node hud = (Node) list.refs[0];
        assertTrue(hud.isActive());
        // Key 8 on the current entry expands the list without holding it.
        assertTrue(board.handleKey(8));
        assertTrue(Helper.isExpanded(list));
        assertFalse(Helper.isHeld(list));
        assertEquals(0, board.mode);
        // Key 10 picks entry 2, collapses the list and puts the board in mode 8.
        assertTrue(board.handleKey(10));
        assertFalse(Helper.isExpanded(list));
        assertEquals(2, hud.counters[0]);
        assertEquals(2, Actions.world().counters[0]);
        assertEquals(8, board.mode);
        assertEquals(5, Actions.getState(board)); // its mode, not its transition state
        assertTrue(board.handleKey(10));
        assertTrue(Helper.isExpanded(list));
        Helper.setPaused(true, board);
        // A paused game swallows key 12; unpaused, nobody takes it.
        assertTrue(board.handleKey(12));
        Helper.setPaused(false, board);
        assertFalse(board.handleKey(12));
        // auxCounter 0 closes the list, so key 9 falls through and the entry stays at 2.
        hud.auxCounter = 0;
        assertFalse(board.handleKey(9));
        assertEquals(2, hud.counters[0]);
    }

    // Screen 20: 1-4 move the rope's cursor, deactivate it and ask for a refresh; 5 places a slot at
    // a free cell, does nothing on a blocked one and, once a slot is pending, signals -45.
    @Test
    public void screenTwentyKeys() {
        Node screen = GameTest.open(20);
        Node rope = (Node) screen.refs[13];
        Path cursor = Actions.pathOf(rope);
        Helper.moveTo(2, 3, cursor);
        assertTrue(screen.handleKey(11));
        assertEquals(1, rope.auxCounter);
        screen.auxCounter = 0;
        // Key 1 moves y from 3 to 2, clears the rope's flag and sets the screen's refresh flag.
        assertTrue(screen.handleKey(1));
        assertEquals(2, cursor.y);
        assertEquals(0, rope.auxCounter);
        assertEquals(1, screen.auxCounter);
        // A blocked cell: nothing placed.
        Node masks = (Node) Actions.grid(Actions.world()).refs[2];
        Mask block = new Mask(1);
        // The block covers (2, 2), which is the cursor's cell.
        block.x = block.y = 2;
        ((Mask[]) masks.refs[1])[masks.mode++] = block;
        assertTrue(screen.handleKey(5));
        assertNull(screen.refs[11]);
        // A free cell: a slot (effect 24) in the group.
        assertTrue(screen.handleKey(4));
        assertTrue(screen.handleKey(5));
        Constraint slot = (Constraint) screen.refs[11];
        assertNotNull(slot);
        assertEquals(24, ((Track[]) Nodes.root().refs[1])[0].channel);
        assertSame(slot, ((Constraint[]) ((Node) screen.refs[14]).refs[0])[0]);
        // Pending: the marker (world path) jumps to the cursor; -45 ends the slot.
        assertTrue(screen.handleKey(5));
        assertEquals(3, Actions.currentPath().x);
        assertEquals(2, Actions.currentPath().y);
        assertEquals(1, slot.state);
    }

    // handleSecondaryKey: 20 asks its group, which tries its slots in order and stops at the
    // first; 144 toggles on 11 and 13 only while option 18 is on and always returns false.
    @Test
    public void secondaryKeys() {
        Node screen = GameTest.open(20);
        Node group = (Node) screen.refs[14];
        Constraint first = new Constraint(screen, 1);
        Constraint second = new Constraint(screen, 1);
        Helper.attachSlot(first, group);
        Helper.attachSlot(second, group);
        assertTrue(screen.handleKey(6));
        assertEquals(1, first.state);
        assertTrue(screen.handleKey(6));
        assertEquals(1, second.state);
        // Only the second slot, still live, takes the release; the next call finds no slot.
        assertTrue(screen.handleSecondaryKey(6));
        assertEquals(6, second.heldKey);
        assertTrue(screen.handleSecondaryKey(6));
        assertFalse(screen.handleSecondaryKey(6));

        Node panel = new Node(0, 0, 144);
        Frame option = ((Frame[]) ((Node) Actions.screen().refs[10]).refs[10])[18];
        Node toggle = (Node) panel.refs[12], timeline = (Node) panel.refs[9];
        int toggleOn = toggle.auxCounter, timelineOn = timeline.auxCounter;
        option.enabled = false;
        // With option 18 off, neither key toggles anything.
        assertFalse(panel.handleSecondaryKey(11) || panel.handleSecondaryKey(13));
        assertEquals(toggleOn, toggle.auxCounter);
        assertEquals(timelineOn, timeline.auxCounter);
        option.enabled = true;
        // With option 18 on, each key flips its node between 0 and 1 and still returns false.
        assertFalse(panel.handleSecondaryKey(11));
        assertEquals(1 - toggleOn, toggle.auxCounter);
        assertFalse(panel.handleSecondaryKey(13));
        assertEquals(1 - timelineOn, timeline.auxCounter);
    }

    // signal on 149: the constraints 13-15 first; 2 sets the status by the result (0 -> 5, 1 -> 4,
    // 2 unchanged); 5 gives the path the mask's size, state 2, mode 5 and starts the finish.
    @Test
    public void boardSignalsTwoAndFive() {
        Node board = GameTest.open(149);
        Constraint command = busyConstraint(board);
        assertTrue(board.signal(-45));
        assertEquals(1, command.state);
        Actions.reset(false, true, false, board);

        player().shortValues[0] = 10;
        // With counters[0] at 25 the type becomes 5 and the status returns to -1; at 0 the type
        // becomes 4.
        player().counters[0] = 25;
        board.signal(2);
        assertEquals(-1, player().shortValues[0]);
        assertEquals(5, Actions.infoOf(player()).type);
        player().counters[0] = 0;
        board.signal(2);
        assertEquals(4, Actions.infoOf(player()).type);
        assertFalse(board.signal(12)); // a key no case takes is not the board's
        // After this trigger, signal 2 leaves the type at 4 and the player idle.
        Actions.trigger((byte) 1, null, board);
        board.signal(2);
        assertEquals(4, Actions.infoOf(player()).type);
        assertFalse(Actions.isBusy(player()));

        // The cursor picks the mask covering its cell (r 0 looks at the cell); 5 takes it up.
        Path path = Actions.currentPath();
        Node masks = (Node) Actions.grid(Actions.world()).refs[2];
        Mask mask = new Mask(2);
        mask.width = 3;
        mask.height = 2;
        mask.x = 40;
        mask.y = 30;
        ((Mask[]) masks.refs[1])[masks.mode++] = mask;
        Helper.moveTo(40, 30, path);
        // "r 0" makes the path pick the mask covering its cell.
        Game.command("r 0");
        assertSame(mask, path.mask);
        // Signal 5 copies the mask's 3 by 2 size into the path, sets state 2 and session mode 5,
        // and makes the player busy.
        board.signal(5);
        assertEquals(3, path.width);
        assertEquals(2, path.height);
        assertEquals(2, path.state);
        assertEquals(5, Actions.session().shortValues[0]);
        assertTrue(Actions.isBusy(player()));
    }
}
