import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The game's start: loads the sound bank and shows the game screen.
 */
public final class GameMIDlet extends MIDlet {
	private CGame game;

	protected void startApp() {
		if (game == null) {
			game = new CGame();
			SoundTaskRunner.invokeGameOp(game);
		}
		Display.getDisplay(this).setCurrent(game);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		SoundTaskRunner.invokeVoidOp();
	}
}
