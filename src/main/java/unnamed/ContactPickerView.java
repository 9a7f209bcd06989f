/*
 * Runs a contact picker screen with two panes: a browse pane with a department breadcrumb plus
 * user and sub-department lists, and a search pane. Selected users are kept in an
 * insertion-ordered map keyed by id and capped at 100. Each entity object also carries an isAdded
 * flag, and the click handlers must keep that flag in step with the map by hand. loadContacts
 * fetches a department on the io thread and passes the result to bindContacts on the main thread,
 * which caches it per department id; navigateToDept reuses that cache. Searches go through
 * filterSearchResult and then SearchResultObserver. A global layout listener switches to the
 * search pane when the keyboard opens, and release() disposes every collected subscription and
 * removes that listener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ixbevio.AstItemAdapter;
import ixbevio.DeptItemAdapter;
import ixbevio.ContactUserAdapter;
import ixbevio.DeptNavigationAdapter;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.ContactDeptEntity;
import com.evledex.asrsdk.bean.ContactDeptListAndUserListEntity;
import com.evledex.asrsdk.bean.ContactUserEntity;
import com.evledex.asrsdk.bean.HttpResultEntity;
import com.evledex.asrsdk.bean.IdNameEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * 联系人选择View
 */
@SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
public final class ContactPickerView {
    // Height in pixels of the hidden bottom band, written by onGlobalLayout only when it exceeds
    // keyboardThreshold.
    public int keyboardHeight;
    // May be null: when null the confirm button is shown and the selected-count text is hidden;
    // when set, it is passed to the selected-members dialog and told by updateSelectedCount
    // whether confirming is possible.
    public final CombinationEventListener selectionListener;
    public final View rootView;
    public final RecyclerView searchResultList;
    public final EditText searchInput;
    public final TextView matchedCountText;
    public final View footerView;
    public final View contentView;
    public final View navigationView;
    public final View userDeptView;
    public final View searchContentView;
    public final TextView showSelectedText;
    public final RecyclerView deptList;
    public final DeptNavigationAdapter deptNavAdapter;
    public final View cancelButton;
    public final View confirmButton;
    public final RecyclerView userList;
    public final ContactUserAdapter userAdapter;
    public final DeptItemAdapter deptAdapter;
    public final ContactUserAdapter searchAdapter;
    public final RecyclerView deptNavList;
    // Id of the department being shown or loaded; it is the request parameter, the deptCache key,
    // and what loadContacts compares against to drop responses for a department the user has
    // already left.
    public String curDeptId;
    public String curDeptName;
    public final Activity activity;
    // Kept as a field so release() can remove the very instance the constructor registered.
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> onGlobalLayout(this);
    // True between the dialog's show and dismiss callbacks; while true, onGlobalLayout ignores
    // every layout change.
    public boolean dialogVisible;
    // Built only on the first getDisposables() call.
    public final Lazy disposables = LazyKt.lazy(CompositeDisposableFactory.INSTANCE);
    // Department id to its loaded users and sub-departments; filled by bindContacts, read by
    // navigateToDept to skip the network, and scanned by findUserById.
    public final HashMap<String, ContactDeptListAndUserListEntity> deptCache;
    // User id to entity; the linked order is the order of selection, which getSelectedUsers and
    // the dialog list keep. The click handlers refuse to grow it past 100 entries.
    public final LinkedHashMap<String, ContactUserEntity> selectedUsers;
    // Local contact list set by setAllUsers; search matches against it and prepends the hits to
    // the server results.
    public final List<ContactUserEntity> allUsers;
    // Keyword of the latest submitted search; a SearchResultObserver applies its results only
    // while its own keyword still equals this.
    public String searchKeyword;
    // Created on the first showSelectedDialog call, reused after that, and set to null by
    // release().
    public ContactGroupDialog selectDialog;
    // Both LoadSir services are assigned in the constructor; every later read still checks for
    // null and throws an uninitialized-property error if unset.
    public LoadService<?> contentService;
    public LoadService<?> searchService;
    public boolean keyboardVisible;
    // Visible-frame gaps above this many pixels count as an open keyboard; smaller gaps count as
    // closed.
    public final int keyboardThreshold;
    // Set to true only after the constructor's loadContacts() call has started, so that first call
    // reads false and requests curDeptId; a loadContacts call made while it is true requests the
    // root instead. bindContacts clears it.
    public boolean firstLoad;

