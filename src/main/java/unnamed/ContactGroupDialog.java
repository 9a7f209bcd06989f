/*
 * A bottom dialog that lists selected contacts in a wrapping flex layout and lets the user remove
 * members or save the rest as a named combination. The constructor fills the adapter, findView
 * binds the views and initView wires the list and click handlers. initView dereferences the views
 * that findView assigns, so findView must run first. Removing a member first reports its id to
 * OnMemberRemovedListener and then drops the row. Saving opens a RenameDialog, and the confirmed
 * name is passed with the current list to CombinationEventListener.
 */
package unnamed;

import android.view.Gravity;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ixbevio.DispatchUserAdapter;
import ixbevio.AstItemAdapter;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.ContactUserEntity;
import com.evledex.asrsdk.utils.ast.MyFlexboxLayoutManager;

import java.util.List;

public final class ContactGroupDialog extends BaseDialog {
    /**
     * Optional. When it is null, confirming a valid name does nothing and the rename dialog stays
     * open.
     */
    public CombinationEventListener callback;
    public ImageView closeButton;
    public DispatchUserAdapter adapter;
    public TextView titleView;
    /**
     * Optional. When it is null, members are still removed, just without any notification.
     */
    public OnMemberRemovedListener listener;
    public RecyclerView userList;
    public TextView saveButton;

    /**
     * Receives the id of the member being removed, read while the row still exists.
     */
    public interface OnMemberRemovedListener {
        void onRemoved(String id);
    }

    public ContactGroupDialog(@NonNull Context context, List<ContactUserEntity> users, CombinationEventListener callback, OnMemberRemovedListener listener) {
        super(context);
        this.adapter = new DispatchUserAdapter();
        this.adapter.setNewData(users);
        this.listener = listener;
        this.callback = callback;
        // The adapter shows this view when the users list is empty or when every member has been
        // removed.
        View emptyView = View.inflate(context, R.layout.layout_loadsir_empty, null);
        this.adapter.setEmptyView(emptyView);
    }

    @Override
    public final void findView(View view) {
        this.closeButton = view.findViewById(R.id.iv_close);
        this.userList = view.findViewById(R.id.rv_user);
        this.titleView = view.findViewById(R.id.tv_title);
        this.saveButton = view.findViewById(R.id.tv_save);
    }

    @Override
    public final int getLayoutResID() {
        return R.layout.layout_ast_contact_show_user_dialog;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public final void initView() {
        // The title shows the member count in parentheses, and it is rewritten after each removal
        // so it keeps matching the adapter.
        this.titleView.setText("已选（" + ContactGroupDialog.this.adapter.getData().size() + "）");
        FlexboxLayoutManager layoutManager = new MyFlexboxLayoutManager(this.context);
        // In the Flexbox library these values mean start-aligned content, wrapping and row
        // direction, so member items flow left to right onto new lines.
        layoutManager.setJustifyContent(0);
        layoutManager.setFlexWrap(1);
        layoutManager.setFlexDirection(0);
        this.userList.setLayoutManager(layoutManager);
        this.userList.setAdapter(this.adapter);
        this.adapter.onItemChildClickListener = new AstItemAdapter.OnItemChildClickListener() {
            @Override
            public final void onItemChildClick(AstItemAdapter itemAdapter, View view, int position) {
                // Only taps on an item's close icon act; other child clicks are ignored.
                if (view.getId() == R.id.iv_close) {
                    if (ContactGroupDialog.this.listener != null) {
                        // The id is read before remove, while position still points at the tapped
                        // member.
                        ContactGroupDialog.this.listener.onRemoved(((ContactUserEntity) ContactGroupDialog.this.adapter.getData().get(position)).getId());
                    }
                    ContactGroupDialog.this.adapter.remove(position);
                    ContactGroupDialog.this.titleView.setText("已选（" + ContactGroupDialog.this.adapter.getData().size() + "）");
                }

            }
        };
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ContactGroupDialog.this.dismiss();
            }
        });
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // An empty list is refused with a toast, and no rename dialog opens.
                if (ContactGroupDialog.this.adapter.getData().isEmpty()) {
                    ToastUtil.showToast("请添加成员", Gravity.CENTER);
                } else {
                    RenameDialog renameDialog = new RenameDialog(ContactGroupDialog.this.context, "");
                    // This limit caps the rename field; the name is checked separately by
                    // AppUtils.isTextTooLong when the user confirms.
                    renameDialog.maxLength = 32;
                    renameDialog.confirmListener = new RenameDialog.OnConfirmListener() {
                        @Override
                        public final boolean confirm(String name) {
                            // Returning false keeps the rename dialog open, so an empty or
                            // too-long name shows a toast and leaves the text for editing.
                            if (TextUtils.isEmpty(name)) {
                                ToastUtil.showToast("请输入组合名称", Gravity.CENTER);
                                return false;
                            } else if (AppUtils.isTextTooLong(name)) {
                                ToastUtil.showToast("请输入16个字符以内的组合名称", Gravity.CENTER);
                                return false;
                            } else {
                                if (ContactGroupDialog.this.callback != null) {
                                    // The adapter's current list is passed, so members removed in
                                    // this dialog are left out. On failure the callback's message
                                    // is shown and the rename dialog stays open.
                                    ContactGroupDialog.this.callback.saveAsCombination(ContactGroupDialog.this.adapter.getData(), name, new SuccessCallback() {
                                        @Override
                                        public final void onSuccess() {
                                            renameDialog.dismiss();
                                            ToastUtil.showToast("保存成功", Gravity.CENTER);
                                        }
                                    }, new CombinationStateCallback() {
                                        @Override
                                        public final void onFailure(String message) {
                                            ToastUtil.showToast(message, Gravity.CENTER);
                                        }
                                    });
                                }

                                // the dialog is closed by the success callback, not by returning true
                                return false;
                            }
                        }
                    };
                    renameDialog.show();
                }
            }
        });
    }

    @Override
    public final void setWindow() {
        Window window = this.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // 80 is Gravity.BOTTOM, so the dialog sits at the screen bottom at full width and half the
        // screen height; a 1080 by 2340 pixel display gives 1080 by 1170.
        attributes.gravity = 80;
        DisplayMetrics displayMetrics = this.getContext().getResources().getDisplayMetrics();
        attributes.width = displayMetrics.widthPixels;
        attributes.height = displayMetrics.heightPixels / 2;
        window.setWindowAnimations(this.getAnimationsRes());
        window.setAttributes(attributes);
    }
}
