/*
 * Rx map step that replaces the presenter's voice item list with the stored list and saves the
 * voice through AudioRecordStore. It emits "" because map cannot emit null; presenter.voice must
 * be non-null.
 */
package unnamed;

import com.evledex.asrsdk.bean.ast.ResultVoice;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.List;

public final class UpdateListFunction2 implements Function<Object, String> {
    private final ImportAudioPresenter presenter;
    private final List list;

    public UpdateListFunction2(ImportAudioPresenter importAudioPresenter, List<ResultVoice.ResultDtoListBean> dtoList2) {
        presenter = importAudioPresenter;
        list = dtoList2;
    }

    @Override
    public String apply(@NonNull Object o) {
        presenter.voice.update().setList(list);
        AudioRecordStore.saveVoice(presenter.voice);
        return "";
    }
}
