/*
 * Drives the transition manager through `Game` commands and frames, then checks which screen sits
 * in each of the manager's reference slots and what state number `Actions.getState` reports for
 * it. Going by the assertions, refs[0] holds the active screen, refs[1] the one coming in, refs[2]
 * one queued behind, refs[3] the one going out, and refs[4] the manager's actor, which `running`
 * finds on the clock's list. An incoming screen climbs from state 0 to 5 as it is set up, loaded,
 * attached and settled. In `boardGoesOutBeforeTheQueuedListComesIn` the outgoing board moves
 * through 6 and 2 back to 0. The helpers `begin` and `show` bring the game to a known start and a
 * screen to state 5 before a test inspects it.
 */
import static org.junit.Assert.*;

import java.util.Vector;
import org.junit.Test;

// Opening and closing screens through the transition manager (update case 129).
public class TransitionTest {

    /**
     * The screen's refs[10] node, whose refs[4], refs[6], refs[7], refs[9] and refs[12] the tests
     * read as lock, overlay, style holder, key target and screen parts.
     */
    static Node model() {
        return (Node) Actions.screen().refs[10];
    }

    /**
     * True when the node is in the Vector at the clock's refs[0]; the null check lets tests pass
     * an empty slot such as a child that was never made.
     */
    static boolean running(Object node) {
        return node != null && ((Vector) Actions.clock.refs[0]).contains(node);
    }

    static int state(Node screen) {
        return Actions.getState(screen);
    }

    // The start with the intro over and, when world is set, a new game loaded.
    static void begin(boolean world) {
        Game.start();
        Game.command("t 3000");
        if (world) {
            // `n` starts a new game, and the second `t 3000` gives its loading time to finish
            // before any screen is opened.
            Game.command("n");
            Game.command("t 3000");
        }
    }

    // Opens screen as `o` does and runs frames until it is the active one.
    static void show(Node screen) {
        Game.open(screen);
        // At most 10 frames of 40, so a transition that never settles fails the asserts below
        // instead of looping.
        for (int i = 0; i < 10 && Game.manager().refs[0] != screen; i++) {
            Game.frame(40);
        }
        assertSame(screen, Game.manager().refs[0]);
        // State 5 is the settled state reached once the screen is the manager's refs[0].
        assertEquals(5, state(screen));
    }

    @Test
    public void startShowsTheBoardThenTheList() {
        Game.start();
        for (String c : new String[] {"t 3000", "n", "t 3000"}) {
            Game.command(c);
        }
        // The status tail reads active screen, then incoming type/state, then outgoing type/state,
        // with `-` for an empty slot: 149 has just been opened in state 0.
        assertTrue(Game.command("o 149").endsWith("screen=- in=149/0 out=-/-"));
        assertTrue(Game.command("t 2000").endsWith("screen=149 in=-/- out=-/-"));
        // Opening 108 over the settled board puts 149 out in state 5, and 108 is not yet shown as
        // incoming.
        assertTrue(Game.command("o 108").endsWith("screen=- in=-/- out=149/5"));
        assertTrue(Game.command("o 20").endsWith("screen=- in=-/- out=149/5")); // waits in refs[2]
        // After 2000 ms 20 is active, not 108, so the later `o 20` took the queued place that 108
        // had held.
        assertTrue(Game.command("t 2000").endsWith("screen=20 in=-/- out=-/-"));
    }

