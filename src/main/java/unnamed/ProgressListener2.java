/*
 * Three callbacks: two stages of an import, then a failure with its message.
 */
package unnamed;

/** Told how the import of an audio file goes. */
public interface ProgressListener2 {
    void onImporting();

    void onGenerating();

    void onError(String errorMessage);
}
