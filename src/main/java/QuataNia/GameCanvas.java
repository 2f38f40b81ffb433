/*
 * Runs a meter game on a MIDP canvas. Pointer callbacks hand input to GameLogic.onEvent, and key
 * callbacks change AppState.state or the shared fields directly. Each paint draws the screen for
 * the current state. On the meter screen, each paint also advances the swing, picks a verdict,
 * drives the sounds and moves the hearts by one step. The two classes write each other's fields:
 * the canvas holds elapsed, tilt, menuIndex and the heart positions, and GameLogic holds
 * swingOffset, velocity and measuring. Every entry to the meter screen goes through resetPositions
 * first, because paint moves the hearts on from the positions it sets.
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
 * A full-screen canvas that owns all images and sound players. It forwards input to GameLogic and
 * draws by AppState.state. All per-frame simulation runs inside paint, driven by the repaint loop
 * in run.
 */
public final class GameCanvas extends Canvas implements Runnable {

    /**
     * Used to end the app with notifyDestroyed and to open the store page.
     */
    MIDlet midlet;
    GameLogic gameLogic;
    int screenWidth;
    int screenHeight;
    /**
     * Frames since the current measurement started, counted only on unpaused meter-screen paints.
     * At 100 the swing starts, and above 360 a verdict is possible. resetPositions sets 720, so a
     * freshly entered meter screen shows the idle speak prompt rather than the music animation.
     */
    int elapsed;
    /**
     * Highlighted menu row: 1 play, 2 help, 3 about. GameLogic also sets 0 for no row and 5 for
     * the exit icon; paint draws the magnifier only for 1 to 3.
     */
    int menuIndex;
    /**
     * X positions of the three hearts drawn during analysis; their y is fixed.
     */
    int trainX[];
    /**
     * Set to -2, 0 or 2 by the keypad columns and compared with ±1 in paint to choose which swing
     * position ends the measurement.
     */
    float tilt;
    Image meterImage;
    Image heartImage;
    Image cropImage;
    Image dotImage;
    Image speakImage;
    Image analysingImage;
    Image magnifierImage;
    Image helpBgImage;
    Image introImage;
    Image homeImage;
    Image bgImage;
    Image aboutHelpImage;
    /**
     * Entries 0 to 2 are the menu rows and entry 4 is the exit icon.
     */
    Image textImages[];
    /**
     * Entry 0 is drawn while the meter is still, entry 1 while it swings.
     */
    Image micImages[];
    /**
     * Cycled during the first 100 frames of a measurement.
     */
    Image musicImages[];
    Image frameImages[];
    private Player player[];
    /**
     * When true, paint still draws the meter screen but advances none of tick, swingOffset,
     * elapsed or the hearts.
     */
    public boolean paused;

    /**
     * An exception anywhere in setup is swallowed. If GameLogic was not created, paint only clears
     * the screen to black.
     */
    public GameCanvas(MIDlet owner) {
        gameLogic = null;
        new Random();
        trainX = new int[3];
        tilt = 0.0F;
        midlet = owner;
        setFullScreenMode(true);
        // All layout uses this fixed 320x240 size. paint clears getWidth() by getHeight() but
        // positions every image from these two values.
        screenWidth = 320;
        screenHeight = 240;
        // Starts with the Play row highlighted.
        menuIndex = 1;
        try {
            gameLogic = new GameLogic(this);
            loadImages();
            // sound players: 0..2 are the answers, 3 is the analysing loop
            try {
                // If one createPlayer call fails, the later entries stay null. Every sound method
                // catches exceptions, so those sounds are then skipped silently.
                player = new Player[4];
                player[0] = Manager.createPlayer(getClass().getResourceAsStream("/false.wav"), "audio/x-wav");
                player[1] = Manager.createPlayer(getClass().getResourceAsStream("/notsure.wav"), "audio/x-wav");
                player[2] = Manager.createPlayer(getClass().getResourceAsStream("/true.wav"), "audio/x-wav");
                player[3] = Manager.createPlayer(getClass().getResourceAsStream("/nos2.wav"), "audio/x-wav");
                return;
            } catch (Exception e) {
            }
            return;
        } catch (Exception exception) {
            return;
        }
    }

