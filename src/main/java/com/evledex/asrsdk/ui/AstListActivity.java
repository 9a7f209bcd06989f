/*
 * Shows transcription records on two tabbed fragment pages, with a search bar in the title area
 * that filters both pages as the user types. initData swaps the base title bar for a search-aware
 * layout, wires the click handlers and builds the pager. It relies on findView having already
 * assigned viewPager and tabLayout. Every back path (the back icon, the hardware back key and the
 * system back) goes through onBackPressed, which sets TranscriptionActivity.isForeground and opens
 * the transcription screen through AppGotoUtil.
 */
package com.evledex.asrsdk.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import ixbevio.AstListFragment;
import ixbevio.AstListFragment2;
import ixbevio.BaseCommonActivity;
import ixbevio.TabPagerAdapter;

import com.flyco.tablayout.SlidingTabLayout;
import com.evledex.asrsdk.R;
import com.evledex.asrsdk.utils.AppGotoUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;

/**
 * 转写记录列表界面, 搜索
 */
public class AstListActivity extends BaseCommonActivity implements View.OnClickListener {

    public LinearLayout searchLayout;
    public EditText searchInput;
    public TabPagerAdapter pagerAdapter;
    public List<Fragment> fragments;
    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    public final void initData() {
        // The base title bar is replaced by the search title layout, which is inserted at index 0
        // with the old layout params so it keeps the same place and size at the top.
        contentContainer.removeView(titleLayout);//把传入布局从父容器中移除
        ViewGroup.LayoutParams layoutParams = titleLayout.getLayoutParams();
        titleLayout = LayoutInflater.from(context).inflate(R.layout.layout_ast_search, null, false);
        contentContainer.addView(titleLayout, 0, layoutParams);
        // These views are looked up again in the new layout, because the old references point into
        // the detached title bar.
        titleView = (TextView) titleLayout.findViewById(R.id.tvTitle);
        backView = titleLayout.findViewById(R.id.ivBack);
        rightMoreView = (ImageView) titleLayout.findViewById(R.id.ivRightMore);
        backView.setOnClickListener(this);
        setRightImage(R.mipmap.ic_search_ast, this);
        rightMoreView.setOnClickListener(this);
        setTitle("转写记录");

        searchLayout = findViewById(R.id.layout_search);
        searchLayout.findViewById(R.id.bt_close).setOnClickListener(this);
        searchInput = findViewById(R.id.et_input);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke searches at once, so clearing the field also resets both pages,
                // since empty text becomes a null keyword.
                search(AstListActivity.this, s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The order of the fragments must match the tab titles below: index 0 is the real-time
        // page and index 1 is the recording page.
        fragments = new ArrayList<>();
        fragments.add(new AstListFragment());
        fragments.add(new AstListFragment2());
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager, new String[]{"实时转写", "录音转写"});
        // The "activity_type" extra selects the starting tab; if it is missing the default is 0,
        // the first page.
        int position = getIntent().getIntExtra("activity_type", 0);
        viewPager.setCurrentItem(position);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_ast_list;
    }

    @Override
    public void findView(View mainView) {
        super.findView(mainView);
        // These are assigned here because initData uses them to attach the adapter and the tabs.
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        TranscriptionActivity.isForeground = true;
        AppGotoUtil.gotoAstActivity(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The search icon opens the search bar and the keyboard; the close button hides the bar,
        // clears the text, which triggers a reset search, and hides the keyboard.
        if (id == R.id.ivRightMore) {
            searchLayout.setVisibility(View.VISIBLE);
            AppUtils.showKeyboard(context, searchInput);
        } else if (id == R.id.bt_close) {// 关闭搜索布局
            searchLayout.setVisibility(View.GONE);
            searchInput.setText("");
            AppUtils.hideKeyboard(context, searchInput);
        } else if (id == R.id.ivBack) {
            onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key-down and returning true routes the hardware back key through
        // onBackPressed, so it follows the same navigation as the back icon.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A non-empty keyword is trimmed and an empty or null one becomes null: "  memo " gives
     * "memo", "" gives null, and "   " gives "" rather than null. The first page filters its list
     * by name, while the second reloads its records with the keyword.
     */
    public static void search(AstListActivity activity, String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            keyword = keyword.trim();
        } else {
            keyword = null;
        }
        for (Fragment fragment : activity.fragments) {
            if (fragment instanceof AstListFragment) {
                ((AstListFragment) fragment).filterByName(keyword);
            } else if (fragment instanceof AstListFragment2) {
                ((AstListFragment2) fragment).reloadRecord(keyword);
            }
        }
    }

}
