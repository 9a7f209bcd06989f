/*
 * Runs as a map step after the rename call: it applies the new name locally through ApiUtil and
 * returns the reply it gets back.
 */
package unnamed;

import com.evledex.asrsdk.bean.HttpResultEntity;

import io.reactivex.functions.Function;

/**
 * After the server renamed a voice, gives the local copies the new name and passes the reply on.
 */
public final class UpdateNameFunction implements Function<HttpResultEntity, HttpResultEntity> {
    private final String id;
    private final String voiceName;

    public UpdateNameFunction(String id, String voiceName) {
        this.id = id;
        this.voiceName = voiceName;
    }

    @Override
    public HttpResultEntity apply(HttpResultEntity entity) {
        // The id and the name come from the constructor, so one instance serves one rename.
        return (HttpResultEntity) ApiUtil.updateLocalVoiceName(id, voiceName, entity);
    }
}
