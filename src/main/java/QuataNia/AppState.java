/*
 * Keeps the current screen as one static code shared by every class, starting at intro.
 */
package QuataNia;

public final class AppState
{
	final static byte HOME = 1;
	final static byte GAME = 2;
	final static byte HELP = 3;
	final static byte ABOUT = 4;
	final static byte DESTROY = 5;
	final static byte EXIT = 6;
	final static byte INTRO = 0;
	
	public static int state = INTRO;
}
