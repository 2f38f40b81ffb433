/*
 * Runs the app's screens from the current AppState code, whose constant values the switch cases
 * use as plain numbers. render is called once per frame: it counts the intro, steps the game when
 * not paused and draws the active screen. handleInput and the key handlers turn touches and keys
 * into screen changes and game commands. A game run has three phases: a music animation until
 * frame 100, then a swinging needle with a scrolling heart strip, and after frame 360 the needle
 * stops on the side chosen by the tilt and a matching sound plays. State is split between this
 * controller's needle and counters and the GameCanvas fields it writes directly, such as
 * menuIndex, tilt, elapsed and trainX.
 */
package QuataNia;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameController
{
    /**
     * Keeps the canvas whose fields it reads and writes, and starts with the needle at rest and
     * the intro counter at 0.
     */
    GameController(GameCanvas game)
    {
        speedX = 0;
        introFrames = 0;
        this.game = game;
    }

    /**
     * Handles one pointer event at (x, y) for the current screen and always returns true; only
     * event 2 triggers actions, while other codes just update highlights or tilt.
     */
    public final boolean handleInput(int event, int x, int y)
    {
        switch(AppState.state) {
	        default:
	            break;
	
	        case 1:
	            // The highlight is cleared and rebuilt from hits on every event, and the checks
	            // run in order, so where boxes overlap the later one wins, ending with the exit
	            // image.
	            game.menuIndex = 0;
	            // isNear gets half the label size, so the hit box is the label grown by 4 px on
	            // each side around its centre; e.g. a 100 px wide label centred at x 120 accepts x
	            // from 66 to 174.
	            if(isNear(centerX(0.0F), centerY(-0.23000002F), game.textImages[0].getWidth() / 2, game.textImages[0].getHeight() / 2, x, y, 4F))
	            {
	                game.menuIndex = 1;
	            }
	            if(isNear(centerX(0.0F), centerY(-0.4F), game.textImages[0].getWidth() / 2, game.textImages[0].getHeight() / 2, x, y, 4F))
	            {
	                game.menuIndex = 2;
	            }
	            if(isNear(centerX(0.0F), centerY(-0.56F), game.textImages[0].getWidth() / 2, game.textImages[0].getHeight() / 2, x, y, 4F))
	            {
	                game.menuIndex = 3;
	            }
	            if (isInside(x, y, game.screenWidth - game.textImages[4].getWidth(), game.screenHeight - game.textImages[4].getHeight() + 2, game.textImages[4].getWidth(), game.textImages[4].getHeight())) {
	            	game.menuIndex = 5;
	            }
	            // The action uses the highlight this same event just set, so the touch carrying
	            // event 2 must itself be on the item.
	            if(event == 2)
	            {
	                switch(game.menuIndex)
	                {
	                default:
	                    break;
	
	                case 1:
	                	game.resetPositions();
	                    AppState.state = 2;
	                    break;
	
	                case 2:
	                	AppState.state = 3;
	                    break;
	
	                case 3:
	                	AppState.state = 4;
	                    break;
	                    
	                case 5:
	                	game.midlet.notifyDestroyed();
	                	break;
	                }
	                // Clearing here means a later return to the menu by touch shows no item
	                // highlighted until the pointer hits one.
	                game.menuIndex = 0;
	            }
	            break;
	
	        case 2:
	        	if (AppState.state == 2) {
	        		// Tilt follows whichever half of the 320 px layout width the pointer is in, on
	        		// any event, so the split is at 160.
	        		if (isInside(x, y, 0, 0, game.screenWidth / 2, game.screenHeight)) {
	        			game.tilt = -2F;
	        		}
	        		else if (isInside(x, y, game.screenWidth / 2, 0, game.screenWidth / 2, game.screenHeight)) {
	        			game.tilt = 2F;
	        		}
	        	}
	
	            switch(event)
	            {
	            default:
	                break;
	
	            case 2:
	                // A tap on the speak prompt restarts the run: game.elapsed goes back to 0, so the
	                // needle starts again at frame 100.
	                if(isNear(centerX(0.0F), centerY(-0.67F), game.speakImage.getWidth() - 50, game.speakImage.getHeight() , x, y, 4F))
	                {
	                	// Same reset as FIRE in gameKeyPressed: tilt centred and the needle back
	                	// at rest with no speed.
	                	game.elapsed = 0;
	            		game.tilt = 0;
	            		offsetX = 0;
	            		speedX = 0;
	                }
	                // The box starts at the home image's drawn corner but is twice its size, so it
	                // reaches past the screen edge and covers everything right of and below that
	                // corner.
	                if (isInside(x, y, game.screenWidth - game.homeImage.getWidth(), game.screenHeight - game.homeImage.getHeight(), game.homeImage.getWidth() << 1, game.homeImage.getHeight() << 1)) {
	            		// Leaving the game stops the needle and all four sounds, so nothing keeps
	            		// playing on the menu.
	            		AppState.state = 1;
	            		tick = 0;
	            		speedX = 0;
	                    offsetX = 0;
	            		game.stopSound(1);
	            		game.stopSound(2);
	            		game.stopSound(3);
	                	game.stopSound(0);
	            	}
	                break;
	            }
	            break;
	
	        case 3:
	        case 4:
	        	// Help and about react only to event 2, on the same home box as the game screen.
	        	if (event == 2) {
	        		if (isInside(x, y, game.screenWidth - game.homeImage.getWidth(), game.screenHeight - game.homeImage.getHeight(), game.homeImage.getWidth() << 1, game.homeImage.getHeight() << 1)) {
	        			AppState.state = 1;
	        		}
	        	}
	        	break;
	        case 5:
	        case 6:
	        {
	        	// the dialog button image is never loaded, so no touch can hit the button
	        	Image buttonImage = null;
	        	// menuIndex stays 0 here, and event 2 anywhere on the screen calls handleBack.
	        	game.menuIndex = 0;
	        	if (buttonImage != null && isInside(x, y, game.screenWidth - buttonImage.getWidth(), game.screenHeight - buttonImage.getHeight(), buttonImage.getWidth(), buttonImage.getHeight())) {
	            	game.menuIndex = 1;
	            }
	        	if (buttonImage != null && isInside(x, y, game.screenWidth - buttonImage.getWidth(), game.screenHeight - buttonImage.getHeight(), buttonImage.getWidth(), buttonImage.getHeight())) {
	            	game.menuIndex = 1;
	            }
	        	if (event == 2) {
	        		game.handleBack();
	        		game.menuIndex = 0;
	        	}
	        	break;
	        }
        }
        return true;
    }

    /**
     * Moves the menu highlight with UP and DOWN, cycling through 1, 2 and 3 and wrapping at both
     * ends, and opens the highlighted item on FIRE.
     */
    final void menuKeyPressed(int action, int keyCode)
    {
        switch(action)
        {
        default:
            break;

        case Canvas.UP:
            // From 0, as a touch leaves it, UP jumps to 3 and DOWN goes to 1.
            if(game.menuIndex > 1)
            {
                game.menuIndex--;
                break;
            }
            game.menuIndex = 3;
            break;

        case Canvas.DOWN:
            if(game.menuIndex != 3)
            {
                game.menuIndex++;
                break;
            }
            game.menuIndex = 1;
            break;

        // Unlike touch, FIRE has no exit entry: index 0 or 5 falls to default and does nothing.
        case Canvas.FIRE:
            switch(game.menuIndex)
            {
            default:
                break;

            case 1:
                // resetPositions runs before entering the game, so the heart strip and game.elapsed are
                // set fresh for each visit.
                game.resetPositions();
                AppState.state = 2;
                break;

            case 2:
                AppState.state = 3;
                break;

            case 3:
                AppState.state = 4;
                break;
            }
            break;
        }
        // right soft key
        if(keyCode == -7)
        {
            // Checked after the action switch, so this key ends the app whatever the highlight.
            game.midlet.notifyDestroyed();
        }
    }

    /**
     * FIRE restarts the run as a tap on the speak prompt does. Each keypad column sets the tilt
     * (left -2, middle 0, right 2), and the tilt decides where the needle stops after frame 360.
     */
    final void gameKeyPressed(int action, int keyCode)
    {
        switch(action)
        {
        default:
            break;

        case Canvas.FIRE:
            game.elapsed = 0;
            game.tilt = 0.0F;
            offsetX = 0;
            speedX = 0;
            break;
        }
        switch(keyCode)
        {
        default:
            break;

        case Canvas.KEY_NUM1:
        case Canvas.KEY_NUM4:
        case Canvas.KEY_NUM7:
            game.tilt = -2F;
            break;

        case Canvas.KEY_NUM2:
        case Canvas.KEY_NUM5:
        case Canvas.KEY_NUM8:
            game.tilt = 0.0F;
            break;

        case Canvas.KEY_NUM3:
        case Canvas.KEY_NUM6:
        case Canvas.KEY_NUM9:
            game.tilt = 2F;
            break;
        }
        // right soft key
        if(keyCode == -7)
        {
            // Returns to the menu with the same resets as tapping the home image.
            AppState.state = 1;
            tick = 0;
            speedX = 0;
            offsetX = 0;
            game.stopSound(1);
            game.stopSound(2);
            game.stopSound(3);
            game.stopSound(0);
        }
    }

    /**
     * FIRE and the soft key both return from help or about to the menu with the first item
     * highlighted.
     */
    final void infoKeyPressed(int action, int keyCode)
    {
        switch(action)
        {
        default:
            break;

        case Canvas.FIRE:
            AppState.state = 1;
            game.menuIndex = 1;
            break;
        }
        // right soft key
        if(keyCode == -7)
        {
            AppState.state = 1;
            game.menuIndex = 1;
        }
    }

    /**
     * FIRE calls openStore whichever dialog is shown; the soft key closes dialog 5 to the menu and
     * ends the app from dialog 6.
     */
    final void dialogKeyPressed(int action, int keyCode)
    {
        switch(action)
        {
        default:
            break;

        case Canvas.FIRE:
            game.openStore();
            break;
        }
        // right soft key
        if(keyCode == -7)
        {
            // State 5 is tested first and set to 1, so the state 6 test cannot also fire on the
            // same press.
            if(AppState.state == 5)
            {
                AppState.state = 1;
            }
            if(AppState.state == 6)
            {
                game.midlet.notifyDestroyed();
            }
        }
    }

    /**
     * Both advances state and draws, so the intro length and the game's pace are counted in calls
     * to this method.
     */
    final void render(Graphics g)
    {
        switch(AppState.state)
        {
        default:
            break;

        case 0:
            // The switch to the menu happens on the check, but the intro is still drawn on this
            // call; starting from 0, the intro is drawn 52 times.
            if(introFrames > 50)
            {
                AppState.state = 1;
            }
            // Anchor 3 is HCENTER|VCENTER, so such images are placed by their centre; anchor 0,
            // used for corner images, means top-left.
            g.drawImage(game.introImage, centerX(0.0F), centerY(0.0F), 3);
            introFrames++;
            break;

        case 1:
            drawMenu(g);
            break;

        case 2:
            // While paused the frame is still redrawn, but the needle and counters do not advance.
            if(!game.paused)
            {
                updateGame();
            }
            drawGame(g);
            break;

        case 3:
            g.drawImage(game.bgImage, centerX(0.0F), centerY(0.0F), 3);
            g.drawImage(game.helpBgImage, centerX(0.0F), centerY(0.0F), 3);
            g.drawImage(game.homeImage, game.screenWidth - game.homeImage.getWidth(), game.screenHeight - game.homeImage.getHeight(), 0);
            break;

        case 4:
            g.drawImage(game.bgImage, centerX(0.0F), centerY(0.0F), 3);
            g.drawImage(game.aboutHelpImage, centerX(0.0F), centerY(0.0F), 3);
            g.drawImage(game.homeImage, game.screenWidth - game.homeImage.getWidth(), game.screenHeight - game.homeImage.getHeight(), 0);
            break;

        case 5:
        case 6:
            drawDialog(g);
            break;
        }
    }

    /**
     * Draws the meter and the resting dial, the magnifier at the highlighted entry, the three
     * labels and the exit image in the bottom-right corner.
     */
    private void drawMenu(Graphics g)
    {
        g.drawImage(game.meterImage, centerX(0.0F), centerY(0.0F), 3);
        // frameImages[30] is the frame drawGame shows at offsetX 0, so the menu dial matches the
        // resting needle.
        g.drawImage(game.frameImages[30], centerX(0.0F), centerY(0.46F), 3);
        g.drawImage(game.dotImage, centerX(0.0F), centerY(0.34F), 3);
        switch(game.menuIndex)
        {
        default:
            break;

        // Each magnifier sits a little below its label's centre; with height 400, label 1 is at
        // 246 and its magnifier at 252.
        case 1:
            g.drawImage(game.magnifierImage, centerX(0.0F), centerY(-0.26000002F), 3);
            break;

        case 2:
            g.drawImage(game.magnifierImage, centerX(0.0F), centerY(-0.43F), 3);
            break;

        case 3:
            g.drawImage(game.magnifierImage, centerX(0.0F), centerY(-0.59000003F), 3);
            break;
        }
        g.drawImage(game.textImages[0], centerX(0.0F), centerY(-0.23000002F), 3);
        g.drawImage(game.textImages[1], centerX(0.0F), centerY(-0.4F), 3);
        g.drawImage(game.textImages[2], centerX(0.0F), centerY(-0.56F), 3);
        // Its top-left is one image size in from the bottom-right corner and 2 px lower, matching
        // the hit box in handleInput.
        g.drawImage(game.textImages[4], game.screenWidth - game.textImages[4].getWidth(), game.screenHeight - game.textImages[4].getHeight() + 2, 0);
    }

    /**
     * Two counters are used here: tick only paces the music animation, while game.elapsed sets the
     * phases. resetPositions sets game.elapsed to 720, past every threshold, so the needle stays still
     * until a restart sets it to 0.
     */
    private void updateGame()
    {
        tick++;
        // musicFrame advances on every fourth tick, so each music image stays up for 4 frames.
        if(tick % 4 == 0)
        {
            musicFrame++;
        }
        // swing the needle back and forth
        offsetX += speedX;
        // The first swing starts at speed 1 from 0 and turns at 57; after that, steps of 3 carry
        // offsetX between -57 and 57.
        if(offsetX > 56)
        {
            speedX = -3;
        }
        if(offsetX < -56)
        {
            speedX = 3;
        }
        // after the analysis phase, stop the needle on the side chosen by the tilt
        if(game.elapsed > 360)
        {
            // Every stop requires speedX != 0, so its sound plays once and the needle then stays
            // put until a restart.
            if(game.tilt > 1.0F)
            {
                if(offsetX > 45 && speedX != 0)
                {
                    speedX = 0;
                    game.playSound(0);
                    game.stopLoop();
                }
            }
            else if(game.tilt < -1.0F)
            {
                if(offsetX < -45 && speedX != 0)
                {
                    speedX = 0;
                    game.playSound(2);
                    game.stopLoop();
                }
            }
            else if(offsetX < 4 && offsetX > -4 && speedX != 0)
            {
                // Stepping by 3 from ±57, the needle passes through 0 or ±3, inside this band;
                // offsetX is snapped to 0 so the dial shows the resting frame.
                speedX = 0;
                offsetX = 0;
                game.playSound(1);
                game.stopLoop();
            }
        }
        // Frame 100 starts the swing at speed 1; because elapsed keeps counting up, this fires
        // once after each reset to 0.
        if(game.elapsed == 100)
        {
            speedX = 1;
        }
        // The loop sound follows the motion every frame: it runs while the needle swings and stops
        // as soon as speedX is 0.
        if(speedX != 0)
        {
            game.playLoop();
        }
        else
        {
            game.stopLoop();
        }
        game.elapsed++;
        // scroll the heartbeat strip and wrap it around
        for(int i = 0; i < game.trainX.length; i++)
        {
            game.trainX[i] += 10;
            // A heart past twice the screen width moves to one image width behind its neighbour
            // (entry 0 goes behind the last, which has yet to move this frame). This keeps the
            // three-image strip contiguous as it scrolls 10 px per frame.
            if(game.trainX[i] > 2 * game.screenWidth)
            {
                if(i == 0)
                {
                    game.trainX[i] = game.trainX[game.trainX.length - 1] + 10 - game.heartImage.getWidth();
                }
                else
                {
                    game.trainX[i] = game.trainX[i - 1] - game.heartImage.getWidth();
                }
            }
        }
    }

    /**
     * Redraws the whole game screen each frame: the meter, the needle frame, one of three centre
     * panels chosen by phase, the crop overlay and the home image.
     */
    private void drawGame(Graphics g)
    {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, game.getWidth(), game.getHeight());
        g.drawImage(game.meterImage, centerX(0.0F), centerY(0.0F), 3);
        // Positive offsets map to frames 29 down to 1 and the rest to 30 upward; e.g. offsetX 1
        // gives frame 29, 57 gives 1, 0 gives 30 and -57 gives 58.
        if(offsetX > 0)
        {
            g.drawImage(game.frameImages[Math.abs((59 - offsetX) / 2 % 30)], game.screenWidth / 2, centerY(0.46F), 3);
        }
        else
        {
            g.drawImage(game.frameImages[30 + Math.abs(offsetX / 2 % 30)], game.screenWidth / 2, centerY(0.46F), 3);
        }
        g.drawImage(game.dotImage, centerX(0.0F), centerY(0.34F), 3);
        // Before frame 100 the music animation shows. While the needle moves, the hearts, mic and
        // analysing label show; once it stops, the mic and the speak prompt that restarts the run
        // show instead.
        if(game.elapsed < 100)
        {
            g.drawImage(game.musicImages[musicFrame % game.musicImages.length], centerX(0.0F), centerY(-0.45F), 3);
        }
        else if(speedX != 0)
        {
            for(int i = 0; i < game.trainX.length; i++)
            {
                g.drawImage(game.heartImage, game.trainX[i], centerY(0.06F), 3);
            }
            g.drawImage(game.micImages[0], centerX(0.0F), centerY(-0.35F), 3);
            g.drawImage(game.analysingImage, centerX(0.0F), centerY(-0.67F), 3);
        }
        else
        {
            g.drawImage(game.micImages[0], centerX(0.0F), centerY(-0.35F), 3);
            g.drawImage(game.speakImage, centerX(0.0F), centerY(-0.67F), 3);
        }
        // Drawn after the hearts at the same height, so it covers part of the strip.
        g.drawImage(game.cropImage, centerX(0.0F), centerY(0.06F), 3);
        g.drawImage(game.homeImage, game.screenWidth - game.homeImage.getWidth(), game.screenHeight - game.homeImage.getHeight(), 0);
    }

    /**
     * Fills the screen black and draws the message, button and title only when all three images
     * are non-null, laid out the same way for both dialog states.
     */
    private void drawDialog(Graphics g)
    {
        // the dialog images are never loaded, so only the black screen is drawn
        Image messageImage = null;
        Image buttonImage = null;
        Image titleImage = null;
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, game.screenWidth, game.screenHeight);
        if(messageImage == null || buttonImage == null || titleImage == null)
        {
            return;
        }
        if(AppState.state == 5)
        {
            g.drawImage(messageImage, game.screenWidth / 2 - messageImage.getWidth() / 2, game.screenHeight / 2 - messageImage.getHeight() / 2, 0);
            g.drawImage(buttonImage, game.screenWidth - buttonImage.getWidth(), game.screenHeight - buttonImage.getHeight(), 0);
        }
        if(AppState.state == 6)
        {
            g.drawImage(messageImage, game.screenWidth / 2 - messageImage.getWidth() / 2, game.screenHeight / 2 - messageImage.getHeight() / 2, 0);
            g.drawImage(buttonImage, game.screenWidth - buttonImage.getWidth(), game.screenHeight - buttonImage.getHeight(), 0);
        }
        g.drawImage(titleImage, game.screenWidth / 2 - titleImage.getWidth() / 2, 15, 0);
    }

    /**
     * Compares the point (posX, posY) with the centre (x, y), using the half sizes w and h grown
     * by scale; points exactly on the edge count as near.
     */
    private static boolean isNear(float x, float y, float w, float h, float posX, float posY, float scale)
    {
        if(Math.abs(posX - x) <= w + scale && Math.abs(posY - y) <= h + scale)
        {
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Edges are excluded: with posX 0 and w 120, only x from 1 to 119 passes. So in the game's
     * half-screen tilt test, a touch at x 0 or exactly at the middle hits neither half and leaves
     * the tilt unchanged.
     */
    private static boolean isInside(int x, int y, int posX, int posY, int w, int h)
    {
        if(x <= posX || x >= posX + w)
        {
            return false;
        }
        if(y <= posY || y >= posY + h)
        {
            return false;
        } else
        {
            return true;
        }
    }

    /**
     * Always returns the horizontal centre, whatever offset is; at width 240 that is 120.
     */
    final int centerX(float offset)
    {
        return (int)(1.0F * game.screenWidth / 2.0F);
    }

    /**
     * A negative offset moves below centre and a positive one above. With height 400, offset 0.46
     * gives 108 and -0.56 gives 312.
     */
    final int centerY(float offset)
    {
        return (int)((1.0F - offset) * game.screenHeight / 2.0F);
    }

    /**
     * Shared canvas that supplies images and screen size and holds the menu and game fields this
     * class writes.
     */
    GameCanvas game;
    /**
     * Needle swing in pixels, 0 at rest; updateGame keeps it within ±57 and drawGame maps it to a
     * dial frame.
     */
    int offsetX;
    /**
     * Pixels added to offsetX each frame; 0 means stopped, which also stops the loop sound.
     */
    int speedX;
    /**
     * Frame counter that only paces musicFrame; reset when leaving the game.
     */
    int tick;
    int musicFrame;
    /**
     * Counts intro frames drawn; this class never resets it.
     */
    int introFrames;
}
