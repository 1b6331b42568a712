import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

// Loading the world (update 115), the level builder (update 143) and the camera blend (update 12).
public class WorldTest {

    static boolean onClock(Node node) {
        return ((Vector) Actions.clock.refs[0]).contains(node);
    }

    // The events the screen model's event pair passes to its second node.
    static List<Integer> listen(Node model) {
        // Declared final so the anonymous node can add to it.
        final List<Integer> events = new ArrayList<Integer>();
        ((Panel) model.refs[11]).second = new Node(52) {
            public boolean visit(Node link, int event, int detail) {
                events.add(event);
                // The second node only records the event and never reports it as handled.
                return false;
            }
        };
        return events;
    }

    // The game state's last result (its refs[2]), whose counters[6] is the score.
    static void score(Node world, int score) {
        Node result = new Node(192);
        // Seven counters so that index 6, the score, exists.
        result.counters = new int[7];
        result.counters[6] = score;
        ((Node) world.refs[5]).refs[2] = result;
    }

    // The game's first load through the start, up to the level builder in stage 4.
    static Node newGame(int score) {
        Game.start();
        Game.command("t 3000");
        Node world = Actions.world();
        score(world, score);
        Game.command("n");
        Game.command("t 40");
        ((Node) world.refs[4]).counters[3] = 40;
        ((Node) world.refs[4]).counters[4] = 30;
        Game.command("t 400");
        return world;
    }

    static Node record(int... bytes) {
        Node record = new Node(bytes.length, 135);
        for (int i = 0; i < bytes.length; i++) {
            ((byte[]) record.refs[0])[i] = (byte) bytes[i];
        }
        return record;
    }

    // A new game through the start: n, then a frame per phase; the level builder follows.
    @Test
    public void newGameLoadsInPhasesAndStartsTheLevel() {
        Game.start();
        Game.command("t 3000");
        Node model = (Node) Actions.screen().refs[10];
        List<Integer> events = listen(model);
        Node world = Actions.world();
        Node level = Actions.session();
        score(world, 123456);
        // Mask 3 is appended before mask 4. Because each is inserted at the front, the store ends
        // up as 4, 3.
        Helper.append(new Mask(3), Actions.inventory());
        Helper.append(new Mask(4), Actions.inventory());
        try {
            assertTrue(Game.command("n").contains(" world=0 "));
            assertEquals(1, ((Node) model.refs[6]).auxCounter);
            assertTrue(onClock((Node) world.refs[2]));

            assertTrue(Game.command("t 40").contains(" world=1 "));
            assertEquals(186, ((Node) world.refs[0]).type);
            Node map = (Node) world.refs[4];
            assertEquals(83, map.type);
            assertTrue(Helper.isQueued((Node) map.refs[1]) && Helper.isQueued((Node) ((Node) world.refs[0]).refs[2]));
            map.counters[3] = 40;
            map.counters[4] = 30;

            assertTrue(Game.command("t 40").contains(" world=2 "));
            assertEquals(182, ((Node) world.refs[1]).type);
            assertEquals(94, ((Node) world.refs[3]).type);
            assertEquals(0, level.auxCounter);
            assertTrue(Helper.isQueued((Node) Actions.grid(world).refs[5]));
            // The inventory's masks are inserted before the current grid's (each at the front).
            Node store = (Node) Actions.grid(world).refs[2];
            assertEquals(2, store.mode);
            assertEquals(4, ((Mask[]) store.refs[1])[0].type);
            assertEquals(3, ((Mask[]) store.refs[1])[1].type);
            assertTrue(events.isEmpty());

            assertTrue(Game.command("t 40").contains(" world=3 "));
            Path path = Actions.pathOf(map);
            assertEquals(40, path.x);
            assertEquals(30, path.y);
            // The score 123456 is stored as 99999.
            assertEquals(99999, ((Node) world.refs[3]).counters[0]);
            assertEquals(0, ((Node) model.refs[6]).auxCounter);
            assertFalse(onClock((Node) world.refs[2]));
            // Only -54 reaches the model's event pair, and only once loading is complete.
            assertEquals(Arrays.asList(-54), events);

            // The level builder reuses the world's nodes, takes the path's cell and ends in 4.
            Game.command("t 200");
            assertEquals(4, level.shortValues[1]);
            assertSame(world.refs[0], level.refs[1]);
            assertSame(map, level.refs[5]);
            assertSame(Actions.grid(world), level.refs[7]);
            assertEquals(40, level.counters[1]);
            assertEquals(30, level.counters[2]);
            assertFalse(onClock((Node) level.refs[3]));
        } finally {
            // Actions.bag is static, so it is cleared here even when an assertion fails. This
            // keeps later tests from starting with it.
            Actions.bag = null;
        }
    }

