/*
 * Bottom dialog for e-mailing a record. A keyword search shows either the owner's contacts or its
 * search results in one list. Tapping a result adds it as a recipient, and Send hands a copy of
 * the recipients to SendListener. The owner runs the search and the send asynchronously and
 * reports back through showLoading, showContacts, showSearchResult, showSendResult and the error
 * methods. The views exist only after findView, so the show* methods must not run before the
 * dialog is built.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.ContactUserEntity;
import com.evledex.asrsdk.bean.ast.ShareWithEmail;

import java.util.ArrayList;
import java.util.List;

import ixbevio.EmailAddedAdapter;
import ixbevio.EmailSearchAdapter;

/**
 * Sends a record by e-mail: the user searches contacts, adds them as recipients and sends. The
 * owner runs the search and the sending and reports back through the show* methods.
 */
public final class DispatchTaskDialog extends BaseDialog {
    public interface SearchListener {
        void onSearch(String keyword);
    }

    public interface SendListener {
        void onSend(List recipients);
    }

    /**
     * Not final, so that release can null them; after release, search and send do nothing.
     */
    private SearchListener searchListener;
    private SendListener sendListener;
    private final EmailSearchAdapter searchAdapter = new EmailSearchAdapter();
    private final EmailAddedAdapter addedAdapter = new EmailAddedAdapter();
    /**
     * Contacts shown whenever the keyword is empty, replaced wholesale by showContacts.
     */
    private List contacts = new ArrayList();
    private EditText keywordEdit;
    private View loadingView;
    private TextView hintView;

    public DispatchTaskDialog(Context context, SearchListener searchListener, SendListener sendListener) {
        super(context);
        this.searchListener = searchListener;
        this.sendListener = sendListener;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.asrsdk_ui_dialog_email_share;
    }

