/*
 * These tests drive the board screen (149) and screen 20 through their per-frame code and check
 * the fields that the frames leave behind. Each test opens a screen or starts the game, then
 * writes player, selection, mask or timer fields directly. It then runs update, Game.frame,
 * updateProgress or activate and asserts on raw counters, refs, modes and cell text. The world,
 * player, selection, session and clock are reached through static Actions calls, so several steps
 * in a test share that state and depend on the order they run in.
 */
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;
import org.junit.Test;

// The board's frame (update 149, 20, 80, 96, 107, 136; updateProgress and activate).
public class BoardFrameTest {

    /**
     * Casts to Cell, so the ref under test must already hold a built cell; a null ref fails here
     * instead of comparing as text.
     */
    static String text(Object cell) {
        return new String(((Cell) cell).chars);
    }

    /**
     * Looked up again on each call so that a test always reads the world's current player.
     */
    static Node player() {
        return Actions.player(Actions.world());
    }

    // The player's status byte, action mode, time left and type.
    static void act(int status, int mode, int left, int type) {
        Node p = player();
        p.shortValues[0] = (short) status;
        p.shortValues[1] = (short) mode;
        // counters[3] is the player's remaining time in ms; a capped 500 ms frame takes 100000 to
        // 99500 below.
        p.counters[3] = left;
        Actions.infoOf(p).type = (byte) type;
    }

    @Test
    public void theStartRunsTheBoardsFrames() {
        Node board = GameTest.open(149);
        assertEquals(1, board.shortValues[0]);
        // counters[6] (1 as built) ran out on the board's first 40 ms frame, and only then.
        assertEquals(-39, board.counters[6]);
        assertEquals(3000, ((Node) board.refs[8]).counters[1]);
        // The map flag the set-up raised (5) was taken by the overlay's frame.
        assertEquals(0, ((Node) Actions.world().refs[4]).mode);
        // The overlay follows the map's path (the cursor, at -1, -1 as built).
        Node overlay = (Node) ((Node) board.refs[10]).refs[7];
        assertSame(Actions.currentPath(), overlay.refs[1]);
        assertEquals(-60, overlay.shortValues[0]);
    }

    @Test
    public void gateFrameCapAndTimeoutOnce() {
        Node board = GameTest.open(149);
        Node countdown = (Node) board.refs[8];
        act(0, 1, 100000, 3); // busy, status set: no set-up
        // With shortValues[0] at 0 the board skips its frame: counters[6] and the countdown keep
        // their values.
        board.shortValues[0] = 0;
        board.counters[6] = 600;
        board.update(0, 2000);
        assertEquals(600, board.counters[6]);
        assertEquals(3000, countdown.counters[1]);
        board.shortValues[0] = 1;
        // A 2000 ms frame is capped at 500 ms: counters[6] 600 -> 100, the countdown 3000 -> 2500
        // and the player 100000 -> 99500.
        board.update(0, 2000);
        assertEquals(100, board.counters[6]);
        assertEquals(2500, countdown.counters[1]);
        assertEquals(99500, player().counters[3]);
        assertEquals(0, board.counters[2]);
        // 100 ms more takes counters[6] from 100 to 0, which raises the timeout flag counters[2].
        board.update(0, 100);
        assertEquals(1, board.counters[2]); // timed out at 0
        board.counters[2] = 0;
        // At 0 the counter neither raises the flag a second time nor goes below zero.
        board.update(0, 40);
        assertEquals(0, board.counters[2]);
        assertEquals(0, board.counters[6]);
    }

    @Test
    public void constraintOrGroupFinishingEndsTheFrame() {
        Node board = GameTest.open(149);
        Node countdown = (Node) board.refs[8];
        act(0, 1, 100000, 3);
        // A kind-13 constraint in refs[12] finished by -45 ends the frame: flag raised and
        // countdown mode cleared.
        Constraint c = new Constraint(board, 13);
        board.refs[12] = c;
        c.handleKey(-45);
        board.update(0, 40);
        assertEquals(1, board.counters[2]);
        assertEquals(0, countdown.mode);
        board.counters[2] = 0;
        // Status -1 lets the set-up run, so busyConstraint can build the group's constraint.
        player().shortValues[0] = -1;
        Constraint slot = BoardKeysTest.busyConstraint(board);
        slot.handleKey(-45);
        board.update(0, 40);
        assertEquals(1, board.counters[2]);
        assertTrue(Helper.isHeld(countdown));
        assertEquals(2960, countdown.counters[1]); // a busy frame counted it down
    }

