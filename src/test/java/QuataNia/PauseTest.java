/*
 * Pauses the MIDlet through its platform access in the middle of a reading and checks that the
 * meter stops advancing but still paints. It then resumes the MIDlet and checks that the needle is
 * back at rest and that a new reading swings.
 */
package QuataNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class PauseTest {

    @Test
    public void pauseFreezesTheMeterAndResumeLeavesItAtRestForANewReading() throws Exception {
        Emulator e = new Emulator();
        e.listen();
        MIDletAccess platform = MIDletBridge.getMIDletAccess(e.midlet);
        e.key(Emulator.FIRE);
        e.key(Emulator.FIRE);
        // The pause runs on the event thread while the needle swings and sound 3 plays, so it
        // falls mid-reading.
        e.when(() -> e.swinging() && e.playing(3), platform::pauseApp);
        Emulator.await("the analysing loop stopped", () -> e.soundEnded(3));
        int frame = e.canvas.elapsed;
        int needle = e.logic.swingOffset;
        Thread.sleep(100);
        assertEquals(frame, e.canvas.elapsed);
        assertEquals(needle, e.logic.swingOffset);
        // Paused, the meter is still drawn, with the needle frame for every position it can take.
        Image screen = Image.createImage(320, 240);
        // The 115 offsets from -57 to 57 cover every needle frame, and painting them must not
        // advance elapsed.
        for (int swingOffset = -57; swingOffset <= 57; swingOffset++) {
            e.logic.swingOffset = swingOffset;
            e.canvas.paint(screen.getGraphics());
        }
        int[] pixel = new int[1];
        screen.getRGB(pixel, 0, 1, 10, 10, 1, 1);
        assertTrue("the meter is drawn", (pixel[0] & 0xFFFFFF) != 0);
        assertEquals(frame, e.canvas.elapsed);

        // startApp runs on the event thread between paints, like the pause.
        e.when(() -> true, () -> {
            try {
                platform.startApp();
            } catch (Exception failed) {
                throw new AssertionError(failed);
            }
        });
        assertFalse(e.canvas.paused);
        assertEquals(0, e.logic.velocity);
        assertEquals(0, e.logic.swingOffset);
        e.key(Emulator.FIRE);
        e.when(e::swinging, () -> {});
    }
}
