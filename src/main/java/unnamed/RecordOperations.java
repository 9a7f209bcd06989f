package unnamed;

/** Told when a status update of a record has reached the server, or failed to. */
public interface RecordOperations {
    void onStatusChanged(String recordId, int status);

    void onStatusFailed(String recordId);
}
