/*
 * Builds an UpdateVoiceRequest from the current voice's app file id, id and user id plus the
 * captured items, serializes it with Gson into a JSON body and maps to the service's
 * updateVoiceRequest call.
 */
package unnamed;

import com.google.gson.Gson;
import com.evledex.asrsdk.bean.ast.UpdateVoiceRequest;

import io.reactivex.functions.Function;

import java.util.List;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class UpdateVoiceFunction implements Function {
    public final SpeechResultPresenter presenter;
    public final List items;

    public UpdateVoiceFunction(SpeechResultPresenter presenter, List items) {
        this.presenter = presenter;
        this.items = items;
    }

    @Override
    public final Object apply(Object t) {
        UpdateVoiceRequest request = new UpdateVoiceRequest(this.presenter.currentVoice.getAppFileID(),
                this.presenter.currentVoice.getId(), this.items, this.presenter.currentVoice.getUserId());
        Gson gson = new Gson();
        String json = gson.toJson(request);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                json);
        // The result is the request Observable itself, so a downstream stage must flatten or
        // subscribe to it.
        return ApiUtil.getService().updateVoiceRequest(body);
    }
}