    @Override
    public int gravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int width() {
        // The full screen width in pixels, so the bottom sheet spans the display.
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void findView(View view) {
        keywordEdit = view.findViewById(R.id.et_email_keyword);
        loadingView = view.findViewById(R.id.pb_email_loading);
        hintView = view.findViewById(R.id.tv_email_hint);
        view.findViewById(R.id.tv_email_search).setOnClickListener(v -> search());
        view.findViewById(R.id.tv_email_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_email_send).setOnClickListener(v -> send());
        RecyclerView searchList = view.findViewById(R.id.rv_email_search);
        searchList.setLayoutManager(new LinearLayoutManager(context));
        searchList.setAdapter(searchAdapter);
        RecyclerView addedList = view.findViewById(R.id.rv_email_added);
        addedList.setLayoutManager(new LinearLayoutManager(context));
        addedList.setAdapter(addedAdapter);
    }

    @Override
    public void initView() {
        // Any editor action starts a search, but only the IME search action is reported as
        // consumed.
        keywordEdit.setOnEditorActionListener((v, actionId, event) -> {
            search();
            return actionId == EditorInfo.IME_ACTION_SEARCH;
        });
        keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the keyword, whether by typing or by addRecipient, brings the contact
                // list back at once without a search.
                if (s.toString().trim().isEmpty()) showList(contacts);
            }
        });
        searchAdapter.onItemClickListener = (adapter, view, position) ->
                addRecipient((ContactUserEntity) searchAdapter.getData().get(position));
        addedAdapter.onItemChildClickListener = (adapter, view, position) -> {
            if (view.getId() == R.id.tv_delete) {
                // Removes by position from the adapter's own list and then redraws it.
                addedAdapter.getData().remove(position);
                addedAdapter.notifyDataSetChanged();
            }
        };
        // Shows the contacts held at this point, an empty list until showContacts supplies some.
        showList(contacts);
    }

    private void search() {
        String keyword = keywordEdit.getText().toString().trim();
        if (keyword.isEmpty()) {
            showList(contacts);
        } else if (searchListener != null) {
            // The keyboard is hidden only when a search is actually sent to the owner.
            AppUtils.hideKeyboard(context, keywordEdit);
            searchListener.onSearch(keyword);
        }
    }

    private void showList(List list) {
        loadingView.setVisibility(View.GONE);
        // Copies the list, so later edits to the caller's list, or to contacts, do not alter the
        // adapter's data.
        searchAdapter.setNewData(new ArrayList(list));
        // The empty hint is shown exactly when the list is empty and hidden otherwise.
        hintView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void addRecipient(ContactUserEntity user) {
        for (Object o : addedAdapter.getData()) {
            // Recipients are matched by e-mail with TextUtils.equals, so two entries whose e-mail
            // is null also count as duplicates.
            if (TextUtils.equals(((ShareWithEmail.SharewithDto) o).getEmail(), user.getEmail())) {
                ToastUtil.showBottomToast("该收件人已添加");
                return;
            }
        }
        // The department text is the user's absolute path, and deptName when that path is null or
        // empty.
        String dept = TextUtils.isEmpty(user.getAbsolutePath()) ? user.deptName : user.getAbsolutePath();
        ShareWithEmail.SharewithDto recipient = new ShareWithEmail.SharewithDto(user.getEmail(), user.getUserName(), dept);
        recipient.emailSourceType = 1;
        recipient.flag = 1;
        // A contact without an e-mail is still added but marked unusable, which blocks send until
        // it is deleted.
        recipient.isEmailCanUse = !TextUtils.isEmpty(user.getEmail());
        addedAdapter.getData().add(recipient);
        addedAdapter.notifyDataSetChanged();
        keywordEdit.setText("");
    }

    private void send() {
        List recipients = addedAdapter.getData();
        if (recipients.isEmpty()) {
            ToastUtil.showBottomToast("请添加收件人");
            return;
        }
        for (Object o : recipients) {
            if (!((ShareWithEmail.SharewithDto) o).isEmailCanUse) {
                ToastUtil.showBottomToast("存在不可用的邮箱，请删除后再发送");
                return;
            }
        }
        // Every recipient gets flag 3 before the copy is handed to the owner; showSendError sets
        // them back to 1, the value a new recipient starts with.
        setFlags(3);
        if (sendListener != null) sendListener.onSend(new ArrayList(recipients));
    }

    private void setFlags(int flag) {
        for (Object o : addedAdapter.getData()) {
            ((ShareWithEmail.SharewithDto) o).flag = flag;
        }
        addedAdapter.notifyDataSetChanged();
    }

    public void showLoading() {
        hintView.setVisibility(View.GONE);
        // Clears the list while the search runs, so old results are not shown beside the progress
        // view.
        searchAdapter.setNewData(null);
        loadingView.setVisibility(View.VISIBLE);
    }

    /** Contacts offered while no keyword is typed. */
    public void showContacts(List list) {
        // A null list is replaced by an empty one, and the contacts are shown only while no
        // keyword is typed, so a visible search result is not overwritten.
        contacts = list == null ? new ArrayList() : list;
        if (keywordEdit.getText().toString().trim().isEmpty()) showList(contacts);
    }

    /** Shown only while the keyword is still the one searched for. */
    public void showSearchResult(List list, String keyword) {
        // A search for "ab" that answers after the user has typed "abc" is dropped; the keyword is
        // compared trimmed, as search sends it.
        if (TextUtils.equals(keyword, keywordEdit.getText().toString().trim())) {
            showList(list == null ? new ArrayList() : list);
        }
    }

    public void showSearchError(String message) {
        loadingView.setVisibility(View.GONE);
        ToastUtil.showBottomToast(message);
    }

    /** The server's answer per recipient (flag 2 sent, 0 failed) replaces the list. */
    public void showSendResult(List list) {
        // The server's list is copied into the adapter, and null clears the recipients.
        addedAdapter.setNewData(list == null ? new ArrayList() : new ArrayList(list));
    }

    public void showSendError(String message) {
        setFlags(1);
        ToastUtil.showBottomToast(message);
    }

    public void release() {
        searchListener = null;
        sendListener = null;
    }
}
