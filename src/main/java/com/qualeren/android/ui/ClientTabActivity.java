/*
 * Main tabbed screen with a header title, a left navigation drawer and three tab pages (home,
 * store, contacts) held in a MenuTabHost. onCreate binds views, builds the tab intents before
 * initTabhost uses them, fills the drawer header from the stored MPShard profile and starts both
 * polling singletons. Tab pages report their title back through the TitleName callback into
 * setTitle. The edit and cancel buttons post string events on EventBus, and the drawer items open
 * settings, two web pages or a logout confirmation. An incoming intent carrying TAG_EXIT as true
 * finishes the activity.
 */
package com.qualeren.android.ui;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.internal.NavigationMenuView;
import com.google.android.material.navigation.NavigationView;
import com.qualeren.android.common.base.IShowCutDialog;
import com.qualeren.android.model.bean.ContactsNewBean;
import com.qualeren.android.model.bean.SingleBean;
import com.qualeren.android.network.APIRequest;
import com.qualeren.android.network.AppUpdateCheck;
import com.qualeren.android.network.polling.RxJavafixRetrofit;
import com.qualeren.android.network.polling.RxJavafixRetrofitRefreshToken;
import com.qualeren.android.ui.appstore.StoreActivity;
import com.qualeren.android.ui.contact.ContactsSideActivity;
import com.qualeren.android.ui.home.HomeActivity;
import com.qualeren.android.ui.login.LoginActivity;
import com.qualeren.android.ui.setting.SettingActivity;
import com.qualeren.android.ui.user.UserActivity;
import com.qualeren.android.utils.AppLanguageUtils;
import com.qualeren.android.utils.TabUtils;
import com.qualeren.android.utils.launch.Launch;
import com.qualeren.android.view.MenuTabHost;
import com.qualeren.android.view.MenuTabItem;
import com.zalnonia.mobileplatform.R;
import com.zalnonia.mobileplatform.dao.shared.MPShard;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ClientTabActivity extends TabActivity implements MenuTabHost.TitleName, IShowCutDialog {
    /**
     * Boolean extra key read in onNewIntent; when an incoming intent carries it as true, the
     * activity finishes.
     */
    public final static String TAG_EXIT = "exit";
    @BindView(android.R.id.tabcontent)
    public FrameLayout tabcontent;
    @BindView(android.R.id.tabs)
    public TabWidget tabs;
    @BindView(android.R.id.tabhost)
    public MenuTabHost tabhost;

    @BindView(R.id.navigation_view)
    public NavigationView navigationView;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.drawer_layout)
    public DrawerLayout drawer;
    /**
     * Set to this activity in onCreate before initTabhost, so each MenuTabItem receives a non-null
     * callback that ends in setTitle.
     */
    private MenuTabHost.TitleName titleNameListener;
    public IShowCutDialog iShowCutDialogListener;
    @BindView(R.id.menu)
    public LinearLayout menuLl;
    @BindView(R.id.store_edit_complete)
    public LinearLayout storeEditCompleteLl;
    @BindView(R.id.menu_cancel)
    public LinearLayout storeCancelLl;

    private static final String TAG = ClientTabActivity.class.getName();

    /**
     * These intents stay null until onCreate builds them; initTabhost passes them into the
     * MenuTabItems, so it must run after they are set.
     */
    private Intent mHomeIntent = null;
    private Intent mContactsIntent = null;
    private Intent mAppCenterIntent = null;

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context through AppLanguageUtils using the stored language preference;
        // when the key is missing, an empty string is passed instead.
        super.attachBaseContext(AppLanguageUtils.attachBaseContext(newBase, PreferenceManager.getDefaultSharedPreferences(newBase)
                .getString(newBase.getString(R.string.app_language_pref_key), "")));
    }


    @OnClick(R.id.menu_cancel)
    public void onCancelClick(View view) {
        // Posts the String "0" on the default EventBus and leaves the button visibility as it is,
        // unlike the complete handler.
        EventBus.getDefault().post("0");
    }

    @OnClick(R.id.store_edit_complete)
    public void onCompleteClick(View view) {
        // Hides both edit buttons and shows the menu button first, then posts "1", so subscribers
        // react after the UI is back in normal mode.
        showEditBtn(View.GONE, View.VISIBLE);
        EventBus.getDefault().post("1");
    }


    /**
     * one sets both edit buttons and two sets the menu button; (GONE, VISIBLE) gives normal mode
     * and (VISIBLE, GONE) gives edit mode.
     */
    public void showEditBtn(int one, int two) {
        storeEditCompleteLl.setVisibility(one);
        storeCancelLl.setVisibility(one);
        menuLl.setVisibility(two);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_tab);
        titleNameListener = this;
        iShowCutDialogListener = this;
        // The @BindView fields such as navigationView and title are null until this bind call, so
        // all view access below must come after it.
        ButterKnife.bind(this);
        // Registers this activity in the TabUtils singleton; performLogout later finishes
        // whichever activity that holder returns.
        TabUtils.getInstance().setTabActivity(this);
        mHomeIntent = new Intent(this, HomeActivity.class);
        mContactsIntent = new Intent(this, ContactsSideActivity.class);
        mAppCenterIntent = new Intent(this, StoreActivity.class);
        initTabhost();
        AppUpdateCheck.check(this);
        // A null tint list lets the menu icons keep their own colours instead of a uniform tint.
        navigationView.setItemIconTintList(null);
        disableNavigationViewScrollbars(navigationView);
        // getHeaderView(0) needs the layout to supply a header; the lookups in it are used without
        // null checks.
        View headView = navigationView.getHeaderView(0);
        RelativeLayout headViewAll = headView.findViewById(R.id.iv_head_all_ll);
        TextView userName = headView.findViewById(R.id.navi_user_name);
        // The name is set once here, so a later change to the stored profile does not update it
        // until the activity is recreated.
        userName.setText(MPShard.getDisplayname());
        // The header click reads MPShard at click time, fills a ContactsNewBean with the current
        // user's profile, and opens UserActivity with IS_ME set to true.
        headViewAll.setOnClickListener(view -> {
            Intent intent = new Intent(ClientTabActivity.this, UserActivity.class);
            ContactsNewBean bean = new ContactsNewBean();
            bean.setEmail(MPShard.getEmail());
            bean.setDisplayname(MPShard.getDisplayname());
            bean.setPreferredmobile(MPShard.getMobile());
            bean.setLevelname(MPShard.getLevelname());
            bean.setErpid(MPShard.getErpid());
            bean.setMobileShortNum(MPShard.getMobileShort());
            bean.setOu(MPShard.getOrganization());
            bean.setUid(MPShard.getUserRealId());
            intent.putExtra(UserActivity.PUT_BEAN, bean);
            intent.putExtra(UserActivity.IS_ME, true);


            startActivity(intent);
        });
        navigationView.setNavigationItemSelectedListener(menuItem -> handleNavigationItem(menuItem));

        // Starts both polling singletons with the argument 0 each time onCreate runs.
        RxJavafixRetrofitRefreshToken.INSTANCE.polling(0);
        RxJavafixRetrofit.INSTANCE.polling(0);

    }


    /**
     * Runs the action for the chosen menu id; ids that match no case do nothing, and the drawer
     * closes in every case. Returning false tells NavigationView not to show the item as selected.
     */
    private boolean handleNavigationItem(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.single_1:
                gotoSettingAct();
                break;

            case R.id.single_2:
                // Opens a fixed page through Launch.open2WebActivity, passing the false flag and
                // the single-space title as they stand.
                Launch.open2WebActivity(this, "http://oa.example/NewMoaWebServer/oa_server/gjgg/index.html", false, " ");
                break;

            case R.id.single_3:
                Launch.open2WebActivity(this, "http://oa.example/NewMoaWebServer/oa_server/draft/index.html", false, " ");
                break;

            case R.id.single_4:
                // Only shows a confirmation dialog; the logout itself happens in performLogout if
                // the user confirms.
                loginOut();
                break;
        }
        drawer.closeDrawers();
        return false;
    }

    /**
     * Forwards to the static ClientPresenter, so a ClientPresenter must have been constructed
     * first to set mClientTabInterface.
     */
    private void gotoNextWebView(String url, String title) {
        ClientPresenter.jumpNext(url, title);
    }

    private void gotoSettingAct() {
        Intent setIntent = new Intent(this, SettingActivity.class);
        startActivity(setIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initTabhost() {
        // The cast needs the layout's tab host to be a MenuTabHost. Tabs are added in this order:
        // home, store, contacts, and the tags are passed as written.
        MenuTabHost tabHost = (MenuTabHost) getTabHost();
        tabHost.addMenuItem(new MenuTabItem(this, "appcenter", mHomeIntent, this.getResources()
                    .getDrawable(R.drawable.tab_home_selector),
                this.getString(R.string.moa_tab_item_home), titleNameListener));
        tabHost.addMenuItem(new MenuTabItem(this, "msgcenter", mAppCenterIntent,
                this.getResources().getDrawable(R.drawable.tab_app_selector),
                this.getString(R.string.tab_item_msgcenter), titleNameListener));
        tabHost.addMenuItem(new MenuTabItem(this, "contacts", mContactsIntent,
                this.getResources().getDrawable(R.drawable.tab_contacts_selector),
                this.getString(R.string.moa_tab_item_contacts), titleNameListener));
    }

    /**
     * Hides the vertical scrollbar of the menu list, which is taken as the first child of the
     * NavigationView. A null view or a missing child leaves it unchanged, but a child of another
     * type would fail the cast.
     */
    public static void disableNavigationViewScrollbars(NavigationView navigationView) {
        if (navigationView != null) {
            NavigationMenuView navigationMenuView = (NavigationMenuView) navigationView.getChildAt(0);
            if (navigationMenuView != null) {
                navigationMenuView.setVerticalScrollBarEnabled(false);
            }
        }
    }

    @OnClick({R.id.menu})
    public void onclick(View v) {
        // Opens the drawer from the left edge when the menu button is clicked.
        drawer.openDrawer(Gravity.LEFT);
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // A missing extra defaults to false, so only an intent that explicitly sets TAG_EXIT
            // to true closes the screen.
            boolean isExit = intent.getBooleanExtra(TAG_EXIT, false);
            if (isExit) {
                finish();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void setTitle(String titleName) {
        title.setText(titleName);
    }

    private void loginOut() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确定退出登录？");
        // A null listener makes cancel just dismiss the dialog.
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", (dialog, which) -> performLogout(dialog, which));
        builder.show();
    }

    /**
     * Clears the stored session in MPShard and APIRequest, finishes the activity registered in
     * TabUtils (this one, as set in onCreate), then opens the login screen.
     */
    private void performLogout(DialogInterface dialog, int which) {
        MPShard.logout();
        APIRequest.logout();
        TabUtils.getInstance().getTabActivity().finish();
        LoginActivity.show(this);
    }

    @Override
    public void updateCutNotice(List<SingleBean> beans) {

    }

    public interface ClientTabInterface {
        void toNextWebActivity(String url, String Title);
    }

    /**
     * The constructor stores its argument in a static field, so the most recently constructed
     * presenter's interface receives every jumpNext call.
     */
    public static class ClientPresenter {

        public ClientPresenter(ClientTabInterface clientTabInterface) {
            ClientPresenter.mClientTabInterface = clientTabInterface;
        }

        public static ClientTabInterface mClientTabInterface;

        public static void jumpNext(String url, String title) {
            mClientTabInterface.toNextWebActivity(url, title);
        }

    }
}
