/*
 * Drives the home screen: a banner carousel, a rolling notice strip and a four-column grid of
 * apps. onCreate wires the presenters and sends the HomePresenter requests, and every onResume
 * calls loadData, which links four presenters into a chain (all apps, common apps, version state,
 * my apps) and starts it. Results come back through view callbacks such as initAppList,
 * updateBanner and updatePersonAct, which move UI work onto the main thread through
 * NXHomeActivityHandler, runOnUiThread or MainThreadRunner. mAppList holds every app,
 * showMyAppList holds the subset the grid shows, and appNumsMap caches badge counts by app id. The
 * dataUpdate flag lets initApp run once per refresh cycle, and local H5 download progress updates
 * the entities through LocalH5DownloadState.
 */
package com.qualeren.android.ui.home;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.qualeren.android.adapter.HomeAppListAdapter;
import com.qualeren.android.adapter.app.AppViewHolder;
import com.qualeren.android.application.MyApplication;
import com.qualeren.android.common.base.SuperActivity;
import com.qualeren.android.impl.IAppOperateChain;
import com.qualeren.android.impl.IPresenter;
import com.qualeren.android.impl.app.AllAppPresenterImpl;
import com.qualeren.android.impl.app.AppVerStatePresenterImpl;
import com.qualeren.android.impl.app.CommonAppPresenterImpl;
import com.qualeren.android.impl.h5dow.LocalH5DownloadState;
import com.qualeren.android.impl.home.MyAppPresenterImpl;
import com.qualeren.android.model.bean.AppEntity;
import com.qualeren.android.model.bean.BannerBean;
import com.qualeren.android.model.bean.NoticesBaseBean;
import com.qualeren.android.model.bean.SingleBean;
import com.qualeren.android.network.other.GlideImageLoader4Banner;
import com.qualeren.android.ui.ClientTabActivity;
import com.qualeren.android.ui.safe.SafeUseActivity;
import com.qualeren.android.ui.web.WebViewActivity;
import com.qualeren.android.utils.AppIntegrity;
import com.qualeren.android.utils.Initialize.AppInitUtil;
import com.qualeren.android.utils.LogUtils;
import com.qualeren.android.utils.ToastUtils;
import com.qualeren.android.utils.launch.LaunchApps;
import com.qualeren.android.view.DialogActivity;
import com.qualeren.android.view.RecyclerItemDecoration;
import com.qualeren.android.view.RollingNoticeLayout;
import com.zalnonia.mobileplatform.R;
import com.zalnonia.mobileplatform.dao.shared.MPShard;
import com.evledex.asrsdk.AsrInit;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.MainThreadRunner;
import unnamed.Task;

/**
 * Serves as the view for the home and banner presenters, as the operation chain target for the
 * grid adapter, and as the client tab callback.
 */
public class HomeActivity extends SuperActivity implements IHomeView, IAppOperateChain, IBannerView, ClientTabActivity.ClientTabInterface {

    @BindView(R.id.home_app_list_recycler)
    public RecyclerView mRecyclerView;
    @BindView(R.id.home_banner)
    public Banner mBanner;
    @BindView(R.id.rolling_notice)
    public RollingNoticeLayout mRollingNotice;
    @BindView(R.id.home_per_act_more_tv)
    public TextView rydtMoreTv;
    /**
     * Holds showMyAppList, not mAppList, so it draws only the filtered apps.
     */
    private HomeAppListAdapter mHomeAppListAdapter;
    /**
     * Created once in initDownloadState and registered with the application's H5 downloader;
     * onDestroy unregisters it and quits it.
     */
    private LocalH5DownloadState mDownloadState;
    /**
     * Replaced as a whole by initAppList each time the presenter chain delivers, after the old
     * badge counts are carried over to the new entities.
     */
    private List<AppEntity> mAppList;
    /**
     * The same list object is handed to the adapter in initView, so it is always cleared and
     * refilled in place rather than reassigned.
     */
    private List<AppEntity> showMyAppList;

