package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** Sets up an executeWithFinish run: the loader does the work off the main thread, the result goes to onResult. */
public final class VoiceProcessTask implements Function1<Callbacks<Object>, Unit> {
    public final Function0<Unit> loader;
    public final Function1<Object, Unit> onResult;

    public VoiceProcessTask(Function0<Unit> loader, Function1<Object, Unit> onResult) {
        this.loader = loader;
        this.onResult = onResult;
    }

    @Override
    public Unit invoke(Callbacks<Object> callbacks) {
        callbacks.loader = loader;
        callbacks.onResult = onResult;
        return Unit.INSTANCE;
    }
}
