/*
 * A TabHost that keeps its own list of MenuTabItem in the order they were added, so a list index
 * matches the tab index. setCurrentTab runs before each switch and compares the index with the
 * current tab to choose the item's re-click or before-change listener. TabHost then fires
 * onTabChanged, which finds the item by tag and passes its name to the item's title listener. Tabs
 * must be added through addMenuItem, not addTab, or the indexes fall out of step.
 */
package com.qualeren.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab shell's TabHost: one tab per MenuTabItem (its view as the indicator, its intent as the
 * content). On a change it calls the item's before-change listener, then tells the title listener
 * the item's name; tapping the current tab again calls its re-click listener.
 */
public class MenuTabHost extends TabHost implements TabHost.OnTabChangeListener {

    public interface TitleName {
        void setTitle(String titleName);
    }

    private final List<MenuTabItem> items = new ArrayList<>();

    public MenuTabHost(Context context) {
        super(context);
        setOnTabChangedListener(this);
    }

    public MenuTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTabChangedListener(this);
    }

    public void addMenuItem(MenuTabItem item) {
        // The item is listed before addTab because TabHost makes the first added tab current
        // through setCurrentTab, which looks the item up by index.
        items.add(item);
        addTab(newTabSpec(item.getTag()).setIndicator(item.getView()).setContent(item.getIntent()));
    }

    @Override
    public void setCurrentTab(int index) {
        // An out-of-range index skips both listeners but is still handed to TabHost.
        if (index >= 0 && index < items.size()) {
            MenuTabItem item = items.get(index);
            // This comparison must happen before super.setCurrentTab, which would already make the
            // index current.
            if (index == getCurrentTab()) {
                if (item.getOnReClickListener() != null) {
                    item.getOnReClickListener().onReClick(item);
                }
            } else if (item.getBeforeTabChangeListener() != null) {
                item.getBeforeTabChangeListener().beforeTabChange(item);
            }
        }
        super.setCurrentTab(index);
    }

    @Override
    public void onTabChanged(String tabId) {
        // Every item whose tag matches is notified, so items with duplicate tags each set their
        // title.
        for (MenuTabItem item : items) {
            if (item.getTag().equals(tabId) && item.getmListener() != null) {
                item.getmListener().setTitle(item.getName());
            }
        }
    }
}
