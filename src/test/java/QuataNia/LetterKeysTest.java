/*
 * Runs the game on a device profile whose digits map to no game action, and checks that nine
 * letter keys set the tilt in their place.
 */
package QuataNia;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LetterKeysTest {

    @Test
    public void whereTheDigitsHaveNoGameActionsLettersStandForThem() throws Exception {
        Emulator e = new Emulator("--device", "letters/device.xml");
        assertEquals(0, e.canvas.getGameAction('1'));
        e.key(Emulator.FIRE);
        assertEquals(AppState.GAME, AppState.state);
        String letters = "rtyfghvbn";
        for (int i = 0; i < letters.length(); i++) {
            e.key(letters.charAt(i));
            // Within each group of three, left to right, the tilt is -2, 0 and 2: r gives -2, t
            // gives 0, y gives 2.
            assertEquals("tilt of " + letters.charAt(i), (i % 3 - 1) * 2F, e.canvas.tilt, 0F);
        }
    }
}
