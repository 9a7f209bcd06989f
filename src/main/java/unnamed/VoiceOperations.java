/*
 * runInBackground ties a background job to a presenter's lifetime, and cleanup stops a pending
 * section build before showing the result again.
 */
package unnamed;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Voice actions of the SDK screens: background work and re-showing an edited result. */
public final class VoiceOperations {
    /** Runs the action on an io thread; it is disposed with the presenter. */
    public static void runInBackground(BasePresenter<?> presenter, Function0<Unit> action) {
        // The action's Unit result is dropped, and errors are only printed, so the caller never
        // hears of a failure.
        presenter.addDisposable(Completable.fromAction(action::invoke).subscribeOn(Schedulers.io())
                .subscribe(() -> { }, Throwable::printStackTrace));
    }

    /** After a saved edit: drops a section build still running and shows the edited result. */
    public static void cleanup(SpeechResultPresenter presenter) {
        if (presenter.subscription != null) {
            // Disposing first stops the build still running from delivering its sections.
            presenter.subscription.dispose();
        }
        presenter.processVoice(presenter.currentVoice, false);
    }
}
