package QuataNia;

import org.junit.Test;

/** Each test starts a MIDlet of its own and ends it. */
public class ExitTest {

    @Test
    public void aReleaseOnTheExitIconEndsTheMidlet() throws Exception {
        Emulator e = new Emulator();
        e.tap(NavigationTest.CORNER_X, NavigationTest.CORNER_Y);
        Emulator.await("the end", () -> !e.running());
    }

    @Test
    public void theRightSoftKeyOnTheMenuEndsTheMidlet() throws Exception {
        Emulator e = new Emulator();
        e.key(Emulator.RIGHT_SOFT);
        Emulator.await("the end", () -> !e.running());
    }
}
