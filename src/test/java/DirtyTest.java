import static org.junit.Assert.*;

import org.junit.Test;

// Redraw flags and hit tests (isDirty, markDirty, hitTest).
public class DirtyTest {

    // A constraint joins the board's group as the board's set-up puts it there (Helper.attach).
    static Constraint add(Node board, Constraint slot) {
        Helper.attach(slot, board);
        return slot;
    }

    // A secondary key on the board ends in afterInput: 149 marks its view (80), which sets
    // shortValues[8] and shows refs[11] per shortValues[7].
    @Test
    public void keyOnTheBoardMarksItsView() {
        Node board = GameTest.open(149);
        Node view = (Node) board.refs[10];
        Node label = (Node) view.refs[11];
        // Both flags and the label's counter start cleared, so the asserts after the key show only
        // what the key itself changed.
        view.shortValues[8] = 0;
        view.shortValues[7] = 0;
        label.auxCounter = 1;
        Game.command("r 3");
        assertEquals(1, view.shortValues[8]);
        assertEquals(0, label.auxCounter);
        // With shortValues[7] now 1, markDirty passes the mark on to the label, and its auxCounter
        // goes back to 1.
        view.shortValues[7] = 1;
        view.markDirty();
        assertEquals(1, label.auxCounter);
    }

    // 30: dirty with no constraints, or when any is, every constraint asked. 149: dirty only with
    // no refs[12] and a dirty group.
    @Test
    public void groupAsksEveryConstraint() {
        Node board = GameTest.open(149);
        Node group = (Node) board.refs[17];
        assertEquals(30, group.type);
        // No constraint has joined yet, so the group is dirty with none, and the board, with no
        // refs[12], follows its group.
        assertTrue(group.isDirty());
        assertTrue(board.isDirty());
        Constraint first = add(board, new Constraint(board, 1));
        Constraint second = add(board, new Constraint(board, 1));
        // The new constraints make the group dirty. After that first ask, each one reports clean,
        // and so do the group and the board.
        assertTrue(group.isDirty());
        assertFalse(first.isDirty());
        assertFalse(second.isDirty());
        assertFalse(group.isDirty());
        assertFalse(board.isDirty());
        // One dirty constraint is enough for the board. Asking through the group leaves that
        // constraint clean again.
        second.handleKey(-45);
        assertTrue(board.isDirty());
        assertFalse(second.isDirty());
        first.handleKey(-45);
        // Once refs[12] is set, the board stays clean without asking its group, so first is never
        // asked and still reports dirty.
        board.refs[12] = new Constraint(board, 1);
        assertFalse(board.isDirty());
        assertTrue(first.isDirty());
    }

    // The board's frame asks its group (hitTest): the first constraint that finishes returns true
    // (the board finishes, refs[8] halts), so the ones after it are not run that frame.
    @Test
    public void firstHitEndsTheGroupsFrame() {
        Node board = GameTest.open(149);
        Node group = (Node) board.refs[17];
        Constraint ended = add(board, new Constraint(board, 1));
        Constraint live = add(board, new Constraint(board, 1));
        // Only ended finishes, so this frame stops at it and live is not run at all.
        ended.handleKey(-45);
        Game.frame(40);
        assertEquals(1, board.counters[2]);
        assertEquals(1, ((Node) board.refs[8]).mode);
        assertEquals(Constraint.LIFETIME_MS, live.remaining);
        assertFalse(group.hitTest(0, 40));
        assertEquals(Constraint.LIFETIME_MS - 40, live.remaining);
        group.counters[0] = 0;
        assertFalse(group.hitTest(0, 40));
    }

    // Default kinds: dirty while active and not in state 5; an active node marks its child (46
    // sets shortValues[7]); an inactive one stays clean and passes nothing on.
    @Test
    public void activeScreenMarksItsChildInactiveStaysClean() {
        Game.start();
        Game.command("t 3000");
        Game.command("o 108");
        Game.command("t 2000");
        Node list = (Node) Game.manager().refs[0];
        Node actor = (Node) list.refs[1];
        Actions.setState(0, list);
        actor.shortValues[7] = 0;
        assertTrue(list.isDirty());
        list.markDirty();
        assertEquals(1, actor.shortValues[7]);
        Actions.setState(5, list);
        assertFalse(list.isDirty());
        Actions.setState(0, list);
        list.auxCounter = 0;
        actor.shortValues[7] = 0;
        assertFalse(list.isDirty());
        list.markDirty();
        assertEquals(0, actor.shortValues[7]);
    }

    // The always-dirty kinds (here the world, the level builder, the manager and a screen 20)
    // are dirty even when inactive, and markDirty leaves them and their child alone.
    @Test
    public void alwaysDirtyKindsIgnoreTheMark() {
        Game.start();
        Node screen = new Node(0, 0, 20);
        Node child = new Node(46);
        screen.refs[1] = child;
        child.shortValues[7] = 0;
        screen.auxCounter = 1;
        for (Node node : new Node[] {Actions.world(), Actions.session(), Game.manager(), screen}) {
            node.auxCounter = 0;
            assertTrue(node.isDirty());
            node.auxCounter = 1;
            node.markDirty();
            assertTrue(node.isDirty());
        }
        assertEquals(0, child.shortValues[7]);
    }

    // 80 is clean only when shortValues[9] and [8] are 0 and refs[4], the board it shows, is clean.
    @Test
    public void cursorViewCleanOnlyWithBothFlagsOffAndACleanChild() {
        Node board = GameTest.open(149);
        Node view = (Node) board.refs[10];
        assertSame(board, view.refs[4]);
        Constraint slot = add(board, new Constraint(board, 1));
        view.shortValues[9] = 0;
        view.shortValues[8] = 0;
        assertTrue(view.isDirty());
        assertFalse(view.isDirty());
        view.shortValues[9] = 1;
        assertTrue(view.isDirty());
        view.shortValues[9] = 0;
        view.shortValues[8] = 1;
        assertTrue(view.isDirty());
        view.shortValues[8] = 0;
        slot.handleKey(-45);
        assertTrue(view.isDirty());
    }
}
