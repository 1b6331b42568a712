/*
 * Exercises per-frame updates of clock-driven node kinds. A clock (37) keeps its children in the
 * Vector at refs[0], scales each step by the 16.16 factor in counters[1] and hands every child the
 * elapsed time and step through update. Every other kind is linked under a clock with
 * Actions.link, driven by clock.update or Game.frame, then read back from its counters and
 * shortValues. Tests that call Game.start run under the shared Actions.clock; the rest build their
 * own Node(37), so only what they link gets updated.
 */
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class EffectsTest {

    // A node under a clock that notes the elapsed time and step each update hands it.
    static Node probe(List<String> log) {
        // The anonymous subclass replaces update, so the probe only logs "elapsed/step" and does
        // nothing else; tests compare the log with what the parent clock should pass down.
        return new Node(46) {
            @Override
            public void update(int elapsedMs, int frameMs) {
                log.add(elapsedMs + "/" + frameMs);
            }
        };
    }

    /**
     * Membership in this Vector is how the tests tell whether a node is still on a clock.
     */
    static Vector children(Node clock) {
        return (Vector) clock.refs[0];
    }

    // 87: shown through the transition manager, it closes itself once counters[7] > counters[6].
    @Test
    public void timedPanelClosesItself() {
        Game.start();
        Game.command("t 3000");
        Node panel = new Node(0, 0, 100000, 87);
        Game.open(panel);
        // Two more seconds let the manager finish the transition, so the panel becomes its current
        // screen in refs[0].
        Game.command("t 2000");
        Node manager = Game.manager();
        assertSame(panel, manager.refs[0]);
        Node actor = (Node) panel.refs[1];
        assertTrue(children(Actions.clock).contains(actor));
        // counters[7] starts 40 below the 100000 given to the constructor. One 40 ms frame brings
        // it to exactly 100000, which is not past it, so the panel stays. The next frame goes past
        // it, the panel closes, its actor leaves the clock and the manager keeps the panel in
        // refs[3].
        panel.counters[7] = 100000 - 40;
        Game.frame(40);
        assertSame(panel, manager.refs[0]);
        Game.frame(40);
        assertFalse(children(Actions.clock).contains(actor));
        assertNull(manager.refs[0]);
        assertSame(panel, manager.refs[3]);
    }

    // 37: 16.16 speed with the remainder carried, a factor of 65536 untouched, no advance paused.
    @Test
    public void clockScalesPausesAndCarries() {
        List<String> log = new ArrayList<>();
        Node clock = new Node(37);
        Actions.link(probe(log), clock);
        // 98304 is 1.5 in 16.16. A step of 15 becomes 22.5, so 22 is passed on and the half
        // (32768) is kept in counters[0]. The next 15 gives 22.5 + 0.5 = 23 with nothing left
        // over, so the child sees 22/22 and then 45/23.
        clock.counters[1] = 98304;
        clock.update(0, 15);
        assertEquals(32768, clock.counters[0]);
        clock.update(0, 15);
        assertEquals(0, clock.counters[0]);
        // Factor 0 gives a step of 0, and the child is not updated at all, so no log entry
        // appears.
        clock.counters[1] = 0;
        clock.update(0, 15);
        // With factor 1.0 the step passes through unchanged and the carried remainder is left as
        // it was; the elapsed total 22 + 23 + 15 = 60 ends up in counters[2].
        clock.counters[1] = 65536;
        clock.counters[0] = 12345;
        clock.update(0, 15);
        assertEquals(12345, clock.counters[0]);
        assertEquals(Arrays.asList("22/22", "45/23", "60/15"), log);
        assertEquals(60, clock.counters[2]);
    }

    // 37: a child added during the loop gets step 0; removed children leave holes that are
    // compacted, each taking the last element, then mode 0.
    @Test
    public void clockAddsAndCompactsChildren() {
        List<String> log = new ArrayList<>();
        Node clock = new Node(37);
        Node late = probe(log);
        // This child links the probe while the clock is still looping over its children, and the
        // contains guard stops it from linking again. The new child is updated in the same pass
        // with the elapsed time but a step of 0.
        Actions.link(new Node(46) {
            @Override
            public void update(int elapsedMs, int frameMs) {
                if (!children(clock).contains(late)) Actions.link(late, clock);
            }
        }, clock);
        clock.update(0, 40);
        assertEquals(Arrays.asList("40/0"), log);

        Node other = new Node(37);
        Node a = new Node(37), b = new Node(37), c = new Node(37), d = new Node(37);
        for (Node n : new Node[] {a, b, c, d}) Actions.link(n, other);
        // Removing a and c from [a, b, c, d] leaves holes and sets mode 1. The update fills hole 0
        // with the last element d, drops the trailing hole to give [d, b], and sets mode back to
        // 0. a was removed before the update, so its elapsed time stays 0.
        Actions.remove(a);
        Actions.remove(c);
        assertEquals(1, other.mode);
        other.update(0, 10);
        assertEquals(Arrays.asList(d, b), children(other));
        assertEquals(0, other.mode);
        assertEquals(0, a.counters[2]);
        assertEquals(10, b.counters[2]);
    }

    // 75: keyframes wrapped by the period, rounded to nearest, applied once shown then on change.
    @Test
    public void keyframesInterpolateAndApply() {
        Node target = new Node(1);
        Node anim = new Node(75);
        anim.refs[0] = target;
        // 2 keys of 3 values, interpolated, period 300; keys at 100 (10, 1, -1) and 200 (20, 2, -2)
        anim.refs[2] = new short[] {2, 3, 0, 0, 1, 300, 0, 100, 200, 10, 1, -1, 20, 2, -2};
        Node clock = new Node(37);
        Actions.link(anim, clock);
        int[] v = (int[]) anim.refs[1];
        // Times run 130, 150, 160, 250, 350. At 130, 30% of the way from key 100 to key 200 gives
        // 13, 1.3 and -1.3, which round to 13, 1 and -1. At 250 the period puts key 100 again at
        // 400, so 25% from (20, 2, -2) gives 17.5, 1.75 and -1.75, which round to 18, 2 and -2.
        // Halves round up, so -1.5 at 150 becomes -1.
        int[][] want = {{13, 1, -1}, {15, 2, -1}, {16, 2, -2}, {18, 2, -2}, {13, 1, -1}};
        int[] frames = {130, 20, 10, 90, 100};
        for (int i = 0; i < frames.length; i++) {
            clock.update(0, frames[i]);
            assertArrayEquals("time " + clock.counters[2], want[i], Arrays.copyOf(v, 3));
        }
        assertEquals(1, target.auxCounter);
        // unchanged: no apply
        target.auxCounter = 0;
        target.shortValues[0] = -7;
        clock.update(0, 300);
        assertEquals(0, target.auxCounter);
        assertEquals(-7, target.shortValues[0]);
        // a clock running back: -170 shifted in (130)
        Node back = new Node(37);
        back.counters[1] = -65536;
        Actions.remove(anim);
        Actions.link(anim, back);
        back.update(0, 170);
        assertEquals(13, v[0]);
        // period 0, no interpolation: 1030 is not wrapped, so key 1
        ((short[]) anim.refs[2])[4] = 0;
        ((short[]) anim.refs[2])[5] = 0;
        anim.update(1030, 0);
        assertEquals(20, v[0]);
    }

    // 81: the shake shrinks with counters[11] / 1500, settles once, refreshes refs[4] each frame.
    @Test
    public void shakeScalesAndSettlesOnce() {
        Node shake = new Node(0, 0, 240, 320, 0, 81);
        Node front = new Node(1), back = new Node(1), view = new Node(46);
        shake.refs[23] = front;
        shake.refs[22] = back;
        shake.refs[4] = view;
        shake.counters[11] = 3100;
        Node clock = new Node(37);
        Actions.link(shake, clock);
        clock.update(0, 100);
        boolean moved = false;
        // Thirty zero-length updates check each frame. The view is marked every time, the front
        // offsets stay even within ±16, the back's x stays even within -32..0, and at least one
        // offset is nonzero.
        for (int i = 0; i < 30; i++) {
            view.shortValues[7] = 0;
            clock.update(0, 0);
            assertEquals(1, view.shortValues[7]);
            for (short s : new short[] {front.shortValues[0], front.shortValues[1]}) {
                assertTrue(s % 2 == 0 && s >= -16 && s <= 16);
                moved |= s != 0;
            }
            assertTrue(back.shortValues[0] % 2 == 0 && back.shortValues[0] >= -32 && back.shortValues[0] <= 0);
        }
        assertTrue(moved);
        // After 100 + 2950 = 3050 ms, close to the 3100 in counters[11], the offsets have shrunk
        // to at most 1. Another 100 ms goes past 3100, and both layers settle at 0.
        clock.update(0, 2950);
        assertTrue(Math.abs(front.shortValues[0]) <= 1 && back.shortValues[0] >= -2);
        clock.update(0, 100);
        assertEquals(0, front.shortValues[0]);
        assertEquals(0, back.shortValues[1]);
        // Once the shake has settled, a further update neither rewrites the front layer nor marks
        // the view.
        front.shortValues[0] = 5;
        view.shortValues[7] = 0;
        clock.update(0, 100);
        assertEquals(5, front.shortValues[0]);
        assertEquals(0, view.shortValues[7]);
    }

    // 99 and 141: the delay, then a spawn per interval elapsed; 99 shows refs[6] on its first only.
    @Test
    public void emittersSpawnAfterTheDelay() {
        Game.start();
        Node e = new Node(99);
        // Under Game.start, constructing a 99 already puts it on the shared clock.
        assertTrue(children(Actions.clock).contains(e));
        Node shown = new Node(46);
        e.refs[6] = shown;
        // Delay 300, interval 100. The first 250 ms frame leaves 50 ms of the delay. By 500 ms
        // spawns fall at 300, 400 and 500, so the count is 3 and the next spawn is 100 ms away. By
        // 750 two more, at 600 and 700, bring the count to 5.
        e.counters[3] = 300;
        e.counters[2] = 100;
        Game.frame(250);
        assertEquals(0, e.shortValues[6]);
        assertEquals(50, e.counters[3]);
        Game.frame(250);
        assertEquals(3, e.shortValues[6]);
        assertEquals(100, e.counters[3]);
        assertEquals(1, shown.auxCounter);
        assertTrue(children(Actions.clock).contains(shown));
        shown.auxCounter = 0;
        Game.frame(250);
        assertEquals(5, e.shortValues[6]);
        assertEquals(0, shown.auxCounter);

        Node t = new Node(141);
        Node clock = new Node(37);
        Actions.link(t, clock);
        t.refs[6] = shown;
        t.shortValues[8] = 2;
        // Delay 30 and interval 100 over 250 ms give spawns at 30, 130 and 230, and the next one,
        // at 330, is 80 ms away.
        t.counters[3] = 30;
        t.counters[2] = 100;
        clock.update(0, 250);
        assertEquals(3, t.shortValues[6]);
        assertEquals(80, t.counters[3]);
        assertEquals(0, shown.auxCounter);
        t.shortValues[8] = 3;
        clock.update(0, 250);
        assertEquals(3, t.shortValues[6]);
    }

    // 154 under its actor (119): dismissed, its actor off the clock, once 3000 ms have passed.
    @Test
    public void messageDismissedAfter3000() {
        Node clock = new Node(37);
        Node message = new Node(154);
        Node actor = (Node) message.refs[0];
        Actions.link(actor, clock);
        // 2000 + 999 = 2999 ms keeps the actor on the clock; the next 1 ms reaches 3000 and takes
        // it off.
        clock.update(0, 2000);
        clock.update(0, 999);
        assertTrue(children(clock).contains(actor));
        clock.update(0, 1);
        assertFalse(children(clock).contains(actor));
        assertEquals(3000, message.counters[0]);
    }

    // 145: its own clock runs with elapsed 0; it finishes per its rule and notifies refs[0] once.
    @Test
    public void timerFinishesAndNotifiesOnce() {
        List<String> log = new ArrayList<>();
        Node clock = new Node(37);
        Node timer = new Node(new Node(37), 145);
        timer.refs[0] = new Node(46) {
            @Override
            public boolean visit(Node link, int event, int detail) {
                log.add(event + "/" + detail);
                return true;
            }
        };
        Actions.link(timer, clock);
        clock.update(0, 5000);
        assertEquals(0, log.size());
        // Target 3000 on the own clock, restarted at 0. After 2999 ms nothing has been sent. By
        // 3500 ms there is exactly one call with event 1 and detail 2, the value put in
        // counters[0]; counters[1] is -1 and the timer has left the outer clock.
        timer.counters[1] = 3000;
        timer.counters[0] = 2;
        Node own = (Node) timer.refs[2];
        own.counters[2] = 0;
        clock.update(0, 2999);
        assertEquals(0, log.size());
        clock.update(0, 1);
        clock.update(0, 500);
        assertEquals(Arrays.asList("1/2"), log);
        assertEquals(-1, timer.counters[1]);
        assertFalse(children(clock).contains(timer));
        // running back: finished at time 0
        Actions.link(timer, clock);
        // The own clock now runs backwards from 500. The first 250 ms takes it to 250 and nothing
        // happens; the next 250 ms reaches 0 and the timer notifies again, although the target
        // 3000 is never reached.
        own.counters[1] = -65536;
        own.counters[2] = 500;
        timer.counters[1] = 3000;
        clock.update(0, 250);
        assertEquals(1, log.size());
        clock.update(0, 250);
        assertEquals(2, log.size());
    }

    // 60 updates its three views; 44, 51, 119, 171 forward to refs[4]; 46 only clears [8].
    @Test
    public void setsAndForwardingKinds() {
        Node clock = new Node(37);
        Node link = new Node(1);
        Actions.setBounds(0, 0, 90, 30, link);
        Node set = new Node(link, true, false);
        int[] kinds = {1, 61, 8};
        for (int i = 0; i < 3; i++) {
            Node panel = new Node(49);
            ((Node[]) set.refs[2])[i] = panel;
            ((Node[]) set.refs[0])[i] = new Node(panel, new Context(), kinds[i]);
        }
        Actions.link(set, clock);
        // Each forwarding kind gets an inner clock in refs[4], and a 25 ms outer step shows up as
        // 25 on it. The exception is 46, which forwards nothing. Actors stay linked, so later
        // rounds update earlier ones again, but each inner clock is checked right after its first
        // update.
        for (int k : new int[] {44, 51, 119, 171, 46}) {
            Node actor = new Node(k), inner = new Node(37);
            actor.refs[4] = inner;
            if (k == 46) actor.shortValues[8] = 1;
            Actions.link(actor, clock);
            clock.update(0, 25);
            assertEquals("kind " + k, k == 46 ? 0 : 25, inner.counters[2]);
            if (k == 46) assertEquals(0, actor.shortValues[8]);
        }
        for (int i = 0; i < 3; i++) {
            Node view = ((Node[]) set.refs[0])[i], panel = view.getParent();
            // The set has placed each view at the centre offset of its panel's size and given it a
            // nonzero shortValues[6].
            short[] at = Actions.centerOffset(panel.shortValues[2], panel.shortValues[3]);
            assertEquals(at[0], view.shortValues[0]);
            assertEquals(at[1], view.shortValues[1]);
            assertNotEquals(0, view.shortValues[6]);
        }
    }

    // The view layouts 1, 8, 61, 138, 180: centred on the parent, then laid out from their size.
    @Test
    public void viewLayouts() {
        Node parent = new Node(49);
        Actions.setBounds(0, 0, 240, 320, parent);
        // Each sizes row is kind, width and height; the matching want row lists shortValues
        // indices and expected values in pairs. Every view is centred at 120, 160 on the 240 by
        // 320 parent whatever its size. The views stay linked, so each later update lays out the
        // earlier ones again.
        int[][] sizes = {{1, 50, 0}, {8, 100, 80}, {61, 40, 0}, {138, 50, 40}, {180, 60, 30}};
        int[][] want = {
            {5, 33, 6, 42},
            {5, 32, 6, 90, 7, 80, 8, 32, 9, 24, 10, 90, 11, 24, 12, 90, 13, 80},
            {5, 40, 6, 39},
            {5, 31, 6, 22, 7, 42, 8, 46},
            {5, 26, 6, 56, 7, 52, 8, 26, 9, 22, 10, 56, 11, 22, 12, 56, 13, 52}};
        Node clock = new Node(37);
        for (int i = 0; i < sizes.length; i++) {
            Node view = new Node(parent, new Context(), sizes[i][0]);
            Actions.setBounds(0, 0, sizes[i][1], sizes[i][2], view);
            Actions.link(view, clock);
            clock.update(0, 40);
            assertEquals(120, view.shortValues[0]);
            assertEquals(160, view.shortValues[1]);
            for (int j = 0; j < want[i].length; j += 2)
                assertEquals("kind " + sizes[i][0] + " [" + want[i][j] + "]", want[i][j + 1], view.shortValues[want[i][j]]);
        }
    }
}
