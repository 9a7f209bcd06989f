/*
 * Reports the status, the record id and the update time separately, each as it changes.
 */
package unnamed;

/**
 * Told by UploadStatusView how the upload of a record goes.
 */
public interface StatusListener {
    void onStatusChanged(int status);

    void onRecordIdChanged(String id);

    void onUpdateTimeChanged(String time);
}
