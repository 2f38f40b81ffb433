/*
 * Hit-tests pointer input for each screen and keeps the swing values that GameCanvas.paint reads
 * and advances. onEvent places every hit area with toScreenX and toScreenY, the same mapping paint
 * draws with, so each area is centred where its image appears. The menu highlight follows every
 * press and drag, but screen changes and starts happen only on release.
 */
package QuataNia;

import javax.microedition.lcdui.Image;

/**
 * Turns pointer events into AppState changes and holds the meter state that GameCanvas.paint
 * advances. The state numbers used here are 0 intro, 1 menu, 2 meter screen, and 3 and 4 the help
 * and about screens.
 */
public final class GameLogic {

    GameCanvas canvas;
    /**
     * Signed meter position; 0 is rest.
     */
    int swingOffset;
    /**
     * Per-frame change of swingOffset: 0 when still, 1 for the first climb, then ±3. While it is
     * nonzero, paint shows the analysing view.
     */
    int velocity = 0;
    /**
     * Counts unpaused meter frames; every fourth one advances musicFrame.
     */
    int tick;
    int musicFrame;
    /**
     * Never reset, so the intro plays only once per run.
     */
    int introTicks = 0;
    /**
     * True from a start until a verdict or leaving the screen; further start actions are ignored
     * while it is set.
     */
    boolean measuring = false;

    GameLogic(GameCanvas gamecanvas) {
        canvas = gamecanvas;
    }

    public final boolean onEvent(int event, int x, int y) {
        switch (AppState.state) {
            case 1: { // '\001'
                // Each event first clears the highlight, then sets it from whichever area contains
                // the point, with later tests winning. Dragging therefore moves the magnifier, and
                // a release outside every area selects nothing. All three rows are sized from
                // textImages[0].
                canvas.menuIndex = 0;
                if (isNear(toScreenX(0F), toScreenY(-0.35F), canvas.textImages[0].getWidth() / 2, canvas.textImages[0].getHeight() / 2, x, y, 4F)) {
                    canvas.menuIndex = 1;
                }
                if (isNear(toScreenX(0F), toScreenY(-0.55F), canvas.textImages[0].getWidth() / 2, canvas.textImages[0].getHeight() / 2, x, y, 4F)) {
                    canvas.menuIndex = 2;
                }
                if (isNear(toScreenX(0F), toScreenY(-0.73F), canvas.textImages[0].getWidth() / 2, canvas.textImages[0].getHeight() / 2, x, y, 4F)) {
                    canvas.menuIndex = 3;
                }
                if (inRect(x, y, canvas.screenWidth - canvas.textImages[4].getWidth(), canvas.screenHeight - canvas.textImages[4].getHeight(),
                                canvas.textImages[4].getWidth(), canvas.textImages[4].getHeight())) {
                    canvas.menuIndex = 5;
                }
                if (event == 2) {
                    switch (canvas.menuIndex) {
                        case 1: { // '\001'
                            canvas.resetPositions();
                            AppState.state = 2;

                        }
                        break;

                        case 2: { // '\002'
                            AppState.state = 3;

                        }
                        break;

                        case 3: { // '\003'
                            AppState.state = 4;
                        }
                        break;
                        case 5:
                            canvas.midlet.notifyDestroyed();
                        default:
                            break;
                    }
                    // After a release the highlight stays 0, which hides the magnifier until a key
                    // press picks a row.
                    canvas.menuIndex = 0;
                }
                break;

            }
            case 2: { // '\002'
                switch (event) {
                    case 2: // '\002'
                        if (!measuring) {
                            // isNear gets the speak image's full size as half-extents, so the box
                            // is twice the icon size, centred at (160, 216) at 320x240.
                            if (isNear(toScreenX(0F), toScreenY(-0.8F), canvas.speakImage.getWidth(), canvas.speakImage.getHeight(), x, y, 4F)) {
                                measuring = true;
                                canvas.elapsed = 0;
                                canvas.tilt = 0F;
                                swingOffset = 0;
                            }
                        }
                        // The box is twice the icon size but starts at the icon's top-left corner,
                        // so the part on screen is exactly the icon. Like every other touch action,
                        // this acts on release.
                        if (inRect(x, y, canvas.screenWidth - canvas.homeImage.getWidth(), canvas.screenHeight - canvas.homeImage.getHeight(),
                                        canvas.homeImage.getWidth() << 1, canvas.homeImage.getHeight() << 1)) {
                            AppState.state = 1;
                            tick = 0;
                            velocity = 0;
                            swingOffset = 0;
                            measuring = false;

                            canvas.stopSound(1);
                            canvas.stopSound(2);
                            canvas.stopSound(3);
                            canvas.stopSound(0);
                        }
                        break;

                    case 1: // '\001'
                    default:
                        break;
                }
                break;
            }
            case 3: // '\003'
            case 4: // '\004'
                // Centred where paint draws the home icon on these screens, with half-extents from
                // speakImage's size plus 4 px.
                if (event == 2 && isNear(toScreenX(0.85F), toScreenY(-0.85F), canvas.speakImage.getWidth() / 2, canvas.speakImage.getHeight() / 2, x, y, 4F))
                    AppState.state = 1;
                break;
            case 5: // '\005'
            case 6: // '\006'
                canvas.menuIndex = 0;
                if (inRect(x, y, canvas.screenWidth - ((Image) (null)).getWidth(), canvas.screenHeight - ((Image) (null)).getHeight(), ((Image) (null)).getWidth(),
                                ((Image) (null)).getHeight()))
                    canvas.menuIndex = 1;
                if (event == 2) {
                    canvas.handleBack();
                    canvas.menuIndex = 0;
                }
                break;
            case 0: // '\0'
            default:
                break;
        }
        return true;
    }

    // A fixed 4-pixel margin is applied; the last argument is not used.
    private static boolean isNear(float centerX, float centerY, float halfWidth, float halfHeight, float px, float py, float tolerance) {
        if (Math.abs(px - centerX) > halfWidth + 4F || Math.abs(py - centerY) > halfHeight + 4F)
            return false;
        else
            return true;
    }

    /**
     * Every edge is exclusive: a point lying exactly on any side counts as outside.
     */
    private static boolean inRect(int px, int py, int left, int top, int width, int height) {
        if (px <= left || px >= left + width)
            return false;
        return py > top && py < top + height;
    }

    /**
     * Maps -1..1 to 0..screenWidth: at width 320, toScreenX(0) is 160 and toScreenX(0.85) is 296.
     */
    final int toScreenX(float x) {
        return (int) ((x + 1.0F) * canvas.screenWidth / 2.0F);
    }

    /**
     * Flips the axis so that 1 is the top: at height 240, toScreenY(0.55) is 54 and
     * toScreenY(-0.8) is 216.
     */
    final int toScreenY(float y) {
        return (int) ((1.0F - y) * canvas.screenHeight / 2.0F);
    }
}
