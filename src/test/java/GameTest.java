import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The game as GameMIDlet joins it, in MicroEmulator. The cases share the emulator and run in name
 * order; each one starts from where the one before it left the tracks.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {
	private static CGame game;

	private static Player currentPlayer() throws Exception {
		Field field = SoundManager.class.getDeclaredField("currentPlayer");
		field.setAccessible(true);
		return (Player) field.get(null);
	}

	private static void awaitState(int state) throws Exception {
		for (int i = 0; i < 300 && (currentPlayer() == null || currentPlayer().getState() != state); i++) {
			Thread.sleep(10);
		}
		assertEquals(state, currentPlayer().getState());
	}

	@Test(timeout = 5000)
	public void a_failingCommandReturnsZeroAndReleasesTheCaller() {
		// Before the game starts there is no SoundManager, so the command throws.
		assertEquals(0, SoundTaskRunner.invokeWithArgs(0, 1, 0));
	}

	@Test(timeout = 30000)
	public void b_startAndPlayToTheEnd() throws Exception {
		System.setProperty("java.awt.headless", "true");
		org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "GameMIDlet"});
		game = (CGame) CGame.listener;
		game.keyPressed(Canvas.KEY_NUM1);
		while (!"endOfMedia".equals(game.event)) {
			Thread.sleep(10);
		}
	}

	@Test
	public void c_playTrackDirectly() throws Exception {
		SoundTaskRunner.invokeWithArgsAlt(0, -1, 0);
		awaitState(Player.STARTED);
	}

	@Test
	public void d_playIgnoresIdsPastTheMapAndNeverInterruptsAStartedTrack() throws Exception {
		Player started = currentPlayer();
		assertEquals(1, SoundTaskRunner.invokeWithArgs(3, 1, 0));
		game.keyPressed(Canvas.KEY_NUM1);
		Thread.sleep(300);
		assertSame(started, currentPlayer());
		assertEquals(Player.STARTED, started.getState());
	}

	@Test
	public void e_otherKeyStops() throws Exception {
		game.keyPressed(Canvas.KEY_STAR);
		awaitState(Player.PREFETCHED);
	}

	@Test
	public void f_shutdownReleasesThePlayers() throws Exception {
		SoundTaskRunner.invokeVoidOp();
		game.keyPressed(Canvas.KEY_NUM0);
		Thread.sleep(300);
		assertEquals(Player.CLOSED, currentPlayer().getState());
	}

	@Test
	public void g_onDemandModeCreatesThePlayerOnPlay() throws Exception {
		// The preloaded players are released, so only a player made on demand can play.
		SoundManager.resetFlags(SoundManager.getFlags() | 128);
		game.keyPressed(Canvas.KEY_NUM1);
		awaitState(Player.STARTED);
	}
}