    /**
     * Sets state 0 so the intro is drawn first. loadImage returns null rather than throwing, so
     * one missing file does not stop the rest loading. The 60 frames 0.png..59.png are meter
     * positions: 0-29 for positive swingOffset and 30-59 for zero or negative swingOffset.
     */
    private void loadImages() {
        AppState.state = 0;
        try {
            meterImage = loadImage("meter.jpg");
            heartImage = loadImage("heartbeat.png");
            cropImage = loadImage("crop.png");
            dotImage = loadImage("dot.png");
            speakImage = loadImage("speak.png");
            analysingImage = loadImage("analysing.png");
            micImages = new Image[2];
            micImages[0] = loadImage("mic0.png");
            micImages[1] = loadImage("mic1.png");
            textImages = new Image[5];
            textImages[0] = loadImage("playtext.png");
            textImages[1] = loadImage("helptext.png");
            textImages[2] = loadImage("abouttext.png");
            textImages[3] = loadImage("moretext.png");
            textImages[4] = loadImage("exiticon.png");
            magnifierImage = loadImage("magnifier.png");
            helpBgImage = loadImage("helpbg.jpg");
            bgImage = loadImage("bg.jpg");
            aboutHelpImage = loadImage("abouthelp.png");
            introImage = loadImage("gameneeti.jpg");
            homeImage = loadImage("home.png");
            frameImages = new Image[60];
            for (int i = 0; i < frameImages.length; i++) {
                frameImages[i] = loadImage((new StringBuffer()).append(i).append(".png").toString());
            }

            musicImages = new Image[5];
            for (int j = 0; j < musicImages.length; j++) {
                musicImages[j] = loadImage((new StringBuffer("music")).append(j).append(".png").toString());
            }

            return;
        } catch (Exception e) {
            System.out.println((new StringBuffer("__hhhh______")).append(e).toString());
        }
    }

    /**
     * Chains the hearts off the left edge, two screen widths out and one heart width apart. With
     * width 320 and a heart w pixels wide, they start at -640, -640-w and -640-2w. elapsed is set
     * to 720, past both the 100-frame start and the music display. No verdict fires while velocity
     * is 0, so the screen waits for a start.
     */
    final void resetPositions() {
        trainX[0] = -2 * screenWidth;
        trainX[1] = trainX[0] - heartImage.getWidth();
        trainX[2] = trainX[1] - heartImage.getWidth();
        elapsed = 720;
    }

    /**
     * Event codes passed on are 0 press, 1 drag and 2 release; onEvent changes screens only on
     * release.
     */
    public final void pointerPressed(int x, int y) {
        gameLogic.onEvent(0, x, y);
    }

    protected final void pointerDragged(int x, int y) {
        gameLogic.onEvent(1, x, y);
    }

    public final void pointerReleased(int x, int y) {
        gameLogic.onEvent(2, x, y);
    }

    protected final void keyReleased(int i) {
    }

