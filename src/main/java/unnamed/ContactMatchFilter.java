/*
 * Predicate used with CollectionsKt.removeAll to drop search results whose smap uid, id or phone
 * equals AppUtils.getTitle().
 */
package unnamed;

import com.evledex.asrsdk.bean.ContactUserEntity;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 一个自定义的class 实现一个function1函数
 */
public final class ContactMatchFilter extends Lambda<Boolean> implements Function1<ContactUserEntity, Boolean> {

    public static final ContactMatchFilter INSTANCE = new ContactMatchFilter();

    public ContactMatchFilter() {
        super(1);
    }

    @Override
    public final Boolean invoke(ContactUserEntity it) {
        // AppUtils.getTitle() is read again for each comparison, and a null field matches only
        // when that value is also null.
        return Boolean.valueOf(Intrinsics.areEqual(it.getSmapUid(), AppUtils.getTitle()) || Intrinsics.areEqual(it.getId(), AppUtils.getTitle()) || Intrinsics.areEqual(it.getPhone(), AppUtils.getTitle()));
    }
}
