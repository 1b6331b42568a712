/*
 * Checks what nodes let go of when released, whether releaseReferences is called directly or
 * reached through a screen leaving via the transition manager or a second new game replacing the
 * world. A handle counts as loaded while its mode is 2, which Actions.loadNode followed by
 * Actions.pump gives. Each test loads handles this way, triggers the release, then checks that the
 * handles are no longer loaded and the references are nulled.
 */
import static org.junit.Assert.*;

import org.junit.Test;

// Releasing nodes (releaseReferences, dispose, releaseChildren).
public class ReleaseTest {

    static boolean loaded(Object handle) {
        return ((Node) handle).mode == 2;
    }

    static Node loadedHandle(int id) {
        // loadNode alone leaves the load pending; pump runs it, so the handle comes back loaded.
        Node handle = Actions.loadNode(id);
        Actions.pump();
        return handle;
    }

    // A board (149) leaving through the transition manager releases its view, its group and its
    // loaded handles, and is detached from the screen.
    @Test
    public void boardLeavingThroughTheManager() {
        Node board = GameTest.open(149);
        Node view = (Node) board.refs[10];
        Node boardHandle = (Node) board.refs[16];
        Node viewHandle = (Node) view.refs[10];
        Node group = (Node) board.refs[17];
        // The constraint busy on the board gives the group a member, and its cleared owner below
        // shows that it was released too.
        Constraint slot = BoardKeysTest.busyConstraint(board);
        assertTrue(loaded(boardHandle) && loaded(viewHandle));

        // Opening 108 and waiting two seconds completes the transition that takes the board off
        // screen.
        Game.command("o 108");
        Game.command("t 2000");
        assertEquals(108, ((Node) Game.manager().refs[0]).type);
        assertNull(Game.manager().refs[3]);
        assertEquals(0, board.mode);
        assertNotSame(board, Actions.screen().refs[0]);
        assertFalse(loaded(boardHandle));
        assertFalse(loaded(viewHandle));
        assertNull(view.refs[10]);
        assertNull(view.refs[7]);
        assertNull(view.refs[11]);
        assertNull(((Binding) view.refs[9]).owner);
        assertNull(slot.owner);
        assertEquals(0, group.counters[0]);
        assertEquals(-1, board.counters[7]);
        // Actions.parents is checked as both key and value, so none of these nodes is left as a
        // child or as a parent.
        for (Node gone : new Node[] {board, view, (Node) board.refs[8]}) {
            assertFalse(Actions.parents.containsKey(gone) || Actions.parents.containsValue(gone));
        }
    }

    // A second n: the world replaces its primary, map, level data and player. What the level
    // builder still uses is handed over; otherwise each is released (with the old grid, 182's
    // HUD), and the player's buffers drop data and node only when their flags are 0.
    static void replace(boolean fresh) {
        Game.start();
        Game.command("t 3000");
        Game.command("n");
        // Frames run until the first level has finished loading, so the world and its parts exist
        // before they are captured.
        while (Game.levelPending) {
            Game.frame(40);
        }
        // The session's auxCounter picks the case. 1 makes the second n release everything it
        // replaces; 0 makes it hand over what the level builder still uses.
        Actions.session().auxCounter = (short) (fresh ? 1 : 0);
        Game.command("t 3000");
        Node world = Actions.world();
        Node primary = (Node) world.refs[0];
        Node map = (Node) world.refs[4];
        Node grid = Actions.grid(world);
        Object[] handles = {primary.refs[2], map.refs[1], grid.refs[5]};
        short[] tiles = (short[]) map.refs[4];
        // The marked tile shows whether the reused tile array was cleared (fresh) or kept.
        tiles[5] = 7;
        Node player = (Node) world.refs[3];
        Buffer kept = (Buffer) player.refs[1];
        Buffer dropped = (Buffer) player.refs[2];
        Node keptNode = kept.node = loadedHandle(9);
        Node droppedNode = dropped.node = loadedHandle(10);
        // Both buffers hold data and a loaded node, so only their flags decide what goes. The one
        // left with flags 2 keeps both, the other loses both, and both end up in Actions.returned.
        kept.data = dropped.data = new byte[2];

        Game.command("n");
        Game.command("t 3000");
        assertNotSame(primary, world.refs[0]);
        assertNotSame(map, world.refs[4]);
        assertSame(tiles, map.refs[4]);
        assertEquals(fresh ? 0 : 7, tiles[5]);
        for (Object handle : handles) {
            assertEquals(!fresh, loaded(handle));
        }
        assertEquals(!fresh, primary.refs[2] != null);
        assertEquals(!fresh, map.refs[1] != null);
        assertEquals(!fresh, grid.refs[5] != null);
        assertEquals(2, kept.flags);
        assertNotNull(kept.data);
        assertSame(keptNode, kept.node);
        assertTrue(loaded(keptNode));
        assertNull(dropped.data);
        assertNull(dropped.node);
        assertFalse(loaded(droppedNode));
        assertTrue(Actions.returned.contains(kept) && Actions.returned.contains(dropped));
    }

