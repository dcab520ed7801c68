/**
 * Starts a track off the calling thread, for SoundManager's threaded start (flag 4).
 */
final class PlaybackThread extends Thread {
	private int track;
	private SoundManager soundManager;

	public PlaybackThread(int track, SoundManager soundManager) {
		this.track = track;
		this.soundManager = soundManager;
	}

	public void run() {
		soundManager.startPlayback(track);
	}
}