    @Test
    public void setupPicksByTheActionType() {
        Node board = GameTest.open(149);
        // Each pair is {action type, expected constraint kind}; -1 means that no constraint is
        // built.
        int[][] cases = {{3, 3}, {4, 10}, {28, 10}, {9, 1}, {10, 9}, {17, 9}, {26, 6}, {1, -1}};
        for (int[] k : cases) {
            act(-1, 0, 100000, k[0]);
            // Cleared before each case so that a constraint left by the previous case is not read
            // as this one's.
            board.refs[14] = null;
            board.update(0, 40);
            Constraint c = (Constraint) board.refs[14];
            assertEquals("type " + k[0], k[1], c == null ? -1 : c.kind);
        }
        // Kind 24 needs a selection; a status other than -1 skips the set-up.
        act(-1, 0, 100000, 3);
        Actions.selection().column = -1;
        Actions.infoOf(player()).kind = 24;
        board.refs[14] = null;
        board.update(0, 40);
        assertNull(board.refs[14]);
        // Kind put back to 0 so that the cases after this one are not blocked by the selection
        // check.
        Actions.infoOf(player()).kind = 0;
        act(0, 0, 100000, 3);
        board.update(0, 40);
        assertNull(board.refs[14]);
        // Types 5 and 19 when idle: mode 3/4 and trigger 1/2.
        for (int[] k : new int[][] {{5, 3, 1}, {19, 4, 2}}) {
            // Mode -1 with no time left is the idle player these two types act on.
            act(-1, -1, 0, k[0]);
            board.update(0, 40);
            assertEquals(k[1], Actions.session().shortValues[0]);
            assertEquals(k[2], player().shortValues[1]);
        }
        // Types 2, 8, 25 reset: action, type and selection dropped.
        for (int t : new int[] {2, 8, 25}) {
            // A selection is set first so that the reset visibly drops it to column -1.
            Actions.selection().column = 3;
            Actions.selection().row = 4;
            act(-1, 1, 100000, t);
            board.update(0, 40);
            assertEquals(0, Actions.infoOf(player()).type);
            assertEquals(-1, player().shortValues[1]);
            assertEquals(-1, Actions.selection().column);
        }
    }

    @Test
    public void retitleOnTypeChangeAndIconLatch() {
        Node board = GameTest.open(149);
        Node title = (Node) board.refs[10];
        act(0, 1, 1000, 5);
        // The title is cleared; the next frame keeps the same type, so nothing rebuilds it and it
        // stays null.
        title.refs[2] = null;
        board.update(0, 40);
        assertNull(title.refs[2]);
        // Exactly one 40 ms frame of time is left, so the next frame ends the action.
        player().counters[3] = 40;
        board.update(0, 40); // the action ends, its type goes to 0
        assertEquals("0", text(title.refs[2]));
        // Icon latch: kind 8 reads the mask under the selection.
        Node grid = Actions.grid(Actions.world());
        Helper.placeMask((byte) 3, 5, 6, false, grid);
        Actions.selection().column = 5;
        Actions.selection().row = 6;
        Actions.infoOf(player()).kind = 8;
        act(0, -1, 0, 1);
        board.update(0, 40);
        assertEquals(5, board.counters[3]);
        board.counters[3] = 0;
        // Amount 0 on the mask gives a different icon (4), but it only shows after type 1 is left
        // and entered again.
        Helper.maskAt(5, 6, grid).amount = 0; // locked
        board.update(0, 40);
        assertEquals(0, board.counters[3]); // latched for this stay in type 1
        act(0, -1, 0, 4);
        board.update(0, 40);
        act(0, -1, 0, 1);
        board.update(0, 40);
        assertEquals(4, board.counters[3]);
        // A pass through type 0 ends the stay in type 1, so the next type 1 reads the icon afresh.
        act(0, -1, 0, 0);
        board.update(0, 40);
        board.counters[3] = 0;
        Actions.selection().column = -1; // no selection: no icon
        act(0, -1, 0, 1);
        board.update(0, 40);
        assertEquals(0, board.counters[3]);
    }