    // 构造函数
    public ContactPickerView(View rootView, Activity activity, CombinationEventListener listener) {
        // 初始化视图
        this.rootView = rootView;
        this.activity = activity;
        selectionListener = listener;

        // 绑定视图组件
        View searchEdit = rootView.findViewById(R.id.et_search);
        // Each lookup is checked, so a layout missing one of these ids fails here with an
        // exception naming the lookup.
        Intrinsics.checkNotNullExpressionValue(searchEdit, "mView.findViewById(R.id.et_search)");
        searchInput = (EditText) searchEdit;
        View searchList = rootView.findViewById(R.id.rv_search_list);
        Intrinsics.checkNotNullExpressionValue(searchList, "mView.findViewById(R.id.rv_search_list)");
        searchResultList = (RecyclerView) searchList;
        View deptListView = rootView.findViewById(R.id.rv_dept);
        Intrinsics.checkNotNullExpressionValue(deptListView, "mView.findViewById(R.id.rv_dept)");
        deptList = (RecyclerView) deptListView;
        View userListView = rootView.findViewById(R.id.rv_user);
        Intrinsics.checkNotNullExpressionValue(userListView, "mView.findViewById(R.id.rv_user)");
        userList = (RecyclerView) userListView;
        View matchedCountView = rootView.findViewById(R.id.tv_matched_count);
        Intrinsics.checkNotNullExpressionValue(matchedCountView, "mView.findViewById(R.id.tv_matched_count)");
        matchedCountText = (TextView) matchedCountView;
        View footerLayout = rootView.findViewById(R.id.fl_footer);
        Intrinsics.checkNotNullExpressionValue(footerLayout, "mView.findViewById(R.id.fl_footer)");
        footerView = footerLayout;
        View contentLayout = rootView.findViewById(R.id.fl_content);
        Intrinsics.checkNotNullExpressionValue(contentLayout, "mView.findViewById(R.id.fl_content)");
        contentView = contentLayout;
        View navigationLayout = rootView.findViewById(R.id.ll_navigation);
        Intrinsics.checkNotNullExpressionValue(navigationLayout, "mView.findViewById(R.id.ll_navigation)");
        navigationView = navigationLayout;
        View userDeptLayout = rootView.findViewById(R.id.ll_user_dept);
        Intrinsics.checkNotNullExpressionValue(userDeptLayout, "mView.findViewById(R.id.ll_user_dept)");
        userDeptView = userDeptLayout;
        View searchContentLayout = rootView.findViewById(R.id.ll_search_content);
        Intrinsics.checkNotNullExpressionValue(searchContentLayout, "mView.findViewById(R.id.ll_search_content)");
        searchContentView = searchContentLayout;
        View showSelectedView = rootView.findViewById(R.id.tv_show_selected);
        Intrinsics.checkNotNullExpressionValue(showSelectedView, "mView.findViewById(R.id.tv_show_selected)");
        showSelectedText = (TextView) showSelectedView;
        View cancelView = rootView.findViewById(R.id.tv_cancel);
        Intrinsics.checkNotNullExpressionValue(cancelView, "mView.findViewById(R.id.tv_cancel)");
        cancelButton = cancelView;
        View confirmView = rootView.findViewById(R.id.tv_confirm);
        Intrinsics.checkNotNullExpressionValue(confirmView, "mView.findViewById(R.id.tv_confirm)");
        confirmButton = confirmView;
        View navList = rootView.findViewById(R.id.rv_dept_navigation);
        Intrinsics.checkNotNullExpressionValue(navList, "mView.findViewById(R.id.rv_dept_navigation)");
        deptNavList = (RecyclerView) navList;

        // 初始化适配器
        deptNavAdapter = new DeptNavigationAdapter();
        userAdapter = new ContactUserAdapter();
        deptAdapter = new DeptItemAdapter();
        searchAdapter = new ContactUserAdapter();

        // 初始化数据
        View localUserDeptView = this.userDeptView;
        // Starting department for the constructor's first request, before bindContacts replaces it
        // from the server response.
        curDeptId = "00000000000000000000";
        curDeptName = "示例公司";
        deptCache = new HashMap<>();
        selectedUsers = new LinkedHashMap<>();
        allUsers = new ArrayList<>();
        searchKeyword = "";
        keyboardThreshold = 200;

        // 设置输入过滤器
        View localSearchContentView = this.searchContentView;
        // Both filters apply to every text change in the search box, typed or pasted.
        searchInput.setFilters(new InputFilter[]{
                new NameInputFilter(),
                new SpecialCharFilter()
        });

        // 设置按钮和文本可见性
        confirmButton.setVisibility(listener == null ? View.VISIBLE : View.GONE);
        showSelectedText.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        // Stays hidden until setContentVisible(false) switches to the search pane.
        cancelButton.setVisibility(View.GONE);

        // 设置适配器点击监听器
        deptNavAdapter.onItemClickListener = (adapter, itemView, position) -> onDeptNavClick(ContactPickerView.this, adapter, itemView, position);
        deptNavAdapter.onItemChildClickListener = (adapter, itemView, position) -> onNavIconClick(ContactPickerView.this, adapter, itemView, position);
        deptNavList.setLayoutManager(new LinearLayoutManager(rootView.getContext(), RecyclerView.HORIZONTAL, false));
        deptNavList.setAdapter(deptNavAdapter);
        deptList.setAdapter(deptAdapter);
        userList.setAdapter(userAdapter);
        userList.setNestedScrollingEnabled(false);
        deptList.setNestedScrollingEnabled(false);
        userList.setFocusableInTouchMode(false);
        deptList.setFocusableInTouchMode(false);
        searchResultList.setAdapter(searchAdapter);
        deptAdapter.onItemClickListener = (adapter, itemView, position) -> onDeptClick(ContactPickerView.this, adapter, itemView, position);

        // 设置搜索提示文本
        SpannableString hintText = new SpannableString("支持输入 \"姓名 公司/部门\" 进行精确搜索");
        // The true flag makes 12 a dip size, applied to the whole hint.
        hintText.setSpan(new AbsoluteSizeSpan(12, true), 0, hintText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        searchInput.setHint(hintText);

        // 初始化LoadSir
        LoadSir loadSir = new LoadSir.Builder()
                .addCallback(new LoadingCallback())
                .addCallback(new EmptyCallback())
                .addCallback(new ErrorCallback())
                .build();
        // The search pane has no reload action; only the content pane's error page retries, by
        // calling loadContacts again.
        LoadService<?> registeredSearchService = loadSir.register(localSearchContentView);
        Intrinsics.checkNotNullExpressionValue(registeredSearchService, "loadSir.register(searchContentView)");
        searchService = registeredSearchService;
        LoadService<?> registeredContentService = loadSir.register(localUserDeptView, new Callback.OnReloadListener() {
            @Override
            public final void onReload(View v) {
                loadContacts();
            }
        });
        Intrinsics.checkNotNullExpressionValue(registeredContentService, "private fun initLoadSir(\u2026AndDept()\n        }\n    }");
        contentService = registeredContentService;
        searchInput.setOnEditorActionListener((textView, i, keyEvent) -> onSearchAction(ContactPickerView.this, textView, i, keyEvent));
        searchAdapter.onItemClickListener = (adapter, itemView, position) -> onSearchUserClick(ContactPickerView.this, adapter, itemView, position);
        userAdapter.onItemClickListener = (adapter, itemView, position) -> onUserClick(ContactPickerView.this, adapter, itemView, position);
        showSelectedText.setOnClickListener(v -> showSelectedDialog(ContactPickerView.this, v));
        // Must be paired with the removal in release(), or the listener keeps this picker
        // reachable from the window.
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        cancelButton.setOnClickListener(v -> onClearClick(ContactPickerView.this, v));
        // Runs while firstLoad is still false, so this request goes to curDeptId.
        loadContacts();
        firstLoad = true;
    }

    // 检查请求结果并标记已选联系人
    public static HttpResultEntity verifyResult(ContactPickerView this$0, HttpResultEntity it) throws Exception {
        // Same as markSelectedUsers, and returns the object it was given.
        markSelectedUsers(this$0, it);
        return it;
    }

    // Throws an Exception carrying the server message when the code is not the string "200", which
    // turns into onError inside an Rx chain. Otherwise it casts the result to
    // ContactDeptListAndUserListEntity and sets isAdded on each result user whose id is a key in
    // selectedUsers. It never clears the flag. Example: with {u1} selected and result users [u1,
    // u2], u1 becomes true and u2 keeps its value; the loop is skipped when either list is empty.
    public static final HttpResultEntity markSelectedUsers(ContactPickerView this$0, HttpResultEntity it) throws Exception {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(it, "it");
        if (!Intrinsics.areEqual(it.getCode(), "200")) {
            throw new Exception(it.getMessage());
        }
        List<ContactUserEntity> cacheUser = ((ContactDeptListAndUserListEntity) it.getResult()).getUser();
        if (!(cacheUser == null || cacheUser.isEmpty()) && !this$0.selectedUsers.isEmpty()) {
            List<ContactUserEntity> resultUsers = ((ContactDeptListAndUserListEntity) it.getResult()).getUser();
            Intrinsics.checkNotNullExpressionValue(resultUsers, "it.result.user");
            for (ContactUserEntity user : resultUsers) {
                if (this$0.selectedUsers.get(user.getId()) != null) {
                    user.isAdded = true;
                }
            }
        }
        return it;
    }

    // 当全局布局发生变化时的处理函数
    public static final void onGlobalLayout(ContactPickerView this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Rect r = new Rect();
        this$0.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = this$0.activity.getWindow().getDecorView().getHeight();
        int potentialEdgeInsetHeight = screenHeight - r.bottom;
        if (!this$0.dialogVisible) {
            if (potentialEdgeInsetHeight > this$0.keyboardThreshold) {
                this$0.keyboardHeight = potentialEdgeInsetHeight;
                if (!this$0.keyboardVisible) {
                    this$0.keyboardVisible = true;
                    this$0.setContentVisible(false);
                    return;
                }
                return;
            }
            if (this$0.keyboardVisible) {
                this$0.keyboardVisible = false;
            }
        }
    }

    // 当对话框消失时的处理函数
    public static final void onDialogDismiss(ContactPickerView this$0, DialogInterface it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Turns keyboard tracking in onGlobalLayout back on.
        this$0.dialogVisible = false;
    }

    // 显示已选联系人对话框
    public static final void showSelectedDialog(ContactPickerView this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        ContactGroupDialog contactGroupDialog = this$0.selectDialog;
        // The first call builds the dialog from a snapshot list of the selected users, with a
        // callback that removes them from this picker; later calls reuse the dialog and only
        // replace its data and title with a new snapshot.
        if (contactGroupDialog == null) {
            Context context = this$0.rootView.getContext();
            Collection<ContactUserEntity> values = this$0.selectedUsers.values();
            Intrinsics.checkNotNullExpressionValue(values, "selectedUser.values");
            List list = CollectionsKt.toList(values);
            CombinationEventListener listener = this$0.selectionListener;
            // The dialog reports each removed member by id, and removeSelectedUser clears every
            // copy of that user.
            ContactGroupDialog.OnMemberRemovedListener removeListener = userId -> removeSelectedUser(this$0, userId);
            ContactGroupDialog newDialog = new ContactGroupDialog(context, list, listener, removeListener);
            this$0.selectDialog = newDialog;
            if (newDialog != null) {
                // Show and dismiss toggle dialogVisible so that keyboard changes inside the dialog
                // do not switch panes here.
                newDialog.setOnDismissListener(dialog2 -> onDialogDismiss(this$0, dialog2));
            }
            Dialog selectDialog2 = this$0.selectDialog;
            if (selectDialog2 != null) {
                selectDialog2.setOnShowListener(dialog3 -> onDialogShow(this$0, dialog3));
            }
        } else {
            Intrinsics.checkNotNull(contactGroupDialog);
            Collection<ContactUserEntity> values2 = this$0.selectedUsers.values();
            Intrinsics.checkNotNullExpressionValue(values2, "selectedUser.values");
            List list = CollectionsKt.toList(values2);
            // The title shows the new count, e.g. 3 selected gives "已选（3）".
            contactGroupDialog.adapter.setData(list);
            contactGroupDialog.titleView.setText("已选（" + contactGroupDialog.adapter.getData().size() + "）");
        }
        Dialog selectDialog3 = this$0.selectDialog;
        if (selectDialog3 != null) {
            selectDialog3.show();
        }
    }

    // 处理部门导航点击事件
    public static final void onDeptNavClick(ContactPickerView this$0, AstItemAdapter adapter, View itemView, int position) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The last breadcrumb is the current department, so clicking it does nothing; clicking
        // level i cuts the breadcrumb back to levels 0 through i.
        if (position != this$0.deptNavAdapter.getItemCount() - 1) {
            this$0.navigateToDept(position);
        }
    }

