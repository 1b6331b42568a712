/*
 * Calls `visit(link, event, detail)` directly on nodes of several types and checks the boolean it
 * returns together with its effects on related nodes, the pending queue and the transition
 * manager. `openList` produces a settled list screen as the active one. `item` builds a type-78
 * node carrying a code in shortValues[10] and a flag in shortValues[4]. Most tests first try the
 * cases a node must refuse and only then the accepted one, so they also confirm that a refused
 * visit changes nothing.
 */
import static org.junit.Assert.*;

import org.junit.Test;

// Events delivered to nodes (visit).
public class VisitTest {

    /**
     * Runs past the intro, opens 108 and waits 2000 ms so that the list is the manager's active
     * refs[0].
     */
    static Node openList() {
        Game.start();
        Game.command("t 3000");
        Game.command("o 108");
        Game.command("t 2000");
        return (Node) Game.manager().refs[0];
    }

    static Node item(int code, int flag) {
        Node item = new Node(78);
        item.shortValues[10] = (short) code;
        item.shortValues[4] = (short) flag;
        return item;
    }

    // The start paints each frame with -109 on the screen (push, commit, flush); 85 refuses others.
    @Test
    public void screenPaintsOnMinus109Only() {
        Game.start();
        Node screen = Actions.screen();
        Node queued = new Node(11);
        // The queued node shows that a refused event leaves pending alone, while one frame of the
        // start empties it.
        Actions.pending.addElement(queued);
        assertFalse(screen.visit(null, -55, 0));
        assertTrue(Actions.pending.contains(queued));
        Game.command("t 40");
        assertTrue(Actions.pending.isEmpty());
        assertTrue(screen.visit(null, -109, 0));
        assertTrue(Actions.pending.isEmpty());
    }

    // The list screen's actor (46) forwards to refs[4]; 108 places on -128 from a 78 with detail 1.
    @Test
    public void listScreenPlacesThroughItsActor() {
        Node list = openList();
        Node actor = (Node) list.refs[1];
        assertEquals(46, actor.type);
        Node menu = (Node) list.refs[8];
        // Refusals: detail 0, a link that is not a 78, and event -127; none changes the menu's
        // counters[2].
        assertFalse(actor.visit(item(3, 0), -128, 0));
        assertFalse(actor.visit(new Node(11), -128, 1));
        assertFalse(actor.visit(item(3, 0), -127, 1));
        assertEquals(0, menu.counters[2]);
        assertTrue(actor.visit(item(3, 0), -128, 1));
        assertEquals(3, menu.counters[2]);
        // The code is stored unsigned: -126 becomes 130 (256 - 126).
        assertTrue(actor.visit(item(-126, 0), -128, 1));
        assertEquals(130, menu.counters[2]);
    }

    // A choice (-111, detail 1) runs the chosen item's code; 121 hands it to signal again, whose
    // result overrides dispatch's, unless the item's byte is -1 (255 counts as -1).
    @Test
    public void choiceOnAListRunsTheItemCode() {
        Node shown = openList();
        Node manager = Game.manager();
        Node screen = new Node(0, 0, 121);
        Node menu = (Node) Game.build(121).refs[8];
        Actions.addChild(menu, new Node(78));
        // The range 0..1 makes item 1, the appended 78, the chosen one.
        Helper.setRange(menu, 0, 1);
        Helper.itemAt(1, menu).shortValues[10] = -56;
        // 255 in the flag is treated like -1, so signal's result does not override dispatch's.
        Helper.itemAt(1, menu).shortValues[4] = 255;
        // Refused: detail 0, event -110, and event -127 with a bare item; the list stays active.
        assertFalse(screen.visit(menu, -111, 0));
        assertFalse(screen.visit(menu, -110, 1));
        assertFalse(screen.visit(item(-56, 0), -127, 1));
        assertSame(shown, manager.refs[0]);
        // The choice runs code -56: the active list moves to the outgoing slot, still in state 5.
        assertTrue(screen.visit(menu, -111, 1));
        assertSame(shown, manager.refs[3]);
        assertEquals(5, Actions.getState(shown));

        shown = openList();
        manager = Game.manager();
        // With flag 0, signal's result overrides, so visit returns false even though the code
        // still ran and the list went out.
        Helper.itemAt(1, menu).shortValues[4] = 0;
        assertFalse(screen.visit(menu, -111, 1));
        assertSame(shown, manager.refs[3]);
    }

