/*
 * Drives one shared MIDlet by keys and by taps at painted coordinates through the menu, the Help
 * and About screens and the meter, then checks AppState.state, the highlight and the meter fields.
 * The emulator starts once, so every test has to end on the menu, and the @Before check asserts
 * that before the next test runs.
 */
package QuataNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** One MIDlet for all of these; each test starts and ends on the menu. */
public class NavigationTest {

    // Where paint draws the menu rows, the exit icon and the home icons on the 320x240 screen.
    static final int ROW_X = 160, PLAY_Y = 162, HELP_Y = 186, ABOUT_Y = 207;
    /**
     * CORNER is also where a tap on the meter screen goes home, and ExitTest reuses it for the
     * menu's exit icon.
     */
    static final int CORNER_X = 304, CORNER_Y = 224, INFO_HOME_X = 295, INFO_HOME_Y = 222;

    static Emulator e;

    @BeforeClass
    public static void start() throws Exception {
        e = new Emulator();
    }

    @Before
    public void onTheMenu() {
        assertEquals(AppState.HOME, AppState.state);
        assertTrue(e.running());
    }

    @Test
    public void theIntroIsPaintedThenTheMenuShows() {
        // By the time the menu state is reached, more than 50 intro ticks have passed.
        assertTrue(e.logic.introTicks > 50);
    }

    @Test
    public void keysWrapTheHighlightAndFireOpensTheRow() {
        e.highlight(1);
        // From row 1, UP wraps round to row 3, and DOWN from row 3 wraps back to row 1.
        e.key(Emulator.UP);
        assertEquals(3, e.canvas.menuIndex);
        e.key(Emulator.DOWN);
        assertEquals(1, e.canvas.menuIndex);

        e.key(Emulator.FIRE);
        assertEquals(AppState.GAME, AppState.state);
        // the needle rests and the speak prompt shows
        assertEquals(0, e.logic.velocity);
        assertEquals(0, e.logic.swingOffset);
        assertTrue(e.canvas.elapsed >= 100);
        e.key(Emulator.RIGHT_SOFT);

        // Back on the menu the highlight is on row 1 again, so DOWN lands on row 2, Help.
        e.key(Emulator.DOWN);
        e.key(Emulator.FIRE);
        assertEquals(AppState.HELP, AppState.state);
        e.key(Emulator.RIGHT_SOFT);

        // After Help the highlight is on row 1 again, so UP wraps to row 3, About.
        e.key(Emulator.UP);
        e.key(Emulator.FIRE);
        assertEquals(AppState.ABOUT, AppState.state);
        e.key(Emulator.RIGHT_SOFT);
    }

    @Test
    public void aReleaseOnARowOpensItsScreenAndElsewhereNothing() {
        e.tap(ROW_X, PLAY_Y);
        assertEquals(AppState.GAME, AppState.state);
        e.key(Emulator.RIGHT_SOFT);
        e.tap(ROW_X, HELP_Y);
        assertEquals(AppState.HELP, AppState.state);
        e.key(Emulator.RIGHT_SOFT);
        e.tap(ROW_X, ABOUT_Y);
        assertEquals(AppState.ABOUT, AppState.state);
        e.key(Emulator.RIGHT_SOFT);

        // A release at y 120 hits no row, so the state stays HOME and menuIndex stays 0.
        e.tap(ROW_X, 120);
        assertEquals(AppState.HOME, AppState.state);
        assertEquals(0, e.canvas.menuIndex);
    }

    @Test
    public void helpAndAboutGoBackByHomeFireOrTheRightSoftKey() {
        e.tap(ROW_X, HELP_Y);
        e.tap(INFO_HOME_X, INFO_HOME_Y);
        assertEquals(AppState.HOME, AppState.state);

        e.highlight(2);
        e.key(Emulator.FIRE);
        // The second FIRE leaves Help, and the highlight returns to row 1, not to the row that
        // opened Help.
        e.key(Emulator.FIRE);
        assertEquals(AppState.HOME, AppState.state);
        assertEquals(1, e.canvas.menuIndex);

        e.highlight(3);
        e.key(Emulator.FIRE);
        assertEquals(AppState.ABOUT, AppState.state);
        e.key(Emulator.RIGHT_SOFT);
        assertEquals(AppState.HOME, AppState.state);
        assertEquals(1, e.canvas.menuIndex);
    }

    @Test
    public void homeAndTheRightSoftKeyLeaveTheMeterReset() {
        e.tap(ROW_X, PLAY_Y);
        e.key(Emulator.FIRE);
        // The canvas handlers are called on the event thread once the needle swings, so the tap
        // lands mid-reading and not after the meter settles.
        e.when(e::swinging, () -> {
            e.canvas.pointerPressed(CORNER_X, CORNER_Y);
            e.canvas.pointerReleased(CORNER_X, CORNER_Y);
        });
        assertEquals(AppState.HOME, AppState.state);
        assertMeterReset();
        // the release of that tap does not reach the menu's exit icon in the same corner
        assertTrue(e.running());

        e.tap(ROW_X, PLAY_Y);
        e.key(Emulator.FIRE);
        e.when(e::swinging, () -> e.canvas.keyPressed(Emulator.RIGHT_SOFT));
        assertEquals(AppState.HOME, AppState.state);
        assertMeterReset();
    }

    /**
     * A return to the menu must zero the tick, velocity and swing offset and clear measuring, so
     * the next reading starts from rest.
     */
    private static void assertMeterReset() {
        assertEquals(0, e.logic.tick);
        assertEquals(0, e.logic.velocity);
        assertEquals(0, e.logic.swingOffset);
        assertFalse(e.logic.measuring);
    }
}
