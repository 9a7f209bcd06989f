/*
 * RxJava mapping step that passes each HttpResultEntity to ContactPickerView.verifyResult together
 * with the owning view, then emits the same entity unchanged. Any other element type fails the
 * cast and becomes a stream error.
 */
package unnamed;

import com.evledex.asrsdk.bean.HttpResultEntity;

import io.reactivex.functions.Function;

public final class ContactDeptMapper implements Function {
    public final ContactPickerView owner;

    public ContactDeptMapper(ContactPickerView contactPickerView) {
        this.owner = contactPickerView;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) throws Exception {
        ContactPickerView contactPickerView = this.owner;
        HttpResultEntity httpResultEntity = (HttpResultEntity) obj;
        // If verifyResult throws, the exception leaves apply and the operator delivers it
        // downstream as an error instead of the entity.
        ContactPickerView.verifyResult(contactPickerView, httpResultEntity);
        return httpResultEntity;
    }
}
