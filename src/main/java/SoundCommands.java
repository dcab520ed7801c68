/**
 * The game's sound commands, run by SoundTaskRunner on its Timer thread over one SoundManager.
 */
final class SoundCommands {
	private static SoundManager soundManager;

	static int init(CGame game) {
		CGame.listener = game;
		// Start on a PlaybackThread, never interrupt a started track, prefetch. SoundManager reads
		// the flags when it is built.
		SoundManager.resetFlags(31);
		soundManager = new SoundManager();
		return 1;
	}

	static void shutdown() {
		soundManager.stopAll();
		soundManager.releasePlayers();
	}

	static int playSound(int id, int loops, int third) {
		SoundManager.setLoopCount(loops);
		soundManager.play(id);
		return 1;
	}

	static int playSoundAlt(int track, int loops, int third) {
		SoundManager.setLoopCount(loops);
		soundManager.startPlayback(track);
		return 1;
	}

	static void sendText(String text, int x) {
		CGame.listener.playerUpdate(null, text, null);
	}
}
