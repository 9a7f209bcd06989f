/*
 * Runs a full-screen dialog that hands transcript sections to team members, as a state machine
 * driven by dispatchState. Every screen change sets dispatchState and then calls refreshViews,
 * which hides all panels and shows the ones for that state. The previous and next buttons and the
 * back key move between states. Confirming the members splits the sections into SplitSectionBean
 * rows held by sectionSplitter. Starting the dispatch turns those rows, the chosen deadline and
 * the two switches into a DispatchRequest for SubmitListener, and showDispatchSuccess, showError,
 * showDispatchDetail and showDeadline then move the dialog to the result screens.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ixbevio.AstItemAdapter;
import ixbevio.DispatchHistoryAdapter;
import ixbevio.SplitSectionAdapter;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.CombinationBean;
import com.evledex.asrsdk.bean.ContactUserEntity;
import com.evledex.asrsdk.bean.ast.DispatchDayInfo;
import com.evledex.asrsdk.bean.ast.DispatchDetailBean;
import com.evledex.asrsdk.bean.ast.DispatchHourInfo;
import com.evledex.asrsdk.bean.ast.DispatchRequest;
import com.evledex.asrsdk.bean.ast.DispatchTaskBean;
import com.evledex.asrsdk.bean.ast.ParagraphBean;
import com.evledex.asrsdk.bean.ast.ReceivePeople;
import com.evledex.asrsdk.bean.ast.SectionBean;
import com.evledex.asrsdk.bean.ast.SplitSectionBean;
import com.evledex.asrsdk.ui.dispatch.widget.BanSpecialCharEditText;
import com.evledex.asrsdk.ui.dispatch.widget.CombinationCreateCallback;
import com.evledex.asrsdk.ui.dispatch.widget.CombinationDetailView;
import com.evledex.asrsdk.ui.dispatch.widget.CombinationSaveCallback;
import com.evledex.asrsdk.ui.dispatch.widget.CombinationView;
import com.evledex.asrsdk.widget.CircleProgressView;
import com.evledex.asrsdk.widget.datepicker.wheelview.WheelView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import me.jessyan.progressmanager.ProgressManager;

/**
 * Implements the picker and combination listener interfaces so the child views built in initView
 * can call back into this dialog to change state and enable the confirm button.
 */
public final class DispatchDialog extends BaseDialog implements StateListener, OperationCombinationListener, CombinationEventListener {
    /**
     * The states run from 0 to 11. STATE_DISPATCHING is package-visible because
     * UploadProgressListener compares the dialog's state against it.
     */
    private static final int STATE_COMBINATION_LIST = 0;
    private static final int STATE_ALLOCATE_SECTION = 1;
    static final int STATE_DISPATCHING = 2;
    private static final int STATE_DISPATCH_DONE = 3;
    private static final int STATE_TASK_TRACKING = 4;
    private static final int STATE_DISPATCH_FAILED = 5;
    private static final int STATE_SET_DEADLINE = 6;
    private static final int STATE_CONTACT_SELECT = 7;
    private static final int STATE_SELECT_MEMBER = 8;
    private static final int STATE_CREATE_COMBINATION = 9;
    private static final int STATE_EDIT_COMBINATION = 10;
    private static final int STATE_MODIFY_DEADLINE = 11;

    public DeleteWarnDialog tipDialog;
    public HintDialog confirmDialog;

    public View titleLayout;
    public TextView previousStepView;
    public TextView nextStepView;
    public ImageView closeView;
    public TextView descView;
    public TextView cancelView;
    public TextView backTextView;
    /**
     * Read by refreshViews, both button handlers, onBackPressed and UploadProgressListener.
     * Outside the constructor, every assignment in this class is followed by a refreshViews call
     * so the screen matches the state.
     */
    public int dispatchState;

    /* 音频录音文件 */
    public String audioPath;
    /* 转写段落 */
    public List<SectionBean> sections = new ArrayList<>();
    /* 文件段落拆分适配器 */
    public SplitSectionAdapter sectionSplitter = new SplitSectionAdapter();
    /* 派发详情中任务记录适配器  */
    public DispatchHistoryAdapter taskAdapter = new DispatchHistoryAdapter();
    /* 每个段落不计入字数的长度 */
    public int textOffset = StringConstants.EMPTY_TEXT.length();
    /* 文件段落总字数  */
    public int totalWordCount = 0;
    /* 时-分选择器维护数据 */
    public ArrayList<DispatchHourInfo> hourInfos = new ArrayList<>();
    /**
     * Filled by AppUtils.fillDispatchDays in inflateDatePicker. The day wheel's current item
     * indexes into this list when the deadline string is built.
     */
    public final ArrayList<DispatchDayInfo> dayInfos = new ArrayList<>();
    /* 日期选择弹框-勾选控件 */
    public Switch shakeSwitch;
    public Switch emailSwitch;
    public View emailLayout;
    public View checkboxLayout;
    /* 截止日期 */
    public TextView deadlineView;
    /**
     * True when the members came from a saved combination and false when they came from the
     * contact picker. It decides where back goes from member confirmation and whether the "修改成员"
     * link shows.
     */
    public boolean editMode = false;
    /* 派发任务加载 */
    public TaskLoader taskLoader;
    /* 截止日期变更监听器 */
    public DeadlineListener deadlineListener;
    /* 分派监听器 */
    public SubmitListener submitListener;
    /* 取消分配监听器 */
    public CancelListener cancelListener;
    public TextView statusSecondView;
    public TextView statusTitleView;
    /**
     * Rebuilt in submitDispatch and then replaced by the URL that ProgressManager returns for the
     * progress listener.
     */
    public String uploadUrl;
    public int uploadState;

    /**
     * Passed unchanged into each DispatchRequest built by submitDispatch.
     */
    public String taskId;


    public EditText searchEdit;
    public View searchContentLayout;
    public TextView clearAddedView;
    public View addTextView;
    public RecyclerView splitSectionList;
    public CircleProgressView progressView;
    public View backLayout;
    public TextView customMemberView;
    public RecyclerView taskHistoryList;
    /* 联系人选择 */
    public ContactPickerView memberSelector;
    /* 短信提醒监听器 */
    public SmsListener smsListener;
    @SuppressLint("SetTextI18n")
    public List<ContactUserEntity> selectedMembers = new ArrayList<>();
    public View userSectionLayout;
    public View loadingLayout;
    public CombinationDetailView combinationDetailView;
    public View contactSelectLayout;
    public CombinationView combinationView;
    public View timePickerView;
    public WheelView dayWheel;
    public WheelView hourWheel;
    public FrameLayout contentFrame;
    public View funButtonsLayout;
    public View memberLayout;
    public View bottomLayout;
    public MemberListController memberListView;
    public View alreadyAddedLayout;
    public View footerLayout;
    public View dividerLine;
    public View searchLayout;
    public View addedLayout;
    public View emptyAddedView;
    public View rightTitleBar;
    public View taskHistoryLayout;
    public TextView matchedCountView;
    public View extrasLayout;