    @Test
    public void labelUnderThePathAndFrame() {
        Node screen = GameTest.open(20);
        Node rope = (Node) screen.refs[13];
        Path path = Actions.pathOf(rope);
        Node grid = Actions.grid(Actions.world());
        // Three label templates whose % slots take two numbers; the want list shows which template
        // each mask picks and what fills it.
        screen.refs[10] = new Cell[] {Nodes.path("L%/%"), Nodes.path("O%/%"), Nodes.path("X%/%")};
        Helper.placeMask((byte) 3, 7, 8, false, grid);
        Helper.placeMask((byte) 4, 9, 8, true, grid);
        Helper.placeMask((byte) 5, 11, 8, false, grid);
        Helper.maskAt(11, 8, grid).variant = 1;
        Helper.maskAt(11, 8, grid).amount = 2;
        String[] want = {"O1/0", "L0/0", "X2/1"};
        for (int i = 0; i < 3; i++) {
            // The cursor steps to x 7, 9 and 11, one mask each.
            Helper.moveTo(7 + 2 * i, 8, path);
            // auxCounter 1 asks for a refresh; the frame clears it back to 0.
            screen.auxCounter = 1;
            Game.frame(40);
            assertEquals(want[i], text(rope.refs[17]));
            assertEquals(0, screen.auxCounter);
        }
        assertEquals(24, screen.counters[2]);
        // Same mask: not rebuilt; blocked: frame 33.
        rope.refs[17] = null;
        ((short[]) ((Node) Actions.world().refs[4]).refs[4])[11 + 8 * 141] = 1;
        screen.auxCounter = 1;
        Game.frame(40);
        // The mask under the cursor is unchanged, so the label is not rebuilt.
        assertNull(rope.refs[17]);
        assertEquals(33, screen.counters[2]);
        Helper.moveTo(13, 8, path); // no mask: label cleared
        screen.auxCounter = 1;
        Game.frame(40);
        assertNull(rope.refs[16]);
        assertEquals(24, screen.counters[2]);
    }

    @Test
    public void overlayRectangleBlinkAndMapFlag() {
        Node board = GameTest.open(149);
        Node overlay = (Node) board.refs[10];
        Node cursor = (Node) overlay.refs[7];
        Path path = (Path) cursor.refs[1];
        path.x = 10;
        path.y = 5;
        int[] region = Actions.dirtyRegion;
        // The first two entries start high and the last two low, so the update can only move them
        // to the points it covers.
        Arrays.fill(region, 0, 2, 999);
        Arrays.fill(region, 2, 4, -999);
        overlay.update(0, 40);
        assertEquals(4, cursor.shortValues[0]);
        assertEquals(-81, cursor.shortValues[1]);
        // The region spans x -60 to 4 and y -151 to -81, covering the cursor's old and new
        // positions.
        assertArrayEquals(new int[] {-60, -151, 4, -81}, region);
        region[0] = 99;
        overlay.update(0, 40);
        assertEquals(99, region[0]); // not moved: nothing invalidated
        path.mode = 1;
        cursor.mode = 0;
        cursor.counters[0] = 0;
        int[] kinds = new int[6];
        for (int i = 0; i < 6; i++) {
            // In 100 ms steps the cursor turns on at 300 ms and off again at 600 ms.
            overlay.update(0, 100);
            kinds[i] = cursor.mode;
        }
        assertArrayEquals(new int[] {0, 0, 1, 1, 1, 0}, kinds);
        overlay.update(0, 250);
        assertEquals(1, cursor.mode);
        // With path mode 0 the blink stops and the cursor keeps mode 1.
        path.mode = 0;
        overlay.update(0, 250);
        assertEquals(1, cursor.mode);
        Node map = (Node) Actions.world().refs[4];
        map.mode = 5;
        overlay.update(0, 40);
        assertEquals(0, map.mode);
    }

