/*
 * Copies the two functions into the Callbacks it is given, so the caller sets up a run in one
 * step.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** Sets up an executeWithFinish run: the process runs on the io thread, onSuccess gets its result. */
public final class VoiceProcessTask implements Function1<Callbacks<Object>, Unit> {
    private final Function0<Unit> process;
    private final Function1<Object, Unit> onSuccess;

    public VoiceProcessTask(Function0<Unit> process, Function1<Object, Unit> onSuccess) {
        this.process = process;
        this.onSuccess = onSuccess;
    }

    @Override
    public Unit invoke(Callbacks<Object> callbacks) {
        // Assigning loader replaces any earlier one.
        callbacks.loader = process;
        callbacks.setOnResult(onSuccess);
        // Kotlin's Function1 must return a value, so Unit.INSTANCE stands for no result.
        return Unit.INSTANCE;
    }
}
