package QuataNia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;
import javax.sound.sampled.Clip;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The real MIDlet, started by MicroEmulator's headless mode. Input goes through the emulator's
 * event queue, as a device sends it, and each call waits until the canvas has handled it.
 */
final class Emulator {
    static final int UP = -1, DOWN = -2, FIRE = -5, RIGHT_SOFT = -7;

    final MIDlet midlet;
    private final Display display;
    private final DisplayAccess input;
    final GameCanvas canvas;
    final GameLogic logic;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final Set<Integer> soundsEnded = Collections.synchronizedSet(new HashSet<Integer>());

    /** With no arguments the device is MicroEmulator's resizable one at 320x240. */
    Emulator(String... device) throws Exception {
        final PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                printed.write(b);
                console.write(b);
            }
        }, true));
        if (device.length == 0) {
            device = new String[] {"--resizableDevice", "320", "240"};
        }
        String[] args = new String[device.length + 3];
        args[0] = "--appclassloader";
        args[1] = "system";
        System.arraycopy(device, 0, args, 2, device.length);
        args[args.length - 1] = "QuataNia.QuataNia_2";
        Headless.main(args);
        midlet = MIDletBridge.getCurrentMIDlet();
        display = Display.getDisplay(midlet);
        input = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        await("the canvas is shown", () -> display.getCurrent() != null);
        canvas = (GameCanvas) display.getCurrent();
        logic = canvas.gameLogic;
        await("the menu", () -> AppState.state == AppState.HOME);
    }

    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the action on the emulator's event thread, between two paints, as soon as the condition
     * holds there, and waits for it. The meter cannot move between the check and the action.
     */
    void when(final BooleanSupplier condition, final Runnable action) {
        final CountDownLatch done = new CountDownLatch(1);
        display.callSerially(new Runnable() {
            public void run() {
                if (condition.getAsBoolean()) {
                    action.run();
                    done.countDown();
                } else {
                    display.callSerially(this);
                }
            }
        });
        await("the event thread", () -> done.getCount() == 0 || !running());
    }

    /** Queues the keys one after another and waits until the canvas has handled them. */
    void key(int... codes) {
        for (int code : codes) {
            input.keyPressed(code);
            input.keyReleased(code);
        }
        when(() -> true, () -> {});
    }

    void tap(int x, int y) {
        input.pointerPressed(x, y);
        input.pointerReleased(x, y);
        when(() -> true, () -> {});
    }

    /** Moves the menu highlight to a row with DOWN. */
    void highlight(int row) {
        for (int i = 0; i < 4 && canvas.menuIndex != row; i++) {
            key(DOWN);
        }
    }

    boolean running() {
        return MIDletBridge.getCurrentMIDlet() == midlet;
    }

    /** How many times the MIDlet has printed this line. */
    int printed(String line) {
        int count = 0;
        for (String printedLine : printed.toString().split("\n")) {
            if (printedLine.trim().equals(line)) {
                count++;
            }
        }
        return count;
    }

    private Player[] players() throws Exception {
        Field field = GameCanvas.class.getDeclaredField("player");
        field.setAccessible(true);
        return (Player[]) field.get(canvas);
    }

    /** From now on, notes each sound player whose sound ends or is stopped. */
    void listen() throws Exception {
        Player[] players = players();
        for (int i = 0; i < players.length; i++) {
            final Integer id = Integer.valueOf(i);
            assertNotNull("sound player " + i, players[i]);
            players[i].addPlayerListener((player, event, data) -> {
                if (PlayerListener.END_OF_MEDIA.equals(event)) {
                    soundsEnded.add(id);
                }
            });
        }
    }

    /** True while the player's sound line is running. */
    boolean playing(int id) {
        try {
            Object player = players()[id];
            Field clip = player.getClass().getDeclaredField("clip");
            clip.setAccessible(true);
            return ((Clip) clip.get(player)).isRunning();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** True once the sound has played out or been stopped, and so was started. */
    boolean soundEnded(int id) {
        return soundsEnded.contains(Integer.valueOf(id));
    }

    /** The needle is moving and away from the centre. */
    boolean swinging() {
        return logic.velocity != 0 && logic.swingOffset != 0;
    }

    /** The meter has stopped on a verdict, which clears measuring. */
    boolean verdict() {
        return logic.velocity == 0 && !logic.measuring;
    }
}