    /**
     * Copies the sections into this dialog's own list, so a null or empty argument leaves an empty
     * list and a total of 0. The context is later cast to Activity in initView and setWindow, so
     * it must be one. Views are not touched here because findView has not yet assigned them.
     */
    public DispatchDialog(@NonNull Context context,
                          String taskId,
                          List<SectionBean> sections,
                          String file, int state,
                          TaskLoader loader,
                          ReservedListener backListener,
                          SubmitListener submitListener,
                          CancelListener cancelListener,
                          SmsListener smsListener,
                          ExtraCallback extraListener,
                          DeadlineListener deadlineListener) {
        super(context);
        dispatchState = state;
        taskLoader = loader;
        audioPath = file;
        this.deadlineListener = deadlineListener;
        this.taskId = taskId;

        if (sections != null && !sections.isEmpty()) {
            this.sections.addAll(sections);
        }
        this.submitListener = submitListener;
        /* 统计任务文本的字数 */
        totalWordCount = 0;
        // Each section's count leaves out the extra text. Example: a 120-character section with 20
        // characters of EMPTY_TEXT counts as 100. The same subtraction is used for the average and
        // for every displayed count.
        for (SectionBean section : this.sections) {
            totalWordCount += section.getSectionContent().length() - textOffset;
        }
        this.cancelListener = cancelListener;
        this.smsListener = smsListener;
    }

    /**
     * Called by showDispatchSuccess to fetch the task records shown in the tracking state.
     */
    public interface TaskLoader {
        /* 加载派发详情 */
        void getDispatchTasks();
    }

    /**
     * 设定截止日期
     */
    public interface DeadlineListener {
        /* 提交新的截止日期 */
        void onDeadlineSet(String deadline);
    }

    /**
     * 分配监听器
     */
    public interface SubmitListener {
        /**
         * 发起分配时调用
         */
        void onSubmit(DispatchRequest request);
    }

    /**
     * 取消任务监听
     */
    public interface CancelListener {
        /**
         * 发起取消任务时调用
         */
        void onCancel();
    }

    public interface ReservedListener {

    }

    public interface ExtraCallback {

    }

    /**
     * 短信提醒
     */
    public interface SmsListener {
        /**
         * Receives the staff code of the task row whose SMS button was tapped.
         */
        void onSmsRequested(String staffCode);
    }

    /**
     * Shows the message at the bottom of the screen through ToastUtil.
     */
    public static void showToast(String message) {
        ToastUtil.showBottomToast(message);
    }

    @Override
    public void onCombinationDeleted(CombinationBean combination) {
        CombinationView view = combinationView;
        CombinationBean found = null;
        for (CombinationBean item : view.combinationList) {
            if (Objects.equals(item.getId(), combination.getId())) {
                found = item;
                break;
            }
        }
        if (found != null) {
            int index = view.combinationList.indexOf(found);
            view.combinationList.remove(index);
            CombinationView.CombinationAdapter adapter = view.adapter;
            adapter.notifyItemRemoved(adapter.getHeaderCount() + index);
            if (index == 0 && !view.combinationList.isEmpty()) {
                CombinationView.CombinationAdapter firstAdapter = view.adapter;
                firstAdapter.notifyItemChanged(firstAdapter.getHeaderCount());
                return;
            }
            view.updateEmptyView();
        }
    }

    @Override
    public void setConfirmEnabled(boolean enabled) {
        if (enabled) {
            nextStepView.setBackgroundResource(R.drawable.ast_edit_confirm);
        } else {
            nextStepView.setBackgroundResource(R.drawable.ast_edit_btn_gray);
        }
    }

    @Override
    public void showContactSelect() {
        long currentTimeMillis = System.currentTimeMillis();
        ContactPickerView picker = this.memberSelector;
        picker.selectedUsers.clear();
        picker.setContentVisible(true);
        picker.searchKeyword = "";
        picker.searchInput.setText("");
        picker.updateSelectedCount();
        picker.searchAdapter.setData((List) null);
        picker.deptNavAdapter.setData((List) null);
        picker.deptAdapter.setData((List) null);
        picker.userAdapter.setData((List) null);
        picker.firstLoad = true;
        picker.loadContacts();
        dispatchState = STATE_CONTACT_SELECT;
        editMode = false;
        refreshViews();
        new StringBuilder("耗时：").append(System.currentTimeMillis() - currentTimeMillis);
    }

