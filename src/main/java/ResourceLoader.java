import java.io.InputStream;

/**
 * Opens the game's resources from the MIDlet jar.
 */
final class ResourceLoader {
	// MMAPI refuses a loop count of 0, so tracks play once by default.
	static final int defaultLoopCount = 1;

	static InputStream openResource(String name) {
		return ResourceLoader.class.getResourceAsStream(name);
	}
}
