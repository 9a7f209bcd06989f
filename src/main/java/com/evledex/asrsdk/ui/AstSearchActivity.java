/*
 * Shows a search screen with the title bar hidden and a vertical list that uses the item_ast row
 * layout. Clicks on the close button pass through the listener set in setOnClick to viewOnClick,
 * which forwards to onClick, and onClick finishes the activity.
 */
package com.evledex.asrsdk.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ixbevio.AstItemAdapter;
import ixbevio.BaseCommonActivity;
import ixbevio.BaseViewHolder;

import com.evledex.asrsdk.R;

/**
 * 转写记录界面搜索条件
 */
public class AstSearchActivity extends BaseCommonActivity implements View.OnClickListener {

    public RecyclerView recyclerView;
    public AstItemAdapter adapter;

    @Override
    public final void initData() {
        setTitle("转写记录");
        // The title text is still set, but the whole title bar is hidden, so it never shows.
        titleLayout.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // convert binds nothing, so each row appears as item_ast is inflated.
        adapter = new AstItemAdapter(R.layout.item_ast) {
            @Override
            public final void convert(@NonNull BaseViewHolder helper, Object item) {

            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_ast_search;
    }

    @Override
    public void findView(View mainView) {
        super.findView(mainView);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    }

    @Override
    public void setOnClick(View view) {
        super.setOnClick(view);
        // Only bt_close gets this listener; onClick ignores every other id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                AstSearchActivity.this.viewOnClick(clicked);
            }
        };
        findViewById(R.id.bt_close).setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_close) {
            finish();
        }
    }

    @Override
    public void viewOnClick(View view) {
        onClick(view);
    }
}
