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

        e.key(Emulator.FIRE);
        assertTrue(e.logic.b0);
        // Music first: the needle rests until frame 100, then swings within -57..57.
        Emulator.await("frame 100", () -> {
            int velocity = e.logic.velocity;
            int frame = e.canvas.elapsed;
            assertTrue("the needle rests before frame 100", frame >= 100 || velocity == 0);
            return frame >= 100;
        });
        Emulator.await("the swing", () -> e.logic.velocity != 0);

        int before = e.canvas.elapsed;
        e.key(Emulator.FIRE);
        assertTrue("FIRE during a reading is ignored", e.canvas.elapsed >= before);

        Emulator.await("the verdict", () -> {
            assertTrue(Math.abs(e.logic.v0) <= 57);
            return e.verdict();
        });
        assertEquals(0, e.logic.v0);
        Emulator.await("the verdict printed", () -> e.lastLine().equals("not shure"));
        Emulator.await("the not-sure sound", () -> e.soundEnded(1));
        Emulator.await("the analysing loop to stop", () -> e.soundEnded(3));
        assertFalse(e.soundEnded(0) || e.soundEnded(2));

        // A tap on the speak prompt, drawn at (160, 226), starts the next reading.
        e.tap(160, 226);
        assertTrue(e.canvas.elapsed < 100);
        Emulator.await("the second verdict", e::verdict);
    }
}
