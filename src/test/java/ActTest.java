import static org.junit.Assert.*;

import org.junit.Test;

// act: what a node builds once loaded.
public class ActTest {

    /**
     * This throws ClassCastException when the object is not a Node.
     */
    static Node n(Object o) {
        return (Node) o;
    }

    /**
     * The varargs array itself is returned, so expected and actual arrays can be built inline.
     */
    static int[] ints(int... v) {
        return v;
    }

    static String str(Object cell) {
        return new String(((Cell) cell).chars);
    }

    // The start, a new game, its world loaded.
    static Node loaded() {
        Game.start();
        // Each t 3000 advances the game before the next command, so the new game's world is loaded
        // when it is read.
        Game.command("t 3000");
        Game.command("n");
        Game.command("t 3000");
        return Actions.world();
    }

    // A menu (88) of n items (78), each holding a row view (138).
    static Node menu(int n) {
        Node menu = new Node(88);
        for (int i = 0; i < n; i++) {
            Node item = new Node(78);
            Actions.addChild(menu, item);
            new Node(item, null, 138);
        }
        // counters[1] is the item count, and removals lower it (3 to 2 in act121).
        menu.counters[1] = n;
        return menu;
    }

    // The program acts the player (94) in the world's phase 2, the 20 and its terrain (96), which
    // starts itself, as the manager opens it, the board's list (171) through activate.
    @Test
    public void startActsWhatItBuilds() {
        assertEquals(22, n(Actions.player(loaded()).refs[0]).mode);
        Game.command("o 20");
        Game.command("t 2000");
        Node s = n(Game.manager().refs[0]), terrain = n(s.refs[13]);
        assertEquals(-45, n(s.refs[5]).mode);
        assertEquals(2620, terrain.counters[0]); // set to 4500, then counted down on the clock
        Game.command("o 149");
        Game.command("t 2000");
        Node list = n(n(n(Game.manager().refs[0]).refs[8]).refs[0]);
        assertEquals(138, ((Node[]) list.refs[7])[9].type);
        assertSame(n(list.refs[11]).lastChild(), n(list.refs[6]).refs[1]);
    }

    // 13: three panels arranged in the bound container before views 1, 61, 8 are built and acted
    // on them, then added and registered; built once.
    @Test
    public void act13BuildsPanelSetOnce() {
        Game.start();
        Node container = new Node(49), list = new Node(true, true);
        Actions.setBounds(0, 0, 90, 60, container);
        Helper.bind(container, list);
        list.act();
        Node set = n(list.refs[1]);
        Node[] panels = (Node[]) set.refs[2], views = (Node[]) set.refs[0];
        for (int i = 0; i < 3; i++) {
            assertSame(panels[i], Actions.childAt(i, container));
            assertSame(Actions.clock, Actions.parents.get(panels[i]));
            // For panel 2 this expects shortValues[1] 40, view type 8, and view shortValues 45 and
            // 10.
            assertArrayEquals(ints(20 * i, ints(1, 61, 8)[i], 45, 10),
                ints(panels[i].shortValues[1], views[i].type, views[i].shortValues[0], views[i].shortValues[1]));
        }
        // The second act must keep the first set, not build a new one.
        list.act();
        assertSame(set, list.refs[1]);
    }

    // A screen opened as `o TYPE` does after a new game, once shown.
    static Node opened(int type) {
        loaded();
        Game.command("o " + type);
        Game.command("t 2000");
        return n(Game.manager().refs[0]);
    }

    // The chosen slot, its offsets, whether the 3000 ms timer started.
    static void check15(Node s, int... v) {
        // The timer reads as started only when refs[23].counters[1] is exactly 3000.
        assertArrayEquals(v, ints(s.counters[7], n(s.refs[25]).shortValues[0], n(s.refs[25]).shortValues[1],
            n(s.refs[23]).counters[1] == 3000 ? 1 : 0));
    }

    // 15: offsets reset and the chosen slot's applied, the timer for a slot just unlocked, the
    // focus marker at 1, 0, 2 for slots 0, 1, 2.
    @Test
    public void act15ChoosesSlotAndShowsIt() {
        Node s = opened(15), world = Actions.world(), state = Actions.stateOf(world), marker = n(s.refs[14]);
        boolean[] done = (boolean[]) state.refs[1];
        assertEquals(15, s.type);
        check15(s, 0, 0, -31, 0);
        assertArrayEquals(ints(-31, -32, 0), (int[]) s.refs[28]);
        state.counters[0] = 1;
        done[5] = true;
        // A world counter of 5 maps to slot 5 - 3 = 2, as the loop below uses 3 + slot.
        world.counters[0] = 5;
        s.shortValues[1] = s.shortValues[2] = 1;
        s.act();
        check15(s, 2, 0, 0, 1);
        assertEquals(0, marker.auxCounter);
        done[3] = done[4] = true;
        // With slots 3 to 5 already done, no slot here is newly unlocked, so the timer check reads
        // 0.
        for (int slot = 2; slot >= 0; slot--) {
            world.counters[0] = 3 + slot;
            s.act();
            check15(s, 2, 0, 0, 0);
            assertArrayEquals(ints(1, ints(1, 0, 2)[slot]), ints(marker.auxCounter, marker.counters[0]));
        }
    }

