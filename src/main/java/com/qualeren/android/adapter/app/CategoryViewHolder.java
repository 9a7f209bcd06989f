/*
 * Shows a category header row in the store list. The constructor inflates item_store_heard and
 * lets ButterKnife fill mTitle, and bind() copies the entry's header text into it.
 * StoreCategoryAdapter creates this holder for entries whose isHeader is true.
 */
package com.qualeren.android.adapter.app;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualeren.android.model.bean.CategoryEntity;
import com.zalnonia.mobileplatform.R;

/**
 * 应用商店：类别标题
 */
public class CategoryViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.store_category_title)
    public TextView mTitle;

    public CategoryViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.item_store_heard, parent, false));
        ButterKnife.bind(this, itemView);
    }

    /**
     * Only the header text is read, so any entity attached to the entry is ignored.
     */
    public void bind(CategoryEntity mCategoryEntity) {
        mTitle.setText(mCategoryEntity.getHeader());
    }
}
