/*
 * Implementations receive messages to show, plus the start, end and outcome signals of a save.
 */
package unnamed;

/** Told how saving a recording goes (AudioRecordManager): its start and end, and its outcome. */
public interface UploadListener {
    /**
     * Any free-form text that the save wants shown to the user.
     */
    void showMessage(String message);

    /** A recording kept on the device was saved. */
    void onLocalSaveFinished(boolean success);

    /** A recording was saved and handed over for conversion. */
    void onTranscribeFinished(boolean success);

    /** Saving began. */
    void onRecordDiscarded();

    /** Saving ended. */
    void onRecordReset();
}
