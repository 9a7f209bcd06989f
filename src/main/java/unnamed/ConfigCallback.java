package unnamed;

/** Owner told when the audio-scan configuration has been loaded. */
public interface ConfigCallback {
}