    /**
     * True for two seconds after the first back press; a second press in that window finishes the
     * activity.
     */
    private boolean mIsExit;
    private Context mContext;
    /**
     * These four presenters are linked in loadData and released in onDestroy, except the
     * version-state one.
     */
    private IPresenter mCommonAppPresenter;
    private IPresenter mAppVerStatePresenter;
    private IPresenter mAllAppPresenter;
    private IPresenter mMyAppPresenter;

    /**
     * Created lazily by the onStart callback of initApp and then reused by later runs.
     */
    private ProgressDialog progressDialog;
    private NXHomeActivityHandler mHandler;
    private HomePresenter mHomePresenter;
    /**
     * Kept index-aligned with images and titles, so a banner click position maps straight to the
     * bean.
     */
    private ArrayList<BannerBean> banners = new ArrayList<>();
    /**
     * Looked up by click position in onNoticeClick, while notices holds the strings the rolling
     * strip shows.
     */
    private List<NoticesBaseBean> mNoticeList = new ArrayList<>();
    private ArrayList<String> notices = new ArrayList<>();
    public List<String> images = new ArrayList<>();
    public List<String> titles = new ArrayList<>();
    private AlertDialog patternDialog;
    /**
     * Caches the last badge count per app id so that notifyDateChange can reapply it after the app
     * list is replaced; onResume clears it.
     */
    private final HashMap<String, Integer> appNumsMap = new HashMap<>();
    /**
     * Set by initApp when it finishes or fails, so that the next appDataChanged message clears it
     * instead of starting initApp again.
     */
    private boolean dataUpdate = false;
    public ClientTabActivity.ClientPresenter clientPresenter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Must come after setContentView so the bound view fields can be found in the inflated
        // layout.
        ButterKnife.bind(this);
        mContext = this;
        // Created before the presenters so any callback that posts to mHandler already has a
        // target.
        mHandler = new NXHomeActivityHandler(this);
        mAppList = new ArrayList<>();
        showMyAppList = new ArrayList<>();
        clientPresenter=new ClientTabActivity.ClientPresenter(HomeActivity.this);
        mAllAppPresenter = new AllAppPresenterImpl(this, mContext);
        mCommonAppPresenter = new CommonAppPresenterImpl(this, mContext);
        mAppVerStatePresenter = new AppVerStatePresenterImpl(this, mContext);
        mMyAppPresenter = new MyAppPresenterImpl(this, mContext);
        mHomePresenter = new HomePresenter(this);
        // The cut notice is requested only while the stored MPShard.getClickDontShowGJGG() value
        // is null or empty.
        if (TextUtils.isEmpty(MPShard.getClickDontShowGJGG())) {
            mHomePresenter.getCutNotice();
        }
        mHomePresenter.requestBanner();
        mHomePresenter.getPersonNotice();
        mHomePresenter.findLoginUserInfo(MPShard.getUserId());
        mHomePresenter.requestTodoNum();
        permissionsApply();
        // Must run before initView, because initView hands mDownloadState to the adapter and would
        // pass null otherwise.
        initDownloadState();
        initView();
        mHandler.sendEmptyMessageDelayed(NXHomeActivityHandler.loadNotice, 1000);
        // The gesture password prompt is shown only while the stored reminder flag is true;
        // showAlert's buttons change that flag.
        if (MPShard.isRemindSetGesture()) {
            showAlert();
        }
        initASR();
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a destroyed
     * activity alive; it is bound to the main looper, so senders on any thread reach the UI
     * thread.
     */
    public static class NXHomeActivityHandler extends Handler {

        public final static int updateTodoNum = 81;
        public final static int loadNotice = 82;
        public final static int updateMyAppsTodoNum = 83;
        public final static int appDataChanged = 80;
        public static final int promptMessage = 98;
        public static final int errorMessage = 99;

        private WeakReference<HomeActivity> weakReference;