    @Test
    public void boardComesInStateByState() {
        begin(true);
        Node screen = Actions.screen(), manager = Game.manager(), overlay = (Node) model().refs[6];
        // Set to a nonzero value so the reset to 0 on settling can be checked later.
        screen.counters[1] = 7;
        Node board = new Node(0, 0, 149);
        Game.open(board);
        assertSame(board, manager.refs[1]);
        assertEquals(0, state(board));
        // Opening a screen puts the manager's actor on the clock.
        assertTrue(running(manager.refs[4]));
        Game.frame(40); // set up, requestLoad; its loads are still queued
        assertEquals(1, state(board));
        // The style holder's counters[0] takes 1 from the board's flag 4.
        assertEquals(1, ((Node) model().refs[7]).counters[0]); // flag 4: style 1
        assertEquals(0, ((Node) model().refs[4]).mode); // unlocked again
        Game.frame(40); // loaded (2) and finished coming in (3)
        assertEquals(3, state(board));
        assertNull(board.refs[1]);
        Helper.setVisible(true, overlay);
        Game.frame(40); // attached
        assertEquals(4, state(board));
        Node child = (Node) board.refs[1];
        assertEquals(119, child.type);
        // The child covers the rectangle (0, 0, 176, 208).
        assertArrayEquals(new short[] {0, 0, 176, 208}, Helper.getRect(child));
        assertSame(board, screen.refs[0]);
        assertFalse(overlay.isActive());
        assertTrue(running(board.refs[10])); // act 149 ran
        // In state 4 the board is attached but not yet active, its child not yet running and
        // shortValues[0] still 0; the next frame changes all three.
        assertNull(manager.refs[0]);
        assertFalse(running(child));
        assertEquals(0, board.shortValues[0]);
        Game.frame(40); // settled: active and opened
        assertEquals(5, state(board));
        assertSame(board, manager.refs[0]);
        assertNull(manager.refs[1]);
        assertEquals(0, screen.counters[1]);
        assertTrue(running(child));
        assertEquals(1, board.shortValues[0]);
        assertSame(child, board.refs[1]);
        // The actor stays on the clock after the incoming slot empties.
        assertTrue(running(manager.refs[4])); // alive while a screen is shown
    }

    @Test
    public void boardGoesOutBeforeTheQueuedListComesIn() {
        begin(true);
        Node screen = Actions.screen(), manager = Game.manager(), overlay = (Node) model().refs[6];
        Node board = new Node(0, 0, 149);
        show(board);
        Node child = (Node) board.refs[1], panel = (Node) board.refs[10];
        Node list = Game.build(108);
        Game.open(list);
        // Opening the list while the board is active moves the board to the outgoing slot, still
        // in state 5, and queues the list in refs[2], leaving nothing active.
        assertSame(board, manager.refs[3]);
        assertEquals(5, state(board));
        assertSame(list, manager.refs[2]);
        assertNull(manager.refs[0]);
        Helper.setVisible(true, overlay); // the overlay is shown: the board waits in 6
        Game.frame(40);
        assertEquals(6, state(board));
        assertFalse(running(child)); // prepared (dispose)
        // Hiding the overlay again lets the board continue from 6 to 2 on the next frame.
        Helper.setVisible(false, overlay);
        Game.frame(40);
        assertEquals(2, state(board));
        assertTrue(overlay.isActive());
        assertSame(list, manager.refs[2]);
        assertNull(manager.refs[1]);
        assertEquals(0, state(list));
        Game.frame(40); // finished going out
        assertEquals(0, state(board));
        assertNull(board.refs[1]);
        assertNull(screen.refs[0]);
        assertFalse(running(panel)); // released
        // Released screens carry -1 in counters[7].
        assertEquals(-1, board.counters[7]);
        assertNull(manager.refs[3]);
        assertNull(manager.refs[2]);
        assertSame(list, manager.refs[1]);
        // Once the outgoing slot is empty, the queued list moves up to the incoming slot and
        // starts loading.
        assertTrue(state(list) >= 1);
        show(list);
        assertEquals(0, Game.getVariant(list)); // its own, not its state (5)
        assertEquals(46, ((Node) list.refs[1]).type);
        assertSame(list, screen.refs[0]);
        assertEquals(2, ((Node) model().refs[7]).counters[0]); // no flag: style 2
        assertEquals(0, state(board));
    }

    @Test
    public void aQueuedScreenTakesOverTheOneThatSettles() {
        begin(true);
        Node manager = Game.manager();
        Node board = new Node(0, 0, 149), list = Game.build(108);
        Game.open(board);
        Game.open(list); // while the board is still coming in
        assertSame(board, manager.refs[1]);
        assertSame(list, manager.refs[2]);
        // Bounded wait for the board to settle; at that point the queued list takes over.
        for (int i = 0; i < 10 && state(board) != 5; i++) {
            Game.frame(40);
        }
        assertNull(manager.refs[0]);
        assertSame(board, manager.refs[3]); // goes out at once, without its opening
        assertSame(list, manager.refs[1]);
        assertNull(manager.refs[2]);
        // The board went out without its opening: shortValues[0] stayed 0 and its child never ran.
        assertEquals(0, board.shortValues[0]);
        assertFalse(running(board.refs[1]));
        show(list);
        assertEquals(0, state(board));
        assertNull(manager.refs[3]);
    }

