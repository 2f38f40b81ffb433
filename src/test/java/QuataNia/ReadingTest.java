/*
 * Runs one full reading and a second one started by a tap, and checks when the swing begins, that
 * FIRE is ignored mid-reading, the verdict, and which sounds end.
 */
package QuataNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ReadingTest {

    @Test
    public void fireStartsAReadingThatSwingsFromFrame100AndStopsOnTheVerdict() throws Exception {
        Emulator e = new Emulator();
        e.listen();
        e.key(Emulator.FIRE);
        assertEquals(AppState.GAME, AppState.state);

        // The second FIRE, on the meter screen, starts the reading.
        e.key(Emulator.FIRE);
        final int[] frames = new int[3];
        // At the first paint that moves the needle, FIRE again is ignored.
        e.when(() -> e.logic.velocity != 0, () -> {
            frames[0] = e.canvas.elapsed;
            e.canvas.keyPressed(Emulator.FIRE);
            frames[1] = e.canvas.elapsed;
        });
        assertTrue("the swing starts at frame 100, not " + frames[0], frames[0] > 100);
        assertEquals("FIRE during a reading", frames[0], frames[1]);

        // Each poll also checks that the needle never passes 57 either way, and it waits until the
        // meter has stopped and the line is printed once.
        Emulator.await("the verdict", () -> {
            assertTrue(Math.abs(e.logic.swingOffset) <= 57);
            return e.verdict() && e.printed("not shure") == 1;
        });
        assertEquals(0, e.logic.swingOffset);
        Emulator.await("the not-sure sound", () -> e.soundEnded(1));
        Emulator.await("the analysing loop to stop", () -> e.soundEnded(3));
        // In a not-sure reading only sounds 1 and 3 end, so sounds 0 and 2 must not have ended.
        assertFalse(e.soundEnded(0) || e.soundEnded(2));

        // A tap off the speak prompt starts nothing; one on it, drawn at (160, 226), starts the
        // next reading.
        e.tap(160, 100);
        assertTrue(e.verdict());
        e.tap(160, 226);
        Emulator.await("the second verdict", () -> e.verdict() && e.printed("not shure") == 2);
    }
}
