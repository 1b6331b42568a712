import static org.junit.Assert.*;

import org.junit.Test;

public class GameTest {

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
