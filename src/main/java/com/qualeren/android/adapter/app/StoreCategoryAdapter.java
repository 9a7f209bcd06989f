/*
 * Shows store apps grouped under category headers, all from one CategoryEntity list. isHeader
 * chooses the view type. Header entries bind a title, and the rest unwrap getEntity() as an
 * AppEntity and bind an app tile. App tiles are created with isCategory true, bound with the
 * current edit flag and chain, and registered with the download monitor by app id. setChain,
 * setDownloadState and setEdit must come before binding. A later setEdit reaches a tile only when
 * it is bound again.
 */
package com.qualeren.android.adapter.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qualeren.android.impl.IStoreOperateChain;
import com.qualeren.android.impl.h5dow.LocalH5DownloadState;
import com.qualeren.android.model.bean.AppEntity;
import com.qualeren.android.model.bean.CategoryEntity;

import java.util.List;

/**
 * 描述：应用列表选择展示
 */
public class StoreCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 标头和内容
    public final int CATEGORY_VIEW = 1;
    /**
     * View type ids. getItemViewType returns only 1 or 2, so onCreateViewHolder's final null
     * branch is never reached.
     */
    private final int ITEM_VIEW = 2;

    //上下文
    private Context mContext;
    //数据集合
    private List<CategoryEntity> mDataList;
    //编辑模式
    private boolean mIsEdit;
    //操作指令链
    private IStoreOperateChain mChain;
    //H5包下载状态监测
    private LocalH5DownloadState mDownloadState;

    public StoreCategoryAdapter(Context mContext, List<CategoryEntity> mDataList) {
        this.mContext = mContext;
        this.mDataList = mDataList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty. Only positions below this count are ever looked up.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the entry at this position to choose the view type, without a null check.
        return mDataList.get(position).isHeader() ? CATEGORY_VIEW : ITEM_VIEW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == CATEGORY_VIEW)
            return new CategoryViewHolder(LayoutInflater.from(parent.getContext()), parent);
        else if (viewType == ITEM_VIEW)
            return new AppViewHolder(LayoutInflater.from(parent.getContext()), parent, true);
        else return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The branches below test the holder's class rather than the view type. The class matches
        // the type set at creation.
        CategoryEntity mCategoryEntity = this.mDataList.get(position);

        //标头
        if (holder instanceof CategoryViewHolder) {
            ((CategoryViewHolder) holder).bind(mCategoryEntity);
        }

        //内容
        if (holder instanceof AppViewHolder) {
            ((AppViewHolder) holder).bind(this.mContext, (AppEntity) mCategoryEntity.getEntity(), this.mIsEdit, this.mChain);
            // 将 holder 添加到下载队列之中
            mDownloadState.holder2Queue(((AppEntity) mCategoryEntity.getEntity()).getId(), (AppViewHolder) holder);
        }
    }

    public void setChain(IStoreOperateChain chain) {
        this.mChain = chain;
    }

    public void setDownloadState(LocalH5DownloadState downloadState) {
        this.mDownloadState = downloadState;
    }

    public void setEdit(boolean edit) {
        this.mIsEdit = edit;
    }
}
