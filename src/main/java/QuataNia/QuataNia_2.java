/*
 * Serves as the MIDlet entry point: the first startApp builds the canvas, shows it and runs it on
 * its own thread, and later calls only resume. Pausing stops sounds 0 to 3 and freezes the game
 * screen. Resuming in the game unfreezes it with the needle state reset and sounds 0 to 2 stopped.
 */
package QuataNia;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class QuataNia_2 extends MIDlet
{

    private GameCanvas canvas;
	
    public boolean gamestart;

    public QuataNia_2 ()
    {
    }

    public void startApp()
    {
    	try
    	{
	    	// gamestart stops a resume from building a second canvas and thread.
	    	if (!gamestart) {
	            canvas = new GameCanvas (this);
	            Display.getDisplay (this).setCurrent (canvas);
	            Thread thread = new Thread (canvas);
	            thread.start();
	            gamestart = true;
	    	}
	    	else if (AppState.state == 2) {
	    		canvas.paused = false;
	    		canvas.gameLogic.tick = 0;
	    		canvas.gameLogic.velocity = 0;
                canvas.gameLogic.swingOffset = 0;
                canvas.gameLogic.measuring = false;
	    		canvas.stopSound(0);
	    		canvas.stopSound(1);
	    		canvas.stopSound(2);
	    	}
    	}
    	catch (Exception e)
    	{
    	}
    }

    protected void pauseApp()
    {
    	try
    	{
	    	canvas.stopSound(0);
	    	canvas.stopSound(1);
	    	canvas.stopSound(2);
	    	canvas.stopSound(3);
	    	if (AppState.state == 2) {
	    		canvas.paused = true;
	    	}
    	}
    	catch (Exception e)
    	{
    	}
    }

    protected void destroyApp(boolean unconditional)
    {
    	canvas.stopSound(0);
    	canvas.stopSound(1);
    	canvas.stopSound(2);
    }

}
