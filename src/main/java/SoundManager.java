/*
 * Loads a sound table from the "/s.map" resource and plays sounds by id through MIDP Player
 * objects. The table holds a count byte and that many entries mapping ids to track indices, then a
 * count byte and that many type codes. Depending on flag bits, either one realized Player per
 * track is built up front, or a single Player is created on demand in startPlayback. play resolves
 * an id, stops or releases the running player as the flags require, then calls startPlayback
 * directly or through PlaybackThread. Most state is static, so it is shared by all instances.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundManager {
	private static int loopCount;
	private Player[] players;
	private static Player currentPlayer;
	private static byte[] trackMap;
	private static byte[] trackTypes;
	private static int flags;
	private static byte trackCount;
	private static byte typeCount;
	private static String mimeType = "0";
	private static boolean busy = false;
	private static int pausedIndex = -1;
	private int currentIndex = -1;
	private int lastPrefetched = -1;
	private static int volume;

	public SoundManager() {
		try {
			InputStream is = ResourceLoader.openResource("/s.map");
			// A missing resource throws, and a count above 127 casts to a negative byte (200
			// becomes -56), so the array allocation throws; either way the catch returns early.
			trackMap = new byte[trackCount = (byte) is.read()];
			for (int i = 0; i < trackCount; i++) {
				trackMap[i] = (byte) is.read();
			}
			trackTypes = new byte[typeCount = (byte) is.read()];
			for (int i = 0; i < typeCount; i++) {
				trackTypes[i] = (byte) is.read();
			}
			is.close();
		} catch (Exception unused) {
			// Leaving here skips the loop count and volume setup below, and players stays null.
			return;
		}
		// wav, mpeg and amr tracks are created on demand instead of being preloaded
		for (int i = 0; i < typeCount; i++) {
			if (trackTypes[i] == 7 || trackTypes[i] == 8 || trackTypes[i] == 9) {
				flags |= 128;
				// Clearing bit 8 means the rule in play that never interrupts a running track does
				// not apply in on-demand mode.
				flags &= -9;
				break;
			}
		}
		if ((flags & 128) == 0) {
			players = new Player[typeCount];
			for (int i = 0; i < typeCount; i++) {
				selectMimeType(i);
				try {
					// Tracks are stored as resources named by index ("/0", "/1", ...), and the
					// same naming is used in startPlayback.
					players[i] = Manager.createPlayer(ResourceLoader.openResource("/" + i), mimeType);
					players[i].realize();
					players[i].addPlayerListener(CGame.listener);
					if ((flags & 2) != 0) {
						players[i].prefetch();
					}
				} catch (Exception unused) {
					// A failed track leaves a null slot, and play ignores ids that map to it.
					continue;
				}
			}
		}
		loopCount = ResourceLoader.defaultLoopCount;
		volume = 100;
		if (volume > 100) {
			volume = 100;
		} else if (volume < 0) {
			volume = 0;
		}
	}

	/**
	 * Type codes 4, 5 and any unknown code leave mimeType as it was, initially "0".
	 */
	private static void selectMimeType(int trackIndex) {
		switch (trackTypes[trackIndex]) {
		case 3:
			mimeType = "audio/x-tone";
			return;
		case 4:
		case 5:
			break;
		case 6:
			mimeType = "audio/midi";
			return;
		case 7:
			mimeType = "audio/x-wav";
			return;
		case 8:
			mimeType = "audio/mpeg";
			return;
		case 9:
			mimeType = "audio/amr";
			return;
		default:
			return;
		}
	}

	public final void play(int id) {
		// busy stays set while a PlaybackThread is pending, so further requests are dropped until
		// startPlayback finishes.
		if (typeCount == 0 || id >= trackCount || busy) {
			return;
		}
		if (id < 0) {
			if (currentIndex >= 0) {
				stopPlayback();
			}
			return;
		}
		// Map entries outside 0 to typeCount-1 are ignored.
		byte track = trackMap[id];
		if (track >= 0 && track < typeCount) {
			if ((flags & 128) == 0) {
				if (players == null || players[track] == null) {
					return;
				}
			}
			if (currentPlayer != null || currentIndex >= 0) {
				// With bit 8 set, a running track is never interrupted.
				if ((flags & 8) != 0 && currentPlayer.getState() == Player.STARTED) {
					return;
				}
				if ((flags & 128) != 0) {
					// Replaying the same track keeps its player, and startPlayback reuses it
					// without creating a new one.
					if (track != currentIndex) {
						try {
							currentPlayer.close();
							currentPlayer = null;
							currentIndex = -1;
						} catch (Exception exception) {
							exception.printStackTrace();
						}
					}
				} else if (flags >= 32) {
					stopPlayback();
					if ((flags & 32) != 0 && lastPrefetched != track) {
						try {
							if (currentPlayer != null) {
								currentPlayer.deallocate();
							}
							currentIndex = -1;
						} catch (Exception unused2) {
						}
					}
				}
			}
			// stopPlayback records the stopped index in pausedIndex, and startPlayback refuses
			// that index, so it is cleared to let this request play.
			pausedIndex = -1;
			if ((flags & 4) == 0) {
				startPlayback(track);
				return;
			}
			// busy is set before the thread starts, and startPlayback clears it when it is done.
			busy = true;
			new PlaybackThread(track, this).start();
		}
	}

	public final void startPlayback(int trackIndex) {
		if (pausedIndex == trackIndex) {
			return;
		}
		try {
			if ((flags & 128) != 0) {
				if (currentPlayer != null) {
					try {
						currentPlayer.stop();
					} catch (Exception unused) {
					}
				}
				if (trackIndex != currentIndex) {
					try {
						if (currentPlayer != null) {
							currentPlayer.close();
							currentPlayer.deallocate();
							currentPlayer = null;
						}
					} catch (Exception unused2) {
					}
					selectMimeType(trackIndex);
					currentPlayer = Manager.createPlayer(ResourceLoader.openResource("/" + trackIndex),
							mimeType);
					currentPlayer.realize();
				}
			} else {
				currentPlayer = players[trackIndex];
			}
			currentPlayer.addPlayerListener(CGame.listener);
			// Each track is prefetched only once in a row; lastPrefetched remembers the last one.
			if ((flags & 16) != 0 && lastPrefetched != trackIndex) {
				currentPlayer.prefetch();
				lastPrefetched = trackIndex;
			}
			VolumeControl ctrl = (VolumeControl) currentPlayer.getControl("VolumeControl");
			if (ctrl != null) {
				ctrl.setLevel(volume);
			}
			currentPlayer.setLoopCount(loopCount);
			try {
				// Rewinding may be unsupported for some content, and that failure is ignored so
				// playback still starts.
				currentPlayer.setMediaTime(0L);
			} catch (Exception unused3) {
			}
			currentPlayer.start();
			// currentIndex changes only after a successful start.
			currentIndex = trackIndex;
		} catch (Exception unused4) {
		}
		// busy is cleared even when playback failed, so later play calls are not blocked forever.
		busy = false;
	}

	private void stopPlayback() {
		try {
			pausedIndex = currentIndex;
			try {
				if (currentPlayer != null && currentPlayer.getState() == Player.STARTED) {
					currentPlayer.stop();
				}
			} catch (Exception unused) {
			}
			currentIndex = -1;
		} catch (Exception unused2) {
		}
	}

	/**
	 * Stops every started player but leaves currentIndex and pausedIndex unchanged.
	 */
	public final void stopAll() {
		try {
			if (currentPlayer != null && currentPlayer.getState() == Player.STARTED) {
				currentPlayer.stop();
			}
			for (int i = 0; i < typeCount; i++) {
				if (players != null && players[i] != null && players[i].getState() == Player.STARTED) {
					players[i].stop();
				}
			}
		} catch (Exception unused) {
		}
	}

	public static void setLoopCount(int count) {
		loopCount = count;
	}

	public static int getFlags() {
		return flags;
	}

	public static void resetFlags(int newFlags) {
		flags = newFlags;
	}

	public final void releasePlayers() {
		if (currentPlayer != null) {
			currentPlayer.close();
		}
		if (players == null) {
			return;
		}
		try {
			for (int i = 0; i < players.length; i++) {
				if (players[i] != null) {
					players[i].close();
					players[i] = null;
				}
			}
		} catch (Exception unused) {
		}
	}
}
