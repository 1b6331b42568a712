import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

public class IntroTest {

    @After
    public void clearProperty() {
        System.clearProperty("MG_Impl");
    }

    private static Node model() {
        return (Node) Actions.screen().refs[10];
    }

    private static Node[] slots() {
        return (Node[]) model().refs[3];
    }

    private static int step() {
        Node intro = (Node) model().refs[0];
        // The current step is the intro's step table refs[0] at index counters[0].
        return ((int[]) intro.refs[0])[intro.counters[0]];
    }

    // A saved record (135) holding the bytes written by the caller.
    private static Node record(java.nio.ByteBuffer data) {
        Node record = new Node(data.position(), 135);
        System.arraycopy(data.array(), 0, (byte[]) record.refs[0], 0, data.position());
        return record;
    }

    private static Node intRecord(int value) {
        return record(java.nio.ByteBuffer.allocate(4).putInt(value));
    }

    // Record 3: byte, short, byte, byte, short, short, byte, int, int.
    private static Node optionsRecord(int check, int option, int asked) {
        // 1 + 2 + 1 + 1 + 2 + 2 + 1 + 4 + 4 = 18 bytes. check is the first byte, option sits at
        // offset 10 and asked at offset 14.
        return record(java.nio.ByteBuffer.allocate(18).put((byte) check).putShort((short) 0x1234)
            .put((byte) 7).put((byte) 8).putShort((short) 300).putShort((short) -2).put((byte) 9)
            .putInt(option).putInt(asked));
    }

    // The event pair's second node records what reaches it (the manager, first, declines).
    private static List<Integer> listenToPair() {
        final List<Integer> sent = new ArrayList<Integer>();
        ((Panel) model().refs[11]).second = new Node(52) {
            @Override
            public boolean visit(Node link, int event, int detail) {
                sent.add(event);
                return false;
            }
        };
        return sent;
    }

    // The Done-when case: the newer slot is kept, record 3 sets the check and the options,
    // records 4 and 5 are copied, MG_Impl " wap " selects option 2, -55 is sent, the intro ends.
    @Test
    public void introKeepsNewerSlotReadsRecordsAndSelectsWap() {
        Game.start();
        System.setProperty("MG_Impl", " wap ");
        Node first = slots()[0];
        Node second = slots()[1];
        // Slot 1's counters[1] is higher (9 against 4), so slot 1 is the newer one and moves into
        // slot 0.
        first.counters[1] = 4;
        second.counters[1] = 9;
        Helper.records.put(second, new Node[] {null, null, null, optionsRecord(1, 3, 1), intRecord(55), intRecord(4)});
        ((Node) model().refs[9]).mode = 0;
        List<Integer> sent = listenToPair();

        String status = Game.command("t 400");

        assertSame(second, slots()[0]);
        assertNull(slots()[1]);
        assertEquals("1a", new String(((Cell) second.refs[1]).chars));
        assertEquals(1, ((Node) model().refs[9]).mode);            // the check
        assertEquals(3, Helper.currentOption());                  // first int applied
        assertEquals(1, ((Node) model().refs[8]).auxCounter);     // second int set, never applied
        assertEquals(55, ((Node) model().refs[16]).counters[0]);  // record 4
        assertEquals(4, Actions.world().counters[0]);             // record 5
        assertEquals(2, ((Node) model().refs[13]).counters[4]);   // wap
        assertEquals(java.util.Arrays.asList(-55), sent);
        assertNull(model().refs[0]);
        assertFalse(((Vector) Actions.clock.refs[0]).contains(Actions.screen()));
        assertTrue(status, status.startsWith("time=400 intro=- "));
    }

    // No saved data and MG_Impl unset: the tie keeps slot 0, nothing is read, option 0.
    @Test
    public void introWithoutSavedDataEndsWithOption0() {
        Game.start();
        System.clearProperty("MG_Impl");
        Node first = slots()[0];
        ((Node) model().refs[13]).counters[4] = 3;

        Game.command("t 400");

        assertSame(first, slots()[0]);
        assertNull(slots()[1]);
        assertEquals(1, ((Node) model().refs[9]).mode);
        assertEquals(9, Actions.world().counters[0]);
        assertEquals(0, ((Node) model().refs[13]).counters[4]);
        assertNull(model().refs[0]);
    }

