/*
 * A bottom sheet that hosts a contact picker. The caller supplies the full contact list, a
 * preselected list and a listener. initView builds the picker over the found layout view, loads
 * all contacts, replaces the picker's selection with the preselected entries keyed by id, and
 * refreshes the count. Tapping confirm reports the picker's selected users to the listener when
 * one is set, then releases the picker and dismisses. setWindow sizes the window to the screen
 * width, and to the display height minus the status bar and 50 dp.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.ContactUserEntity;

import java.util.List;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class DispatchContactDialog extends BaseDialog {

    public View contactSelectView;
    public View confirmView;
    public ContactPickerView presenter;
    public List<ContactUserEntity> allContacts;
    public List<ContactUserEntity> selectedContacts;
    /**
     * May be null; confirm then skips the report but still releases the picker and dismisses.
     */
    public OnContactsSelectedListener callback;

    public DispatchContactDialog(@NonNull Context context, List<ContactUserEntity> allContacts, List<ContactUserEntity> selectedContacts, OnContactsSelectedListener callback) {
        super(context);
        this.allContacts = allContacts;
        this.selectedContacts = selectedContacts;
        this.callback = callback;
    }

    @Override
    public final void findView(View view) {
        contactSelectView = view.findViewById(R.id.ll_contact_select);
        confirmView = view.findViewById(R.id.tv_confirm);
    }

    @Override
    public final int getLayoutResID() {
        return R.layout.layout_dispatch_contact;
    }

    @Override
    public final void initView() {
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onContactsSelected(presenter.getSelectedUsers());
                }
                // Release comes after getSelectedUsers, so the list handed to the callback is read
                // first.
                presenter.release();
                dismiss();
            }
        });

        contactSelectView.setBackgroundResource(R.drawable.ast_email_sent_dialog_bg);
        // The dialog's context is cast to Activity, so the dialog must be built with an Activity
        // context or this throws ClassCastException.
        presenter = new ContactPickerView(contactSelectView, (Activity) context, null);
        // The list passed as allContacts fills the picker's full user list. selectedContacts
        // becomes the preselected set below.
        presenter.setAllUsers(allContacts);//设置联系人列表
        //设置已选联系人列表
        Intrinsics.checkNotNullParameter(selectedContacts, "list");
        // Cleared first so the selection matches selectedContacts exactly. Entries are keyed by id,
        // so a repeated id keeps the last entity.
        presenter.selectedUsers.clear();
        for (ContactUserEntity entity : selectedContacts) {
            Map map = presenter.selectedUsers;
            String id = entity.getId();
            // Each preselected entity needs a non-null id; a null id throws here, before it can
            // become a map key.
            Intrinsics.checkNotNullExpressionValue(id, "it.id");
            map.put(id, entity);
        }
        // Runs once, after the map holds every preselected entry.
        presenter.updateSelectedCount();
    }

    @Override
    public final void setWindow() {
        final Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        lp.width = dm.widthPixels;
        // Example: a 1920-pixel-tall display with a 72-pixel status bar at density 3.0 turns 50 dp
        // into 150, so the height is 1920 - (72 + 150) = 1698.
        lp.height = dm.heightPixels - (DisplayUtil.getStatusBarHeight(context)
                + DisplayUtil.dpToPxRounded(50));//可使用空间
        window.setWindowAnimations(getAnimationsRes());
        window.setAttributes(lp);
    }

    public interface OnContactsSelectedListener{
        void onContactsSelected(List<ContactUserEntity> contacts);
    }
}
