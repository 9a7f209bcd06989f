/*
 * Shows app-store category entries (header rows and app tiles) in a four-column grid and keeps
 * them in step with presenters, an edit mode and local download progress. onCreate builds a chain
 * of presenters and starts it; results arrive through refreshCategoryData, which refills the list
 * shared with the adapter and posts a redraw through StoreCategoryHandler. Edit mode snapshots the
 * list in showEdit, and editCancel puts the snapshot back while editComplete drops it. Add and
 * delete requests are forwarded to the next IStoreOperateChain node. A LocalH5DownloadState
 * listener rewrites each matching app's install and download flags as downloads progress, finish
 * or fail.
 */
package com.qualeren.android.ui.appstore;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.qualeren.android.adapter.app.AppViewHolder;
import com.qualeren.android.adapter.app.StoreCategoryAdapter;
import com.qualeren.android.application.MyApplication;
import com.qualeren.android.impl.AbsStoreView;
import com.qualeren.android.impl.IPresenter;
import com.qualeren.android.impl.IStoreCategoryView;
import com.qualeren.android.impl.IStoreOperateChain;
import com.qualeren.android.impl.IView;
import com.qualeren.android.impl.app.AllAppPresenterImpl;
import com.qualeren.android.impl.app.AppStoreCategoryPresenterImpl;
import com.qualeren.android.impl.app.AppVerStatePresenterImpl;
import com.qualeren.android.impl.app.OtherAppPresenterImpl;
import com.qualeren.android.impl.h5dow.LocalH5DownloadState;
import com.qualeren.android.model.bean.AppEntity;
import com.qualeren.android.model.bean.CategoryEntity;
import com.qualeren.android.utils.ToastUtils;
import com.zalnonia.mobileplatform.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as a view for the presenters, a node in a chain of store operations and the owner of the
 * grid's data list.
 */
public class StoreCategoryFragment extends AbsStoreView implements IStoreCategoryView, IStoreOperateChain {

    private static final String TAG = "StoreCategoryFragment";

    public StoreCategoryFragment() {
    }

    private StoreCategoryAdapter mStoreCategoryAdapter;
    /**
     * The one list handed to StoreCategoryAdapter in initStoreCategoryView. It is always changed
     * in place (clear, addAll, add, remove) and never reassigned after onCreate, so the adapter
     * keeps seeing the current contents.
     */
    private List<CategoryEntity> mStoreCategoryData;
    /**
     * Holds a copy of the list's entries taken by showEdit, so editCancel can undo adds and
     * removals made while editing.
     */
    private List<CategoryEntity> mStoreCategoryDataTmp = new ArrayList<>();

    /**
     * Receives the forwarded addItem and delItem calls; it stays null until setNextNode is called,
     * and then forwarding is skipped.
     */
    private IStoreOperateChain mNextNode;

    /**
     * Decides the presenter chain in initAppCategoryData, which runs from onCreate, so setType
     * must be called before the fragment is created.
     */
    private int type;
    private Handler mHandler;
    private LocalH5DownloadState mDownloadState;
    private IPresenter mAppVerStatePresenter;
    private IPresenter mOtherAppPresenter;
    private IPresenter mAllAppPresenter;
    private IPresenter mCategoryPresenter;



    // 编辑状态
    private boolean isEdit = false;

    /**
     * Target for the showMessage, showErrorMessage and showProgress callbacks, which use it
     * without a null check; only hideProgress tolerates it being unset.
     */
    private IView mView;
    public void setView(IView view) {
        mView = view;
    }

