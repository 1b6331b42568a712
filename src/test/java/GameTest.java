import static org.junit.Assert.*;

import org.junit.Test;

public class GameTest {

    // Opens a screen as the start does after a new game; returns it once it is active.
    static Node open(int type) {
        Game.start();
        String s = "";
        // The first 3000 ms run the intro to its end, and n starts a game. The last 2000 ms let
        // the opened screen become active.
        for (String c : new String[] {"t 3000", "n", "t 3000", "o " + type, "t 2000"}) {
            s = Game.command(c);
        }
        assertTrue(s, s.contains(" screen=" + type + " "));
        return (Node) Game.manager().refs[0];
    }

    // The start runs the intro to its end within three seconds of frames.
    @Test
    public void startRunsTheIntroToItsEnd() {
        Game.start();
        Node screen = Actions.screen();
        assertTrue(((java.util.Vector) Actions.clock.refs[0]).contains(screen));
        String status = Game.command("t 3000");
        assertNull(Game.command("q"));
        assertNull(((Node) screen.refs[10]).refs[0]);
        assertFalse(((java.util.Vector) Actions.clock.refs[0]).contains(screen));
        assertTrue(status, status.startsWith("time=3000 intro=- "));
    }
}
