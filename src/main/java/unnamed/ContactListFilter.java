/*
 * Checks a contact-search response and passes the same entity on; a code other than "200" becomes
 * an exception with the server message, which turns the stream into an error.
 */
package unnamed;

import android.text.TextUtils;

import com.evledex.asrsdk.bean.ContactUserEntity;
import com.evledex.asrsdk.bean.HttpResultEntity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.List;

public final class ContactListFilter implements Function {
    /**
     * When false, apply removes the contact whose smapUid matches AppUtils.getTitle() from the
     * result list.
     */
    public final boolean keepSelf;

    public ContactListFilter(SpeechResultPresenter presenter) {
        this.keepSelf = true;
    }

    @Override
    public final Object apply(@NonNull Object o) throws Exception {
        HttpResultEntity entity = (HttpResultEntity) o;
        String code = entity.getCode();
        if (!"200".equals(code)) {
            throw new Exception(entity.getMessage());
        } else {
            if (!this.keepSelf && !TextUtils.isEmpty(AppUtils.getTitle()) && entity.getResult() != null) {
                ContactUserEntity self = null;

                // Only the first match is removed because the loop breaks on it; later duplicates
                // stay, and the list is changed in place.
                for (ContactUserEntity contact : (List<ContactUserEntity>) entity.getResult()) {
                    if (TextUtils.equals(AppUtils.getTitle(), contact.getSmapUid())) {
                        self = contact;
                        break;
                    }
                }

                if (self != null) {
                    ((List) entity.getResult()).remove(self);
                }
                return entity;
            } else {
                return entity;
            }
        }
    }


}
