/*
 * Reports, for a record id, either the new status or a failure.
 */
package unnamed;

/** Told whether a request changing a record's state went through. */
public interface RecordOperations {
    void onStatusChanged(String id, Integer status);

    void onStatusFailed(String id);
}