    // 96 (the rope of 20) flips shortValues[8] on event 1, then forwards every event to refs[4].
    @Test
    public void ropeFlipsOnTimerThenForwards() {
        Game.start();
        Node rope = (Node) new Node(0, 0, 20).refs[13];
        assertEquals(96, rope.type);
        // Event 1 turns 0 into 1 and, with no refs[4], returns false.
        assertFalse(rope.visit(null, 1, 0));
        assertEquals(1, rope.shortValues[8]);
        // Linking the screen gives the rope a target; -109 reaches the screen, which accepts it,
        // and the flag stays 1.
        Actions.link(Actions.screen(), rope);
        assertTrue(rope.visit(null, -109, 0));
        assertEquals(1, rope.shortValues[8]);
        // A nonzero flag such as 7 flips to 0.
        rope.shortValues[8] = 7;
        assertFalse(rope.visit(null, 1, 0));
        assertEquals(0, rope.shortValues[8]);
    }

    // 45 refuses with no refs[1]; otherwise -119/-125 set looping (detail 1 on, 2 off) on an owner
    // with refs[5], unlinking its actor and dropping refs[6], then asks refs[1].
    @Test
    public void loopingOnTheOwnerOf45() {
        Game.start();
        Node node = new Node(45);
        Node owner = (Node) node.refs[0];
        owner.refs[5] = new Node(11);
        owner.refs[6] = new Node(11);
        // With no refs[1] the event is refused before the owner changes: mode stays 0 and refs[4]
        // survives.
        assertFalse(node.visit(null, -119, 1));
        assertEquals(0, owner.mode);
        assertNotNull(owner.refs[4]);

        node.refs[1] = Actions.screen();
        // Detail 1 turns looping on, drops the owner's refs[4] and refs[6], then asks refs[1], the
        // screen, which refuses -125.
        assertFalse(node.visit(null, -125, 1));
        assertEquals(1, owner.mode);
        assertNull(owner.refs[4]);
        assertNull(owner.refs[6]);
        // Detail 3 leaves the mode as it was; only 1 and 2 change it.
        assertFalse(node.visit(null, -119, 3));
        assertEquals(1, owner.mode);
        assertFalse(node.visit(null, -119, 2));
        assertEquals(0, owner.mode);
        assertTrue(node.visit(null, -109, 0));

        // Without refs[5] on the owner, detail 1 no longer sets looping.
        owner.refs[5] = null;
        assertFalse(node.visit(null, -119, 1));
        assertEquals(0, owner.mode);
    }