    /**
     * gameAction comes from the original key code before any remapping below, while the tilt keys
     * are matched against the remapped code i.
     */
    protected final void keyPressed(int key) {
        int i = key;
        int gameAction = this.getGameAction(i);

        boolean bo = false;

        // map QWERTY letters to keypad codes when the digits have no game actions
        if (getGameAction(48) == 0 && getGameAction(49) == 0 && getGameAction(50) == 0 && getGameAction(51) == 0 && getGameAction(52) == 0 && getGameAction(53) == 0
                        && getGameAction(54) == 0 && getGameAction(55) == 0 && getGameAction(56) == 0 && getGameAction(57) == 0) {
            // The targets are the MIDP keypad codes KEY_POUND (35), KEY_STAR (42) and KEY_NUM0 to
            // KEY_NUM9 (48 to 57). All of them lie below every letter code tested (98 to 121), so
            // a remapped value never matches a later test and each key is rewritten at most once.
            if (i == 106) {
                i = 35;
                bo = true;
            }
            if (i == 117) {
                i = 42;
                bo = true;

            }
            if (i == 109) {
                i = 48;
                bo = true;
            }
            if (i == 114) {
                i = 49;
                bo = true;
            }
            if (i == 116) {
                i = 50;
                bo = true;
            }
            if (i == 121) {
                if (!bo) {
                    i = 51;
                    bo = true;
                }

            }
            if (i == 102) {
                if (!bo) {
                    i = 52;
                    bo = true;
                }
            }
            if (i == 103) {
                if (!bo) {
                    i = 53;
                    bo = true;
                }
            }
            if (i == 104) {
                if (!bo) {
                    i = 54;
                    bo = true;
                }
            }
            if (i == 118) {
                if (!bo) {
                    i = 55;
                    bo = true;
                }
            }
            if (i == 98) {
                if (!bo) {
                    i = 56;
                    bo = true;
                }
            }

            if (i == 110) {
                if (!bo) {
                    i = 57;
                }
            }
        }

        // The intro state has no case here, so keys are ignored until the menu shows.
        switch (AppState.state) {
            default:
                break;

            case 1: { // '\001'
                GameLogic logic = gameLogic;
                switch (gameAction) {
                    default:
                        break;
                    // Game actions follow the Canvas constants UP, DOWN and FIRE. UP wraps from
                    // row 1 to 3 and DOWN from 3 to 1. From menuIndex 0, left after a touch
                    // release, UP gives 3 and DOWN gives 1.
                    case 1: // '\001'
                        if (logic.canvas.menuIndex > 1) {
                            logic.canvas.menuIndex--;
                        } else {
                            logic.canvas.menuIndex = 3;
                        }
                        break;
                    case 6: // '\006'
                        if (logic.canvas.menuIndex != 3) {
                            logic.canvas.menuIndex++;
                        } else {
                            logic.canvas.menuIndex = 1;
                        }

                        break;

                    // Play goes through resetPositions so the hearts and elapsed start fresh
                    // before the meter screen is drawn.
                    case 8: // '\b'

                        switch (logic.canvas.menuIndex) {
                            default:
                                break;
                            case 1: // '\001'
                                logic.canvas.resetPositions();
                                AppState.state = 2;
                                break;
                            case 2: // '\002'
                                AppState.state = 3;
                                break;
                            case 3: // '\003'
                                AppState.state = 4;
                                break;
                        }
                        break;
                }
                if (i == -7) {
                    logic.canvas.midlet.notifyDestroyed();
                }
                break;
            }
            case 2: { // '\002'
                switch (gameAction) {
                    case 8: // '\b'

                        // Starting zeroes elapsed, tilt and swingOffset but leaves velocity at 0;
                        // paint sets velocity to 1 once elapsed reaches 100. Because tilt is reset
                        // here, a tilt key counts only if pressed after the start.
                        if (!gameLogic.measuring) {
                            gameLogic.measuring = true;
                            elapsed = 0;
                            tilt = 0.0F;
                            gameLogic.swingOffset = 0;
                        }
                        break;
                    default:
                        break;
                }

                // Left column sets -2: paint waits for swingOffset below -45 and plays player 2.
                // Middle sets 0: paint waits for a pass through zero and plays player 1. Right
                // sets 2: paint waits for above 45 and plays player 0.
                switch (i) {
                    case 49: // '1'
                    case 52: // '4'
                    case 55: // '7'
                        tilt = -2F;
                        break;

                    case 50: // '2'
                    case 53: // '5'
                    case 56: // '8'
                        tilt = 0F;
                        break;

                    case 51: // '3'
                    case 54: // '6'
                    case 57: // '9'
                        tilt = 2F;
                        break;

                    default:
                        break;
                }

                // Clears the swing state and stops all four players. elapsed and the hearts keep
                // their values until resetPositions runs on the next entry.
                if (i == -7) {

                    AppState.state = 1;
                    gameLogic.tick = 0;
                    gameLogic.velocity = 0;
                    gameLogic.swingOffset = 0;
                    gameLogic.measuring = false;

                    stopSound(1);
                    stopSound(2);
                    stopSound(3);
                    stopSound(0);

                }
                break;
            }
            case 3: // '\003'
            case 4: // '\004'
            {
                // FIRE and key code -7 both return to the menu with Play highlighted.
                switch (gameAction) {
                    case 8: // '\b'
                        AppState.state = 1;
                        menuIndex = 1;
                        break;
                    default:
                        break;
                }
                if (i == -7) {

                    AppState.state = 1;
                    menuIndex = 1;

                }
            }
            break;

            case 5: // '\005'
            case 6: // '\006'
            {

                switch (gameAction) {
                    case 8: // '\b'
                        openStore();
                        break;
                    default:
                        break;
                }
                if (i == -7) {

                    if (AppState.state == 5) {
                        AppState.state = 1;
                    }
                    if (AppState.state == 6) {
                        midlet.notifyDestroyed();
                    }
                }

                break;
            }
        }

    }

