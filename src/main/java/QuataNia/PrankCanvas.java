/*
 * Runs a full-screen prank meter. The constructor builds a PrankController, loads all images and
 * three WAV players, and sets AppState.state to 0. run() then repaints without end, and each paint
 * both draws the current screen and advances its animation. Keys are handled here in keyPressed,
 * while pointer events go to PrankController.handleEvent; both paths change AppState.state and the
 * shared fields animFrame, tilt, frameCount and the controller's needle fields. A reading starts
 * from the speak control in state 2, shows music frames for 100 frames, then swings the needle,
 * and after 360 frames stops it on the side set by tilt and plays a sound.
 */
package QuataNia;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * Draws the screen chosen by AppState.state and forwards input to the controller. State 0 is
 * the intro, 1 the menu, 2 the meter, 3 help and 4 about.
 */
public final class PrankCanvas extends Canvas implements Runnable {

    MIDlet midlet;
    PrankController controller = null;
    /**
     * Fixed layout size of 208 by 320, set in the constructor; all centring and corner placement
     * use these rather than getWidth and getHeight.
     */
    int width;
    int height;
    /**
     * Frames since the current reading began: at 100 the swing starts and above 360 the needle may
     * stop. resetScroll sets 720, so a freshly opened meter is already past both points.
     */
    int frameCount;
    /**
     * Menu selection: 1 play, 2 help and 3 about from keys or touch, 5 for the exit icon under
     * touch, 0 for none; onBackPressed also reads it.
     */
    int animFrame;
    /**
     * X positions of the three heartbeat strip copies, spaced one icon width apart.
     */
    int[] scrollX;
    /**
     * Side the needle will stop on: above 1 means the positive side, below -1 the negative side,
     * anything else the centre.
     */
    float tilt = 0.0F;
    Image meterBg;
    Image heartbeatIcon;
    Image cropIcon;
    Image speakIcon;
    Image analysingIcon;
    Image dotIcon;
    Image magnifierIcon;
    Image helpBg;
    Image introBg;
    Image homeIcon;
    Image background;
    Image aboutHelpIcon;
    Image[] menuTexts;
    Image[] micIcons;
    Image[] musicFrames;
    /**
     * Sixty needle images loaded from 0.png to 59.png; index 30 is the upright needle also drawn
     * on the menu.
     */
    Image[] frames;
    /**
     * The constructor fills the first three slots: index 0 from false.wav, 1 from notsure.wav and
     * 2 from true.wav.
     */
    private Player[] audioPlayers;
    /**
     * While true, paint in state 2 draws the meter without advancing any counter.
     */
    public boolean paused;

