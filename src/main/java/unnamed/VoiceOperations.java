package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Voice actions of the SDK screens: background work, audio export, re-showing an edited result. */
public final class VoiceOperations {
    /** Runs the action on an io thread; it is disposed with the presenter. */
    public static void runInBackground(BasePresenter<?> presenter, Function0<Unit> action) {
        presenter.addDisposable(Completable.fromAction(action::invoke).subscribeOn(Schedulers.io())
                .subscribe(() -> { }, Throwable::printStackTrace));
    }

    /** Shares a copy of the audio file named after the record's title. */
    public static void exportAudio(BasePresenter<?> presenter, String path, String title) {
        File audio = new File(path == null ? "" : path);
        if (!audio.isFile()) {
            ToastUtil.showBottomToast("音频文件不存在");
            return;
        }
        File copy = new File(StoragePaths.getShareDir(), title + "." + AudioFile.getExtension(audio.getName()));
        try {
            AudioUtil.copyFile(audio, copy);
        } catch (IOException e) {
            ToastUtil.showBottomToast("导出失败");
            return;
        }
        AppUtils.shareFiles((Context) presenter.view, Collections.singletonList(copy));
    }

    /** After a saved edit: drops a section build still running and shows the edited result. */
    public static void cleanup(SpeechResultPresenter presenter) {
        if (presenter.subscription != null) {
            presenter.subscription.dispose();
        }
        presenter.processVoice(presenter.currentVoice, false);
    }
}
