/*
 * Interprets pointer presses, drags and releases for each screen, updating AppState.state and
 * fields of the PrankCanvas it was built with. It also holds the needle state and the intro
 * counter, which PrankCanvas.paint advances each frame and keyPressed resets. centerX and centerY
 * turn layout offsets into coordinates for both drawing and hit tests, so drawn positions and
 * touch boxes agree. On the menu, presses and drags only highlight a row; the screen changes on
 * release.
 */
package QuataNia;

import javax.microedition.lcdui.Image;

/**
 * Turns pointer events into changes of AppState.state. The action is 0 for press, 1 for drag
 * and 2 for release, as PrankCanvas passes them.
 */
public final class PrankController {

    PrankCanvas canvas;
    /**
     * Paints spent on the meter; reset to 0 on leaving it.
     */
    int tick;
    int selectedItem;
    boolean pressed;
    /**
     * Needle position, kept between -57 and 57 by paint; 0 is upright.
     */
    int swingOffset;
    /**
     * Needle step per paint: 0 while still, 1 for the first swing, then ±3.
     */
    int swingSpeed = 0;
    /**
     * Counts intro paints; once it passes 50 the menu opens.
     */
    int introTicks = 0;

    PrankController(PrankCanvas canvas) {
        this.pressed = false;
        this.canvas = canvas;
    }

