/*
 * Binds ContactUserEntity rows. Each row shows the name with the uid in angle brackets, a check
 * mark from isAdded, and a department line.
 */
package ixbevio;

import android.view.View;
import android.widget.Checkable;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.ContactUserEntity;

public final class ContactUserAdapter extends AstItemAdapter {


    public ContactUserAdapter() {
        super(R.layout.item_dispatch_contact_user, null);
    }

    @Override
    public final void convert(BaseViewHolder helper, Object o) {
        ContactUserEntity item = (ContactUserEntity) o;
        // For example, name "Ann" and uid "u1" give "Ann<u1>".
        helper.setText(R.id.tv_username, item.getUserName() + "<" + item.getSmapUid() + ">");
        boolean checked = item.isAdded;
        View checkView = helper.getView(R.id.cb);
        // The check state is applied only when the cb view implements Checkable.
        if (checkView instanceof Checkable) {
            ((Checkable) checkView).setChecked(checked);
        }
        // prefer the full department path, fall back to the department name
        if (item.getAbsolutePath() != null) {
            helper.setVisible(R.id.tv_dept_name, true);
            helper.setText(R.id.tv_dept_name, item.getAbsolutePath());
        } else {
            // The department line is hidden only when both the absolute path and deptName are
            // null.
            helper.setVisible(R.id.tv_dept_name, item.deptName != null);
            helper.setText(R.id.tv_dept_name, item.deptName);
        }
    }
}
