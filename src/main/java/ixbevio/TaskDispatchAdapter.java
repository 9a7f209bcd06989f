/*
 * Binds each selected contact to a row with its name and id in angle brackets, a department line
 * and a delete control, hiding the error text and status icon. The department line prefers the
 * absolute path and falls back to deptName when the path is null or empty.
 */
package ixbevio;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.ContactUserEntity;

public final class TaskDispatchAdapter extends AstItemAdapter {

    public TaskDispatchAdapter() {
        super(R.layout.item_ast_task_dispatch_added, null);
    }

    @Override
    public final void convert(final BaseViewHolder helper, Object item) {
        ContactUserEntity entity = (ContactUserEntity) item;
        TextView emailErrorTextView = helper.getView(R.id.tv_email_name_error);
        TextView cropNameTextView = helper.getView(R.id.tv_crop_name);
        TextView emailNameTextView = helper.getView(R.id.tv_email_name);
        ImageView deleteTextView = helper.getView(R.id.tv_delete);
        ImageView editStatusImageView = helper.getView(R.id.iv_state);

        //设置监听器
        helper.addOnClickListener(R.id.tv_delete);
        // Set on every bind rather than left to the layout, so reused rows always end in this
        // state.
        cropNameTextView.setVisibility(View.VISIBLE);
        emailNameTextView.setVisibility(View.VISIBLE);
        emailErrorTextView.setVisibility(View.GONE);
        editStatusImageView.setVisibility(View.GONE);
        deleteTextView.setVisibility(View.VISIBLE);

        // Gives userName<smapUid>.
        emailNameTextView.setText(entity.getUserName() + "<" + entity.getSmapUid() + ">");
        cropNameTextView.setText(!TextUtils.isEmpty(entity.getAbsolutePath()) ? entity.getAbsolutePath() : entity.deptName);
        deleteTextView.setVisibility(View.VISIBLE);
    }

}
