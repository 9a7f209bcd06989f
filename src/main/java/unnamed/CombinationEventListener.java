/*
 * Callbacks a member picker uses to tell its dialog whether the confirm step may be taken, and to
 * ask it to save the picked members under a name.
 */
package unnamed;

import com.evledex.asrsdk.bean.ContactUserEntity;

import java.util.List;

/**
 * The dispatch dialog as seen by its member pickers: whether the next step may be taken, and
 * saving the picked members as a named combination.
 */
public interface CombinationEventListener {
    void setConfirmEnabled(boolean enabled);

    /**
     * Success is reported through callback and failure, with a message, through stateCallback.
     */
    void saveAsCombination(List<ContactUserEntity> members, String name, SuccessCallback callback,
                           CombinationStateCallback stateCallback);
}
