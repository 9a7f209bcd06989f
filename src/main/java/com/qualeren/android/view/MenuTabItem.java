/*
 * Holds one tab of a menu: its tag, intent, icon, name and a MenuTabHost.TitleName callback,
 * together with a tab view inflated once in the constructor with the icon and name filled in.
 * Getters and setters expose the stored values. The re-click and before-change listeners are
 * stored here only, for callers to fetch and invoke. The dot and number markers are shown or
 * hidden only when their view references are non-null; this class sets neither reference.
 */
package com.qualeren.android.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnonia.mobileplatform.R;

public class MenuTabItem {

    private Context context;
    private View view;
    private String tag;
    private Intent intent;
    private Drawable imageRes;
    private String name;
    /**
     * Stored and returned here only; this class never calls it.
     */
    private MenuTabHost.TitleName mListener;
    private TextView unreadTV;
    private ImageView unreadIM;
    private OnReClickListener onReClickListener;
    private BeforeTabChangeListener beforeTabChangeListener;

    public MenuTabItem(Context context, String tag, Intent intent, Drawable imageRes, String name, MenuTabHost.TitleName mListener) {
        this.context = context;
        this.tag = tag;
        this.intent = intent;
        this.imageRes = imageRes;
        this.name = name;
        this.mListener = mListener;
        // Inflated with no parent, so the layout_ attributes on the layout's root are not applied
        // until the view is added to a container.
        view = LayoutInflater.from(context).inflate(R.layout.menu_tab_view, null);
        ImageView icon = view.findViewById(R.id.tab_icon);
        // The icon and name reach the view only here.
        icon.setImageDrawable(imageRes);
        TextView textView = view.findViewById(R.id.tab_name);
        textView.setText(name);
    }

    public BeforeTabChangeListener getBeforeTabChangeListener() {
        return beforeTabChangeListener;
    }

    public Drawable getImageRes() {
        return imageRes;
    }

    public Intent getIntent() {
        return intent;
    }

    public String getName() {
        return name;
    }

    public OnReClickListener getOnReClickListener() {
        return onReClickListener;
    }

    public String getTag() {
        return tag;
    }

    public ImageView getUnreadIM() {
        return unreadIM;
    }

    public TextView getUnreadTV() {
        return unreadTV;
    }

    public View getView() {
        return view;
    }

    public MenuTabHost.TitleName getmListener() {
        return mListener;
    }

    /**
     * 隐藏圆点
     */
    public void hideMarker() {
        if (unreadIM != null) {
            // INVISIBLE keeps the marker's space, so the tab layout does not shift.
            unreadIM.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 隐藏数字
     */
    public void hideNumberMarker() {
        if (unreadTV != null) {

            unreadTV.setVisibility(View.INVISIBLE);
            // Clears the text, so the next showNumberMarker call has to pass it again.
            unreadTV.setText("");
        }
    }

    public void setBeforeTabChangeListener(BeforeTabChangeListener beforeTabChangeListener) {
        this.beforeTabChangeListener = beforeTabChangeListener;
    }

    public void setImageRes(Drawable imageRes) {
        // Updates only the field; the icon already in the inflated view stays the same.
        this.imageRes = imageRes;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setName(String name) {
        // Updates only the field; the tab's text in the view stays the same.
        this.name = name;
    }

    public void setOnReClickListener(OnReClickListener onReClickListener) {
        this.onReClickListener = onReClickListener;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setmListener(MenuTabHost.TitleName mListener) {
        this.mListener = mListener;
    }

    /**
     * 显示圆点
     */
    public void showMarker() {
        if (unreadIM != null) {
            unreadIM.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示数字
     */
    public void showNumberMarker(String n) {
        if (unreadTV != null) {
            unreadTV.setVisibility(View.VISIBLE);
            // The caller formats the number; any string is shown as given.
            unreadTV.setText(n);
        }
    }

    /**
     * Receives the tab itself; this class only stores the listener and never calls it.
     */
    public interface OnReClickListener {

        void onReClick(MenuTabItem tabItem);
    }

    /**
     * Receives the tab whose change is about to happen; this class only stores the listener and
     * never calls it.
     */
    public interface BeforeTabChangeListener {

        void beforeTabChange(MenuTabItem menuTabItem);
    }

}
