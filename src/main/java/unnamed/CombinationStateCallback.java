/*
 * Single-method callback that receives the failure message when saving a contact combination
 * fails.
 */
package unnamed;

/**
 * Told that saving a contact combination failed.
 */
public interface CombinationStateCallback {
    void onFailure(String message);
}