    @Override
    public void saveAsCombination(List<ContactUserEntity> members, String name, SuccessCallback callback,
                                  CombinationStateCallback stateCallback) {
        CombinationDetailView detailView = combinationDetailView;
        if (CombinationDetailView.isValidName(StringUtil.trim(name).toString())
                && CombinationDetailView.isMemberListValid(members)) {
            CombinationBean combination = new CombinationBean();
            combination.getMembers().addAll(members);
            combination.setName(name);
            CombinationSaveCallback observer =
                    new CombinationSaveCallback(detailView, stateCallback, combination, callback);
            ApiService service = ApiUtil.getService();
            List<ContactUserEntity> combinationMembers = combination.getMembers();
            service.saveCombination(CombinationDetailView.buildRequestBody(combination, combinationMembers))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CallbackObserver(observer));
        }
    }

    /**
     * The explicit start is followed by refreshViews, which resets progressView and starts it
     * again in the done state, and task records are requested for the later tracking screen.
     */
    public void showDispatchSuccess() {
        progressView.start();
        dispatchState = STATE_DISPATCH_DONE;
        taskLoader.getDispatchTasks();
        refreshViews();
    }

    @Override
    public void onCombinationSaved(CombinationBean combination) {
        CombinationView view = combinationView;
        CombinationBean found = null;
        for (CombinationBean item : view.combinationList) {
            if (Objects.equals(item.getId(), combination.getId())) {
                found = item;
                break;
            }
        }
        List<CombinationBean> list = view.combinationList;
        if (found != null) {
            int index = list.indexOf(found);
            view.combinationList.set(index, combination);
            CombinationView.CombinationAdapter adapter = view.adapter;
            adapter.notifyItemChanged(adapter.getHeaderCount() + index);
            return;
        }
        list.add(!list.isEmpty() && view.combinationList.get(0).getCreateFlag() == 2 ? 1 : 0, combination);
        CombinationView.CombinationAdapter adapter = view.adapter;
        adapter.notifyItemInserted(adapter.getHeaderCount());
        if (view.combinationList.size() > 1) {
            CombinationView.CombinationAdapter nextAdapter = view.adapter;
            nextAdapter.notifyItemChanged(nextAdapter.getHeaderCount() + 1);
        }
        view.updateEmptyView();
    }

    @Override
    public void showCombinationList() {
        dispatchState = STATE_COMBINATION_LIST;
        refreshViews();
    }

    @Override
    public void findView(View rootView) {
        rightTitleBar = rootView.findViewById(R.id.rlTitleBarRight);
        bottomLayout = rootView.findViewById(R.id.ll_bottom);
        backTextView = rootView.findViewById(R.id.tvBackText);
        funButtonsLayout = rootView.findViewById(R.id.ll_fun_btn);
        extrasLayout = rootView.findViewById(R.id.rlTitleBarRightExtras);
        backLayout = rootView.findViewById(R.id.llBack);
        shakeSwitch = rootView.findViewById(R.id.switch_shakeable);
        emailSwitch = rootView.findViewById(R.id.cb_email);
        emailLayout = rootView.findViewById(R.id.rl_cb_email);
        checkboxLayout = rootView.findViewById(R.id.rl_checkbox);
        deadlineView = rootView.findViewById(R.id.tv_done_time);
        customMemberView = rootView.findViewById(R.id.tv_custom_member);
        memberLayout = rootView.findViewById(R.id.fl_member);
        dayWheel = rootView.findViewById(R.id.day_view);
        hourWheel = rootView.findViewById(R.id.hour_view);
        timePickerView = rootView.findViewById(R.id.time_picker_view);
        combinationDetailView = rootView.findViewById(R.id.combinationDetailView);
        combinationView = rootView.findViewById(R.id.main_page);
        contactSelectLayout = rootView.findViewById(R.id.ll_contact_select);
        searchEdit = rootView.findViewById(R.id.et_search);
        RecyclerView searchListView = rootView.findViewById(R.id.rv_search_list);
        addedLayout = rootView.findViewById(R.id.rl_added);
        RecyclerView addedListView = rootView.findViewById(R.id.rv_added);
        emptyAddedView = rootView.findViewById(R.id.tv_empty_added);
        alreadyAddedLayout = rootView.findViewById(R.id.rl_already_added);
        searchLayout = rootView.findViewById(R.id.ll_search);
        searchContentLayout = rootView.findViewById(R.id.ll_search_content);
        addTextView = rootView.findViewById(R.id.tv_add_text);
        footerLayout = rootView.findViewById(R.id.fl_footer);
        matchedCountView = rootView.findViewById(R.id.tv_matched_count);
        titleLayout = rootView.findViewById(R.id.title_rl);
        previousStepView = rootView.findViewById(R.id.tv_previous_step);
        nextStepView = rootView.findViewById(R.id.tv_next_step);
        closeView = rootView.findViewById(R.id.iv_close);
        taskHistoryLayout = rootView.findViewById(R.id.fl_ast_task_dispatch_history);
        taskHistoryList = rootView.findViewById(R.id.rv_ast_task_dispatch_history);
        dividerLine = rootView.findViewById(R.id.view_divider_line_two);
        splitSectionList = rootView.findViewById(R.id.rv_ast_split_section);
        loadingLayout = rootView.findViewById(R.id.rl_loading);
        progressView = rootView.findViewById(R.id.circle_progress_view);
        descView = rootView.findViewById(R.id.tv_ast_dispatch_desc);
        statusSecondView = rootView.findViewById(R.id.tv_dispatch_status_title_second);
        statusTitleView = rootView.findViewById(R.id.tv_dispatch_status_title);
        cancelView = rootView.findViewById(R.id.tv_cancel);
        clearAddedView = rootView.findViewById(R.id.tv_clear_added);
        userSectionLayout = rootView.findViewById(R.id.layout_user_section);
        contentFrame = rootView.findViewById(R.id.fl_content);
    }

    /**
     * Swaps in the portrait or landscape time picker layout and carries over its visibility, both
     * switch states and both wheel positions. The old view is removed first and the fields are
     * looked up again in the new view, because the old references would point at detached views.
     */
    public void inflateDatePicker() {
        setWindow();
        // 保存日期选择器组件可见性
        int visibility = timePickerView.getVisibility();
        contentFrame.removeView(timePickerView);

        // 保存日期选择控件选择状态
        boolean checkedShake = shakeSwitch.isChecked();
        boolean checkedEmail = emailSwitch.isChecked();
        // 保存日期/时钟刻度转动位置
        int orientation = context.getResources().getConfiguration().orientation;
        int dayIndex = dayWheel.getCurrentItem();
        int hourIndex = hourWheel.getCurrentItem();

        if (orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
            timePickerView = View.inflate(context, R.layout.ast_dispatch_date_picker, null);
        } else {
            timePickerView = View.inflate(context, R.layout.ast_dispatch_date_picker_landscape, null);
        }
        contentFrame.addView(timePickerView);
        timePickerView.setVisibility(visibility);

        dayWheel = timePickerView.findViewById(R.id.day_view);
        hourWheel = timePickerView.findViewById(R.id.hour_view);

        checkboxLayout = timePickerView.findViewById(R.id.rl_checkbox);
        shakeSwitch = timePickerView.findViewById(R.id.switch_shakeable);
        emailLayout = timePickerView.findViewById(R.id.rl_cb_email);
        emailSwitch = timePickerView.findViewById(R.id.cb_email);

        dayWheel.setWheelBackground(R.drawable.bg_ast_dispatch_date_picker);
        dayWheel.setWheelForeground(R.drawable.bg_ast_dispatch_date_picker);
        hourWheel.setWheelForeground(R.drawable.bg_ast_dispatch_date_picker);
        hourWheel.setWheelBackground(R.drawable.bg_ast_dispatch_date_picker);

        dayWheel.setCenterSelectedBitmap(true);
        hourWheel.setCenterSelectedBitmap(true);

        dayWheel.build();
        hourWheel.build();

        dayWheel.setIsLeft(true);
        // Hours are offered from the next whole hour up to 18. Example: at 14:30 this is 15, so
        // today's list is 15 to 18. At 18:10 it is 19, which is out of range, so fillDispatchDays
        // gets 1 instead of 0 and the hour list starts at 9.
        final int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1;
        if (currentHour >= 9 && currentHour <= 18) {
            AppUtils.fillDispatchDays(0, dayInfos);
            fillHourList(currentHour);
        } else {
            // 当前时间已超出可选时段
            AppUtils.fillDispatchDays(1, dayInfos);
            fillHourList(9);
        }
        // 日期
        dayWheel.setVisibleItems(4);
        dayWheel.setViewAdapter(new DayWheelAdapter(context, dayInfos));
        // These defaults are set before the listener is added, and the saved indexes then
        // overwrite them.
        dayWheel.setCurrentItem(1);
        hourWheel.setCurrentItem(hourInfos.size() - 1);
        // currentHour is captured now, so later day changes refill today's hours from the hour at
        // which this picker was inflated.
        dayWheel.changingListeners.add((wheel, oldValue, newValue) -> onDayChanged(currentHour, wheel, oldValue, newValue));

        dayWheel.setCurrentItem(dayIndex);
        hourWheel.setCurrentItem(hourIndex);
        int newHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1;
        // Refills the hours for the restored day. fillHourList moves the hour wheel back to its
        // first item.
        if (AppUtils.isToday(dayInfos.get(dayIndex))) {
            fillHourList(newHour);
        } else {
            fillHourList(9);
        }
        // 恢复截止日期选择器勾选状态
        checkboxLayout.setVisibility(dispatchState == STATE_MODIFY_DEADLINE ? View.GONE : View.VISIBLE);
        emailLayout.setVisibility(dispatchState == STATE_MODIFY_DEADLINE ? View.GONE : View.VISIBLE);
        shakeSwitch.setChecked(checkedShake);
        emailSwitch.setChecked(checkedEmail);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.layout_ast_dispatch;
    }

    @Override
    public void initView() {
        combinationView.setOnDispatchCenterViewVisibleListener(this);
        combinationDetailView.setOnDispatchCenterViewVisibleListener(this);
        combinationDetailView.setOnOperationCombinationListener(this);
        // Opens the detail view in create or edit mode. A null combination gets a new empty bean,
        // and the detail view's member list is refilled from the combination's members before its
        // adapter and name are bound.
        combinationView.setOnShowCombinationDetailViewListener((createMode, combination) -> {
            dispatchState = createMode ? STATE_CREATE_COMBINATION : STATE_EDIT_COMBINATION;
            CombinationDetailView detailView = combinationDetailView;
            detailView.setCreateMode(createMode);
            detailView.mCombination = combination == null ? new CombinationBean() : combination;
            detailView.setVisibility(View.VISIBLE);
            detailView.getCombinationMembers().clear();
            List memberList = detailView.getCombinationMembers();
            List<ContactUserEntity> members = detailView.mCombination.getMembers();
            memberList.addAll(members);
            detailView.updateEmptyState();
            ((RecyclerView) detailView.findViewById(R.id.rvCombinationMember)).setAdapter(detailView.getMMemberAdapter());
            EditText nameEdit = (BanSpecialCharEditText) detailView.findViewById(R.id.etCombinationName);
            nameEdit.setText(detailView.mCombination.getName());
            refreshViews();
        });
        // Shows a copy of the combination's members for confirmation. editMode is set so back
        // returns to the combination list and the member list can be changed.
        combinationView.setOnShowCombinationMemberListListener(combination -> {
            memberListView.setMembers(combination.getMembersCopyList());
            dispatchState = STATE_SELECT_MEMBER;
            editMode = true;
            refreshViews();
        });
        // Handled only in member confirmation and the two combination states. Each opens a
        // DispatchContactDialog seeded with the pool and the current members, and its result
        // replaces those members.
        customMemberView.setOnClickListener(v -> {
            switch (dispatchState) {
                case STATE_SELECT_MEMBER:
                    new DispatchContactDialog(context, selectedMembers, memberListView.getMembers(), result -> {
                        memberListView.setMembers(result);
                        // An empty result greys out the confirm button.
                        setConfirmEnabled(!result.isEmpty());
                        "已选人员：".concat(String.valueOf(result));
                        new StringBuilder("已选人员：").append(result.size());
                    }).show();
                    break;
                case STATE_CREATE_COMBINATION:
                case STATE_EDIT_COMBINATION:
                    new DispatchContactDialog(context, selectedMembers, combinationDetailView.getCombinationMembers(), result -> {
                        combinationDetailView.setCombinationMemberList(result);
                        "已选人员：".concat(String.valueOf(result));
                        new StringBuilder("已选人员：").append(result.size());
                    }).show();
                    break;
                default:
                    break;
            }
        });
        setCancelable(false);
        // The picker is created here, so setSelectedMembers called before initView only fills
        // selectedMembers, and this line passes that pool on.
        memberSelector = new ContactPickerView(contactSelectLayout, (Activity) context, this);
        memberSelector.setAllUsers(selectedMembers);
        memberListView = new MemberListController(memberLayout, this);
        sectionSplitter.bindRecyclerView(splitSectionList);
        taskAdapter.bindRecyclerView(taskHistoryList);
        // Only taps on the SMS button act, and only when an SmsListener was given. The row's
        // DispatchTaskBean supplies the staff code.
        taskAdapter.onItemChildClickListener = new AstItemAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(AstItemAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_SMS_send && smsListener != null) {
                    DispatchTaskBean task = (DispatchTaskBean) taskAdapter.getData().get(position);
                    smsListener.onSmsRequested(task.getStaffCode());
                }
            }
        };
        // Goes one step back in most states. In the combination list and the dispatch result
        // states it closes the dialog. In tracking it opens the deadline change. In create mode it
        // opens the member dialog, and in edit mode it deletes the combination.
        previousStepView.setOnClickListener(v -> {
            switch (dispatchState) {
                case STATE_COMBINATION_LIST:
                case STATE_DISPATCHING:
                case STATE_DISPATCH_DONE:
                case STATE_DISPATCH_FAILED:
                    dismiss();
                    break;
                case STATE_ALLOCATE_SECTION:
                    dispatchState = STATE_SELECT_MEMBER;
                    refreshViews();
                    break;
                case STATE_TASK_TRACKING:
                    // 更改截止时间
                    dispatchState = STATE_MODIFY_DEADLINE;
                    refreshViews();
                    break;
                case STATE_SET_DEADLINE:
                    dispatchState = STATE_ALLOCATE_SECTION;
                    refreshViews();
                    break;
                case STATE_CONTACT_SELECT:
                    dispatchState = STATE_COMBINATION_LIST;
                    refreshViews();
                    break;
                case STATE_SELECT_MEMBER:
                    if (editMode) {
                        dispatchState = STATE_COMBINATION_LIST;
                    } else {
                        dispatchState = STATE_CONTACT_SELECT;
                    }
                    refreshViews();
                    break;
                case STATE_CREATE_COMBINATION:
                    new DispatchContactDialog(context, selectedMembers, combinationDetailView.getCombinationMembers(), result -> {
                        combinationDetailView.setCombinationMemberList(result);
                        "已选人员：".concat(String.valueOf(result));
                        new StringBuilder("已选人员：").append(result.size());
                    }).show();
                    break;
                case STATE_EDIT_COMBINATION:
                    //删除组合
                    combinationDetailView.confirmDelete();
                    break;
                case STATE_MODIFY_DEADLINE:
                    dispatchState = STATE_TASK_TRACKING;
                    refreshViews();
                    break;
                default:
                    break;
            }
        });
        // Moves one step forward and runs each step's checks. Member confirmation builds the
        // section split, setting the deadline starts the dispatch, and tracking asks before
        // withdrawing the task.
        nextStepView.setOnClickListener(v -> {
            switch (dispatchState) {
                case STATE_ALLOCATE_SECTION:
                    dispatchState = STATE_SET_DEADLINE;
                    refreshViews();
                    break;
                case STATE_DISPATCH_DONE:
                    // 任务跟踪
                    dispatchState = STATE_TASK_TRACKING;
                    refreshViews();
                    break;
                case STATE_TASK_TRACKING:
                    // Built once and reused. dismissDialogs sets it to null, so the next dialog
                    // builds a fresh one. cancelListener.onCancel runs whenever the interceptor is
                    // asked whether to dismiss.
                    if (confirmDialog == null) {
                        confirmDialog = new HintDialog(context);
                        confirmDialog.setCancelColor(R.color.color_blue_7FFF);
                        confirmDialog.showButtons();
                        confirmDialog.setCancelText("取消");
                        confirmDialog.setConfirmText("确定");
                        confirmDialog.setContent("", "您确定要撤回任务吗？撤回后可重新发起");
                        confirmDialog.dismissInterceptor = new HintDialog.DismissInterceptor() {
                            @Override
                            public boolean shouldDismiss() {
                                cancelListener.onCancel();
                                return super.shouldDismiss();
                            }
                        };
                        confirmDialog.setCancelable(false);
                    }
                    confirmDialog.show();
                    break;
                case STATE_DISPATCH_FAILED:
                    // 重新分派
                    dispatchState = STATE_COMBINATION_LIST;
                    refreshViews();
                    break;
                case STATE_SET_DEADLINE:
                    // Checked in order: no sections, no split rows, then no audio file. Each shows
                    // a toast and leaves the state unchanged.
                    if (sections == null || sections.size() == 0) {
                        ToastUtil.showBottomToast("分派的内容不能为空");
                        return;
                    }
                    if (sectionSplitter.getData().size() == 0) {
                        ToastUtil.showBottomToast("分派的内容不能为空");
                        return;
                    }
                    // 校验录音文件
                    if (!new File(audioPath).isFile()) {
                        ToastUtil.showBottomToast("音频文件不存在");
                        return;
                    }
                    //开始分派
                    dispatchState = STATE_DISPATCHING;
                    submitDispatch();
                    refreshViews();
                    break;
                case STATE_CONTACT_SELECT:
                    // 如果没有选择人员, 不能进入下一步
                    if (memberSelector.getSelectedUsers().isEmpty()) {
                        ToastUtil.showBottomToast("请选择人员");
                        return;
                    }
                    // The picker's selection becomes the member list for the confirmation screen.
                    memberListView.setMembers(memberSelector.getSelectedUsers());
                    dispatchState = STATE_SELECT_MEMBER;
                    refreshViews();
                    break;
                case STATE_SELECT_MEMBER:
                    // 如果没有选择人员, 不能进入下一步
                    if (memberListView.getMembers().isEmpty()) {
                        ToastUtil.showBottomToast("未添加任务成员");
                        return;
                    }
                    // 分配任务
                    List<ContactUserEntity> memberList = memberListView.getMembers();
                    List<SplitSectionBean> sectionList = new ArrayList<>();
                    if (memberList.size() == sections.size()) {
                        buildSplitSections(sectionList, memberList, sections);
                    } else if (memberList.size() <= sections.size()) {
                        // 按平均字数把段落分给各成员
                        int average = totalWordCount / memberList.size();
                        "平均字数:".concat(String.valueOf(average));
                        for (int i = 0, taskIndex = 0; i < memberList.size(); i++) {
                            ContactUserEntity member = memberList.get(i);
                            SplitSectionBean item = new SplitSectionBean(member.getUserName(), "", new ArrayList<>());
                            // The department label falls back from the absolute path to deptName
                            // and then to the corporation name. The same chain is used in two
                            // other places.
                            item.setDeptName(!TextUtils.isEmpty(member.getAbsolutePath()) ? member.getAbsolutePath() : (!TextUtils.isEmpty(member.deptName) ? member.deptName : member.getCorpName()));
                            item.setSmapUid(member.getSmapUid());
                            item.setStaffCode(member.getId());
                            sectionList.add(item);
                            // The last member takes every section still left, whatever the
                            // average, so words lost to the truncated average end up here. Nothing
                            // may be left: with four sections all used, start is 4 and stop is 3,
                            // and the list is empty. A member reached after the sections ran out
                            // gets an empty list the same way.
                            if (i == memberList.size() - 1 || taskIndex >= sections.size()) {
                                item.setStartIndex(taskIndex);
                                item.setStopIndex(sections.size() - 1);
                                fillSectionWords(item, sections.subList(taskIndex, sections.size()));
                                continue;
                            }
                            SectionBean nextSection = sections.get(taskIndex);
                            // A section at or above the average goes alone to this member. A
                            // shorter one starts a run that keeps taking the following sections
                            // until the average is reached. Either way this member gets at least
                            // one section.
                            if (nextSection.getSectionContent().length() - textOffset < average) {
                                item.setStartIndex(taskIndex);
                                int newAmount = 0;
                                // Continuing the example: 30 and 40 are added, giving 70. The next
                                // 50 would make 120. The remaining need of 30 is not at most half
                                // of 50 (25), so it is still added and the count is 120. The last
                                // member then gets 80. Had the next section been 80, the need of
                                // 30 is at most 40, so the loop stops at 70 and that section goes
                                // to the next member.
                                while (newAmount < average) {
                                    int appended = nextSection.getSectionContent().length() - textOffset;
                                    int total = newAmount + appended;
                                    if (total > average) {
                                        // 超出平均字数时, 超出不到一半仍计入
                                        if (average - newAmount <= appended / 2) {
                                            break;
                                        }
                                        item.getSectionList().add(nextSection);
                                        item.setStopIndex(taskIndex);
                                        taskIndex++;
                                    } else {
                                        item.getSectionList().add(nextSection);
                                        item.setStopIndex(taskIndex);
                                        taskIndex++;
                                        // When the sections run out during a run, control falls
                                        // through to record the total and stop.
                                        if (taskIndex < sections.size()) {
                                            nextSection = sections.get(taskIndex);
                                            newAmount = total;
                                            continue;
                                        }
                                    }
                                    newAmount = total;
                                    break;
                                }

                                //字数
                                item.setWordCount("字数 " + newAmount);
                            } else {
                                item.getSectionList().add(nextSection);
                                item.setWordCount("字数 " + (nextSection.getSectionContent().length() - textOffset));
                                item.setStopIndex(taskIndex);
                                taskIndex++;
                            }
                        }
                    } else {
                        // Takes as many members as there are sections for one-to-one pairing. Only
                        // the members after that get the unassigned rows.
                        buildSplitSections(sectionList, memberList.subList(0, sections.size()), sections);
                        for (ContactUserEntity member : memberList.subList(sections.size(), memberList.size())) {
                            SplitSectionBean item = new SplitSectionBean(member.getUserName(), "未分配 无需完成任务",
                                    new ArrayList<>());
                            item.setSmapUid(member.getSmapUid());
                            item.setStaffCode(member.getId());
                            item.setDeptName(!TextUtils.isEmpty(member.getAbsolutePath()) ? member.getAbsolutePath() : (!TextUtils.isEmpty(member.deptName) ? member.deptName : member.getCorpName()));
                            sectionList.add(item);
                        }
                    }
                    // Replaces the rows shown on the allocation screen. submitDispatch reads them
                    // back from this adapter.
                    sectionSplitter.setData(sectionList);
                    dispatchState = STATE_ALLOCATE_SECTION;
                    refreshViews();
                    break;
                case STATE_CREATE_COMBINATION:
                    CombinationDetailView detailView = combinationDetailView;
                    // Does nothing when the input is invalid. Otherwise the trimmed name and the
                    // current members are saved, and CombinationCreateCallback handles the result
                    // on the main thread.
                    if (detailView.validateInput()) {
                        CombinationCreateCallback observer =
                                new CombinationCreateCallback(detailView);
                        ApiService service = ApiUtil.getService();
                        service.saveCombination(CombinationDetailView.buildRequestBody(detailView.mCombination,
                                        detailView.getCombinationMembers(), detailView.getTrimCombinationName()))
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new CallbackObserver(observer));
                    }
                    break;
                case STATE_EDIT_COMBINATION:
                    // 保存组合
                    combinationDetailView.saveCombination();
                    break;
                case STATE_MODIFY_DEADLINE:
                    // The deadline is the selected day's date string followed by the selected
                    // hour's time string. The state does not change here, and showDeadline later
                    // switches to tracking.
                    String deadline = dayInfos.get(dayWheel.getCurrentItem()).getDateStr() + hourInfos.get(hourWheel.getCurrentItem()).getTimeStr();
                    deadlineListener.onDeadlineSet(deadline);
                    break;
                default:
                    break;
            }
        });
        // Closing is refused while a dispatch is in progress, the same as the back key.
        closeView.setOnClickListener(v -> {
            if (dispatchState == STATE_DISPATCHING) {
                ToastUtil.showBottomToast("任务正在分派中");
                return;
            }
            dismiss();
        });
        // Any dismissal closes the child dialogs and releases the contact picker.
        setOnDismissListener(dialog -> dismissDialogs());
        refreshViews();
        // 布局旋转兼容
        inflateDatePicker();
        registerCallback(() -> inflateDatePicker());
    }

    /**
     * The day wheel's listener. Today gets hours from the captured hour, and any other day gets
     * the full 9 to 18 range.
     */
    private void onDayChanged(int hour, WheelView wheel, int oldValue, int newValue) {
        DispatchDayInfo selectedDay = dayInfos.get(wheel.getCurrentItem());
        boolean isToday = AppUtils.isToday(selectedDay);
        if (isToday) {
            // 填充时钟
            fillHourList(hour);
        } else {
            // 填充全天的时钟
            fillHourList(9);
        }
    }

    @SuppressLint("SetTextI18n")
    public void showDispatchDetail(DispatchDetailBean detail) {
        List<DispatchTaskBean> notEditTasks = detail.getNotEdit(); // 不可编辑
        List<DispatchTaskBean> editTasks = detail.getEdit(); // 可编辑
        // Only the editable tasks are flagged, before the others are merged in, so the flag
        // separates the two groups in the merged list. The merge adds into the list returned by
        // getEdit, or into a new list when that is null.
        if (editTasks != null) {
            // 设置可编辑任务的标志位
            for (DispatchTaskBean task : detail.getEdit()) {
                task.setHasTask(true);
            }
        } else {
            editTasks = new ArrayList<>();
        }
        // 合并任务
        if (notEditTasks != null && !notEditTasks.isEmpty()) {
            editTasks.addAll(notEditTasks);
        }
        if (!editTasks.isEmpty()) {
            String deadline = editTasks.get(0).getDeadlines();
            // 设置截止日期
            if (!TextUtils.isEmpty(deadline)) {
                deadlineView.setText("截止时间" + AppUtils.formatChineseDateTime(deadline));
            }
        }
        taskAdapter.setData(editTasks);
        refreshViews();
        boolean hasActiveTask = false;
        for (DispatchTaskBean task : editTasks) {
            if (task.isReject() != 1) {
                hasActiveTask = true;
                break;
            }
        }
        if (!hasActiveTask) {
            // 隐藏底栏
            nextStepView.setVisibility(View.GONE);
            customMemberView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the request from the switches, taskId, the chosen deadline and the split rows. The
     * two people lists are passed to the request constructor first and filled afterwards. Rows
     * with sections become receivers with one ParagraphBean per section, and rows without sections
     * go to the second list.
     */
    private void submitDispatch() {
        // uploadUrl is rebuilt from ApiConfig.baseUrl on every submit, so the URL returned on an
        // earlier submit is not reused.
        uploadState = 0;
        uploadUrl = ApiConfig.baseUrl + "cmmo-mdc/file/upload";
        List<ReceivePeople> receiveList = new ArrayList<>();
        List<ReceivePeople> emptyPeopleList = new ArrayList<>();
        /*分派*/
        DispatchRequest request = new DispatchRequest(shakeSwitch.isChecked() ? 1 : 0,
                emailSwitch.isChecked() ? 1 : 0, taskId, "1", receiveList, emptyPeopleList);
        //获取当前分派日期
        final String doneTime = dayInfos.get(dayWheel.getCurrentItem()).getDateStr()
                + hourInfos.get(hourWheel.getCurrentItem()).getTimeStr();
        "doneTime:".concat(String.valueOf(doneTime));
        //获取分派信息
        List<SplitSectionBean> data = sectionSplitter.getData();
        for (SplitSectionBean itemBean : data) {
            // A row can be empty because of an extra unassigned member, or because the last member
            // had no sections left.
            if (!itemBean.getSectionList().isEmpty()) {
                List<ParagraphBean> sectionData = new ArrayList<>();
                ReceivePeople receivePeople = new ReceivePeople(itemBean.getStaffCode() + "", itemBean.getUsername(),
                        itemBean.getDeptName() + "", doneTime, sectionData);
                receiveList.add(receivePeople);
                for (SectionBean bean : itemBean.getSectionList()) {
                    // The duration is raised to at least 1000. Example: start 5000 and stop 5600
                    // give 600, which is sent as 1000. The paragraph number is the section index
                    // plus one.
                    int complete = bean.getSectionStopPlayPosition() - bean.getSectionStartPlayPosition();

                    ParagraphBean paragraphBean = new ParagraphBean(Math.max(complete, 1000),
                            "", "", bean.getIndex() + 1,
                            bean.getSectionStartPlayPosition(),
                            bean.getSectionStopPlayPosition(),
                            bean.getWordList());
                    sectionData.add(paragraphBean);
                }
            } else {
                // 未分到相关文本任务的用户
                ReceivePeople receivePeople = new ReceivePeople(itemBean.getStaffCode() + "", itemBean.getUsername(), itemBean.getDeptName() + "", doneTime,
                        new ArrayList<>());
                emptyPeopleList.add(receivePeople);
            }
        }
        // Progress is tracked only when a submit listener exists. ProgressManager returns a
        // distinct URL for this listener, which is stored in uploadUrl, so the upload must use
        // uploadUrl for progress to reach UploadProgressListener.
        if (submitListener != null) {
            uploadUrl = ProgressManager.getInstance().addDiffRequestListenerOnSameUrl(uploadUrl,
                    new UploadProgressListener(this));
            submitListener.onSubmit(request);
        }
    }

    /**
     * Closes each child dialog only if it is showing, then drops it so it is rebuilt next time. It
     * also releases the contact picker.
     */
    public void dismissDialogs() {
        if (tipDialog != null) {
            if (tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
            tipDialog = null;
        }
        if (confirmDialog != null) {
            if (confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            confirmDialog = null;
        }
        memberSelector.release();
    }

    /**
     * Clears the split rows and returns to the combination list.
     */
    public void resetDispatch() {
        dispatchState = STATE_COMBINATION_LIST;
        sectionSplitter.setData((List) null);
        refreshViews();
    }

    /**
     * 填充从指定小时到 18 点的可选时钟
     */
    public void fillHourList(int currentHour) {
        hourInfos.clear();
        for (int i = currentHour; i <= 18; i++) {
            if (i <= 12) {
                hourInfos.add(new DispatchHourInfo(i, "上午    " + i + ":00"));
            } else {
                hourInfos.add(new DispatchHourInfo(i, "下午    " + (i - 12) + ":00"));
            }
        }
        hourWheel.setVisibleItems(4);
        hourWheel.setViewAdapter(new DispatchHourAdapter(context, hourInfos));
        hourWheel.setCurrentItem(0);
    }

    /**
     * Shows the message and switches to the failure screen, whose next button starts over from the
     * combination list.
     */
    public void showError(String ex) {
        ToastUtil.showBottomToast(ex);
        dispatchState = STATE_DISPATCH_FAILED;
        refreshViews();
    }

    @SuppressLint("SetTextI18n")
    public void showDeadline(String deadline) {
        dispatchState = STATE_TASK_TRACKING;
        refreshViews();
        deadlineView.setText("截止时间" + AppUtils.formatChineseDateTime(deadline));
    }

    /**
     * Replaces the pool. A null or empty list leaves the pool empty and leaves the picker's users
     * unchanged. The picker is updated only once initView has created it.
     */
    public void setSelectedMembers(List<ContactUserEntity> users) {
        selectedMembers.clear();
        if (users != null && !users.isEmpty()) {
            selectedMembers.addAll(users);
            if (memberSelector != null) {
                memberSelector.setAllUsers(users);
            }
        }
    }

    /**
     * Hides or resets every panel, both buttons' styles and the progress view first, so each
     * state's case shows only what it needs. Code that must hide something after a refresh has to
     * run after this method.
     */
    public void refreshViews() {
        combinationDetailView.setState(dispatchState);
        backLayout.setVisibility(View.GONE);
        closeView.setVisibility(View.VISIBLE);
        extrasLayout.setVisibility(View.GONE);
        titleLayout.setVisibility(View.VISIBLE);
        funButtonsLayout.setVisibility(View.VISIBLE);
        // 底部按钮
        nextStepView.setVisibility(View.VISIBLE);
        previousStepView.setVisibility(View.VISIBLE);
        nextStepView.setBackgroundResource(R.drawable.ast_edit_confirm);
        nextStepView.setTextColor(ContextCompat.getColor(context, R.color.white));
        bottomLayout.setVisibility(View.VISIBLE);
        customMemberView.setVisibility(View.GONE);
        timePickerView.setVisibility(View.GONE);
        combinationView.setVisibility(View.GONE);
        contactSelectLayout.setVisibility(View.GONE);
        memberLayout.setVisibility(View.GONE);
        userSectionLayout.setVisibility(View.GONE);
        taskHistoryLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        progressView.reset();
        combinationDetailView.setVisibility(View.GONE);
        switch (dispatchState) {
            case STATE_COMBINATION_LIST:
                combinationView.setVisibility(View.VISIBLE);
                combinationDetailView.setVisibility(View.GONE);
                descView.setText("众包精校-选择成员");
                funButtonsLayout.setVisibility(View.GONE);
                break;
            case STATE_ALLOCATE_SECTION:
                //分配段落
                userSectionLayout.setVisibility(View.VISIBLE);
                taskHistoryLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                previousStepView.setText("返回");
                nextStepView.setText("下一步");

                nextStepView.setVisibility(View.VISIBLE);
                descView.setText("众包精校-分配段落");
                previousStepView.setVisibility(View.VISIBLE);
                nextStepView.setVisibility(View.VISIBLE);
                break;
            case STATE_DISPATCHING:
                // 分派中...
                userSectionLayout.setVisibility(View.GONE);
                taskHistoryLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                nextStepView.setVisibility(View.GONE);
                descView.setText("众包精校");
                previousStepView.setVisibility(View.GONE);
                statusTitleView.setText("分派中...");
                statusTitleView.setTextSize(16);
                statusTitleView.setTextColor(ContextCompat.getColor(context, R.color.color_gray_909ab2));
                statusSecondView.setTextColor(ContextCompat.getColor(context, R.color.color_gray_909ab2));
                statusTitleView.setVisibility(View.VISIBLE);
                statusSecondView.setText("请勿关闭App，否则可能导致失败");
                break;
            case STATE_DISPATCH_DONE:
                //分派完成
                userSectionLayout.setVisibility(View.GONE);
                taskHistoryLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                descView.setText("众包精校");
                nextStepView.setVisibility(View.VISIBLE);
                previousStepView.setVisibility(View.VISIBLE);
                nextStepView.setText("任务跟踪");
                previousStepView.setText("关闭");
                progressView.start();
                statusTitleView.setVisibility(View.VISIBLE);
                statusTitleView.setText("分派完成");
                statusTitleView.setTextSize(20);
                statusTitleView.setTextColor(ContextCompat.getColor(context, R.color.color_gray_33));
                statusSecondView.setTextColor(ContextCompat.getColor(context, R.color.color_gray_33));
                statusSecondView.setText("请您耐心等待各成员反馈结果");
                break;
            case STATE_TASK_TRACKING:
                //任务跟踪
                userSectionLayout.setVisibility(View.GONE);
                taskHistoryLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                descView.setText("众包精校");
                nextStepView.setVisibility(View.VISIBLE);
                previousStepView.setVisibility(View.VISIBLE);
                nextStepView.setText("撤回任务");
                previousStepView.setText("更改截止时间");
                nextStepView.setBackgroundResource(R.drawable.ast_edit_confirm_red);
                nextStepView.setTextColor(ContextCompat.getColor(context, R.color.white));
                backTextView.setVisibility(View.GONE);
                break;
            case STATE_DISPATCH_FAILED:
                //分派失败
                userSectionLayout.setVisibility(View.GONE);
                taskHistoryLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                descView.setText("众包精校");
                nextStepView.setVisibility(View.VISIBLE);
                previousStepView.setVisibility(View.VISIBLE);
                previousStepView.setText("关闭");
                nextStepView.setText("重新分派");
                nextStepView.setBackgroundResource(R.drawable.ast_edit_confirm);
                progressView.stop();
                statusTitleView.setVisibility(View.VISIBLE);
                statusTitleView.setTextSize(20);
                statusTitleView.setTextColor(ContextCompat.getColor(context, R.color.color_gray_33));
                statusSecondView.setTextColor(ContextCompat.getColor(context, R.color.color_gray_33));
                statusTitleView.setText("分派失败");
                statusSecondView.setText("请稍后重试~");
                break;
            case STATE_SET_DEADLINE:
                //选择截止时间
                userSectionLayout.setVisibility(View.GONE);
                taskHistoryLayout.setVisibility(View.GONE);
                timePickerView.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                descView.setText("众包精校-设定截止时间");
                nextStepView.setVisibility(View.VISIBLE);
                checkboxLayout.setVisibility(View.VISIBLE);
                emailLayout.setVisibility(View.VISIBLE);
                previousStepView.setText("返回");
                nextStepView.setText("开始分派");
                // Both switches are turned back on each time this state is entered, so earlier
                // choices are not kept.
                shakeSwitch.setChecked(true);
                emailSwitch.setChecked(true);
                previousStepView.setVisibility(View.VISIBLE);
                break;
            case STATE_CONTACT_SELECT:
                contactSelectLayout.setVisibility(View.VISIBLE);
                descView.setText("众包精校-选择成员");
                nextStepView.setVisibility(View.VISIBLE);
                previousStepView.setText("返回");
                nextStepView.setText("下一步");
                break;
            case STATE_SELECT_MEMBER:
                memberLayout.setVisibility(View.VISIBLE);
                if (editMode) {
                    customMemberView.setVisibility(View.VISIBLE);
                    customMemberView.setText("修改成员");
                }
                descView.setText("众包精校-确认成员");
                nextStepView.setVisibility(View.VISIBLE);
                previousStepView.setText("返回");
                nextStepView.setText("下一步");
                break;
            case STATE_CREATE_COMBINATION:
                titleLayout.setVisibility(View.VISIBLE);
                descView.setText("新建组合");
                previousStepView.setText("自定义成员");
                nextStepView.setText("创建");
                combinationDetailView.setVisibility(View.VISIBLE);
                combinationDetailView.bindLeftView(backLayout);
                backTextView.setVisibility(View.VISIBLE);
                combinationDetailView.bindRightView(rightTitleBar);
                combinationDetailView.focusNameEditor();
                break;
            case STATE_EDIT_COMBINATION:
                titleLayout.setVisibility(View.VISIBLE);
                descView.setText("编辑组合");
                previousStepView.setText("删除");
                nextStepView.setText("保存");
                customMemberView.setVisibility(View.VISIBLE);
                customMemberView.setText("自定义成员");
                combinationDetailView.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                combinationDetailView.bindLeftView(backLayout);
                backTextView.setVisibility(View.VISIBLE);
                combinationDetailView.bindRightView(rightTitleBar);
                combinationDetailView.focusNameEditor();
                break;
            case STATE_MODIFY_DEADLINE:
                //修改截止时间
                userSectionLayout.setVisibility(View.GONE);
                taskHistoryLayout.setVisibility(View.GONE);
                timePickerView.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                descView.setText("众包精校-截止时间");
                nextStepView.setVisibility(View.VISIBLE);
                checkboxLayout.setVisibility(View.GONE);
                emailLayout.setVisibility(View.GONE);
                previousStepView.setText("返回");
                nextStepView.setText("确认");
                previousStepView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    @Override
    public void setWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getRealMetrics(displayMetrics);

        layoutParams.width = displayMetrics.widthPixels;
        layoutParams.height = ContactUtils.INSTANCE.hasNavigationBar(context, (Activity) context) ? (displayMetrics.heightPixels - DisplayUtil.getStatusBarHeight(context) - ContactUtils.INSTANCE.getNavigationBarHeight(context)) : (displayMetrics.heightPixels - DisplayUtil.getStatusBarHeight(context));

        window.setWindowAnimations(getAnimationsRes());
        window.setAttributes(layoutParams);
    }

    @Override
    public void onBackPressed() {
        int state = dispatchState;

        if (state == STATE_DISPATCHING) {
            // 任务正在分派中, 禁止返回
            ToastUtil.showBottomToast("任务正在分派中");
        } else if (state == STATE_COMBINATION_LIST
                || state == STATE_TASK_TRACKING) {
            dismiss();
        } else if (state == STATE_SELECT_MEMBER) {
            if (editMode) {
                dispatchState = STATE_COMBINATION_LIST;
            } else {
                dispatchState = STATE_CONTACT_SELECT;
            }
            refreshViews();
        } else if (state == STATE_SET_DEADLINE) {
            dispatchState = STATE_ALLOCATE_SECTION;
            refreshViews();
        } else if (state == STATE_ALLOCATE_SECTION) {
            dispatchState = STATE_SELECT_MEMBER;
            refreshViews();
        } else if (state == STATE_CREATE_COMBINATION
                || state == STATE_EDIT_COMBINATION
                || state == STATE_CONTACT_SELECT) {
            dispatchState = STATE_COMBINATION_LIST;
            refreshViews();
        } else if (state == STATE_MODIFY_DEADLINE) {
            dispatchState = STATE_TASK_TRACKING;
            refreshViews();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Appends the sections to the row and sets the summed count. An empty list gives "字数 0".
     */
    public void fillSectionWords(SplitSectionBean splitSection, List<SectionBean> sections) {
        int length = 0;
        for (SectionBean item : sections) {
            splitSection.getSectionList().add(item);
            length += item.getSectionContent().length() - textOffset;
        }
        splitSection.setWordCount("字数 " + length);
    }

    /**
     * Pairs member i with section i, so it needs at least as many sections as members. The caller
     * passes a shortened member list when there are more members than sections.
     */
    public void buildSplitSections(List<SplitSectionBean> result, List<ContactUserEntity> members, List<SectionBean> sections) {
        // 成员与段落一一对应
        for (int i = 0; i < members.size(); i++) {
            SectionBean section = sections.get(i);
            ContactUserEntity member = members.get(i);
            List<SectionBean> memberSections = new ArrayList<>();
            memberSections.add(section);
            SplitSectionBean item = new SplitSectionBean(member.getUserName(),
                    "字数 " + (section.getSectionContent().length() - textOffset), memberSections);
            item.setSmapUid(member.getSmapUid());
            item.setStaffCode(member.getId());
            item.setStartIndex(i);
            item.setStopIndex(i);
            item.setDeptName(!TextUtils.isEmpty(member.getAbsolutePath()) ? member.getAbsolutePath() : (!TextUtils.isEmpty(member.deptName) ? member.deptName : member.getCorpName()));
            result.add(item);
        }
    }

}