    @Test
    public void worldReleasesWhatItReplaces() {
        replace(true);
    }

    @Test
    public void worldHandsOverWhatTheLevelBuilderUses() {
        replace(false);
    }

    // 109 rewinds refs[4][1] (and refs[3][1] when set at entry), drops its items and clocks, frees
    // refs[2]; refs[3] is stopped and cleared only when refs[3][1] was set at entry.
    static Node timeline() {
        Node timeline = new Node(109);
        timeline.refs[6] = new Node(49);
        timeline.refs[5] = new Node(49);
        for (int i = 0; i < 2; i++) {
            ((Node[]) timeline.refs[0])[i] = new Node(11);
            ((Node[]) timeline.refs[1])[i] = new Node(11);
        }
        timeline.act();
        // requestLoad followed by pump puts a loaded handle in refs[2], which the tests expect to
        // be freed on release.
        timeline.requestLoad();
        Actions.pump();
        return timeline;
    }

    @Test
    public void timelineClearsRefs3OnlyWithItsSecondClock() {
        Game.start();
        Node timeline = timeline();
        Node handle = (Node) timeline.refs[2];
        // The clocks are copied before release because refs[3] is emptied by it, and the test
        // still needs them to see that they were rewound to 0.
        Node[] clocks = ((Node[]) timeline.refs[3]).clone();
        Node second = ((Node[]) timeline.refs[4])[1];
        second.counters[2] = 500;
        clocks[1].counters[2] = 500;
        timeline.releaseReferences();
        assertEquals(0, second.counters[2]);
        assertEquals(0, clocks[1].counters[2]);
        assertArrayEquals(new Node[2], (Node[]) timeline.refs[3]);
        assertArrayEquals(new Node[2], (Node[]) timeline.refs[4]);
        assertArrayEquals(new Node[2], (Node[]) timeline.refs[0]);
        assertArrayEquals(new Node[2], (Node[]) timeline.refs[1]);
        assertNull(timeline.refs[2]);
        assertNull(timeline.refs[6]);
        assertFalse(loaded(handle));

        timeline = timeline();
        ((Node[]) timeline.refs[3])[1] = null;
        timeline.releaseReferences();
        assertNotNull(((Node[]) timeline.refs[3])[0]);
        assertNull(((Node[]) timeline.refs[4])[0]);
    }

    // 151 sets counters[7] to -1, releases only its first 5 slots, clears refs[18] and refs[17].
    @Test
    public void listReleasesItsFirstFiveSlots() {
        Game.start();
        Node list = new Node(0, 0, 151);
        Node[] slots = (Node[]) list.refs[12];
        Node[] details = (Node[]) list.refs[18];
        Node child = timeline();
        Node handle = (Node) child.refs[2];
        // Index 4 is the last of the five slots released. The same timeline also sits in details,
        // and releasing the list releases it, freeing its handle.
        slots[4] = child;
        details[4] = child;
        ((Node[]) list.refs[17])[6] = new Node(11);
        // counters[7] is given a value first, so the -1 afterwards comes from the release.
        list.counters[7] = 2;
        list.releaseReferences();
        assertEquals(-1, list.counters[7]);
        assertNull(slots[4]);
        assertNull(details[4]);
        assertNull(((Node[]) list.refs[17])[6]);
        assertNull(child.refs[2]);
        assertFalse(loaded(handle));
    }

    // 158 frees each keyed node (its slot nulled first), its marks and its two handles.
    @Test
    public void markSetFreesKeyedNodesAndMarks() {
        Game.start();
        // Node(57) builds the mark set in its refs[0]; addMark puts the first mark in refs[7][0].
        Node marks = (Node) new Node(57).refs[0];
        Helper.addMark(16, 22, new Mask(2), marks);
        Node mark = ((Node[]) marks.refs[7])[0];
        Node holder = new Node(11);
        holder.counters[0] = 2;
        holder.refs[7] = new Node(103);
        Link link = new Link();
        link.key = 0x10005;
        ((Node) holder.refs[7]).refs[0] = link;
        marks.refs[6] = holder;
        // One loaded handle is keyed at refs[5][3] and another is held in refs[3], and the mark
        // gets its own in refs[2] through requestLoad and pump. All three must be unloaded after
        // the release.
        Node keyed = loadedHandle(4);
        ((Node[]) marks.refs[5])[3] = keyed;
        Node own = loadedHandle(5);
        marks.refs[3] = own;
        mark.requestLoad();
        Actions.pump();
        Node markHandle = (Node) mark.refs[2];
        marks.releaseReferences();
        assertNull(((Node[]) marks.refs[5])[3]);
        assertFalse(loaded(keyed));
        assertFalse(loaded(markHandle));
        assertNull(mark.refs[2]);
        assertFalse(loaded(own));
        assertNull(marks.refs[3]);
        assertNull(marks.refs[6]);
    }
}
