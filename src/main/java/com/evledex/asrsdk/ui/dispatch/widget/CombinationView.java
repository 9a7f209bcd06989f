/*
 * Keeps combinationList as the data behind CombinationAdapter, reloads it from ApiUtil each time
 * the view is attached and disposes the request on detach. Clicks pass outward through three
 * listeners set by the owner: stateListener for picking members one by one, detailListener for
 * creating or editing, and memberListener for a row. Every listener is null-checked, so clicks
 * before the setters run do nothing.
 */
package com.evledex.asrsdk.ui.dispatch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.CombinationBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import ixbevio.AstItemAdapter;
import ixbevio.BaseViewHolder;
import unnamed.ApiUtil;
import unnamed.StateListener;
import unnamed.ToastUtil;

/**
 * First page of the dispatch dialog: the saved contact combinations, loaded from the server when
 * the view is attached. A row picks its members for the task, its edit button opens it for
 * editing; the header creates a combination or picks members one by one.
 */
public class CombinationView extends FrameLayout {
    /**
     * createMode true comes with a null combination, from the header's create button; false comes
     * with the row being edited.
     */
    public interface OnShowCombinationDetailViewListener {
        void onShow(boolean createMode, CombinationBean combination);
    }

    public interface OnShowCombinationMemberListListener {
        void onShow(CombinationBean combination);
    }

    /**
     * Click handlers index this list by the position the adapter reports, so it must stay in the
     * order the adapter shows.
     */
    public final List<CombinationBean> combinationList = new ArrayList<>();
    public final CombinationAdapter adapter = new CombinationAdapter();
    private final View emptyView;
    private StateListener stateListener;
    private OnShowCombinationDetailViewListener detailListener;
    private OnShowCombinationMemberListListener memberListener;
    /**
     * The running load, disposed in onDetachedFromWindow.
     */
    private Disposable loading;

    public CombinationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.asrsdk_ui_combination_view, this, true);
        emptyView = findViewById(R.id.tv_combination_empty);
        View header = LayoutInflater.from(context).inflate(R.layout.asrsdk_ui_combination_header, null, false);
        header.findViewById(R.id.tv_combination_create).setOnClickListener(v -> {
            if (detailListener != null) detailListener.onShow(true, null);
        });
        header.findViewById(R.id.tv_combination_custom).setOnClickListener(v -> {
            if (stateListener != null) stateListener.showContactSelect();
        });
        adapter.addHeaderView(header);
        // setNewData hands combinationList to the adapter. Later loads change this list in place
        // and call notifyDataSetChanged instead of passing a new one.
        adapter.setNewData(combinationList);
        adapter.onItemClickListener = (a, view, position) -> {
            if (memberListener != null) memberListener.onShow(combinationList.get(position));
        };
        adapter.onItemChildClickListener = (a, view, position) -> {
            // Only the edit button reports child clicks, since convert registers only that id.
            if (view.getId() == R.id.tv_combination_edit && detailListener != null) {
                detailListener.onShow(false, combinationList.get(position));
            }
        };
        RecyclerView list = findViewById(R.id.rv_combination);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
    }

    public void setOnDispatchCenterViewVisibleListener(StateListener listener) {
        stateListener = listener;
    }

    public void setOnShowCombinationDetailViewListener(OnShowCombinationDetailViewListener listener) {
        detailListener = listener;
    }

    public void setOnShowCombinationMemberListListener(OnShowCombinationMemberListListener listener) {
        memberListener = listener;
    }

    /**
     * Shows the empty text when the list has no combinations. It runs only after a successful
     * load, so until then the empty view keeps the visibility the layout gives it.
     */
    public void updateEmptyView() {
        emptyView.setVisibility(combinationList.isEmpty() ? VISIBLE : GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Loads on the io scheduler and delivers on the main thread, because the callbacks change
        // the list and the adapter.
        loading = ApiUtil.getService().getCombinationList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Any code other than "200" shows the server message and leaves the current
                    // list untouched.
                    if (!"200".equals(result.getCode())) {
                        ToastUtil.showBottomToast(result.getMessage());
                        return;
                    }
                    combinationList.clear();
                    // A null result leaves the list empty.
                    if (result.getResult() != null) combinationList.addAll(result.getResult());
                    for (CombinationBean combination : combinationList) {
                        // Done before notifyDataSetChanged because convert reads
                        // getDisplayMemberName.
                        combination.generateDisplayMemberName();
                    }
                    adapter.notifyDataSetChanged();
                    updateEmptyView();
                }, e -> ToastUtil.showBottomToast("组合加载失败"));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Disposing stops a late result from updating a detached view; the next attach starts a
        // new load.
        if (loading != null) loading.dispose();
        super.onDetachedFromWindow();
    }

    /** One row per combination; the last used one is marked. */
    public static class CombinationAdapter extends AstItemAdapter<CombinationBean, BaseViewHolder> {
        public CombinationAdapter() {
            // Starts with null data; CombinationView supplies the list through setNewData.
            super(R.layout.asrsdk_ui_item_combination, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, CombinationBean item) {
            helper.setText(R.id.tv_combination_name, item.getName());
            helper.setText(R.id.tv_combination_members, item.getDisplayMemberName());
            // Visibility is set on every bind, so a recycled row never keeps another row's tag.
            helper.setVisible(R.id.tv_combination_recent, item.getCreateFlag() == CombinationBean.FLAG_LAST_USED);
            // Registers the edit button so its taps reach onItemChildClickListener.
            helper.addOnClickListener(R.id.tv_combination_edit);
        }
    }
}