        public NXHomeActivityHandler(HomeActivity activity) {
            super(Looper.getMainLooper());
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            HomeActivity activity = weakReference.get();
            // Drops the message once the activity has been garbage collected.
            if (activity == null) {
                return;
            }
            Context context = activity.mContext;
            // Prompt and error messages are handled the same way: the obj string is shown as a
            // toast.
            if (msg.what == NXHomeActivityHandler.promptMessage) {
                ToastUtils.show((String) msg.obj, context);
            }
            if (msg.what == NXHomeActivityHandler.errorMessage) {
                ToastUtils.show((String) msg.obj, context);
            }
            // Posted 300 ms after initAppList. With a non-empty list it checks integrity and
            // refreshes the grid, then either consumes the dataUpdate flag or starts initApp.
            // Trace: the first delivery has dataUpdate false, so initApp runs; its onFinish sets
            // the flag and reloads, so the second delivery only resets the flag and the cycle
            // ends.
            if (msg.what == appDataChanged){
                if (weakReference.get().mAppList.size()>0){
                    AppIntegrity.check(weakReference.get().mContext,weakReference.get().mAppList);
                    weakReference.get().mHomeAppListAdapter.notifyDataSetChanged();
                    if (weakReference.get().dataUpdate){
                        weakReference.get().dataUpdate = false;
                    }else {
                        weakReference.get().initApp();
                        System.out.println("调用下载首页 weakReference.get().initApp()");
                    }
                }
            }
            // Applies one app's badge count on the main thread; the bean comes from
            // updateTodoNum(String, int).
            if (msg.what == updateMyAppsTodoNum) {
                TodoMessageBean todoMessage = (TodoMessageBean) msg.obj;
                weakReference.get().updateAppsNums(todoMessage.id, todoMessage.num);
            }
        }
    }

    @Override
    public void updateTodoNum(String appId, int todoNum) {
        // Wraps the id and count in a message so updateAppsNums runs on the main looper whatever
        // thread calls this.
        mHandler.obtainMessage(NXHomeActivityHandler.updateMyAppsTodoNum, new TodoMessageBean(appId, todoNum)).sendToTarget();
    }