    /**
     * Always returns true. On the menu, each event first clears animFrame and then sets it from
     * the last matching hit test, so later boxes win where they overlap; only a release acts on
     * the choice, and it then resets animFrame to 0.
     */
    public final boolean handleEvent(int action, int x, int y) {
        switch (AppState.state) {
            case 1: {
                this.canvas.animFrame = 0;
                // All three rows are tested with the size of the play text, centred at heights
                // 208, 235 and 260 for height 320.
                if (isTouching(this.centerX(0.0F), this.centerY(-0.3F), this.canvas.menuTexts[0].getWidth() >> 1, this.canvas.menuTexts[0].getHeight() >> 1,
                        x, y, 4.0F)) {
                    this.canvas.animFrame = 1;
                }

                if (isTouching(this.centerX(0.0F), this.centerY(-0.47F), this.canvas.menuTexts[0].getWidth() >> 1, this.canvas.menuTexts[0].getHeight() >> 1,
                        x, y, 4.0F)) {
                    this.canvas.animFrame = 2;
                }

                if (isTouching(this.centerX(0.0F), this.centerY(-0.63F), this.canvas.menuTexts[0].getWidth() >> 1, this.canvas.menuTexts[0].getHeight() >> 1,
                        x, y, 4.0F)) {
                    this.canvas.animFrame = 3;
                }

                // Same rectangle as the drawn exit icon, including the 2-pixel drop.
                if (isInsideRect(x, y, this.canvas.width - this.canvas.menuTexts[4].getWidth(), this.canvas.height - this.canvas.menuTexts[4].getHeight() + 2,
                        this.canvas.menuTexts[4].getWidth(), this.canvas.menuTexts[4].getHeight())) {
                    this.canvas.animFrame = 5;
                }

                if (action == 2) {
                    switch (this.canvas.animFrame) {
                        case 1: {
                            this.canvas.resetScroll();
                            AppState.state = 2;
                            break;
                        }
                        case 2: {
                            AppState.state = 3;
                            break;
                        }
                        case 3: {
                            AppState.state = 4;
                            break;
                        }
                        case 5: {
                            this.canvas.midlet.notifyDestroyed();
                            break;
                        }
                    }

                    this.canvas.animFrame = 0;
                }
                break;
            }
            case 2: {
                if (AppState.state == 2) {
                    // The left half of the screen tilts to -2 and the right half to 2. The split
                    // uses the canvas layout width, so it falls at x 104.
                    if (isInsideRect(x, y, 0, 0, this.canvas.width >> 1, this.canvas.height)) {
                        this.canvas.tilt = -2.0F;
                    } else if (isInsideRect(x, y, this.canvas.width >> 1, 0, this.canvas.width >> 1, this.canvas.height)) {
                        this.canvas.tilt = 2.0F;
                    }
                }

                switch (action) {
                    case 2:
                        // pressed latches when a release on the speak icon starts a reading and
                        // stays true until paint stops the needle or the user goes home. Later
                        // releases therefore cannot restart a running reading.
                        if (!this.pressed) {
                            // The box is centred at height 267 for height 320 and uses the full
                            // icon size as half extents, so it spans twice the icon plus 4 pixels
                            // each way.
                            if (isTouching(this.centerX(0.0F), this.centerY(-0.67F), this.canvas.speakIcon.getWidth(), this.canvas.speakIcon.getHeight(), x, y, 4.0F)) {
                                this.pressed = true;
                                this.canvas.frameCount = 0;
                                // Starting a reading zeroes tilt, so only touches after the start,
                                // handled above, decide the stop side.
                                this.canvas.tilt = 0.0F;
                                this.swingOffset = 0;
                            }
                        }

                        // The box starts at the icon's top-left corner and is twice the icon's
                        // size, so it reaches past the right and bottom edges of the layout.
                        if (isInsideRect(x, y, this.canvas.width - this.canvas.homeIcon.getWidth(), this.canvas.height - this.canvas.homeIcon.getHeight(),
                                this.canvas.homeIcon.getWidth() << 1, this.canvas.homeIcon.getHeight() << 1)) {
                            AppState.state = 1;
                            this.tick = 0;
                            this.swingSpeed = 0;
                            this.swingOffset = 0;
                            this.pressed = false;
                            this.canvas.stopSound(1);
                            this.canvas.stopSound(2);
                            this.canvas.stopSound(3);
                            this.canvas.stopSound(0);
                        }
                }
                break;
            }
            case 3:
            case 4: {
                if (action == 2) {
                    // On help and about only a release on the home icon acts; animFrame is left as
                    // it is.
                    if (isInsideRect(x, y, this.canvas.width - this.canvas.homeIcon.getWidth(), this.canvas.height - this.canvas.homeIcon.getHeight(),
                            this.canvas.homeIcon.getWidth() << 1, this.canvas.homeIcon.getHeight() << 1)) {
                        AppState.state = 1;
                    }
                }
                break;
            }
            case 5:
            case 6: {
                this.canvas.animFrame = 0;
                // the images of these screens are never loaded
                if (isInsideRect(x, y, this.canvas.width - ((Image) null).getWidth(), this.canvas.height - ((Image) null).getHeight(), ((Image) null).getWidth(),
                        ((Image) null).getHeight())) {
                    this.canvas.animFrame = 1;
                }
                if (isInsideRect(x, y, this.canvas.width - ((Image) null).getWidth(), this.canvas.height - ((Image) null).getHeight(), ((Image) null).getWidth(),
                        ((Image) null).getHeight())) {
                    this.canvas.animFrame = 1;
                }

                // A release hands over to onBackPressed with the animFrame set above, then clears
                // it.
                if (action == 2) {
                    this.canvas.onBackPressed();
                    this.canvas.animFrame = 0;
                }
            }
        }

        return true;
    }

    /**
     * Centred box test: a point hits when it lies within the half extents plus a fixed 4 pixels on
     * both axes.
     */
    private static boolean isTouching(float centerX, float centerY, float halfWidth, float halfHeight, float pointX, float pointY, float margin) {
        return Math.abs(pointX - centerX) <= halfWidth + 4.0F && Math.abs(pointY - centerY) <= halfHeight + 4.0F;
    }

    /**
     * Edges are excluded: with left 0 and width 104, only x from 1 to 103 matches, so a touch at x
     * 0 or 104 sets no tilt.
     */
    private static boolean isInsideRect(int pointX, int pointY, int left, int top, int rectWidth, int rectHeight) {
        if (pointX > left && pointX < left + rectWidth) {
            if (pointY > top && pointY < top + rectHeight) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns half the layout width whatever the offset: 104 for width 208.
     */
    final int centerX(float offset) {
        return (int) (1.0F * this.canvas.width / 2.0F);
    }

    /**
     * Maps the offset to (1 - offset) * height / 2, truncated: for height 320, 0 gives 160, 0.35
     * gives 104 and -0.7 gives 272.
     */
    final int centerY(float offset) {
        return (int) ((1.0F - offset) * this.canvas.height / 2.0F);
    }
}