    /**
     * With menuIndex 1, leaves state 5 for the menu and ends the app from any other state. With
     * any other menuIndex, opens the store page.
     */
    public final void handleBack() {
        if (menuIndex == 1) {
            if (AppState.state == 5) {
                AppState.state = 1;
            } else {
                midlet.notifyDestroyed();
            }
        } else {
            openStore();
        }
    }

    /**
     * Clears the real canvas before drawing. Anchor 3 is HCENTER|VCENTER, so those images are
     * centred on the given point; anchor 0 means TOP|LEFT.
     */
    public final void paint(Graphics graphics) {
        {
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, getWidth(), getHeight());
        }
        if (gameLogic != null) {
            GameLogic gamelogic = gameLogic;
            switch (AppState.state) {
                default:
                    break;

                case 0: { // '\0'
                    // The test runs before the increment, so the intro is drawn on 52 paints:
                    // introTicks 0 to 50, plus the paint that finds 51 and switches to the menu.
                    if (gamelogic.introTicks > 50) {
                        AppState.state = 1;
                    }
                    graphics.drawImage(gamelogic.canvas.introImage, gamelogic.toScreenX(0F), gamelogic.toScreenY(0F), 3);
                    gamelogic.introTicks++;
                    break;
                }

                case 1: { // '\001'
                    graphics.drawImage(gamelogic.canvas.meterImage, gamelogic.toScreenX(0F), gamelogic.toScreenY(0F), 3);
                    // The menu shows the meter at rest: swingOffset of 0 maps to frameImages[30].
                    graphics.drawImage(gamelogic.canvas.frameImages[30], gamelogic.toScreenX(0F), gamelogic.toScreenY(0.55F), 3);
                    graphics.drawImage(gamelogic.canvas.dotImage, gamelogic.toScreenX(0F), gamelogic.toScreenY(0.3F), 3);

                    // At 320x240 the rows sit at y 162, 186 and 207. The magnifier for each row is
                    // drawn at 166, 190 and 211, four pixels below its text.
                    switch (gamelogic.canvas.menuIndex) {
                        default:
                            break;

                        case 1: // '\001'
                            graphics.drawImage(gamelogic.canvas.magnifierImage, gamelogic.toScreenX(0F), gamelogic.toScreenY(-0.39F), 3);
                            break;

                        case 2: // '\002'
                            graphics.drawImage(gamelogic.canvas.magnifierImage, gamelogic.toScreenX(0F), gamelogic.toScreenY(-0.59F), 3);
                            break;

                        case 3: // '\003'
                            graphics.drawImage(gamelogic.canvas.magnifierImage, gamelogic.toScreenX(0F), gamelogic.toScreenY(-0.76F), 3);
                            break;
                    }

                    graphics.drawImage(gamelogic.canvas.textImages[0], gamelogic.toScreenX(0.0F), gamelogic.toScreenY(-0.35F), 3);
                    graphics.drawImage(gamelogic.canvas.textImages[1], gamelogic.toScreenX(0.0F), gamelogic.toScreenY(-0.55F), 3);
                    graphics.drawImage(gamelogic.canvas.textImages[2], gamelogic.toScreenX(0.0F), gamelogic.toScreenY(-0.73F), 3);

                    // Drawn with its top-left at the bottom-right corner minus its size, the same
                    // rectangle GameLogic tests for a touch on the exit icon.
                    graphics.drawImage(gamelogic.canvas.textImages[4], gamelogic.canvas.screenWidth - gamelogic.canvas.textImages[4].getWidth(),
                                    gamelogic.canvas.screenHeight - gamelogic.canvas.textImages[4].getHeight(), 0);

                    break;

                }

                case 2: { // '\002'
                    // Per frame, in order: move the swing, test for a verdict, start the swing at
                    // elapsed 100, update the loop sound, then count elapsed and move the hearts.
                    if (!gamelogic.canvas.paused) {
                        gamelogic.tick++;
                        // musicFrame steps every 4th frame and picks the music image shown during the
                        // first 100 frames.
                        if (gamelogic.tick % 4 == 0) {
                            gamelogic.musicFrame++;
                        }

                        // The swing starts at +1 per frame, then bounces at ±3. swingOffset climbs to 57,
                        // turns at -57, and stays within -57..57. That keeps both frame-index
                        // formulas below within 0..59.
                        gamelogic.swingOffset += gamelogic.velocity;
                        if (gamelogic.swingOffset > 56) {
                            gamelogic.velocity = -3;
                        }
                        if (gamelogic.swingOffset < -56) {
                            gamelogic.velocity = 3;
                        }

                        // A verdict is possible only 260 frames after the swing starts. The
                        // velocity != 0 test makes each branch fire once. Clearing measuring re-enables
                        // the speak action.
                        if (gamelogic.canvas.elapsed > 360) {

                            // Traced with tilt held fixed, the swing reaches 57 at elapsed 157 and
                            // -57 at 195, then repeats every 76 frames. Right tilt first finds 48
                            // at elapsed 382, left tilt finds -48 at 420, and middle tilt finds -3
                            // at 365 on the way up.
                            if (gamelogic.canvas.tilt > 1.0F) {
                                if (gamelogic.swingOffset > 45) {
                                    if (gamelogic.velocity != 0) {
                                        gamelogic.velocity = 0;
                                        gamelogic.measuring = false;
                                        System.out.println("false");

                                        gamelogic.canvas.playSound(0);

                                        gamelogic.canvas.stopLoop();

                                    }
                                }
                            } else if (gamelogic.canvas.tilt < -1.0F) {
                                if (gamelogic.swingOffset < -45) {
                                    if (gamelogic.velocity != 0) {
                                        gamelogic.velocity = 0;
                                        gamelogic.measuring = false;

                                        gamelogic.canvas.playSound(2);
                                        gamelogic.canvas.stopLoop();
                                        System.out.println("true");

                                    }
                                }
                            } else {
                                // swingOffset moves in steps of 3 here, so the window of ±3 always catches
                                // a pass through 0, and swingOffset is then snapped to 0.
                                if (gamelogic.swingOffset < 4 && gamelogic.swingOffset > -4) {
                                    if (gamelogic.velocity != 0) {
                                        gamelogic.velocity = 0;
                                        gamelogic.measuring = false;
                                        gamelogic.swingOffset = 0;

                                        gamelogic.canvas.playSound(1);
                                        gamelogic.canvas.stopLoop();

                                        System.out.println("not shure");

                                    }
                                }
                            }
                        }

                        // This test comes after the swing update. On the frame that sets velocity
                        // to 1, swingOffset stays 0; the next frame gives 1.
                        if (gamelogic.canvas.elapsed == 100) {
                            gamelogic.velocity = 1;
                            System.out.println("check..........");
                        }

                        // playLoop runs on every moving frame. Once player 3 has started,
                        // setLoopCount throws IllegalStateException in the STARTED state and the
                        // catch skips the rest, so the running loop is left alone.
                        if (gamelogic.velocity != 0) {
                            gamelogic.canvas.playLoop();
                        } else {
                            gamelogic.canvas.stopLoop();
                        }

                        // Each heart moves 10 px per frame. Past 1.1 * width (352 at width 320) it
                        // rejoins one heart-width behind its predecessor, and heart 0 follows the
                        // last one, which has yet to move this frame, so the three stay chained.
                        gamelogic.canvas.elapsed++;
                        // Hearts advance on every unpaused frame even while they are not drawn, so
                        // they reappear wherever the earlier frames left them.
                        for (int i = 0; i < gamelogic.canvas.trainX.length; i++) {
                            gamelogic.canvas.trainX[i] += 10;
                            if (gamelogic.canvas.trainX[i] > 1.1 * gamelogic.canvas.screenWidth) {
                                if (i == 0) {
                                    gamelogic.canvas.trainX[i] = gamelogic.canvas.trainX[gamelogic.canvas.trainX.length - 1] + 10
                                                    - gamelogic.canvas.heartImage.getWidth();
                                } else {
                                    gamelogic.canvas.trainX[i] = gamelogic.canvas.trainX[i - 1] - gamelogic.canvas.heartImage.getWidth();
                                }
                            }
                        }

                    }

                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, 0, gamelogic.canvas.getWidth(), gamelogic.canvas.getHeight());
                    graphics.drawImage(gamelogic.canvas.meterImage, gamelogic.toScreenX(0F), gamelogic.toScreenY(0F), 3);

                    if (gamelogic.swingOffset > 0) {
                        // Worked values: swingOffset 57 gives frame 1, swingOffset 1 gives 29, swingOffset 0 gives 30, and swingOffset
                        // -57 gives 30 + 28 = 58.
                        graphics.drawImage(gamelogic.canvas.frameImages[Math.abs(((59 - gamelogic.swingOffset) / 2) % 30)],
                                        gamelogic.canvas.screenWidth / 2, gamelogic.toScreenY(0.55F), 3);
                    } else {
                        // Java integer division truncates toward zero: swingOffset -3 gives -1, so
                        // frame 31 is shown.
                        graphics.drawImage(gamelogic.canvas.frameImages[30 + Math.abs(gamelogic.swingOffset / 2 % 30)], gamelogic.canvas.screenWidth / 2,
                                        gamelogic.toScreenY(0.55F), 3);
                    }

                    graphics.drawImage(gamelogic.canvas.dotImage, gamelogic.toScreenX(0F), gamelogic.toScreenY(0.3F), 3);

                    // Before elapsed 100, musicFrame modulo 5 picks the music image. After that,
                    // the hearts, lit mic and analysing label show while velocity is nonzero, and
                    // the idle mic and speak prompt show once it is 0.
                    if (gamelogic.canvas.elapsed < 100) {
                        graphics.drawImage(gamelogic.canvas.musicImages[gamelogic.musicFrame % gamelogic.canvas.musicImages.length], gamelogic.toScreenX(0F),
                                        gamelogic.toScreenY(-0.6F), 3);
                    } else {

                        if (gamelogic.velocity != 0) {
                            for (int i = 0; i < gamelogic.canvas.trainX.length; i++) {
                                graphics.drawImage(gamelogic.canvas.heartImage, gamelogic.canvas.trainX[i], gamelogic.toScreenY(-0.06F), 3);
                            }
                            graphics.drawImage(gamelogic.canvas.micImages[1], gamelogic.toScreenX(0F), gamelogic.toScreenY(-0.48F), 3);
                            graphics.drawImage(gamelogic.canvas.analysingImage, gamelogic.toScreenX(0F), gamelogic.toScreenY(-0.88F), 3);

                        } else {
                            graphics.drawImage(gamelogic.canvas.micImages[0], gamelogic.toScreenX(0F), gamelogic.toScreenY(-0.48F), 3);
                            graphics.drawImage(gamelogic.canvas.speakImage, gamelogic.toScreenX(0F), gamelogic.toScreenY(-0.89F), 3);
                        }

                    }

                    // cropImage is drawn after the hearts at the same height, so it covers them
                    // where they overlap.
                    graphics.drawImage(gamelogic.canvas.cropImage, gamelogic.toScreenX(0F), gamelogic.toScreenY(-0.06F), 3);
                    graphics.drawImage(gamelogic.canvas.homeImage, gamelogic.canvas.screenWidth - gamelogic.canvas.homeImage.getWidth(),
                                    gamelogic.canvas.screenHeight - gamelogic.canvas.homeImage.getHeight(), 0);

                    break;
                }

                case 3: { // '\003'
                    // At 320x240 the home icon is centred at (296, 222), the same point GameLogic
                    // tests for leaving these screens.
                    graphics.drawImage(gamelogic.canvas.bgImage, gamelogic.toScreenX(0F), gamelogic.toScreenY(0.0F), 3);
                    graphics.drawImage(gamelogic.canvas.helpBgImage, gamelogic.toScreenX(0F), gamelogic.toScreenY(0.0F), 3);
                    graphics.drawImage(gamelogic.canvas.homeImage, gamelogic.toScreenX(0.85F), gamelogic.toScreenY(-0.85F), 3);
                    break;
                }

                case 4: { // '\004'
                    graphics.drawImage(gamelogic.canvas.bgImage, gamelogic.toScreenX(0F), gamelogic.toScreenY(0.0F), 3);
                    graphics.drawImage(gamelogic.canvas.aboutHelpImage, gamelogic.toScreenX(0F), gamelogic.toScreenY(0.0F), 3);
                    graphics.drawImage(gamelogic.canvas.homeImage, gamelogic.toScreenX(0.85F), gamelogic.toScreenY(-0.85F), 3);
                    break;
                }

                case 5: // '\005'
                case 6: { // '\006'
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, 0, gamelogic.canvas.screenWidth, gamelogic.canvas.screenHeight);

                    if (AppState.state == 5) {
                        graphics.drawImage(null, gamelogic.canvas.screenWidth / 2 - ((Image) (null)).getWidth() / 2, 0, 0);
                        graphics.drawImage(null, gamelogic.canvas.screenWidth - ((Image) (null)).getWidth(), gamelogic.canvas.screenHeight
                                        - ((Image) (null)).getHeight(), 0);
                    }
                    if (AppState.state == 6) {
                        graphics.drawImage(null, gamelogic.canvas.screenWidth / 2 - ((Image) (null)).getWidth() / 2, 0, 0);
                        graphics.drawImage(null, gamelogic.canvas.screenWidth - ((Image) (null)).getWidth(), gamelogic.canvas.screenHeight
                                        - ((Image) (null)).getHeight(), 0);

                    }

                    graphics.drawImage(null, 0, gamelogic.canvas.screenHeight - ((Image) (null)).getHeight(), 0);
                    break;
                }
            }
        }
    }

    /**
     * Requests repaints without pause; an interrupt is ignored and the loop goes on. Pending
     * repaint requests may be merged, so the number of paint calls, not repaint calls, sets the
     * simulation speed.
     */
    public final void run() {
        while (true) {
            try {
                Thread.sleep(0L);
                repaint();
            } catch (InterruptedException e) {

            }
        }
    }

    /**
     * Prefixes "/" so the name resolves from the root of the application's resources.
     */
    private static Image loadImage(String s) {
        try {
            return Image.createImage((new StringBuffer("/")).append(s).toString());
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Starts the given player only on the meter screen. Called from any other state, it stops all
     * four players instead.
     */
    public final void playSound(int id) {
        try {
            if (AppState.state == 2) {
                player[id].start();
            } else {
                player[0].stop();
                player[1].stop();
                player[2].stop();
                player[3].stop();

            }
        } catch (Exception exception) {
        }
    }

    /**
     * Follows the same state rule as playSound, for player 3 with a loop count of -1, which
     * repeats without end.
     */
    public final void playLoop() {
        try {
            if (AppState.state == 2) {
                player[3].setLoopCount(-1);
                player[3].start();
            } else {
                player[0].stop();
                player[1].stop();
                player[2].stop();
                player[3].stop();

            }
        } catch (Exception exception) {
        }
    }

    public final void stopLoop() {
        try {
            // Any exception, including a missing player, is swallowed.
            player[3].stop();
        } catch (Exception exception) {
        }
    }

    public final void stopSound(int id) {
        try {

            // Any exception, including a missing player or an out-of-range id, is swallowed.
            player[id].stop();

        } catch (Exception exception) {
        }
    }

    public final void openStore() {
        try {
            // Asks the platform to open a fixed store page; a refusal is printed with its stack
            // trace.
            midlet.platformRequest("http://store.ovi.com/publisher/Example%20Publisher/");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
