/*
 * Rx map step for contact search responses. A "200" code passes the same entity on, and any other
 * code becomes an exception carrying the server message, which sends the chain to its error path.
 */
package unnamed;

import android.text.TextUtils;

import com.evledex.asrsdk.bean.ContactUserEntity;
import com.evledex.asrsdk.bean.HttpResultEntity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.List;

public final class ContactFilter implements Function {
    private final boolean filterFlag = true;

    /**
     * The presenter argument is not kept.
     */
    public ContactFilter(ImportAudioPresenter importAudioPresenter) {

    }

    @Override
    public Object apply(@NonNull Object httpResultEntity) throws Exception {
        HttpResultEntity<List<ContactUserEntity>> responseData = (HttpResultEntity<List<ContactUserEntity>>) httpResultEntity;
        // The literal comes first, so a null code counts as a failure instead of throwing
        // NullPointerException.
        if ("200".equals(responseData.getCode())) {
            if (!filterFlag && !TextUtils.isEmpty(AppUtils.getTitle()) && responseData.getResult() != null) {
                // 过滤掉编辑人
                ContactUserEntity handler = null;
                for (ContactUserEntity userItem : responseData.getResult()) {
                    if (TextUtils.equals(AppUtils.getTitle(), userItem.getSmapUid())) {
                        handler = userItem;
                        break;
                    }
                }
                if (handler != null)
                    responseData.getResult().remove(handler);
            }
            return httpResultEntity;
        }
        throw new Exception(responseData.getMessage());
    }
}