    // 20, 40, 121 opened: 40 and 121 asked for their tables, which arrive blank. 20 shows blank texts
    // anchored -45 with its item in its container; 40 keeps no entry and no row; 121 sets the
    // table's toggle entries and shows the toggle for its opener's item (byte -1).
    @Test
    public void actReadsTheBlankTable() {
        Node s = opened(20), item = n(s.refs[13]);
        // Two blank texts joined, then a space and the mode -45, give " -45".
        assertEquals(" -45", str(n(s.refs[6]).refs[2]) + str(n(s.refs[5]).refs[2]) + " " + n(s.refs[6]).mode);
        assertSame(item, n(n(s.refs[7]).refs[3]));
        s = opened(40);
        Node table = n(s.refs[4]);
        assertArrayEquals(ints(43, 40, 2), ints(table.type, table.counters[0], table.mode));
        assertArrayEquals(ints(40, 0, 0, 0), ints(s.type, s.counters[7], ((Node[]) s.refs[11]).length, n(s.refs[13]).counters[1]));
        s = opened(121);
        Node toggle = n(n(s.refs[6]).refs[0]);
        // The table's toggle entry must equal the option the screen model's refs[2] holds.
        int option = n(n(Actions.screen().refs[10]).refs[2]).auxCounter;
        assertArrayEquals(ints(121, option, 1, 1), ints(s.type, n(n(s.refs[4]).refs[6]).counters[0], n(s.refs[8]).counters[1], toggle.auxCounter));
    }

    // 44: period = clock % 12 (27 -> 3), level, rank label. 94: failure shows message 0; a stored
    // code once, then 22; a stored 255 counts as none.
    @Test
    public void act44And94ShowThePlayer() {
        Node player = Actions.player(loaded()), status = new Node(44);
        status.refs[13] = new Node(49);
        status.refs[9] = new Node(11);
        player.counters[1] = 4;
        player.counters[2] = 27;
        player.counters[3] = 2;
        status.act();
        assertArrayEquals(ints(3, 4), ints(status.shortValues[5], status.shortValues[6]));
        assertEquals("2", str(n(status.refs[9]).refs[2]));
        // Code 7, then none left, then 255, then 7 with the records failed.
        int[] code = {7, -1, 255, 7}, shown = {7, 22, 22, 0};
        for (int i = 0; i < 4; i++) {
            // When i is 1, the code the previous act left (-1) is kept, so there is none to show.
            player.shortValues[1] = i == 1 ? player.shortValues[1] : (short) code[i];
            // -1 in the root's counters[0] stands for failed records, used only in the last round.
            Actions.root.counters[0] = i == 3 ? -1 : 0;
            player.act();
            assertEquals(shown[i], n(player.refs[0]).mode);
            // After each act the code is used up to -1, except a stored 255, which stays.
            assertEquals(i == 2 ? 255 : -1, player.shortValues[1]);
        }
    }

    // A mask of the loaded level at x, y of the grid (104), size cells each way.
    static void mask(Node grid, int type, int x, int y, int size, int amount) {
        Mask mask = new Mask(type);
        mask.x = (short) x;
        mask.y = (short) y;
        mask.width = size;
        mask.amount = (short) amount;
        Helper.append(mask, n(grid.refs[2]));
    }

