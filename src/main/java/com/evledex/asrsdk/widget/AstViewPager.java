/*
 * ViewPager that reports each page change requested through setCurrentItem to an optional listener
 * just before switching, while setCurrentItemForce switches without reporting by calling the
 * superclass method directly.
 */
package com.evledex.asrsdk.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewpager.widget.ViewPager;

public class AstViewPager extends ViewPager {

    public interface ItemChangeListener {
        /**
         * The returned boolean is ignored; the page switches whatever it returns.
         */
        public boolean onItemSelect(int position);
    }
    public ItemChangeListener itemChangeListener;

    public AstViewPager(@NonNull Context context) {
        super(context);
    }

    public AstViewPager(@NonNull Context context, @Nullable AttributeSet attrs){
        super(context, attrs);
    }

    /**
     * 切换页面但不通知监听器
     */
    public void setCurrentItemForce(int position){
        super.setCurrentItem(position);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if(itemChangeListener!=null){
            // Fires with the requested index before the switch, even if that index is already the
            // current page.
            itemChangeListener.onItemSelect(item);
        }
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int position) {
        if(itemChangeListener!=null){itemChangeListener.onItemSelect(position);}
        super.setCurrentItem(position);
    }


    public void setCurrentItemListener(ItemChangeListener tmpListener){
        itemChangeListener  = tmpListener;
    }
}
