package unnamed;

/** Told how the upload of a recording goes (AudioRecordManager). */
public interface UploadListener {
    default void onStart() {
    }

    default void onSuccess(boolean showResult) {
    }

    default void onFailure(boolean showResult) {
    }

    default void onError(String message) {
    }

    default void onFinish() {
    }
}
