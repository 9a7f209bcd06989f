/*
 * Shows each contact as the email followed by the user name in angle brackets. Below it goes the
 * department path, or deptName when that path is empty. The adapter starts with no data.
 */
package ixbevio;

import android.text.TextUtils;
import android.widget.TextView;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.ContactUserEntity;

import java.util.List;

/**
 * 邮件联系人搜索
 */

public final class EmailSearchAdapter extends AstItemAdapter {
    public EmailSearchAdapter() {
        super(R.layout.item_email_search, (List)null);
    }

    @Override
    public final void convert(BaseViewHolder helper, Object o) {
        ContactUserEntity item = (ContactUserEntity) o;
        final TextView mName = (TextView) helper.getView(R.id.tv_email_name);
        final TextView mDept = (TextView) helper.getView(R.id.tv_dept_path);
        mName.setText(item.getEmail() + "<" + item.getUserName() + ">");
        String str;
        // TextUtils.isEmpty treats null and an empty path alike, so both fall back to deptName.
        if (!TextUtils.isEmpty(item.getAbsolutePath())) {
            str = item.getAbsolutePath();
        } else {
            str = item.deptName;
        }
        mDept.setText(str);
    }
}