    @Test
    public void ropeLifetimeAndCountdown() {
        Node rope = (Node) GameTest.open(20).refs[13];
        assertTrue(((Vector) Actions.clock.refs[0]).contains(rope)); // act 96 started it
        rope.shortValues[8] = 1;
        rope.update(0, 1000);
        assertEquals(2620, rope.counters[0]); // 4500 less the frames since
        rope.shortValues[8] = 0;
        ((Path) rope.refs[13]).route = new int[] {1, 2};
        // Each 1000 ms frame drains counters[0]: 2620 -> 1620 -> 620 -> 0.
        rope.update(0, 1000);
        assertEquals(1620, rope.counters[0]);
        assertEquals(1, rope.shortValues[7]);
        rope.update(0, 1000);
        assertEquals(0, rope.shortValues[7]);
        // The drop to 0 also takes the rope off the clock's list.
        rope.update(0, 1000);
        assertEquals(0, rope.counters[0]);
        assertFalse(((Vector) Actions.clock.refs[0]).contains(rope));

        Node countdown = (Node) GameTest.open(149).refs[8];
        // Mode 1 holds the countdown at 3000 however long the frame is.
        countdown.mode = 1;
        countdown.update(0, 500);
        assertEquals(3000, countdown.counters[1]);
        countdown.mode = 0;
        // 3000 - 2600 = 400; the next 500 ms stops at 0 instead of going negative.
        countdown.update(0, 2600);
        assertEquals(400, countdown.counters[1]);
        countdown.update(0, 500);
        assertEquals(0, countdown.counters[1]); // expired at 0
    }

    @Test
    public void statsPushedOnlyWhenChanged() {
        Game.start();
        // A view whose child cell node in refs[9] shows the value from p.refs[4].counters[0].
        Node view = new Node(44);
        view.refs[9] = new Node(11);
        new Node(view, 136);
        Actions.enable(view);
        Node p = player();
        ((Node) p.refs[4]).counters[0] = 3;
        p.counters[2] = 14;
        p.counters[1] = 7;
        Game.frame(40);
        assertEquals("3", text(((Node) view.refs[9]).refs[2]));
        assertEquals(2, view.mode);
        assertEquals("7", text(view.refs[2]));
        // Both texts are cleared so that any rebuild on the next frame would show up.
        view.refs[2] = null;
        ((Node) view.refs[9]).refs[2] = null;
        p.counters[2] = 26; // still 2
        Game.frame(40);
        assertNull(view.refs[2]);
        assertNull(((Node) view.refs[9]).refs[2]);
        // Only a real change in counters[1] makes the view text be rebuilt.
        p.counters[1] = 8;
        Game.frame(40);
        assertEquals("8", text(view.refs[2]));
    }

    @Test
    public void progressAndActivate() {
        Node countdown = (Node) GameTest.open(149).refs[8];
        Node hud = (Node) countdown.refs[0];
        Node p = player();
        boolean[] done = (boolean[]) Actions.stateOf(Actions.world()).refs[1];
        // Three finished flags together with counters[1] at 2 give the 34 shown below.
        done[0] = done[1] = done[2] = true;
        p.counters[1] = 2;
        int[] stat = (int[]) ((Node) p.refs[4]).refs[0];
        Node label = new Node(11);
        ((Node[]) hud.refs[8])[0] = label;
        hud.refs[9] = Nodes.path("s%");
        stat[0] = 7;
        countdown.updateProgress();
        assertEquals("34", text(hud.refs[2]));
        assertEquals(0, hud.counters[0]); // the list's entry
        assertEquals("s7", text(label.refs[2]));
        label.refs[2] = null;
        stat[5] = 1; // bonus: + 16.67 once
        countdown.updateProgress();
        assertEquals("50", text(hud.refs[2]));
        // stat[0] is unchanged, so the label is not rewritten.
        assertNull(label.refs[2]);
        // Every flag is set and counters[1] is 10, so activate shows 100, resets the countdown to
        // 3000, releases its hold and keeps the hud off the clock.
        Arrays.fill(done, true);
        p.counters[1] = 10;
        countdown.counters[1] = 5;
        countdown.counters[0] = -1;
        Actions.remove(hud);
        Helper.halt(countdown);
        countdown.activate();
        assertEquals("100", text(hud.refs[2]));
        assertEquals(3000, countdown.counters[1]);
        assertFalse(Helper.isHeld(countdown));
        assertFalse(((Vector) Actions.clock.refs[0]).contains(hud));
    }
}