    // 15, built by its constructor and acted (slot 0 at offsets (0, -31)), with what no line
    // builds filled as loaded data: menu, offset view, marker, images, sprites, track, timer.
    @Test
    public void stageScreenMovesUnlocksAndClears() {
        Game.start();
        Actions.world().counters[0] = 2;
        Node s = new Node(0, 0, true), menu = new Node(88), view = new Node(11), marker = new Node(11);
        Node timer = new Node(new Node(37), 145), list = (Node) s.refs[19];
        byte[][] rows = (byte[][]) s.refs[10];
        Sprite[] sprites = (Sprite[]) s.refs[15];
        short[] track = new short[6];
        s.refs[1] = new Node(11);
        s.refs[8] = menu;
        s.refs[13] = marker;
        s.refs[22] = timer;
        s.refs[25] = view;
        s.refs[29] = track;
        // Each row holds its own index so the sprite assertions can tell which row was copied.
        for (int i = 0; i < 12; i++) rows[i] = new byte[] {(byte) i};
        for (int i = 0; i < 3; i++) sprites[i] = new Sprite();
        s.act();
        assertNotNull(list.refs[1]);
        // -128 clears the list's refs[1] that act had set.
        assertFalse(s.visit(null, -128, 0));
        assertNull(list.refs[1]);

        marker.auxCounter = 1;
        assertFalse(s.visit(null, -125, 0));
        menu.counters[2] = 2;
        s.shortValues[3] = 1;
        assertFalse(s.visit(null, -125, 0));
        assertEquals(0, s.counters[7]);
        view.mode = 1;
        assertFalse(s.visit(null, 1, 0));
        // Event 1 gives sprite 0 row 3 and clears the view's mode.
        assertSame(rows[3], sprites[0].image);
        assertEquals(0, view.mode);
        // The menu was queued on pending; removing it makes the later checks on pending
        // meaningful.
        assertTrue(Actions.pending.remove(menu));
        assertFalse(s.visit(null, -125, 0));
        // The track receives offset -31 and 500, and the timer is linked under the clock with the
        // same 500.
        assertArrayEquals(new short[] {0, 0, -31, 500, 0, 0}, track);
        assertArrayEquals(new int[] {2, 1, 0, 500, 1}, new int[] {s.counters[7], s.shortValues[0],
            marker.auxCounter, timer.counters[1], timer.counters[0]});
        assertSame(s.refs[1], timer.refs[0]);
        assertSame(Actions.clock, Actions.parents.get(timer));
        assertEquals(37, ((Node) Actions.pending.lastElement()).type);

        menu.counters[2] = 1;
        assertFalse(s.visit(null, -125, 0));
        assertFalse(s.visit(null, 1, 0));
        // With the menu's counters[2] at 1, event 1 gives sprite 2 row 11 instead.
        assertSame(rows[11], sprites[2].image);
        assertFalse(Actions.pending.contains(menu));
        // Detail 1 sets the menu's counters[2] to 2; detail 2 queues the menu on pending again.
        assertFalse(s.visit(null, 1, 1));
        assertEquals(2, menu.counters[2]);
        menu.counters[2] = 1;
        assertFalse(s.visit(null, 1, 2));
        assertTrue(Actions.pending.contains(menu));
        assertFalse(s.visit(null, -125, 0));
        // After this -125 the track holds offset -32 in its last entry and counters[7] is 1.
        assertArrayEquals(new short[] {0, 0, 0, 500, 0, -32}, track);
        assertEquals(1, s.counters[7]);
    }

    // 144 asks its child (45) first, which asks its refs[1]; dispatch then runs a list choice.
    @Test
    public void panel144AsksItsChildFirst() {
        Node shown = openList(), manager = Game.manager();
        Node s = new Node(0, 0, 144), child = (Node) s.refs[10], owner = (Node) child.refs[0];
        Node menu = (Node) Game.build(144).refs[8];
        Helper.setRange(menu, 0, 0);
        Helper.itemAt(0, menu).shortValues[10] = -56;
        // Refused while the child 45 has no refs[1].
        assertFalse(s.visit(null, -109, 0));
        child.refs[1] = Actions.screen();
        owner.refs[5] = new Node(11);
        // With the child wired to the screen and the owner given refs[5], -109 reaches the screen
        // and is accepted.
        assertTrue(s.visit(null, -109, 0));
        assertFalse(s.visit(null, -55, 0));
        // The child handles -119 first and turns looping on; the whole visit still returns false.
        assertFalse(s.visit(null, -119, 1));
        assertEquals(1, owner.mode);
        assertSame(shown, manager.refs[0]);
        // A choice with code -56 sends the active list out, as it does for 121.
        assertTrue(s.visit(menu, -111, 1));
        assertSame(shown, manager.refs[3]);
    }
}
