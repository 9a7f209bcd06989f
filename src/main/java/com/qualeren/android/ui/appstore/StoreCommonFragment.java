/*
 * Shows the user's "common" apps in a draggable grid and keeps them in step with an edit chain and
 * the H5 download progress. onCreate wires four presenters into a chain that loads the data, and
 * the result arrives in refreshCommonData. That method picks the common entries out of all apps,
 * snapshots them, and posts a refresh to StoreCommonHandler. In edit mode the fragment and
 * mNextNode pass calls to each other (showEdit, delItem/addItem, editCancel, editComplete) so the
 * two lists stay consistent. Cancel restores the snapshot, while complete saves the current order
 * through mEditSave and replaces the snapshot.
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
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.qualeren.android.adapter.app.AppViewHolder;
import com.qualeren.android.adapter.app.StoreCommonAdapter;
import com.qualeren.android.adapter.app.StoreItemTouchHelperCallback;
import com.qualeren.android.application.MyApplication;
import com.qualeren.android.impl.AbsStoreView;
import com.qualeren.android.impl.IPresenter;
import com.qualeren.android.impl.IStoreCommonView;
import com.qualeren.android.impl.IStoreOperateChain;
import com.qualeren.android.impl.IView;
import com.qualeren.android.impl.app.AllAppPresenterImpl;
import com.qualeren.android.impl.app.AppStoreCommonPresenterImpl;
import com.qualeren.android.impl.app.AppStoreEditSavePresenterImpl;
import com.qualeren.android.impl.app.AppVerStatePresenterImpl;
import com.qualeren.android.impl.app.CommonAppPresenterImpl;
import com.qualeren.android.impl.h5dow.LocalH5DownloadState;
import com.qualeren.android.model.bean.AppEntity;
import com.qualeren.android.utils.ToastUtils;
import com.zalnonia.mobileplatform.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class StoreCommonFragment extends AbsStoreView implements IStoreCommonView, IStoreOperateChain {

    private IView mView;

    private RecyclerView commonRecycler;

    /**
     * Every app as last delivered to refreshCommonData; filterCommonApp selects the common ones
     * from this list.
     */
    private List<AppEntity> mStoreCommonData;
    // 用于保存处于编辑之前的数据
    private List<AppEntity> mStoreCommonDataTemp;
    /**
     * The list actually displayed; it is handed to the adapter, which is notified after each
     * change made here.
     */
    private List<AppEntity> showMyAppList;
    private StoreCommonAdapter mStoreCommonAdapter;

    private IPresenter mCommonAppPresenter;
    private IPresenter mAllAppPresenter;
    private IPresenter mAppVerStatePresenter;
    private IPresenter mEditSave;
    private IPresenter mStoreCommonPresenter;
    /**
     * While true, refreshCommonData ignores incoming data so reloads cannot overwrite in-progress
     * edits.
     */
    private boolean isEdit = false;
    private static final String TAG = "StoreCommonFragment";
    private Handler mHandler;
    private StoreItemTouchHelperCallback mTouchCallback;
    private LocalH5DownloadState mDownloadState;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext is set before onCreate runs, which is needed because the presenters built there
        // receive it.
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStoreCommonData = new ArrayList<>();
        mStoreCommonDataTemp = new ArrayList<>();
        showMyAppList = new ArrayList<>();
        mAllAppPresenter = new AllAppPresenterImpl(this, mContext);
        mCommonAppPresenter = new CommonAppPresenterImpl(this, mContext);
        mAppVerStatePresenter = new AppVerStatePresenterImpl(this, mContext);
        mStoreCommonPresenter = new AppStoreCommonPresenterImpl(this, mContext);
        mEditSave = new AppStoreEditSavePresenterImpl(this, mContext);
        // The download state must exist before onCreateView, which passes it to the adapter.
        initDownloadState();
        initCommonAppData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store_common, container, false);
        initStoreCommonView(view);
        // Created only here, so refreshCommonData can post its refresh only once the view has been
        // created.
        mHandler = new StoreCommonHandler(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDownloadState != null) {
            // Undoes the registration made in onResume and quits the download-state object started
            // in initDownloadState.
            MyApplication.getLocalH5Downloader().unregisterStateListeners(mDownloadState);
            mDownloadState.quit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mDownloadState != null) {
            MyApplication.getLocalH5Downloader().registerStateListeners(mDownloadState);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen discards unsaved edits by restoring the pre-edit snapshot, on this
        // node and on mNextNode.
        editCancel();
    }

    public void setView(IView mView) {
        this.mView = mView;
    }

    @Override
    public void showProgress(String msg) {
        mView.showProgress(msg);
    }

    @Override
    public void hideProgress() {
        mView.hideProgress();
    }

    @Override
    public void showMessage(String msg) {
        mView.showMessage(msg);
    }

    @Override
    public void showErrorMessage(String errorMsg) {
        mView.showErrorMessage(errorMsg);
    }

    private void initStoreCommonView(View view) {
        commonRecycler = (RecyclerView) view.findViewById(R.id.store_common);
        commonRecycler.setLayoutManager(new MCGriLayoutManager(mContext, 4));
        commonRecycler.setItemAnimator(null);
        mStoreCommonAdapter = new StoreCommonAdapter(mContext,showMyAppList);
        mStoreCommonAdapter.setChain(this);
        mStoreCommonAdapter.setDownloadState(mDownloadState);
        commonRecycler.setAdapter(mStoreCommonAdapter);
        // The touch callback gets edit mode toggled through setEdit by the edit methods below.
        mTouchCallback = new StoreItemTouchHelperCallback(mStoreCommonAdapter);
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(mTouchCallback);
        mItemTouchHelper.attachToRecyclerView(commonRecycler);
    }

    @Override
    public void refreshCommonData(List<AppEntity> data) {
        // Data arriving mid-edit is dropped entirely; it is not queued for later.
        if (isEdit) {
            return;
        }
        mStoreCommonData.clear();
        mStoreCommonData.addAll(data);
        // The selection uses the static id set held by CommonAppPresenterImpl rather than anything
        // passed to this method.
        JsonArray jsonArray = filterCommonApp(CommonAppPresenterImpl.mAllAppIds);

        // Gson turns the filtered JSON back into entities. showMyAppList then holds these fresh
        // objects rather than the ones in mStoreCommonData.
        List<AppEntity> mygetApps = new Gson().fromJson(jsonArray, new TypeToken<List<AppEntity>>() {
        }.getType());
        showMyAppList.clear();
        showMyAppList.addAll(mygetApps);
        this.mStoreCommonDataTemp.clear();
        // Snapshot of the committed state; editCancel restores from it.
        this.mStoreCommonDataTemp.addAll(showMyAppList);
        Message message = mHandler.obtainMessage();
        message.what = StoreCommonHandler.refreshCommonData;
        // The adapter is notified from StoreCommonHandler, which was created in onCreateView,
        // instead of directly from this method.
        mHandler.sendMessage(message);
    }

    /**
     * The saved ids decide both membership and order; when none are saved, entries flagged
     * defaultAdd are used in list order. Example: ids [B, A] over all apps [A, B, C] gives [B, A],
     * and an id with no match adds nothing.
     */
    private JsonArray filterCommonApp(JsonObject commonApp) {
        JsonArray commonApps = new JsonArray();
        JsonArray common_app_ids = commonApp.get("common_app_id").getAsJsonArray();
        // Serialising the entities lets the match compare the JSON "id" field as a string against
        // each saved "appId".
        JsonArray allApp = new Gson().toJsonTree(mStoreCommonData, new TypeToken<List<AppEntity>>() {
        }.getType()).getAsJsonArray();
        if (common_app_ids.size() > 0) {
            for (JsonElement element : common_app_ids) {
                String appId = element.getAsJsonObject().get("appId").getAsString();
                for (JsonElement appEntity : allApp) {
                    // The inner loop does not stop at the first match, so every entry carrying
                    // that id is added.
                    if (appEntity.getAsJsonObject().getAsJsonObject().get("id").getAsString().equals(appId)) {
                        commonApps.add(appEntity.getAsJsonObject());
                    }
                }
            }
        } else {
            for (JsonElement appEntity : allApp) {
                JsonObject app = appEntity.getAsJsonObject();
                if (app.get("defaultAdd").getAsBoolean()) {
                    commonApps.add(app);
                }
            }
        }
        return commonApps;
    }


    /**
     * Order of the chain: all-apps, then common-apps, then version state, then the store-common
     * presenter. The links are set before operation starts the first presenter with an empty
     * request.
     */
    private void initCommonAppData() {
        mAllAppPresenter.setChainItem(mCommonAppPresenter);
        mAppVerStatePresenter.setChainItem(mStoreCommonPresenter);
        mCommonAppPresenter.setChainItem(mAppVerStatePresenter);
        mAllAppPresenter.operation(new JsonObject());
    }

    @Override
    public void addItem(AppEntity appEntity, boolean isheader) {
        showMyAppList.add(appEntity);
        mStoreCommonAdapter.notifyItemInserted(showMyAppList.size() - 1);
        // The range change re-binds from the new last position onward.
        mStoreCommonAdapter.notifyItemRangeChanged(showMyAppList.size() - 1, showMyAppList.size());
        if (mNextNode != null) {
            String appId = appEntity.getId();
            mNextNode.setEditState(appId, false, true);
        }
    }

    private IStoreOperateChain mNextNode;

    @Override
    public void setNextNode(IStoreOperateChain nextNode) {
        mNextNode = nextNode;
    }

    @Override
    public void setEditState(String appId, boolean isInstall, boolean isCommonApp) {
        //ignore
    }

    /**
     * Removes the first entry with this id and hands that entity to mNextNode.addItem, so the app
     * moves to the other list. Example: removing B from [A, B, C] removes index 1 and re-binds
     * positions from 1.
     */
    @Override
    public void delItem(String appId) {
        int index = -1;
        AppEntity appEntity = null;
        for (int i = 0; i < showMyAppList.size(); i++) {
            AppEntity itemAppEntity = showMyAppList.get(i);
            if (itemAppEntity.getId().equals(appId)) {
                index = i;
                appEntity = itemAppEntity;
                break;
            }
        }
        String id = showMyAppList.get(index).getId();
        showMyAppList.remove(index);
        mStoreCommonAdapter.notifyItemRemoved(index);
        // Items after the removed index shift up by one, so they are re-bound.
        mStoreCommonAdapter.notifyItemRangeChanged(index, showMyAppList.size());
        if (null != mNextNode) {
            String s = "delItem: " + appEntity.toString();
            mNextNode.addItem(appEntity, false);
        }
    }

    @Override
    public void showEdit(Object appId) {
        isEdit = true;
        mTouchCallback.setEdit(isEdit);
        mStoreCommonAdapter.setEdit(isEdit);
        String[] appIds = new String[showMyAppList.size()];
        for (int i = 0; i < showMyAppList.size(); i++) {
            AppEntity appEntity = showMyAppList.get(i);
            appEntity.setEditStateDel(true);
            appIds[i] = appEntity.getId();
        }
        mStoreCommonAdapter.notifyDataSetChanged();
        if (mNextNode != null) {
            mNextNode.showEdit(appIds);
        }
    }

    /**
     * Drags and deletions made since showEdit are thrown away by reloading the snapshot. The call
     * then propagates down the chain.
     */
    @Override
    public void editCancel() {
        isEdit = false;
        mTouchCallback.setEdit(isEdit);
        mStoreCommonAdapter.setEdit(isEdit);
        showMyAppList.clear();
        showMyAppList.addAll(mStoreCommonDataTemp);
        mStoreCommonAdapter.notifyDataSetChanged();
        if (mNextNode != null) {
            mNextNode.editCancel();
        }
    }

    @Override
    public void editComplete() {
        isEdit = false;
        mTouchCallback.setEdit(isEdit);
        mStoreCommonAdapter.setEdit(isEdit);
        JsonObject commonJsonObject = new JsonObject();
        JsonArray appList = new JsonArray();
        for (int i = 0; i < showMyAppList.size(); i++) {
            AppEntity appEntity = showMyAppList.get(i);
            JsonObject appObj = new JsonObject();
            appObj.addProperty("appId", appEntity.getId());
            appList.add(appObj);
        }
        // The snapshot is replaced before saving, so a later cancel returns to this saved state
        // instead of the older one.
        mStoreCommonDataTemp.clear();
        mStoreCommonDataTemp.addAll(showMyAppList);
        String s = "editComplete: " + appList;
        commonJsonObject.add("appList", appList);
        mEditSave.operation(commonJsonObject);
        mStoreCommonAdapter.notifyDataSetChanged();
        if (mNextNode != null) {
            mNextNode.editComplete();
        }
    }

    @Override
    public void saveEdit() {
        ToastUtils.show("保存成功", mContext);
    }

    /**
     * H5应用商店数据数据下载，更新界面显示数据
     */
    private void initDownloadState() {
        // The guard makes this run once, even if called again.
        if (mDownloadState == null) {
            Handler handler = new Handler();
            mDownloadState = new LocalH5DownloadState(handler);
            mDownloadState.setStateListener(new LocalH5DownloadState.IUpdateStateUI() {
                @Override
                public void downloadingUI(AppViewHolder item, double progressValue, String appId) {
                    // The holder's loading view is updated directly. Entities get only the
                    // downloading flag here, so no adapter notification is needed per progress
                    // tick.
                    if (item.mLoadingView.getVisibility() == View.INVISIBLE) {
                        item.mLoadingView.setVisibility(View.VISIBLE);
                    }
                    item.mLoadingView.setProgress(progressValue);
                    // Every entry whose id matches is flagged, not just the first.
                    for (int j = 0; j < showMyAppList.size(); j++) {
                        AppEntity storeAppTemp = showMyAppList.get(j);
                        if (appId.equals(storeAppTemp.getId())) {
                            if (!storeAppTemp.isDownloads()) {
                                storeAppTemp.setDownloads(true);
                            }
                        }
                    }
                }

                @Override
                public void completeUI(AppViewHolder item, String appId) {
                    if (item.mLoadingView.getVisibility() == View.VISIBLE) {
                        item.mLoadingView.setVisibility(View.INVISIBLE);
                    }
                    for (int j = 0; j < showMyAppList.size(); j++) {
                        AppEntity storeAppTemp = showMyAppList.get(j);
                        if (appId.equals(storeAppTemp.getId())) {
                            storeAppTemp.setInstall(true);
                            storeAppTemp.setHasNewVer(false);
                            storeAppTemp.setDownloads(false);
                            mStoreCommonAdapter.notifyItemChanged(j);
                        }
                    }
                }

                @Override
                public void hideView(AppViewHolder item) {
                    if (item.mLoadingView.getVisibility() == View.VISIBLE) {
                        item.mLoadingView.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void error(AppViewHolder item, String appId) {
                    if (item.mLoadingView.getVisibility() == View.VISIBLE) {
                        item.mLoadingView.setVisibility(View.INVISIBLE);
                    }
                    for (int j = 0; j < showMyAppList.size(); j++) {
                        AppEntity storeAppTemp = showMyAppList.get(j);
                        if (appId.equals(storeAppTemp.getId())) {
                            storeAppTemp.setInstall(false);
                            storeAppTemp.setHasNewVer(false);
                            storeAppTemp.setDownloads(false);
                            mStoreCommonAdapter.notifyItemChanged(j);
                        }
                    }
                }
            });
            // Started here and stopped only by quit in onDestroy.
            mDownloadState.start();
            mDownloadState.getLooper();
        }
    }

    private void calcRecyclerViewHeight() {
        int parentHeight = commonRecycler.getHeight();
    }

    /**
     * Holds the fragment only weakly, so pending messages do not keep a destroyed fragment alive;
     * once it is gone, messages are dropped.
     */
    public static class StoreCommonHandler extends Handler {

        private WeakReference<StoreCommonFragment> weakReference;
        public static final int promptMessage = 98;
        public static final int errorMessage = 99;
        public static final int refreshCommonData = 80;

        public StoreCommonHandler(StoreCommonFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            StoreCommonFragment fragment = weakReference.get();
            if (fragment == null) {
                return;
            }
            Context context = fragment.mContext;
            // promptMessage and errorMessage both show msg.obj as a toast, so their payload must
            // be a String.
            if (msg.what == promptMessage) {
                ToastUtils.show((String) msg.obj, context);
            }
            if (msg.what == errorMessage) {
                ToastUtils.show((String) msg.obj, context);
            }
            if (msg.what == refreshCommonData) {
                weakReference.get().mStoreCommonAdapter.notifyDataSetChanged();
                weakReference.get().calcRecyclerViewHeight();
            }

        }
    }

}