    // A continue (mode 1) after a game: the nodes the level builder shares are handed over, the
    // saved records restored, the path followed and the score left alone.
    @Test
    public void continueHandsOverSharedNodesAndRestoresSavedData() {
        Node world = newGame(0);
        Node level = Actions.session();
        Node oldMap = (Node) world.refs[4];
        ((short[]) oldMap.refs[4])[5] = 7;
        Node[] slots = (Node[]) ((Node) Actions.screen().refs[10]).refs[3];
        Helper.records.put(slots[0], new Node[] {record(1, 0, 0, 2), record(1, 0, 1), null, null, null,
            record(0, 0, 0, 7, 0, 0, 4, 210)});
        score(world, 500);
        world.mode = 1;
        world.auxCounter = 0;
        world.requestLoad();

        Game.command("t 40");
        assertNotSame(oldMap, world.refs[4]);
        // The level builder still shares the old map, so a continue hands it over instead of
        // clearing it. Its tile 5 keeps the 7.
        assertSame(oldMap, level.refs[5]);
        assertEquals(1, level.auxCounter);
        assertEquals(7, ((short[]) oldMap.refs[4])[5]);
        ((Node) world.refs[4]).counters[3] = 50;
        ((Node) world.refs[4]).counters[4] = 20;

        Game.command("t 80");
        assertEquals(3, world.auxCounter);
        assertEquals(0, world.mode);
        Node player = (Node) world.refs[3];
        assertEquals(7, player.counters[0]);
        assertEquals(1234, player.counters[1]);
        Node data = (Node) world.refs[1];
        for (Node grid : (Node[]) data.refs[3]) {
            boolean[] flags = (boolean[]) grid.refs[0];
            assertTrue(flags[0] && !flags[1] && flags[2]);
        }
        Node current = (Node) data.refs[2];
        assertTrue(((boolean[]) current.refs[0])[3] && !((boolean[]) current.refs[0])[2]);
        Binding camera = (Binding) level.refs[6];
        // Cells are indexed x + y * 141, with 141 cells per row: origin 40 + 30 * 141 = 4270, and
        // target 50 + 20 * 141 = 2870.
        assertEquals(40 + 30 * 141, camera.origin);
        assertEquals(50 + 20 * 141, camera.target);
    }

    // A new game after that continue: the level builder no longer shares the world's nodes, so the
    // old ones are released; a negative score is stored as 0.
    @Test
    public void newGameReleasesUnsharedNodesAndClampsTheScore() {
        Node world = newGame(0);
        world.mode = 1;
        world.auxCounter = 0;
        world.requestLoad();
        Helper.records.put(((Node[]) ((Node) Actions.screen().refs[10]).refs[3])[0], new Node[] {record(0)});
        Game.command("t 120");
        Node oldMap = (Node) world.refs[4];
        assertNotSame(oldMap, Actions.session().refs[5]);
        ((short[]) oldMap.refs[4])[5] = 7;
        score(world, -5);

        Game.command("n");
        Game.command("t 40");
        assertNotSame(oldMap, world.refs[4]);
        assertEquals(0, ((short[]) oldMap.refs[4])[5]);
        Game.command("t 80");
        assertEquals(3, world.auxCounter);
        assertEquals(0, ((Node) world.refs[3]).counters[0]);
    }