    //双击退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the first press only warns. Example: a press at
        // 0 s shows the toast, a press at 1.5 s finishes, and a press at 2.5 s would warn again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsExit) {
                finish();
            } else {
                Toast.makeText(HomeActivity.this, getResources().getString(R.string.login_double_click), Toast.LENGTH_SHORT).show();
                mIsExit = true;
                // Resets the exit flag after 2000 ms on the looper of the thread that handles key
                // events.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIsExit = false;
                    }
                }, 2000);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears pending messages such as appDataChanged so they do not run initApp or touch views
        // after destruction.
        mHandler.removeCallbacksAndMessages(null);
        mAllAppPresenter.onDestroy();
        mCommonAppPresenter.onDestroy();
        mMyAppPresenter.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Unregisters before quitting so the downloader no longer delivers state to a stopped
        // listener.
        if (mDownloadState != null) {
            MyApplication.getLocalH5Downloader().unregisterStateListeners(mDownloadState);
            mDownloadState.quit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Drops cached badge counts before reloading so that counts from an earlier session are
        // not reapplied by notifyDateChange.
        appNumsMap.clear();
        loadData();
    }

    /**
     * Passes the current mAppList to AppInitUtil and mirrors its progress in a horizontal dialog.
     * Each callback is posted through MainThreadRunner because the dialog and the flags must be
     * touched on the main thread. onStart creates the dialog, onProgress shows and advances it,
     * and onFinish and onError dismiss it and set dataUpdate; only onFinish reloads the data.
     */
    private void initApp() {
            AppInitUtil.getInstance().init(HomeActivity.this, mAppList, new AppInitUtil.AppInitDeletate() {
                @Override
                public void onProgress(final int allSize, final int page) {
                    MainThreadRunner.post(new Task() {
                        @Override
                        public void call() {
                            // If onStart's task has not yet created the dialog, this progress
                            // update is skipped.
                            if (progressDialog != null) {
                                if (!progressDialog.isShowing()) {
                                    progressDialog.show();
                                }
                                progressDialog.setMessage("正在更新应用,请勿退出应用！");
                                // Max and progress come straight from the callback; for example,
                                // allSize 10 and page 3 show the bar at 3 of 10.
                                progressDialog.setMax(allSize);
                                progressDialog.setProgress(page);
                                String text = " allSize=" + allSize + " page=" + page;
                            }
                        }
                    });
                }

                @Override
                public void onError(final String message) {
                    MainThreadRunner.post(new Task() {
                        @Override
                        public void call() {
                            if (progressDialog != null) {
                                if (!progressDialog.isShowing()) {
                                    progressDialog.show();
                                }
                                progressDialog.dismiss();
                            }
                            // On failure the flag is set but nothing is reloaded, so the next
                            // appDataChanged after a later loadData skips initApp once.
                            dataUpdate = true;
                        }
                    });
                }

                @Override
                public void onStart() {
                    MainThreadRunner.post(new Task() {
                        @Override
                        public void call() {
                            // The null check creates the dialog once; it cannot be cancelled, so
                            // the user cannot dismiss it during an update.
                            if (progressDialog == null) {
                                progressDialog = new ProgressDialog(HomeActivity.this);
                                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                progressDialog.setCancelable(false);
                                progressDialog.setMessage("正在更新应用...");
                                progressDialog.setProgress(0);
                            }
                        }
                    });
                }

                @Override
                public void onFinish() {
                    MainThreadRunner.post(new Task() {
                        @Override
                        public void call() {
                            if (progressDialog != null) {
                                if (!progressDialog.isShowing()) {
                                    progressDialog.show();
                                }
                                progressDialog.dismiss();
                            }
                            // The flag must be set before loadData, because the reload leads to
                            // another appDataChanged, and without the flag that message would
                            // start initApp again in an endless loop.
                            dataUpdate = true;
                            loadData();
                        }
                    });
                }
            });
    }

    /**
     * 存放角标数据和应用id的对应关系
     */
    public class TodoMessageBean {
        /**
         * Matched against AppEntity.getId() in updateAppsNums.
         */
        private String id;
        private int num;

        public TodoMessageBean(String id, int num) {
            this.id = id;
            this.num = num;
        }

        public String getId() {
            return id;
        }

        public int getNum() {
            return num;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }


    /**
     * Relinks the chain on every call before starting it at the all-app presenter with an empty
     * JsonObject, so that each presenter passes on to the next in a fixed order and the results
     * reach initAppList.
     */
    public void loadData() {
        mAllAppPresenter.setChainItem(mCommonAppPresenter);
        mCommonAppPresenter.setChainItem(mAppVerStatePresenter);
        mAppVerStatePresenter.setChainItem(mMyAppPresenter);
        mAllAppPresenter.operation(new JsonObject());

    }

    @OnClick({R.id.home_per_act_more_tv})
    public void onclick(View v) {
        // Opens the local H5 app with id "rydt" at its dynamic tab route through
        // toNextWebActivity.
        toNextWebActivity( "rydt","#/dynamic-tab/");
    }

    /**
     * banner点击事件
     *
     * @param position
     */
    private void onBannerClick(int position) {
        // Ignores positions past the current list, for example position 3 when only three banners
        // are loaded.
        if (banners.size() <= position) {
            return;
        }
        BannerBean banner = banners.get(position);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The route carries the banner's news id after "#/news-detail/" inside the "xwdt"
                // app page.
                toNextWebActivity("xwdt", "#/news-detail/" + banner.getNewId());
            }
        });
    }

    /**
     * activity 公告点击事件
     *
     * @param position
     */
    private void onNoticeClick(int position) {
        // Same bounds rule as banner clicks: a position that the current notice list does not
        // reach is ignored.
        if (mNoticeList.size() <= position) {
            return;
        }
        NoticesBaseBean noticesBaseBean = mNoticeList.get(position);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Opens the "rydt" app at the detail route for the notice's uuid.
                toNextWebActivity("rydt", "#/dynamic-detail/" + noticesBaseBean.getUuid());
            }
        });
    }

    @Override
    public void installLocalhostH5Dialog(String appId) {

    }

    @Override
    public void installNativeDialog(String filepath, String appId) {

    }

    /**
     * Serializes mAppList to a Gson tree and picks the apps to show. If "common_app_id" is
     * non-empty, it walks those ids in order and adds each app whose "id" equals the entry's
     * "appId", so the ids [B, A] over the apps [A, B, C] give [B, A], and a repeated id adds the
     * app twice. If it is empty, it keeps every app whose "defaultAdd" is true. The input must
     * contain the "common_app_id" array, and the serialized apps must contain the fields read
     * here.
     */
    private JsonArray filterCommonApp(JsonObject commonAppIds) {
        JsonArray showApps = new JsonArray();
        JsonArray appIds = commonAppIds.get("common_app_id").getAsJsonArray();
        Gson gson = new Gson();
        JsonArray apps = gson.toJsonTree(mAppList, new TypeToken<List<AppEntity>>() {
        }.getType()).getAsJsonArray();
        if (appIds.size() > 0) {
            for (JsonElement idItem : appIds) {
                String id = idItem.getAsJsonObject().get("appId").getAsString();
                for (JsonElement appItem : apps) {
                    JsonObject jsonObject = appItem.getAsJsonObject();
                    JsonObject asJsonObject = jsonObject.getAsJsonObject();
                    if (asJsonObject.get("id").getAsString().equals(id)) {
                        showApps.add(appItem.getAsJsonObject());
                    }
                }
            }
        } else {
            for (JsonElement appItem : apps) {
                JsonObject jsonObject = appItem.getAsJsonObject();
                if (jsonObject.get("defaultAdd").getAsBoolean()) {
                    showApps.add(jsonObject);
                }
            }
        }
        return showApps;
    }

    @Override
    public void initAppList(List<AppEntity> appsList) {
        for (AppEntity appEntity : mAppList) {
            for (AppEntity remoteApp : appsList) {
                if (appEntity.getId().equals(remoteApp.getId())) {
                    remoteApp.setToDoNum(appEntity.getToDoNum());
                }
            }
        }
        mAppList.clear();
        mAppList.addAll(appsList);
        notifyDateChange();

        // Reads the ids that CommonAppPresenterImpl stored in its static field, so it depends on
        // that presenter having run earlier in the chain.
        JsonArray filterApp = filterCommonApp(CommonAppPresenterImpl.mAllAppIds);
        // Deserializing creates new AppEntity objects, so showMyAppList entries are separate from
        // mAppList entries; this is why updateAppsNums updates both lists.
        List<AppEntity> filterAppEntities = new Gson().fromJson(filterApp, new TypeToken<List<AppEntity>>() {
        }.getType());
        showMyAppList.clear();
        showMyAppList.addAll(filterAppEntities);

        Message msg = new Message();
        msg.what = NXHomeActivityHandler.appDataChanged;
        mHandler.sendMessageDelayed(msg, 300);

    }

    @Override
    public void openData(AppEntity appEntity) {
        LaunchApps.openApp(this, appEntity, true);
    }

    /**
     * Runs its body only while mDownloadState is null. The Handler is bound to the looper of the
     * calling thread, the main one when called from onCreate. The listener shows or hides each
     * holder's loading view and keeps the download, install and new-version flags of the matching
     * mAppList entity in step.
     */
    private void initDownloadState() {
        if (mDownloadState == null) {
            Handler mainHandler = new Handler();
            mDownloadState = new LocalH5DownloadState(mainHandler);
            mDownloadState.setStateListener(new LocalH5DownloadState.IUpdateStateUI() {
                @Override
                public void downloadingUI(AppViewHolder viewHolder, double value, String appId) {
                    if (viewHolder.mLoadingView.getVisibility() == View.INVISIBLE) {
                        viewHolder.mLoadingView.setVisibility(View.VISIBLE);
                    }
                    // A negative value only makes the loader visible; it sets no progress and
                    // marks no entity as downloading.
                    if (value < 0) {
                        return;
                    }
                    viewHolder.mLoadingView.setProgress(value);
                    for (int index = 0; index < mAppList.size(); index++) {
                        AppEntity appEntity = mAppList.get(index);
                        // Marks the entity as downloading the first time progress arrives for its
                        // id.
                        if (appId.equals(appEntity.getId()) && !appEntity.isDownloads()) {
                            appEntity.setDownloads(true);
                        }
                    }
                }

                @Override
                public void completeUI(AppViewHolder viewHolder, String appId) {
                    if (viewHolder.mLoadingView.getVisibility() == View.VISIBLE) {
                        viewHolder.mLoadingView.setVisibility(View.INVISIBLE);
                    }
                    for (int index = 0; index < mAppList.size(); index++) {
                        AppEntity appEntity = mAppList.get(index);
                        if (appId.equals(appEntity.getId())) {
                            // On completion the app counts as installed and current, and no longer
                            // downloading.
                            appEntity.setInstall(true);
                            appEntity.setHasNewVer(false);
                            appEntity.setDownloads(false);
                            mHomeAppListAdapter.notifyItemChanged(index);
                        }
                    }
                }

                @Override
                public void error(AppViewHolder viewHolder, String appId) {
                    if (viewHolder.mLoadingView.getVisibility() == View.VISIBLE) {
                        viewHolder.mLoadingView.setVisibility(View.INVISIBLE);
                    }
                    for (int index = 0; index < mAppList.size(); index++) {
                        AppEntity appEntity = mAppList.get(index);
                        if (appId.equals(appEntity.getId())) {
                            // On error the app is reset to not installed, with no pending version
                            // or download.
                            appEntity.setInstall(false);
                            appEntity.setHasNewVer(false);
                            appEntity.setDownloads(false);
                            mHomeAppListAdapter.notifyItemChanged(index);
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
            // Registered only after start, so the downloader never delivers to a state object that
            // has not started.
            MyApplication.getLocalH5Downloader().registerStateListeners(mDownloadState);
        }
    }

    @Override
    public void toNextWebActivity(String appId, String path) {
        for (AppEntity appEntity : mAppList) {
            if (appEntity.getId().equals(appId)) {
                appEntity.isShowNavTitleBar();
                File extDir = mContext.getExternalFilesDir("apps");
                String url;
                url = extDir.getAbsolutePath() + "/" + appId + "/index.html";
                File file = new File(url);
                if (file.exists()) {
                    url = "file://" + extDir.getAbsolutePath() + "/" + appId + "/index.html" + path;
                    open2WebActivity(mContext, url, appEntity.isShowNavTitleBar());
                } else {
                    ToastUtils.show("应用发生未知错误,请清除数据后重新使用!", mContext);
                }
            }
        }
    }

    /**
     * Starts WebViewActivity with the URL under "url" and the title bar flag under "showBar".
     */
    public static void open2WebActivity(Context mContext, String url, boolean isShowBar) {

        String debuginfo = "isShowBar:" + isShowBar + "\n" +
                "launch2Browe: " + url;
        Intent pageInent = new Intent(mContext, WebViewActivity.class);
        pageInent.putExtra("url", url);
        pageInent.putExtra("showBar", isShowBar);
        open(mContext, pageInent);

    }

    /**
     * Catches any exception from startActivity, such as a missing target activity, and shows a
     * toast instead of crashing.
     */
    public static void open(Context context, Intent targetIntent) {
        try {
            context.startActivity(targetIntent);
        } catch (Exception e) {
            Toast.makeText(context, "无法找到应用,请安装后重试!", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void updateBanner(List<BannerBean> list) {
        // The lists are refilled only when the banner view is bound; images and titles keep the
        // same index order as banners, which click handling relies on.
        if (mBanner != null) {
            banners.clear();
            banners.addAll(list);
            images.clear();
            titles.clear();
            for (BannerBean banner : banners) {
                images.add(banner.getImgUrl());
                titles.add(banner.getNewsNameOne());
            }
        }
        // Restarting the carousel is posted to the UI thread, so this callback may arrive on any
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reloadBanner();
            }
        });
    }

    @Override
    public void updatePersonAct(List<NoticesBaseBean> list) {
        mNoticeList.clear();
        mNoticeList.addAll(list);
        notices.clear();
        for (NoticesBaseBean bean : list) {
            try {
                // Each line is the URL-decoded name plus the leave time, so a name sent as "A%20B"
                // shows as "A B"; a name that fails to decode is left out of the strip.
                notices.add(URLDecoder.decode(bean.getPeopleName(), "UTF-8") + " " + bean.getLeaveTime());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty result leaves the strip showing what it had before.
                if (notices.size() > 0) {
                    mRollingNotice.setNewsflash(notices);
                }
            }
        });
    }

    @Override
    public void updateTodoNum() {
        Message message = new Message();
        message.what = NXHomeActivityHandler.updateTodoNum;
        mHandler.sendMessage(message);
    }

    @Override
    public void updateCutNotice(List<SingleBean> singleBeanList) {
        // Passes the notice beans to DialogActivity as one Serializable extra named "arrs", with a
        // fade transition; the cast needs the list implementation to be Serializable.
        Intent intent = new Intent(HomeActivity.this, DialogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("arrs", (Serializable) singleBeanList);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * 两张权限
     */
    private String[] permissions;

    /**
     * Opens SafeUseActivity with the extra "path" set to 0.
     */
    private void goToSafeUseSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent(HomeActivity.this, SafeUseActivity.class);
        intent.putExtra("path", 0);
        startActivity(intent);
    }

    private void initASR(){
        String userId = MPShard.getUserId();
        // Registers the speech SDK, using the stored user id with a fixed suffix as the user
        // account; both outcomes are only logged.
        AsrInit.init(getApplication(), "YOUR_ASR_APP_ID", "YOUR_ASR_APP_SECRET", 1, userId + "@corp.example",true, new AsrInit.AuthenticationListener() {
            @Override
            public void onSuccess() {
                LogUtils.e("nishuowoji =====onSuccess:");
            }

            @Override
            public void onError(String reason) {
                LogUtils.e("nishuowoji =====onError:" + reason);
            }
        });
    }

    /**
     * Dismisses any earlier prompt first so the dialogs do not stack. "马上设置" opens the gesture
     * settings and leaves the reminder flag unchanged, "不再提示" turns the reminder off for good, and
     * "下次再说" keeps it on for the next launch.
     */
    public void showAlert() {
        if (patternDialog != null) {
            patternDialog.dismiss();
        }
        patternDialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("手势密码未设置，是否立刻设置？")
                .setPositiveButton("马上设置", (dialog, which) -> {
                    goToSafeUseSettings(dialog, which);
                })
                .setNegativeButton("不再提示", (dialog, which) -> {
                    MPShard.setRemindSetGesture(false);
                })
                .setNeutralButton("下次再说", (dialog, which) -> {
                    MPShard.setRemindSetGesture(true);
                })
                .show();
    }

    private void permissionsApply() {
        // Runs only on API 23 and above, where permissions are granted at runtime.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // Only camera and storage are checked, but the request that follows also asks for both
            // calendar permissions.
            final boolean hasPermission = AndPermission.hasPermissions(this, permissions);
            if (!hasPermission) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                builder.setTitle("权限申请描述");
                builder.setMessage("我们需要申请您手机的存储、相机、日历与应用内安装其他应用的权限，权限开启后您可以使用如下功能：查看下载文件、发票拍照上传、扫描识别发票二维码、添加日程与安装第三方安装包。");
                builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                // Any way of closing the explanation dialog, by either button or by back, starts
                // the runtime request; the grant and deny callbacks take no action.
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        AndPermission.with(HomeActivity.this)
                                .runtime()
                                .permission(Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE,Permission.WRITE_CALENDAR,Permission.READ_CALENDAR)
                                .onGranted(permissions -> {
                                })
                                .onDenied(permissions -> {
                                })
                                .start();
                    }
                });
                builder.setPositiveButton(getResources().getString(R.string.common_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();

            }
        }
    }

    @Override
    public void showProgress(String message) {
        // Both progress callbacks delegate to SsuperActivity's showDialog and hideDialog.
        showDialog(message);
    }

    @Override
    public void hideProgress() {
        hideDialog();
    }

    public void reloadBanner() {
        // Pushes the current images and titles into the banner, then restarts the carousel so the
        // new pages play.
        mBanner.update(images, titles);
        mBanner.start();
    }

    private void initView() {
        // Four apps per row, backed by showMyAppList.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        mRecyclerView.addItemDecoration(new RecyclerItemDecoration());
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mHomeAppListAdapter = new HomeAppListAdapter(mContext, showMyAppList);
        mHomeAppListAdapter.setChain(this);
        mHomeAppListAdapter.setDownloadState(mDownloadState);
        mRecyclerView.setAdapter(mHomeAppListAdapter);
        // With no item animator, notifyItemChanged redraws a cell in place, with no crossfade when
        // its badge or progress changes.
        mRecyclerView.setItemAnimator(null);

        //设置样式
        mBanner.setBannerStyle(5);
        //设置图片加载器
        mBanner.setImageLoader(new GlideImageLoader4Banner());
        //设置动画
        mBanner.setBannerAnimation(Transformer.Default);
        //设置轮播时间
        mBanner.setDelayTime(4000);
        //设置指示器的位置
        mBanner.setIndicatorGravity(7);
        mBanner.setOnBannerListener(position -> onBannerClick(position));
        //开始调用的方法，启动轮播图。
        mBanner.start();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // The banner height is 0.64 of the screen width, truncated: 1080 px wide gives 691 px. The
        // cast below needs the banner's parent to be a LinearLayout.
        int height = (int) (screenWidth * 0.64);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBanner.getLayoutParams();
        layoutParams.height = height;
        mBanner.setLayoutParams(layoutParams);
        mRollingNotice.setOnNewsflashClickListener(position -> onNoticeClick(position));

    }


    @Override
    public void showMessage(String message) {
        Message message1 = new Message();
        message1.what = NXHomeActivityHandler.promptMessage;
        message1.obj = message;
        mHandler.sendMessage(message1);
    }

    @Override
    public void showErrorMessage(String message) {
        Message message1 = new Message();
        message1.what = NXHomeActivityHandler.errorMessage;
        message1.obj = message;
        mHandler.sendMessage(message1);
    }

    /**
     * Counts of 0 or less hide the badge, counts above 999 show "···", and others show the number,
     * so 42 shows "42" and 1200 shows "···".
     */
    private void setTodoNum(TextView mToDoNum, int count) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (count <= 0) {
                    mToDoNum.setVisibility(View.INVISIBLE);
                    return;
                }
                String todoText = count > 999 ? "···" : String.valueOf(count);
                //设置描述
                mToDoNum.setText(todoText);
                //设置显示
                mToDoNum.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Stores the count so that notifyDateChange can reapply it after the next list replacement. It
     * then sets it on the matching entity in each list, because the two lists hold different
     * objects. Only grid cells that show the app are redrawn.
     */
    private void updateAppsNums(String appId, int toDoNum) {
        //存储 用于 首页 应用提醒徽标显示
        appNumsMap.put(appId, toDoNum);
        for (AppEntity appEntity : mAppList) {
            if (appId.equals(appEntity.getId())) {
                appEntity.setToDoNum(toDoNum);
            }
        }
        for (int index = 0; index < showMyAppList.size(); index++) {
            AppEntity appEntity = showMyAppList.get(index);
            if (appId.equals(appEntity.getId())) {
                appEntity.setToDoNum(toDoNum);
                //通过notifyItemChanged 来更新数据
                mHomeAppListAdapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * Reapplies cached badge counts to the freshly replaced mAppList, skipping ids with no entry
     * or a null value, and then redraws the whole grid.
     */
    private void notifyDateChange() {
        synchronized (appNumsMap) {
            for (final AppEntity entity : mAppList) {
                if (appNumsMap.containsKey(entity.getId())) {
                    Integer number = appNumsMap.get(entity.getId());
                    if (number != null) {
                        entity.setToDoNum(number);
                    }
                }
            }
        }
        mHomeAppListAdapter.notifyDataSetChanged();
    }
}
