/*
 * Checks that the digit keys set the tilt by column and that a tilted reading stops on the
 * matching verdict, sound and side of the needle.
 */
package QuataNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TiltTest {

    @Test
    public void theDigitColumnsChooseTrueNotSureAndFalse() throws Exception {
        Emulator e = new Emulator();
        e.listen();
        e.key(Emulator.FIRE);
        String digits = "123456789";
        for (int i = 0; i < digits.length(); i++) {
            e.key(digits.charAt(i));
            // Column 1 gives -2, column 2 gives 0 and column 3 gives 2, so the keys 7, 8 and 9
            // give -2, 0 and 2.
            assertEquals("tilt of " + digits.charAt(i), (i % 3 - 1) * 2F, e.canvas.tilt, 0F);
        }

        read(e, '7', 2, "true");
        assertTrue(e.logic.swingOffset < -45);
        read(e, '8', 1, "not shure");
        assertEquals(0, e.logic.swingOffset);
        read(e, '9', 0, "false");
        assertTrue(e.logic.swingOffset > 45);
    }

    /** A reading tilted by the key, which stops on the verdict it prints and on its sound. */
    private static void read(Emulator e, int key, int sound, String verdict) {
        e.key(Emulator.FIRE, key);
        // Each verdict prints a different line, so each reading waits for its own line to be
        // printed once.
        Emulator.await(verdict, () -> e.verdict() && e.printed(verdict) == 1);
        Emulator.await("sound " + sound, () -> e.soundEnded(sound));
    }
}