    // Used by loadContacts and SearchResultObserver so that release() can dispose every
    // subscription; the first call also creates the lazy container.
    public static final void addDisposable(ContactPickerView this$0, Disposable d) {
        this$0.getDisposables().add(d);
    }

    // 移除已选联系人
    public static final void removeSelectedUser(ContactPickerView this$0, String userId) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullExpressionValue(userId, "it");
        // One user can exist as several objects: the one stored in the map, an allUsers entry, a
        // cached department entry and a search row. Each copy's isAdded is cleared separately and
        // any visible row is refreshed.
        ContactUserEntity user = this$0.selectedUsers.get(userId);
        this$0.selectedUsers.remove(userId);
        if (user != null) {
            user.isAdded = false;
            ContactUserEntity localUser = null;
            // Only the first allUsers entry with the same id is cleared.
            for (ContactUserEntity candidate : this$0.allUsers) {
                if (Intrinsics.areEqual(candidate.getId(), user.getId())) {
                    localUser = candidate;
                    break;
                }
            }
            if (localUser != null) {
                localUser.isAdded = false;
            }
            String id = user.getId();
            Intrinsics.checkNotNullExpressionValue(id, "user.id");
            ContactUserEntity commonUser = this$0.findUserById(id);
            if (commonUser != null) {
                commonUser.isAdded = false;
                // The row is refreshed only when that cached object is in the list currently
                // shown.
                if (this$0.userAdapter.getData().contains(commonUser)) {
                    this$0.userAdapter.notifyItemChanged(this$0.userAdapter.getData().indexOf(commonUser));
                }
            }
        }
        // The first search row with this id is cleared and redrawn even if the id was not in
        // selectedUsers.
        Iterable searchData = this$0.searchAdapter.getData();
        Intrinsics.checkNotNullExpressionValue(searchData, "searchAdapter.data");
        int index = 0;
        for (Object item : searchData) {
            int nextIndex = index + 1;
            // The index goes negative only after int overflow, which this loop reports by
            // throwing.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            ContactUserEntity searchUser = (ContactUserEntity) item;
            if (Intrinsics.areEqual(searchUser.getId(), userId)) {
                searchUser.isAdded = false;
                this$0.searchAdapter.notifyItemChanged(index);
                break;
            }
            index = nextIndex;
        }
        // Refreshes the count text and the listener's confirm state after the removal.
        this$0.updateSelectedCount();
    }

    // 过滤搜索结果
    public static final void filterSearchResult(String keyword, ContactPickerView this$0, HttpResultEntity it) throws Exception {
        // Runs in doOnNext on the io thread, mutating the response before the main-thread observer
        // sees it; it reads selectedUsers and allUsers from that thread.
        Intrinsics.checkNotNullParameter(keyword, "$key");
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Thread code = Thread.currentThread();
        Intrinsics.stringPlus("thread:", code.getName());
        // A non-"200" code is thrown so that SearchResultObserver.onError handles it.
        if (!Intrinsics.areEqual(it.getCode(), "200")) {
            throw new Exception(it.getMessage());
        }
        Collection resultCollection = (Collection) it.getResult();
        // The result is cast to a List and changed in place, so the server list must be mutable. A
        // null or empty server result is replaced with a new empty list, and no local matches are
        // added in that case.
        if (!(resultCollection == null || resultCollection.isEmpty())) {
            if (!TextUtils.isEmpty(AppUtils.getTitle())) {
                Object resultList = it.getResult();
                Intrinsics.checkNotNullExpressionValue(resultList, "it.result");
                // When AppUtils.getTitle() is non-empty, server entries matching it by smap uid,
                // id or phone are removed before merging.
                CollectionsKt.removeAll((List) resultList, ContactMatchFilter.INSTANCE);
            }
            ContactUtils contactUtils = ContactUtils.INSTANCE;
            // Local matches are placed in front of the server results.
            List<ContactUserEntity> localSearchList = contactUtils.filterContacts(keyword, this$0.allUsers);
            ((List) it.getResult()).addAll(0, localSearchList);
            Object mergedResult = it.getResult();
            Intrinsics.checkNotNullExpressionValue(mergedResult, "it.result");
            // 按 id 去重
            HashSet set = new HashSet();
            List list = new ArrayList();
            for (Object element : (Iterable) mergedResult) {
                if (set.add(((ContactUserEntity) element).getId())) {
                    list.add(element);
                }
            }
            it.setResult(list);
            Object distinctResult = it.getResult();
            Intrinsics.checkNotNullExpressionValue(distinctResult, "it.result");
            // Sets each result's flag from selectedUsers by id, both true and false, so rows open
            // already marked.
            for (ContactUserEntity contactUserEntity : (Iterable<ContactUserEntity>) distinctResult) {
                Iterable<ContactUserEntity> selectedValues = this$0.selectedUsers.values();
                Intrinsics.checkNotNullExpressionValue(selectedValues, "selectedUser.values");
                boolean selected = false;
                for (ContactUserEntity selectedUser : selectedValues) {
                    if (Intrinsics.areEqual(selectedUser.getId(), contactUserEntity.getId())) {
                        selected = true;
                        break;
                    }
                }
                contactUserEntity.isAdded = selected;
            }
            return;
        }
        it.setResult(new ArrayList());
    }

    // 当搜索按钮被点击时的处理函数
    public static final boolean onSearchAction(ContactPickerView this$0, TextView textView, int i, KeyEvent keyEvent) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The value 3 is EditorInfo.IME_ACTION_SEARCH; returning false for any other action leaves
        // it to the default handling.
        if (i != 3) {
            return false;
        }
        // The keyword is not trimmed, so a text of spaces is still searched.
        this$0.searchKeyword = this$0.searchInput.getText().toString();
        if (this$0.searchKeyword.length() == 0) {
            ToastUtil.showBottomToast("搜索的内容不能为空");
            return true;
        }
        final String keyword = this$0.searchKeyword;
        // Clears old rows and shows the loading page until SearchResultObserver replaces them.
        this$0.searchAdapter.setData((List) null);
        LoadService<?> service = this$0.searchService;
        if (service == null) {
            Intrinsics.throwUninitializedPropertyAccessException("searchService");
            throw null;
        }
        service.showCallback(LoadingCallback.class);
        // Both subscribeOn(io) and doOnNext sit upstream of observeOn, so the merge runs on the io
        // thread and only the observer runs on the main thread.
        ApiUtil.getService().searchContacts(keyword).doOnNext(it -> filterSearchResult(keyword, this$0, it))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackObserver(new SearchResultObserver(this$0, keyword)));
        // Hiding the keyboard does not leave the search pane, because onGlobalLayout only clears
        // its flag on close.
        AppUtils.hideKeyboard(this$0.rootView.getContext(), this$0.searchInput);
        return true;
    }

    // 当对话框显示时的处理函数
    public static final void onDialogShow(ContactPickerView this$0, DialogInterface it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Stops onGlobalLayout from switching panes while the dialog is up.
        this$0.dialogVisible = true;
    }

    // 处理清除搜索内容点击事件
    public static final void onClearClick(ContactPickerView this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Empties the search box and list, resets the search page, and returns to the browse pane,
        // the only path back from the search pane.
        this$0.searchInput.setText("");
        AppUtils.hideKeyboard(this$0.rootView.getContext(), this$0.searchInput);
        this$0.searchAdapter.setData((List) null);
        LoadService<?> service = this$0.searchService;
        if (service == null) {
            Intrinsics.throwUninitializedPropertyAccessException("searchService");
            throw null;
        }
        service.showSuccess();
        this$0.setContentVisible(true);
    }

    // 处理部门导航图标点击事件
    public static final void onNavIconClick(ContactPickerView this$0, AstItemAdapter adapter, View itemView, int position) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Goes to the level before the last, one step up the breadcrumb.
        if (itemView.getId() == R.id.right_icon) {
            this$0.navigateToDept(this$0.deptNavAdapter.getItemCount() - 2);
        }
    }

    // 处理部门点击事件
    public static final void onDeptClick(ContactPickerView this$0, AstItemAdapter adapter, View itemView, int position) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The clicked department becomes current and is added to the breadcrumb; it is always
        // fetched from the network, even if cached.
        ContactDeptEntity dept = (ContactDeptEntity) this$0.deptAdapter.getData().get(position);
        String deptId = dept.getDeptId();
        Intrinsics.checkNotNullExpressionValue(deptId, "dept.deptId");
        this$0.curDeptId = deptId;
        String deptName = dept.getDeptName();
        Intrinsics.checkNotNullExpressionValue(deptName, "dept.deptName");
        this$0.curDeptName = deptName;
        List<IdNameEntity> navData = this$0.deptNavAdapter.getData();
        IdNameEntity navEntity = new IdNameEntity();
        navEntity.setName(this$0.curDeptName);
        navEntity.setDeptId(this$0.curDeptId);
        Unit unit = Unit.INSTANCE;
        // The entry is added straight into the adapter's list, so the adapter has to be told with
        // notifyDataSetChanged.
        navData.add(navEntity);
        this$0.deptNavAdapter.notifyDataSetChanged();
        this$0.loadContacts();
    }

    // 处理搜索结果中联系人点击事件
    public static final void onSearchUserClick(ContactPickerView this$0, AstItemAdapter adapter, View itemView, int position) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The limit of 100 blocks only additions; deselecting a user is always allowed.
        if (this$0.selectedUsers.size() >= 100 && !((ContactUserEntity) this$0.searchAdapter.getData().get(position)).isAdded) {
            ToastUtil.showToast("任务成员数不能大于100", 17);
            return;
        }
        ContactUserEntity user = (ContactUserEntity) this$0.searchAdapter.getData().get(position);
        // The toggle's new value decides the branch: false to true stores the user, true to false
        // removes the id.
        if (user.isAdded ^= true) {
            Map map = this$0.selectedUsers;
            String id = user.getId();
            Intrinsics.checkNotNullExpressionValue(id, "user.id");
            Intrinsics.checkNotNullExpressionValue(user, "user");
            map.put(id, user);
        } else {
            this$0.selectedUsers.remove(user.getId());
        }
        this$0.searchAdapter.notifyItemChanged(position);
        this$0.updateSelectedCount();
        String id2 = user.getId();
        Intrinsics.checkNotNullExpressionValue(id2, "user.id");
        // The cached browse copy (the last match by id) is toggled as well, not set, so it flips
        // from its own current value.
        ContactUserEntity commonUser = this$0.findUserById(id2);
        if (commonUser != null) {
            commonUser.isAdded ^= true;
            if (this$0.userAdapter.getData().contains(commonUser)) {
                this$0.userAdapter.notifyItemChanged(this$0.userAdapter.getData().indexOf(commonUser));
            }
        }
    }

    // 处理联系人点击事件
    public static final void onUserClick(ContactPickerView this$0, AstItemAdapter adapter, View itemView, int position) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Same limit of 100 as in the search list; only additions are refused.
        if (this$0.selectedUsers.size() >= 100 && !((ContactUserEntity) this$0.userAdapter.getData().get(position)).isAdded) {
            ToastUtil.showToast("任务成员数不能大于100", 17);
            return;
        }
        ContactUserEntity user = (ContactUserEntity) this$0.userAdapter.getData().get(position);
        // Browse clicks update the map and this row only; search rows and allUsers are left as
        // they are.
        if (user.isAdded ^= true) {
            Map map = this$0.selectedUsers;
            String id = user.getId();
            Intrinsics.checkNotNullExpressionValue(id, "user.id");
            Intrinsics.checkNotNullExpressionValue(user, "user");
            map.put(id, user);
        } else {
            this$0.selectedUsers.remove(user.getId());
        }
        this$0.userAdapter.notifyItemChanged(position);
        this$0.updateSelectedCount();
    }

    // 在已缓存的部门成员中查找联系人，有多个时取最后一个
    public final ContactUserEntity findUserById(String userId) {
        Map<String, ContactDeptListAndUserListEntity> cache = this.deptCache;
        ArrayList<List<ContactUserEntity>> userLists = new ArrayList<>(cache.size());
        for (Map.Entry<String, ContactDeptListAndUserListEntity> entry : cache.entrySet()) {
            userLists.add(entry.getValue().getUser());
        }
        ContactUserEntity found = null;
        for (List<ContactUserEntity> users : userLists) {
            Intrinsics.checkNotNullExpressionValue(users, "it");
            for (ContactUserEntity user : users) {
                if (Intrinsics.areEqual(user.getId(), userId)) {
                    found = user;
                }
            }
        }
        return found;
    }

    // 加载联系人
    public final void loadContacts() {
        // On a first load the browse pane is forced visible so the loading page can be seen.
        if (firstLoad) {
            setContentVisible(true);
        }
        LoadService<?> service = this.contentService;
        if (service == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentService");
            throw null;
        }
        service.showCallback(LoadingCallback.class);
        // Both values are captured at request time so onNext can tell whether the user has since
        // moved elsewhere.
        final boolean rootRequest = firstLoad;
        final String requestedDeptId = this.curDeptId;
        (firstLoad ? ApiUtil.getService().getRootDeptAndUsers() : ApiUtil.getService().getDeptAndUsers(this.curDeptId))
                .map(new ContactDeptMapper(ContactPickerView.this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new CallbackObserver(new ResultCallback() {
            @Override
            public final void onNext(Object o) {
                ContactDeptListAndUserListEntity value = (ContactDeptListAndUserListEntity) o;
                Intrinsics.checkNotNullParameter(value, "value");
                // A non-root response is dropped, and not cached, if the department changed
                // meanwhile. Example: request A, then a click on B makes curDeptId B, so A's
                // result is ignored.
                if (!rootRequest && !Intrinsics.areEqual(requestedDeptId, ContactPickerView.this.curDeptId)) {
                    return;
                }
                ContactPickerView.this.bindContacts(value);
            }

            @Override
            public final void onSubscribe(Disposable d) {
                Intrinsics.checkNotNullParameter(d, "d");
                addDisposable(ContactPickerView.this, d);
            }

            @Override
            public final void onError(String message) {
                ToastUtil.showBottomToast(message);
                LoadService<?> service3 = ContactPickerView.this.contentService;
                if (service3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("contentService");
                    throw null;
                }
                service3.showCallback(ErrorCallback.class);
            }

            @Override
            public final void onComplete() {
            }

            @Override
            public final void onStart() {
            }
        }));
    }

    // 导航到指定部门
    public final void navigateToDept(int level) {
        AstItemAdapter navAdapter = this.deptNavAdapter;
        navAdapter.setData(navAdapter.getData().subList(0, level + 1));
        IdNameEntity nameEntity = (IdNameEntity) this.deptNavAdapter.getData().get(level);
        String str = nameEntity.getName();
        Intrinsics.checkNotNullExpressionValue(str, "nameEntity.name");
        this.curDeptName = str;
        String str2 = nameEntity.getDeptId();
        Intrinsics.checkNotNullExpressionValue(str2, "nameEntity.deptId");
        this.curDeptId = str2;
        if (this.deptCache.get(str2) == null) {
            loadContacts();
            return;
        }
        Object obj = this.deptCache.get(this.curDeptId);
        Intrinsics.checkNotNull(obj);
        Intrinsics.checkNotNullExpressionValue(obj, "cache[curDeptId]!!");
        bindContacts((ContactDeptListAndUserListEntity) obj);
    }

    // 绑定联系人数据
    public final void bindContacts(ContactDeptListAndUserListEntity beds) {
        Intrinsics.checkNotNullParameter(beds, "entity");
        if (firstLoad) {
            List<IdNameEntity> deptInfos = beds.getDeptInfos();
            if (!(deptInfos == null || deptInfos.isEmpty())) {
                List<IdNameEntity> deptInfos2 = beds.getDeptInfos();
                Intrinsics.checkNotNullExpressionValue(deptInfos2, "entity.deptInfos");
                IdNameEntity curDeptBean2 = (IdNameEntity) CollectionsKt.first(deptInfos2);
                String deptId = curDeptBean2.getDeptId();
                Intrinsics.checkNotNullExpressionValue(deptId, "curDeptBean.deptId");
                this.curDeptId = deptId;
                String name = curDeptBean2.getName();
                Intrinsics.checkNotNullExpressionValue(name, "curDeptBean.name");
                this.curDeptName = name;
                this.deptNavAdapter.setData(beds.getDeptInfos());
            } else {
                this.curDeptId = "00000000000000000000";
                this.curDeptName = "示例集团";
                AstItemAdapter navAdapter = this.deptNavAdapter;
                IdNameEntity it = new IdNameEntity();
                it.setName("示例集团");
                it.setDeptId("00000000000000000000");
                Unit unit = Unit.INSTANCE;
                navAdapter.setData(CollectionsKt.mutableListOf(it));
            }
        }
        this.firstLoad = false;
        // The cache key is curDeptId after the first-load handling, so a root response is stored
        // under the first deptInfos id.
        this.deptCache.put(this.curDeptId, beds);
        this.userAdapter.setData(beds.getUser());
        this.deptAdapter.setData(beds.getSubDept());
        Collection cacheUser = beds.getUser();
        if (cacheUser == null || cacheUser.isEmpty()) {
            Collection subDept = beds.getSubDept();
            if (subDept == null || subDept.isEmpty()) {
                LoadService<?> service = this.contentService;
                if (service == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("contentService");
                    throw null;
                }
                service.showCallback(EmptyCallback.class);
                return;
            }
        }
        LoadService<?> service2 = this.contentService;
        if (service2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentService");
            throw null;
        }
        service2.showSuccess();
    }

    // 设置所有联系人
    public final void setAllUsers(List<? extends ContactUserEntity> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        // Replaces the previous contents instead of appending; INVISIBLE hides the footer but
        // keeps its layout space.
        this.allUsers.clear();
        this.allUsers.addAll(list);
        this.footerView.setVisibility(View.INVISIBLE);
    }

    // 设置联系人视图的可见性
    public final void setContentVisible(boolean isVisible) {
        // True shows the browse pane and false the search pane. Switching to browse resets the
        // search page and shows the empty page when both browse lists are empty; switching to
        // search clears any overlay on the content pane.
        if (isVisible) {
            LoadService<?> service = this.searchService;
            if (service == null) {
                Intrinsics.throwUninitializedPropertyAccessException("searchService");
                throw null;
            }
            service.showSuccess();
            if (this.userAdapter.getData().isEmpty() && this.deptAdapter.getData().isEmpty()) {
                LoadService<?> service2 = this.contentService;
                if (service2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("contentService");
                    throw null;
                }
                service2.showCallback(EmptyCallback.class);
            } else {
                LoadService<?> service3 = this.contentService;
                if (service3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("contentService");
                    throw null;
                }
                service3.showSuccess();
            }
        } else {
            LoadService<?> service4 = this.contentService;
            if (service4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentService");
                throw null;
            }
            service4.showSuccess();
        }
        // The navigation, list and footer views are shown exactly when the search content and
        // cancel button are hidden.
        this.navigationView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        this.userDeptView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        this.footerView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        this.searchContentView.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        this.cancelButton.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    // 更新已选联系人数量
    public final void updateSelectedCount() {
        TextView it = this.showSelectedText;
        // Key-set size equals the number of selected users; the listener can confirm only when at
        // least one is selected.
        it.setText("查看已选成员（" + this.selectedUsers.keySet().size() + "）");
        CombinationEventListener listener = this.selectionListener;
        if (listener != null) {
            listener.setConfirmEnabled(!this.selectedUsers.isEmpty());
        }
    }

    // 获取已选联系人列表
    public final List<ContactUserEntity> getSelectedUsers() {
        // Returns a new list in selection order, so later changes to the map do not affect it.
        Collection<ContactUserEntity> values = this.selectedUsers.values();
        Intrinsics.checkNotNullExpressionValue(values, "selectedUser.values");
        return CollectionsKt.toList(values);
    }

    // 释放资源
    public final void release() {
        // A disposed CompositeDisposable disposes anything added later at once, so requests
        // started after release() are cancelled immediately.
        getDisposables().dispose();
        activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        ContactGroupDialog contactGroupDialog = this.selectDialog;
        if (contactGroupDialog != null) {
            Intrinsics.checkNotNull(contactGroupDialog);
            // Dismisses the dialog only if it is showing, then drops it, so a later
            // showSelectedDialog call would build a new one.
            if (contactGroupDialog.isShowing()) {
                ContactGroupDialog contactGroupDialog2 = this.selectDialog;
                Intrinsics.checkNotNull(contactGroupDialog2);
                contactGroupDialog2.dismiss();
            }
            this.selectDialog = null;
        }
    }

    // The first call runs CompositeDisposableFactory; later calls return the same container.
    public final CompositeDisposable getDisposables() {
        return (CompositeDisposable) this.disposables.getValue();
    }
}