    @Test
    public void commandListsAreRebuiltOnlyWhenTheOptionChanges() {
        begin(true);
        // The manager's refs[5] holds the command lists: refs[0] items, refs[1] softkeys,
        // counters[0] the option they were built for.
        Node lists = (Node) Game.manager().refs[5];
        ScreenPart slot = ((ScreenPart[]) model().refs[12])[2];
        show(Game.build(108));
        Node[] items = (Node[]) lists.refs[0], keys = (Node[]) lists.refs[1];
        assertEquals(Helper.currentOption(), lists.counters[0]);
        Node item = items[0], request = slot.node;
        // Expected item codes of the 108 lists, compared again after the rebuild.
        assertEquals(-2139586394, item.counters[0]);
        assertEquals(7307487, items[1].counters[0]);
        assertNotNull(request);
        assertEquals(196614, keys[2].counters[0]);
        assertSame(model().refs[9], keys[2].refs[0]);
        assertEquals(1, keys[2].counters[1]);
        assertEquals(2, keys[3].counters[1]);
        // Flag 4 clears the softkey slots but leaves the built items in place.
        show(new Node(0, 0, 149)); // full screen (flag 4): no softkey commands
        assertNull(keys[0]);
        show(Game.build(132)); // flag 1: style 3, softkeys again
        assertEquals(3, ((Node) model().refs[7]).counters[0]);
        assertNotNull(keys[0]);
        assertSame(item, items[0]); // same option: the items stay
        assertSame(request, slot.node);
        // Changing the option is what forces the next show to rebuild the lists; the old nodes end
        // with mode 0.
        Actions.applyOption((short) (Helper.currentOption() + 1));
        show(Game.build(108));
        assertEquals(Helper.currentOption(), lists.counters[0]);
        assertNotSame(item, items[0]);
        assertEquals(-2139586394, items[0].counters[0]);
        assertEquals(0, item.mode); // the old ones freed
        assertNotSame(request, slot.node);
        assertEquals(0, request.mode);
    }

    @Test
    public void childAndOpeningByKind() {
        begin(true);
        Node[] boards = {new Node(0, 0, 20), new Node(0, 0, 74), new Node(0, 0, 5, 87), new Node(0, 0, 89),
            Game.build(132), new Node(0, 0, 149), new Node(0, 0, 152), new Node(0, 0, 5, 162)};
        // Each listed kind's `createChild` links a type-119 child.
        for (Node board : boards) {
            board.createChild();
            assertEquals(119, board.getLinked().type);
        }
        Node other = Game.build(134);
        show(other);
        assertEquals(46, ((Node) other.refs[1]).type);
        // 40 is settled, so the key sent next goes to it as the active screen.
        show(Game.build(40));
        assertTrue(Game.command("-56").endsWith("out=40/5 key=handled")); // its blank entries carry no code
        Node dialog = Game.build(26);
        show(dialog);
        assertEquals(51, ((Node) dialog.refs[1]).type);
        Node menu = Game.build(191);
        assertFalse(running(menu.refs[8]));
        show(menu);
        assertEquals(46, ((Node) menu.refs[1]).type);
        assertTrue(running(menu.refs[8])); // 191: refs[8] enabled
        Node settings = new Node(0, 0, 50);
        Node panel = (Node) settings.refs[10];
        assertFalse(panel.isActive());
        show(settings);
        assertEquals(12, ((Node) settings.refs[1]).type);
        assertTrue(panel.isActive()); // 50: refs[10] revealed
        Node board = Game.build(132);
        show(board);
        assertTrue(running(board.refs[1])); // 132: its child enabled
    }

    @Test
    public void managerWithNothingToShowRemovesItsActor() {
        begin(false);
        // Without a loaded world the manager has nothing to show, so its actor stays off the
        // clock.
        Node actor = (Node) Game.manager().refs[4];
        assertFalse(running(actor));
        // Linking the actor by hand and running one frame shows that the manager unlinks it again.
        Actions.link(actor, Actions.clock);
        Game.frame(40);
        assertFalse(running(actor));
    }
}