    // A tie keeps slot 0 (the other's name merged into it); only the records present are read,
    // and an empty record 3 changes neither check nor options.
    @Test
    public void tieKeepsSlot0AndOnlyPresentRecordsAreRead() {
        Game.start();
        Node first = slots()[0];
        Node second = slots()[1];
        first.counters[1] = 5;
        second.counters[1] = 5;
        // An empty record 3 (size 0) is skipped, so slot 1's options record, with asked 5, is
        // never seen. The options keep auxCounter 2.
        Helper.records.put(first, new Node[] {null, null, null, new Node(0, 135), intRecord(-7)});
        Helper.records.put(second, new Node[] {null, null, null, optionsRecord(1, 3, 5), intRecord(55), intRecord(4)});

        Game.command("t 400");

        assertSame(first, slots()[0]);
        assertNull(slots()[1]);
        assertEquals("2a", new String(((Cell) first.refs[1]).chars));
        assertEquals(1, ((Node) model().refs[9]).mode);
        assertEquals(-7, ((Node) model().refs[16]).counters[0]);
        assertEquals(9, Actions.world().counters[0]);
        assertEquals(2, ((Node) model().refs[8]).auxCounter);
        assertNull(model().refs[0]);
    }

    // Steps 2, 4, 5, 6 one at a time: each load starts once and is waited for over several
    // updates, and step 6 starts its own load after step 2 (nextStep frees the latch).
    @Test
    public void stepsRunInOrderAndEachLoadStartsOnce() {
        Game.start();
        Node screen = Actions.screen();
        Vector queue = (Vector) Actions.root.refs[5];
        Node overlay = (Node) model().refs[6];
        Node names = (Node) model().refs[13];

        assertEquals(2, step());
        // Two updates while the load is pending queue it only once.
        screen.update(0, 40);
        screen.update(40, 40);
        assertEquals(2, step());
        assertEquals(1, queue.size());
        assertSame(overlay.refs[0], queue.elementAt(0));
        assertEquals(0, overlay.auxCounter);

        // The pump completes the queued load. The next update then sees it and moves on.
        Actions.pump();
        screen.update(80, 40);
        assertEquals(1, overlay.auxCounter);
        assertEquals(4, step());        // step 4 waits for the next update

        screen.update(120, 40);         // 4, 5, then 6 starts its load
        assertEquals(6, step());
        screen.update(160, 40);
        assertEquals(6, step());
        assertEquals(1, queue.size());
        assertSame(names.refs[3], queue.elementAt(0));

        Actions.pump();
        screen.update(200, 40);
        assertNull(model().refs[0]);
    }

    // Step 5: 2 becomes the default option; 1, 2 and the current option are never applied.
    @Test
    public void step5AppliesOnlyAnotherOption() {
        // asked 2 applies the default unless the default is 1 or 2. asked 1 is never applied.
        // Other values, 0 included, are applied as asked.
        int[][] cases = {
            // asked, default, expected current (current starts at 3)
            {2, 6, 6}, {2, 2, 3}, {2, 1, 3}, {1, 6, 3}, {5, 6, 5}, {0, 6, 0},
        };
        for (int[] c : cases) {
            Game.start();
            Node options = (Node) model().refs[8];
            options.auxCounter = (short) c[0];
            options.mode = (short) c[1];
            ((Node) model().refs[2]).auxCounter = 3;
            Game.command("t 400");
            assertEquals("asked " + c[0] + " default " + c[1], c[2], Helper.currentOption());
        }
    }

    // Act 179: MG_Impl trimmed of spaces and tabs, matched against the names built once.
    @Test
    public void act179TrimsAndMatchesTheImplName() {
        Game.start();
        Node impl = (Node) model().refs[13];
        Object[][] cases = {
            {"\tstatic ", 1}, {" \twap\t ", 2}, {"wapstatic", 3}, {"NULL", 0}, {"  \t ", 0},
            {"wa p", 0}, {"wapstatic2", 0}, {null, 0},
        };
        Object names = null;
        for (Object[] c : cases) {
            impl.counters[4] = -1;
            if (c[0] == null) {
                System.clearProperty("MG_Impl");
            } else {
                System.setProperty("MG_Impl", (String) c[0]);
            }
            impl.act();
            assertEquals("[" + c[0] + "]", c[1], impl.counters[4]);
            // The names list is built on the first act, and later acts reuse the same object.
            if (names == null) {
                names = Actions.root.refs[2];
            }
            assertSame(names, Actions.root.refs[2]);
        }
    }
}