    // 104 acts its store (95): at most four advances over masks of types 2..6 in all. 96: the
    // 65 x 75 terrain from an active mask's kind and edge, else the map cell's high byte.
    @Test
    public void act95And96ClassifyMasksAndTerrain() {
        Node world = loaded(), grid = Actions.grid(world), store = n(grid.refs[2]);
        mask(grid, 1, 50, 30, 1, 1);
        mask(grid, 3, 40, 20, 2, 1);
        mask(grid, 4, 51, 30, 1, 1);
        grid.act();
        assertEquals(2, store.counters[1]);
        mask(grid, 2, 52, 30, 1, 1);
        grid.act();
        // Four is the cap in all, so the second pass over types 3, 4 and 2 cannot pass it.
        assertEquals(4, store.counters[1]);
        mask(grid, 6, 53, 30, 1, 1);
        mask(grid, 3, 54, 30, 1, 0);
        short[] tiles = (short[]) n(world.refs[4]).refs[4];
        // Cell i goes at column 60 + i of row 40 in the 141-wide map; kinds[i] is the kind
        // expected for it.
        int[] cells = {0x8600, 0xA600, 0x2300, 0x2800, 0x2700, 0x6700, 0x2200, 0x0700, 0x4700, 0x4400, 0x44ff, 0x1200, 0};
        int[] kinds = {4, 4, 8, 8, 7, 7, 7, 7, 7, 6, 6, 5, 5};
        for (int i = 0; i < cells.length; i++) {
            tiles[60 + i + 40 * 141] = (short) cells[i];
        }
        // This gives the cell under the mask of amount 0 at 54, 30 a tile of its own.
        tiles[54 + 30 * 141] = 0x4400;
        Node terrain = new Node(96);
        terrain.act();
        assertEquals(4500, terrain.counters[0]);
        byte[] k = (byte[]) terrain.refs[6], e = (byte[]) terrain.refs[7];
        for (int i = 0; i < cells.length; i++) {
            // Map cell 60 + i, 40 reads at terrain 27 + i, 21 in the 75-wide terrain, an offset of
            // 33 and 19.
            assertEquals(Integer.toHexString(cells[i]), kinds[i], k[27 + i + 21 * 75]);
        }
        // at is terrain cell 7, 1; the other three reads are its right, lower and lower-right
        // neighbours.
        int at = 7 + 75;
        assertArrayEquals(ints(3, 3, 3, 3, 2, 1, 3, 0), ints(k[at], k[at + 1], k[at + 75], k[at + 76], e[at], e[at + 1], e[at + 75], e[at + 76]));
        at = 17 + 11 * 75;
        assertArrayEquals(ints(5, 1, 2, 0, 6), ints(k[at], k[at + 1], k[at + 2], k[at + 3], k[at + 4]));
    }

    // 121: entry -30 removed on screen 13 only (none left: the list stays); the toggle hidden
    // once the selected item's byte is not -1 (255 counts as -1).
    @Test
    public void act121RemovesEntryAndSetsToggle() {
        Node s = opened(121), owner = Game.build(108), menu = menu(3), toggle = n(n(s.refs[6]).refs[0]);
        Helper.setMode(13, true, owner);
        s.refs[0] = owner;
        // 255 in the item's byte counts as -1, so the toggle stays shown.
        Helper.itemAt(0, menu).shortValues[4] = 255;
        for (int i = 0; i < 3; i++) {
            Helper.itemAt(i, menu).shortValues[10] = (short) ints(5, -30, 9)[i];
        }
        s.refs[8] = menu;
        s.act();
        assertArrayEquals(ints(2, -1, 9, 1), ints(menu.counters[1], Helper.findIndex(menu, -30),
            Helper.itemAt(1, menu).shortValues[10], toggle.auxCounter));
        // 3 is not -1, so the toggle is hidden on this act.
        Helper.itemAt(0, menu).shortValues[4] = 3;
        s.act();
        assertArrayEquals(ints(2, 9, 0), ints(menu.counters[1], Helper.itemAt(1, menu).shortValues[10], toggle.auxCounter));
        // On screen 12 the entry -30 is kept, so findIndex finds it at 0.
        Helper.setMode(12, true, owner);
        Helper.itemAt(0, menu).shortValues[10] = -30;
        s.act();
        assertEquals(0, Helper.findIndex(menu, -30));
    }

    // 158: a mark (174) per mask of types 2..6 at (x*8 - y*4, x*2 + y*8), reused when built again.
    // 163: the rows and columns blocked at the map's edges, the filled area widened by 21.
    @Test
    public void act158And163MarkTilesAndBounds() {
        Node world = loaded(), grid = Actions.grid(world), view = new Node(57), marks = n(view.refs[0]);
        Helper.placeMask((byte) 3, 3, 2, false, grid);
        Helper.placeMask((byte) 1, 5, 5, false, grid);
        view.act();
        Node[] made = (Node[]) marks.refs[7];
        Node mark = made[0];
        assertSame(((Mask[]) n(grid.refs[2]).refs[1])[0], mark.refs[1]);
        // The mask at 3, 2 gives 3*8 - 2*4 = 16 and 3*2 + 2*8 = 22. The type 1 mask gets no mark,
        // so the count is 1.
        assertArrayEquals(ints(174, 1, 16, 22), ints(mark.type, marks.counters[0], mark.counters[3], mark.counters[4]));
        view.act();
        // Built again, the same mark is reused and no second one is added.
        assertArrayEquals(new Object[] {mark, null}, new Object[] {made[0], made[1]});
        short[] tiles = (short[]) n(world.refs[4]).refs[4];
        for (int[] cell : new int[][] {{0, 40}, {140, 50}, {60, 0}, {70, 102}, {50, 30}, {80, 70}, {40, 50}, {100, 60}}) {
            // Blocked cells are set near each map edge and inside, so the bounds have rows and
            // columns to find.
            tiles[cell[0] + cell[1] * 141] = 0x2300;
        }
        Node bounds = new Node(163);
        bounds.act();
        int[] c = bounds.counters;
        assertArrayEquals(ints(41, 50, 60, 71, 9, 91, 19, 121), ints(c[8], c[1], c[4], c[6], c[5], c[7], c[9], c[2]));
    }
}
