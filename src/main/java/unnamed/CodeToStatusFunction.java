/*
 * Maps an HTTP result entity to a status string for the save flow: code "200" gives "2", and any
 * other code, null included, gives "1".
 */
package unnamed;

import com.evledex.asrsdk.bean.HttpResultEntity;

import io.reactivex.functions.Function;

public final class CodeToStatusFunction implements Function {

    public CodeToStatusFunction(SpeechResultPresenter presenter) {

    }

    @Override
    public final Object apply(Object t) {
        HttpResultEntity entity = (HttpResultEntity) t;
        String code = entity.getCode();
        String status;
        if (!"200".equals(code)) {
            status = "1";
        } else {
            status = "2";
        }

        return status;
    }
}
