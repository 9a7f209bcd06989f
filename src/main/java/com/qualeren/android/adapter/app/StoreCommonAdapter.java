/*
 * Shows a flat list of store apps. Each AppEntity is bound with the current edit flag and chain,
 * and the holder is registered with the download monitor under its app id. getDataList hands out
 * the same list object this adapter reads, so the drag callback can reorder it in place and then
 * notify the adapter.
 */
package com.qualeren.android.adapter.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qualeren.android.impl.IStoreOperateChain;
import com.qualeren.android.impl.h5dow.LocalH5DownloadState;
import com.qualeren.android.model.bean.AppEntity;

import java.util.List;

/**
 * 描述：应用列表展示
 */
public class StoreCommonAdapter extends RecyclerView.Adapter<AppViewHolder> {

    //上下文
    private Context mContext;
    //数据集合
    private List<AppEntity> mDataList;
    //操作指令链
    private IStoreOperateChain mChain;
    //编辑模式
    private boolean mIsEdit;
    //H5包下载状态监测
    private LocalH5DownloadState mDownloadState;

    public StoreCommonAdapter(Context context, List<AppEntity> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    public List<AppEntity> getDataList() {
        // Returns the live list. Changes made through it change what the adapter shows, but the
        // caller must send the matching notify call.
        return this.mDataList;
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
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

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes false for isCategory, so add clicks from this list carry no category flag.
        return new AppViewHolder(LayoutInflater.from(parent.getContext()), parent, false);
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        AppEntity mAppEntity = this.mDataList.get(position);
        // The four-argument bind treats these tiles as not search results. setChain,
        // setDownloadState and setEdit must be called before the first bind.
        holder.bind(this.mContext, mAppEntity, this.mIsEdit, this.mChain);
        // 将 holder 添加到下载队列之中
        mDownloadState.holder2Queue(mAppEntity.getId(), holder);
    }
}