    // Fresh nodes (auxCounter set): after all five have loaded, a mask for each 0x79xx tile whose
    // id is below the level's limit, inside columns 33..107 and rows 19..83; the path centred.
    @Test
    public void levelBuilderPlacesMasksBelowTheLimitAndCentresThePath() {
        Game.start();
        Node level = Actions.session();
        level.shortValues[1] = 1;
        Actions.link((Node) level.refs[3], Actions.clock);
        level.update(0, 40);
        assertEquals(2, level.shortValues[1]);
        Node map = (Node) level.refs[5];
        Node grid = (Node) level.refs[7];
        assertEquals(186, ((Node) level.refs[1]).type);
        // The level's limit is 10 + 5 * counters[0]. A tile id must be strictly below it.
        int limit = 10 + 5 * ((Node) level.refs[1]).counters[0];
        short[] tiles = (short[]) map.refs[4];
        // These are the two inside corners (107,83) and (33,19), the first with id limit - 1. The
        // excluded tiles follow: an id equal to the limit, x = 32, y = 84, y = 18, and a 0x78xx
        // tile.
        tiles[107 + 83 * 141] = (short) (0x7900 | limit - 1);
        tiles[33 + 19 * 141] = 0x7900;
        tiles[70 + 50 * 141] = (short) (0x7900 | limit);
        tiles[32 + 50 * 141] = 0x7901;
        tiles[70 + 84 * 141] = 0x7901;
        tiles[70 + 18 * 141] = 0x7901;
        tiles[60 + 40 * 141] = 0x7801;
        map.counters[3] = 40;
        map.counters[4] = 30;
        Path path = Actions.pathOf(map);
        path.width = 6;
        path.route = new int[] {1, 1};
        path.mode = 1;

        level.update(0, 40);
        // Two updates bring the stage to 3, but the masks are only placed on the frame after that.
        level.update(0, 40);
        assertEquals(3, level.shortValues[1]);
        assertNull(grid.refs[2]);

        Game.frame(40);
        assertEquals(4, level.shortValues[1]);
        Node store = (Node) grid.refs[2];
        assertEquals(2, store.mode);
        Mask[] masks = (Mask[]) store.refs[1];
        assertEquals(limit - 1, masks[0].type);
        assertEquals(107, masks[0].x);
        assertEquals(83, masks[0].y);
        assertEquals(0, masks[1].type);
        assertEquals(33, masks[1].x);
        assertEquals(19, masks[1].y);
        // map.refs[2] lists each mask's cell index plus one, ending in 0: 107 + 83 * 141 + 1 =
        // 11811 and 33 + 19 * 141 + 1 = 2713.
        assertEquals(107 + 83 * 141 + 1, ((int[]) map.refs[2])[0]);
        assertEquals(33 + 19 * 141 + 1, ((int[]) map.refs[2])[1]);
        assertEquals(0, ((int[]) map.refs[2])[2]);
        // Centring adds half the path width: 40 + 6 / 2 = 43 and 30 + 6 / 2 = 33. The route and
        // mode are also cleared.
        assertEquals(43, path.x);
        assertEquals(33, path.y);
        assertNull(path.route);
        assertEquals(0, path.mode);
        // 43 + 33 * 141 = 4696.
        assertEquals(43 + 33 * 141, ((Binding) level.refs[6]).position);
        assertTrue(onClock((Node) level.refs[3]));

        // After one further frame the builder's node leaves the clock, and the stage stays at 4.
        Game.frame(40);
        assertFalse(onClock((Node) level.refs[3]));
        assertEquals(4, level.shortValues[1]);
    }

    // The board's requestLoad puts the level builder back to stage 0; it starts again as after n, so
    // a screen 50 opened afterwards builds its blend on the builder's map.
    @Test
    public void levelBuilderStartsAgainAfterTheBoard() {
        GameTest.open(149);
        Node level = Actions.session();
        assertEquals(4, level.shortValues[1]);
        assertSame(Actions.world().refs[4], level.refs[5]);
        Game.command("o 50");
        assertTrue(Game.command("t 2000").contains(" screen=50 "));
        assertEquals(1, level.mode);
    }

    // The camera blend (12) of a screen 50 opened while the pan is not done: act 50 links it under
    // its clock and starts the clock; the clock's speed is blended from counters[1] towards
    // counters[0] as the pan nears its target; at the end the level builder is marked done, the
    // clock leaves the frame with the blend under it once, and the timeline restarts.
    @Test(timeout = 5000)
    public void cameraBlendRunsToItsEnd() {
        newGame(0);
        Node level = Actions.session();
        // Moving the path to 55 puts the pan target away from the origin, so the blend has a pan
        // to follow.
        Actions.pathOf((Node) level.refs[5]).x = 55;
        Game.command("o 50");
        Game.command("t 120");
        Node blend = ((Node) Game.manager().refs[1]).getLinked();
        Node clock = (Node) blend.refs[6];
        Binding camera = (Binding) level.refs[6];
        assertTrue(onClock(clock));
        assertEquals(40 + 30 * 141, camera.origin);
        assertEquals(41 + 30 * 141, camera.position);
        assertEquals(55 + 30 * 141, camera.target);
        Node track = new Node(37);
        track.counters[2] = 500;
        ((Node[]) ((Node) blend.refs[5]).refs[4])[0] = track;
        blend.counters[1] = 100;
        blend.counters[0] = 200;
        // The clock speed is set to a large value to show the next frame replaces it with the
        // blended value.
        clock.counters[1] = 65536;
        // With the position reset to the origin, blending 100 towards 200 gives 150 in the next
        // frame.
        camera.position = camera.origin;

        Game.frame(10);
        assertEquals(150, clock.counters[1]);
        assertEquals(0, level.mode);
        // The track keeps its 500 until the blend ends.
        assertEquals(500, track.counters[2]);

        Game.command("t 400");
        assertEquals(camera.target, camera.position);
        assertEquals(1, level.mode);
        assertFalse(onClock(clock));
        // At the end the clock holds the blend exactly once, with no duplicate link.
        assertEquals(Arrays.asList(blend), ((Vector) clock.refs[0]));
        assertEquals(0, track.counters[2]);
    }
}