    /**
     * The layout size is set before the controller is made, since the controller reads it for hit
     * tests. If the controller throws, it stays null and paint draws only the white fill; an audio
     * failure skips the remaining players, and the sound methods swallow the exceptions that
     * follow.
     */
    public PrankCanvas(MIDlet midlet) {
        new Random();
        this.scrollX = new int[3];
        this.midlet = midlet;
        this.setFullScreenMode(true);
        this.width = 208;
        this.height = 320;
        this.animFrame = 1;

        try {
            this.controller = new PrankController(this);
            this.loadImages();

            try {
                this.audioPlayers = new Player[4];
                this.audioPlayers[0] = Manager.createPlayer(this.getClass().getResourceAsStream("/false.wav"), "audio/x-wav");
                this.audioPlayers[1] = Manager.createPlayer(this.getClass().getResourceAsStream("/notsure.wav"), "audio/x-wav");
                this.audioPlayers[2] = Manager.createPlayer(this.getClass().getResourceAsStream("/true.wav"), "audio/x-wav");
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }

    }

    /**
     * Starts the app on the intro screen, then loads every image. A missing file gives null
     * through loadImage rather than an exception, so this catch only sees other failures, and
     * those stop the rest of the loading.
     */
    private void loadImages() {
        AppState.state = 0;

        try {
            this.meterBg = loadImage("meter.jpg");
            this.heartbeatIcon = loadImage("heartbeat.png");
            this.cropIcon = loadImage("crop.png");
            this.dotIcon = loadImage("dot.png");
            this.speakIcon = loadImage("speak.png");
            this.analysingIcon = loadImage("analysing.png");
            this.micIcons = new Image[2];
            this.micIcons[0] = loadImage("mic0.png");
            this.micIcons[1] = loadImage("mic1.png");
            this.menuTexts = new Image[5];
            this.menuTexts[0] = loadImage("playtext.png");
            this.menuTexts[1] = loadImage("helptext.png");
            this.menuTexts[2] = loadImage("abouttext.png");
            this.menuTexts[3] = loadImage("moretext.png");
            this.menuTexts[4] = loadImage("exiticon.png");
            this.magnifierIcon = loadImage("magnifier.png");
            this.helpBg = loadImage("helpbg.jpg");
            this.background = loadImage("bg.jpg");
            this.aboutHelpIcon = loadImage("abouthelp.png");
            this.introBg = loadImage("gameneeti.jpg");
            this.homeIcon = loadImage("home.png");
            this.frames = new Image[60];

            // File names match the array index, 0.png to 59.png.
            for (int index = 0; index < this.frames.length; ++index) {
                this.frames[index] = loadImage(index + ".png");
            }

            this.musicFrames = new Image[5];

            for (int index = 0; index < this.musicFrames.length; ++index) {
                this.musicFrames[index] = loadImage("music" + index + ".png");
            }

        } catch (Exception e) {
            // Images not reached before the failure stay null.
            System.out.println("__hhhh______" + e);
        }
    }

    /**
     * Puts the three strip copies off the left edge: with width 208, copy 0 starts at -416 and
     * each next copy sits one icon width further left. frameCount 720 keeps a newly opened meter
     * past the music and stop thresholds until a reading resets it to 0.
     */
    final void resetScroll() {
        this.scrollX[0] = -2 * this.width;
        this.scrollX[1] = this.scrollX[0] - this.heartbeatIcon.getWidth();
        this.scrollX[2] = this.scrollX[1] - this.heartbeatIcon.getWidth();
        this.frameCount = 720;
    }

    /**
     * Pointer input is not handled here; each callback hands the point to
     * PrankController.handleEvent with its own action code.
     */
    public final void pointerPressed(int x, int y) {
        this.controller.handleEvent(0, x, y);
    }

    protected final void pointerDragged(int x, int y) {
        this.controller.handleEvent(1, x, y);
    }

    public final void pointerReleased(int x, int y) {
        this.controller.handleEvent(2, x, y);
    }

    /**
     * Called by the controller on a release in states 5 and 6. With animFrame 1 it returns to the
     * menu from state 5 and ends the MIDlet from any other state; any other animFrame opens the
     * store page.
     */
    public final void onBackPressed() {
        if (this.animFrame == 1) {
            if (AppState.state == 5) {
                AppState.state = 1;
            } else {
                this.midlet.notifyDestroyed();
            }
        } else {
            this.openStore();
        }

    }

    protected final void keyReleased(int keyCode) {
    }

    /**
     * Handles keys per screen, reading both the game action and the raw key code. A digit key
     * whose game action is FIRE therefore both starts a reading and sets tilt.
     */
    protected final void keyPressed(int keyCode) {
        int gameAction = this.getGameAction(keyCode);
        PrankController controller = this.controller;
        switch (AppState.state) {
            case 1:
                switch (gameAction) {
                    // UP and DOWN wrap within 1 to 3: DOWN from 3 gives 1, UP from 1 gives 3, and
                    // UP from 0, the value a touch release leaves, also gives 3.
                    case Canvas.UP:
                        if (this.animFrame > 1) {
                            this.animFrame--;
                        } else {
                            this.animFrame = 3;
                        }
                        break;
                    case Canvas.DOWN:
                        if (this.animFrame != 3) {
                            this.animFrame++;
                        } else {
                            this.animFrame = 1;
                        }
                        break;
                    case Canvas.FIRE:
                        switch (this.animFrame) {
                            case 1:
                                // resetScroll must run before the meter appears so that the strip
                                // positions and frameCount start from known values.
                                this.resetScroll();
                                AppState.state = 2;
                                break;
                            case 2:
                                AppState.state = 3;
                                break;
                            case 3:
                                AppState.state = 4;
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                // -7 is the right soft key
                if (keyCode == -7) {
                    this.midlet.notifyDestroyed();
                }
                break;
            case 2:
                // FIRE starts a reading only when none is running, the same as a release on the
                // speak icon in the controller.
                if (gameAction == Canvas.FIRE) {
                    if (!controller.pressed) {
                        controller.pressed = true;
                        this.frameCount = 0;
                        this.tilt = 0.0F;
                        controller.swingOffset = 0;
                    }
                }
                // Digit columns set the stop side: left column -2, middle 0, right 2.
                switch (keyCode) {
                    case Canvas.KEY_NUM1:
                    case Canvas.KEY_NUM4:
                    case Canvas.KEY_NUM7:
                        this.tilt = -2.0F;
                        break;
                    case Canvas.KEY_NUM2:
                    case Canvas.KEY_NUM5:
                    case Canvas.KEY_NUM8:
                        this.tilt = 0.0F;
                        break;
                    case Canvas.KEY_NUM3:
                    case Canvas.KEY_NUM6:
                    case Canvas.KEY_NUM9:
                        this.tilt = 2.0F;
                        break;
                    default:
                        break;
                }
                // The right soft key leaves the meter with the same resets as a touch on the home
                // icon, so a later visit starts with a still needle.
                if (keyCode == -7) {
                    AppState.state = 1;
                    controller.tick = 0;
                    controller.swingSpeed = 0;
                    controller.swingOffset = 0;
                    controller.pressed = false;
                    this.stopSound(1);
                    this.stopSound(2);
                    this.stopSound(3);
                    this.stopSound(0);
                }
                break;
            // FIRE or the right soft key returns from help or about to the menu with play
            // selected.
            case 3:
            case 4:
                if (gameAction == Canvas.FIRE) {
                    AppState.state = 1;
                    this.animFrame = 1;
                }
                if (keyCode == -7) {
                    AppState.state = 1;
                    this.animFrame = 1;
                }
                break;
            case 5:
            case 6:
                if (gameAction == Canvas.FIRE) {
                    this.openStore();
                }
                if (keyCode == -7) {
                    if (AppState.state == 5) {
                        AppState.state = 1;
                    }
                    if (AppState.state == 6) {
                        this.midlet.notifyDestroyed();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears to white, then draws the screen for AppState.state. Anchor 3 centres an image on the
     * point and anchor 0 places its top-left corner there. With height 320, centerY turns 0.55
     * into 72 and -0.3 into 208, so positive offsets lie above the middle and negative ones below
     * it.
     */
    public final void paint(Graphics graphics) {
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
        // Nothing but white is drawn until the constructor has made the controller.
        if (this.controller != null) {
            PrankController controller = this.controller;
            switch (AppState.state) {
                case 0:
                    // The test comes before the increment, so the intro is drawn on 52 paints, the
                    // last of which switches to the menu. Its duration depends on how fast run()
                    // repaints.
                    if (controller.introTicks > 50) {
                        AppState.state = 1;
                    }
                    graphics.drawImage(this.introBg, controller.centerX(0.0F), controller.centerY(0.0F), 3);
                    controller.introTicks++;
                    return;
                case 1:
                    graphics.drawImage(this.meterBg, controller.centerX(0.0F), controller.centerY(0.0F), 3);
                    graphics.drawImage(this.frames[30], controller.centerX(0.0F), controller.centerY(0.55F), 3);
                    graphics.drawImage(this.dotIcon, controller.centerX(0.0F), controller.centerY(0.35F), 3);
                    // The magnifier marks the selected row 2 pixels below a point just under that
                    // row's text: for play, centerY(-0.33) is 212, so the magnifier is at 214
                    // against the text at 208.
                    switch (this.animFrame) {
                        case 1:
                            graphics.drawImage(this.magnifierIcon, controller.centerX(0.0F), controller.centerY(-0.33F) + 2, 3);
                            break;
                        case 2:
                            graphics.drawImage(this.magnifierIcon, controller.centerX(0.0F), controller.centerY(-0.5F) + 2, 3);
                            break;
                        case 3:
                            graphics.drawImage(this.magnifierIcon, controller.centerX(0.0F), controller.centerY(-0.66F) + 2, 3);
                            break;
                        default:
                            break;
                    }
                    graphics.drawImage(this.menuTexts[0], controller.centerX(0.0F), controller.centerY(-0.3F), 3);
                    graphics.drawImage(this.menuTexts[1], controller.centerX(0.0F), controller.centerY(-0.47F), 3);
                    graphics.drawImage(this.menuTexts[2], controller.centerX(0.0F), controller.centerY(-0.63F), 3);
                    // The exit icon sits in the bottom-right corner, lowered by 2 pixels; the
                    // controller tests the same rectangle.
                    graphics.drawImage(this.menuTexts[4], this.width - this.menuTexts[4].getWidth(),
                            this.height - this.menuTexts[4].getHeight() + 2, 0);
                    break;
                case 2:
                    // Every step of a reading happens inside paint, once per repaint, so the
                    // animation speed follows the repaint rate.
                    if (!this.paused) {
                        controller.tick++;
                        // selectedItem advances every fourth tick and picks the music frame shown
                        // during the first 100 frames.
                        if (controller.tick % 4 == 0) {
                            controller.selectedItem++;
                        }
                        // the needle swings back and forth between -56 and 56
                        controller.swingOffset += controller.swingSpeed;
                        // The speed flips only after the offset passes ±56, so the offset can
                        // reach 57 or -57: from 57, steps of -3 land exactly on -57.
                        if (controller.swingOffset > 56) {
                            controller.swingSpeed = -3;
                        }
                        if (controller.swingOffset < -56) {
                            controller.swingSpeed = 3;
                        }
                        // after a while the needle stops on the side chosen by the tilt
                        if (this.frameCount > 360) {
                            // A stop needs the needle beyond 45 in the tilted direction and still
                            // moving. Clearing pressed lets the next release on the speak icon
                            // start a new reading.
                            if (this.tilt > 1.0F) {
                                if (controller.swingOffset > 45 && controller.swingSpeed != 0) {
                                    controller.pressed = false;
                                    controller.swingSpeed = 0;
                                    this.playSound(0);
                                }
                            } else if (this.tilt < -1.0F) {
                                if (controller.swingOffset < -45 && controller.swingSpeed != 0) {
                                    controller.pressed = false;
                                    controller.swingSpeed = 0;
                                    this.playSound(2);
                                }
                            } else if (controller.swingOffset < 4 && controller.swingOffset > -4 && controller.swingSpeed != 0) {
                                controller.swingSpeed = 0;
                                controller.pressed = false;
                                controller.swingOffset = 0;
                                this.playSound(1);
                            }
                        }
                        // At frame 100 the music phase ends, and the offset starts rising by 1 per
                        // frame until the first reversal.
                        if (this.frameCount == 100) {
                            controller.swingSpeed = 1;
                        }
                        // stopSounds acts only outside state 2, so on this screen the call leaves
                        // the players as they are.
                        if (controller.swingSpeed != 0) {
                            this.stopSounds();
                        }
                        this.frameCount++;
                        // Each copy moves 10 pixels per frame. Once past twice the width, it is
                        // placed behind the copy before it, with copy 0 behind copy 2 (which has
                        // yet to move this frame), so the strip stays unbroken.
                        for (int index = 0; index < this.scrollX.length; index++) {
                            this.scrollX[index] += 10;
                            // With width 208, a copy wraps once its x passes 416.
                            if (this.scrollX[index] > 2 * this.width) {
                                if (index == 0) {
                                    this.scrollX[index] = this.scrollX[this.scrollX.length - 1] + 10 - this.heartbeatIcon.getWidth();
                                } else {
                                    this.scrollX[index] = this.scrollX[index - 1] - this.heartbeatIcon.getWidth();
                                }
                            }
                        }
                    }
                    // The meter screen clears to black over the white fill before drawing its
                    // background.
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
                    graphics.drawImage(this.meterBg, controller.centerX(0.0F), controller.centerY(0.0F), 3);
                    // Positive offsets map to frames 29 down to 1 and the others to 30 up to 58.
                    // Offset 1 gives (58 / 2) % 30 = 29, 57 gives 1, 0 gives 30, and -57 gives 30
                    // + 28 = 58.
                    if (controller.swingOffset > 0) {
                        graphics.drawImage(this.frames[Math.abs((59 - controller.swingOffset) / 2 % 30)], this.width / 2, controller.centerY(0.55F), 3);
                    } else {
                        graphics.drawImage(this.frames[30 + Math.abs(controller.swingOffset / 2 % 30)], this.width / 2, controller.centerY(0.55F), 3);
                    }
                    graphics.drawImage(this.dotIcon, controller.centerX(0.0F), controller.centerY(0.35F), 3);
                    // Below 100 frames the music animation shows. After that, a moving needle
                    // shows the strip and the analysing label, and a still needle shows the speak
                    // prompt.
                    if (this.frameCount < 100) {
                        graphics.drawImage(this.musicFrames[controller.selectedItem % this.musicFrames.length], controller.centerX(0.0F), controller.centerY(-0.38F), 3);
                    } else if (controller.swingSpeed != 0) {
                        // Anchor 3 makes each scrollX value the middle of its copy, not its left
                        // edge.
                        for (int index = 0; index < this.scrollX.length; index++) {
                            graphics.drawImage(this.heartbeatIcon, this.scrollX[index], controller.centerY(-0.02F), 3);
                        }
                        graphics.drawImage(this.micIcons[0], controller.centerX(0.0F), controller.centerY(-0.35F), 3);
                        graphics.drawImage(this.analysingIcon, controller.centerX(0.0F), controller.centerY(-0.7F), 3);
                    } else {
                        graphics.drawImage(this.micIcons[0], controller.centerX(0.0F), controller.centerY(-0.35F), 3);
                        graphics.drawImage(this.speakIcon, controller.centerX(0.0F), controller.centerY(-0.7F), 3);
                    }
                    graphics.drawImage(this.cropIcon, controller.centerX(0.0F), controller.centerY(-0.02F), 3);
                    // The home icon is placed by its top-left corner so that it fills the
                    // bottom-right corner; the controller tests from the same corner.
                    graphics.drawImage(this.homeIcon, this.width - this.homeIcon.getWidth(), this.height - this.homeIcon.getHeight(), 0);
                    return;
                case 3:
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, 0, this.width, this.height);
                    graphics.drawImage(this.background, controller.centerX(0.0F), controller.centerY(0.0F), 3);
                    graphics.drawImage(this.helpBg, controller.centerX(0.0F), controller.centerY(0.0F), 3);
                    graphics.drawImage(this.homeIcon, this.width - this.homeIcon.getWidth(), this.height - this.homeIcon.getHeight(), 0);
                    return;
                case 4:
                    graphics.drawImage(this.background, controller.centerX(0.0F), controller.centerY(0.0F), 3);
                    graphics.drawImage(this.aboutHelpIcon, controller.centerX(0.0F), controller.centerY(0.0F), 3);
                    graphics.drawImage(this.homeIcon, this.width - this.homeIcon.getWidth(), this.height - this.homeIcon.getHeight(), 0);
                    return;
                case 5:
                case 6:
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, 0, this.width, this.height);
                    // the images of these screens are never loaded
                    if (AppState.state == 5) {
                        graphics.drawImage(null, this.width / 2 - ((Image) null).getWidth() / 2, this.height / 2 - ((Image) null).getHeight() / 2, 0);
                        graphics.drawImage(null, this.width - ((Image) null).getWidth(), this.height - ((Image) null).getHeight(), 0);
                    }
                    if (AppState.state == 6) {
                        graphics.drawImage(null, this.width / 2 - ((Image) null).getWidth() / 2, this.height / 2 - ((Image) null).getHeight() / 2, 0);
                        graphics.drawImage(null, this.width - ((Image) null).getWidth(), this.height - ((Image) null).getHeight(), 0);
                    }
                    graphics.drawImage(null, this.width / 2 - ((Image) null).getWidth() / 2, 15, 0);
                    return;
                default:
                    break;
            }
        }

    }

    /**
     * Repaints in an endless loop with a zero sleep. All animation steps live in paint, so this
     * loop drives the whole app, and nothing inside it ends the loop.
     */
    public final void run() {
        while (true) {
            try {
                Thread.sleep(0L);
                this.repaint();
            } catch (InterruptedException ignored) {
            }
        }
    }

    /**
     * Names are resolved from the resource root. Any failure returns null instead of throwing, so
     * callers go on loading other images.
     */
    private static Image loadImage(String name) {
        try {
            return Image.createImage("/" + name);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Starts the player at index only while the meter is shown; on any other screen it stops all
     * three instead. Exceptions, including those from an absent player, are swallowed.
     */
    public final void playSound(int index) {
        try {
            if (AppState.state == 2) {
                this.audioPlayers[index].start();
            } else {
                this.audioPlayers[0].stop();
                this.audioPlayers[1].stop();
                this.audioPlayers[2].stop();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Stops the three players only when the meter is not shown; in state 2 it does nothing.
     */
    public final void stopSounds() {
        try {
            if (AppState.state != 2) {
                this.audioPlayers[0].stop();
                this.audioPlayers[1].stop();
                this.audioPlayers[2].stop();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Stops a single player; a failed or absent player is ignored.
     */
    public final void stopSound(int index) {
        try {
            this.audioPlayers[index].stop();
        } catch (Exception ignored) {
        }
    }

    /**
     * Asks the platform to open the publisher's store page; a refusal or error only prints a stack
     * trace.
     */
    public final void openStore() {
        try {
            midlet.platformRequest("http://store.example/publisher/Sample%20Studio/");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
