import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * The game screen: shows the last player event, and keys 0-9 play sound ids 0-9.
 */
final class CGame extends Canvas implements PlayerListener {
	static PlayerListener listener;
	String event = "";

	public void playerUpdate(Player player, String event, Object eventData) {
		this.event = event;
		repaint();
	}

	protected void paint(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0);
		g.drawString(event, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	protected void keyPressed(int keyCode) {
		// Keys below 0, such as * and #, give a negative id, which stops the track.
		SoundTaskRunner.invokeWithArgs(keyCode - KEY_NUM0, 1, 0);
	}
}