    @Override
    public void setEditState(String appId,boolean add,boolean del){
        // Updates only the first app entry whose id matches and redraws just that position; header
        // entries are skipped because their payload is not an AppEntity.
        for (int i = 0; i < mStoreCategoryData.size(); i++) {
            CategoryEntity entity = mStoreCategoryData.get(i);
            if (!entity.isHeader()) {
                AppEntity t = (AppEntity) entity.getEntity();
                String id = t.getId();
                if (appId.equals(id)) {
                    t.setEditStateAdd(add);
                    t.setEditStateDel(del);
                    mStoreCategoryAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Override
    public void showEdit(Object o){
        isEdit = true;
        // Snapshot is taken before any flags change so editCancel can restore the entries as they
        // were when editing began.
        mStoreCategoryDataTmp.addAll(mStoreCategoryData);

        // The argument must be a String[] of app ids; any other type fails this cast.
        String[] os = (String[]) o;
        for (int i = 0; i < mStoreCategoryData.size(); i++) {
            CategoryEntity entity = mStoreCategoryData.get(i);
            if (!entity.isHeader()) {
                AppEntity t = (AppEntity) entity.getEntity();

                // 每个重置
                t.setEditStateDel(false);
                // Every app is first reset to addable. Then ids found in the array are flipped to
                // removable: with ids {"a"} and apps a and b, a ends up del=true and b ends up
                // add=true.
                t.setEditStateAdd(true);

                String id = t.getId();
                for (String o1 : os) {
                    if (o1.equals(id)) {
                        t.setEditStateDel(true);
                        t.setEditStateAdd(false);
                        break;
                    }
                }
            }
        }
        mStoreCategoryAdapter.setEdit(true);
        mStoreCategoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void editCancel() {
        isEdit = false;
        // 数据替换
        if (!mStoreCategoryDataTmp.isEmpty()){
            mStoreCategoryData.clear();
            mStoreCategoryData.addAll(mStoreCategoryDataTmp);
            mStoreCategoryDataTmp.clear();
        }

        mStoreCategoryAdapter.setEdit(false);
        mStoreCategoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void editComplete() {
        isEdit = false;
        // Dropping the snapshot makes the edits permanent, so a later editCancel has nothing to
        // restore.
        mStoreCategoryDataTmp.clear();

        mStoreCategoryAdapter.setEdit(false);
        mStoreCategoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void addItem(AppEntity appEntity,boolean del) {
        // A delete here means the app moves to the next node. That node is asked to add it
        // (del=false), and then the entry with the same id is removed locally.
        if (del){
            if (mNextNode != null){
                mNextNode.addItem(appEntity,false);
            }

            for (CategoryEntity entity : mStoreCategoryData) {
                if (!entity.isHeader()) {
                    String id = ((AppEntity) entity.getEntity()).getId();
                    if (appEntity.getId().equals(id)) {
                        // Calling break straight after remove ends the for-each loop before the
                        // iterator advances, which would otherwise throw
                        // ConcurrentModificationException.
                        mStoreCategoryData.remove(entity);
                        break;
                    }
                }
            }
            mStoreCategoryAdapter.notifyDataSetChanged();
            return;
        }
        appEntity.setEditStateAdd(true);
        appEntity.setEditStateDel(false);
        // Inserts the app at index 1, after the first entry. The list therefore needs at least one
        // entry, because add(1, ...) on an empty list throws IndexOutOfBoundsException.
        mStoreCategoryData.add(1,new CategoryEntity(appEntity));
        mStoreCategoryAdapter.notifyDataSetChanged();
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void refreshCategoryData(List<CategoryEntity> categoryEntities) {
        // While editing, incoming data is ignored so the snapshot and the add/del flags set by
        // showEdit are not overwritten.
        if (isEdit){
            return;
        }

        mStoreCategoryData.clear();
        mStoreCategoryData.addAll(categoryEntities);
        // Redraw is posted through mHandler, which is created in onCreateView on the main thread,
        // so the adapter is notified on that thread.
        Message message = mHandler.obtainMessage();
        message.what = StoreCategoryHandler.refreshCategoryData;
        mHandler.sendMessage(message);
    }

    @Override
    public void delItem(String appId) {
        // Deletion is not applied to this list; it is only passed to the next node, if any.
        if (mNextNode != null){
            mNextNode.delItem(appId);
        }
    }

    @Override
    public void setNextNode(IStoreOperateChain node) {
        mNextNode = node;
    }

    @Override
    public void showMessage(String msg) {
        mView.showMessage(msg);
    }

    @Override
    public void showErrorMessage(String msg) {
        mView.showErrorMessage(msg);
    }

    @Override
    public void showProgress(String msg) {
        mView.showProgress(msg);
    }

    @Override
    public void hideProgress() {
        if (mView != null) {
            mView.hideProgress();
        }
    }

    /**
     * Holds the fragment weakly so queued messages do not keep a destroyed fragment alive; a
     * message arriving after it is collected is dropped.
     */
    public static class StoreCategoryHandler extends Handler {
        public static final int promptMessage = 98;
        public static final int errorMessage = 99;
        public static final int refreshCategoryData = 81;
        private WeakReference<StoreCategoryFragment> weakReference;

        public StoreCategoryHandler(StoreCategoryFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            StoreCategoryFragment fragment = weakReference.get();
            if (fragment == null) {
                return;
            }
            Context context = fragment.mContext;
            if (msg.what == promptMessage) {
                // Both prompt and error codes show msg.obj as a toast, so senders must put a
                // String in obj.
                ToastUtils.show((String) msg.obj, context);
            }
            if (msg.what == errorMessage) {
                ToastUtils.show((String) msg.obj, context);
            }
            if (msg.what == refreshCategoryData){
                weakReference.get().mStoreCategoryAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStoreCategoryData = new ArrayList<>();

        // These constructors use the inherited mContext, which onAttach sets before onCreate runs.
        mAllAppPresenter = new AllAppPresenterImpl(this, mContext);
        mAppVerStatePresenter = new AppVerStatePresenterImpl(this, mContext);
        mOtherAppPresenter = new OtherAppPresenterImpl(this, mContext);
        mCategoryPresenter = new AppStoreCategoryPresenterImpl(this,mContext);

        // Must run before onCreateView, because initStoreCategoryView hands mDownloadState to the
        // adapter.
        initDownloadState();
        initAppCategoryData();
    }

    private void initAppCategoryData() {
        if (type == 1) {
            // Each presenter is given the next one through setChainItem, and operation starts at
            // mAllAppPresenter with an empty JsonObject. Type 1 chains AllApp, OtherApp,
            // AppVerState, Category; any other type leaves out OtherApp.
            mAppVerStatePresenter.setChainItem(mCategoryPresenter);
            mOtherAppPresenter.setChainItem(mAppVerStatePresenter);
            mAllAppPresenter.setChainItem(mOtherAppPresenter);
            mAllAppPresenter.operation(new JsonObject());
        } else {
            mAppVerStatePresenter.setChainItem(mCategoryPresenter);
            mAllAppPresenter.setChainItem(mAppVerStatePresenter);
            mAllAppPresenter.operation(new JsonObject());
        }
    }

    private void initDownloadState() {
        // Created only once per fragment instance. It is registered with the application
        // downloader in onResume, and in onDestroy it is unregistered and quit.
        if (mDownloadState == null) {
            Handler handler = new Handler();
            mDownloadState = new LocalH5DownloadState(handler);
            mDownloadState.setStateListener(new LocalH5DownloadState.IUpdateStateUI() {
                @Override
                public void completeUI(AppViewHolder holder, String appId) {
                    if (holder.mLoadingView.getVisibility() == View.VISIBLE) {
                        holder.mLoadingView.setVisibility(View.INVISIBLE);
                    }
                    // No break here, so every entry with the finished app's id is marked
                    // installed, with no new version and not downloading, and each of those
                    // positions is redrawn.
                    for (int i = 0; i < mStoreCategoryData.size(); i++) {
                        CategoryEntity entity = mStoreCategoryData.get(i);
                        if (!entity.isHeader()) {
                            AppEntity t = (AppEntity) entity.getEntity();
                            String id = t.getId();
                            if (appId.equals(id)) {
                                t.setInstall(true);
                                // 是否有更新包
                                t.setHasNewVer(false);
                                t.setDownloads(false);
                                mStoreCategoryAdapter.notifyItemChanged(i);
                            }
                        }
                    }

                }

                @Override
                public void downloadingUI(AppViewHolder holder, double tmp, String appId) {
                    if (holder.mLoadingView.getVisibility() == View.INVISIBLE) {
                        holder.mLoadingView.setVisibility(View.VISIBLE);
                    }
                    // Progress is written straight to the holder's loading view, while the entity
                    // flag below is set without notifying the adapter.
                    holder.mLoadingView.setProgress(tmp);

                    // 下载中标记为正在下载
                    for (int i = 0; i < mStoreCategoryData.size() ; i++) {
                        CategoryEntity entity = mStoreCategoryData.get(i);
                        if (!entity.isHeader()) {
                            AppEntity t = (AppEntity) entity.getEntity();
                            String id = t.getId();
                            if (appId.equals(id)) {
                                if (!t.isDownloads()){
                                    t.setDownloads(true);
                                }
                            }
                        }
                    }

                }

                @Override
                public void error(AppViewHolder holder, String appId) {
                    if (holder.mLoadingView.getVisibility() == View.VISIBLE) {
                        holder.mLoadingView.setVisibility(View.INVISIBLE);
                    }

                    for (int i = 0; i < mStoreCategoryData.size(); i++) {
                        CategoryEntity entity = mStoreCategoryData.get(i);
                        if (!entity.isHeader()) {
                            AppEntity t = (AppEntity) entity.getEntity();
                            String id = t.getId();
                            // A failed download marks every matching entry as not installed and
                            // not downloading, so its tile goes back to its plain state.
                            if (appId.equals(id)) {
                                t.setInstall(false);
                                // 是否有更新包
                                t.setHasNewVer(false);
                                t.setDownloads(false);
                                mStoreCategoryAdapter.notifyItemChanged(i);
                            }
                        }
                    }
                }

                @Override
                public void hideView(AppViewHolder holder) {
                    if (holder.mLoadingView.getVisibility() == View.VISIBLE) {
                        holder.mLoadingView.setVisibility(View.INVISIBLE);
                    }
                }
            });
            mDownloadState.start();
            mDownloadState.getLooper();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDownloadState != null) {
            MyApplication.getLocalH5Downloader().unregisterStateListeners(mDownloadState);
            mDownloadState.quit();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store_category, container, false);
        initStoreCategoryView(view);
        // The handler is created after the adapter exists, so a refresh message cannot arrive
        // before there is an adapter to notify.
        mHandler = new StoreCategoryHandler(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mDownloadState != null) {
            MyApplication.getLocalH5Downloader().registerStateListeners(mDownloadState);
        }
    }

    /** 初始化列表 */
    private void initStoreCategoryView(View view) {
        RecyclerView mStoreRecyclerView = view.findViewById(R.id.store_category);
        // With the item animator switched off, notifyItemChanged on download updates redraws a
        // tile in place instead of cross-fading it.
        mStoreRecyclerView.setItemAnimator(null);

        // Four spans per row: a header (view type 1) takes all four and every other item takes
        // one. A header followed by five apps therefore fills three rows: the header, four apps,
        // then one app.
        GridLayoutManager layoutManager = new MCGriLayoutManager(mContext, 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = mStoreCategoryAdapter.getItemViewType(position);
                // 标题行占满整行
                return (type == 1) ? 4 : 1;
            }
        });
        mStoreRecyclerView.setLayoutManager(layoutManager);

        mStoreCategoryAdapter = new StoreCategoryAdapter(mContext, mStoreCategoryData);
        mStoreCategoryAdapter.setChain(this);
        mStoreCategoryAdapter.setDownloadState(mDownloadState);
        mStoreRecyclerView.setAdapter(mStoreCategoryAdapter);
    }
}
