/*
 * Fills the home screen app grid. Each AppEntity is bound in non-edit mode, so a card tap opens
 * the app through the chain. Each holder is also registered with the H5 download monitor under its
 * app id, and a to-do badge is shown. setChain and setDownloadState must both be called before the
 * first bind, because onBindViewHolder uses them directly.
 */
package com.qualeren.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qualeren.android.adapter.app.AppViewHolder;
import com.qualeren.android.impl.IAppOperateChain;
import com.qualeren.android.impl.h5dow.LocalH5DownloadState;
import com.qualeren.android.model.bean.AppEntity;

import java.util.List;

/**
 * 描述: 首页应用列表适配器
 */
public class HomeAppListAdapter extends RecyclerView.Adapter<AppViewHolder> {

    //上下文
    private Context mContext;
    //应用实体集合
    private List<AppEntity> mDataList;
    //操作指令链
    private IAppOperateChain mChain;
    //H5包下载状态监测
    private LocalH5DownloadState mDownloadState;

    public HomeAppListAdapter(Context context, List<AppEntity> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty rather than throwing.
        return mDataList == null ? 0 : mDataList.size();
    }

    public void setChain(IAppOperateChain chain) {
        this.mChain = chain;
    }

    public void setDownloadState(LocalH5DownloadState downloadState) {
        this.mDownloadState = downloadState;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes false for isCategory, so add clicks from these tiles report no category.
        return new AppViewHolder(LayoutInflater.from(parent.getContext()), parent, false);
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        AppEntity mAppEntity = this.mDataList.get(position);
        // Arguments are isSearch true and isEdit false. In that mode the add and delete handlers
        // never reach the IStoreOperateChain cast, so a plain IAppOperateChain is enough.
        holder.bind(this.mContext, mAppEntity, true, false, this.mChain);
        // 将 holder 添加到下载队列之中
        mDownloadState.holder2Queue(mAppEntity.getId(), holder);
        // 显示待办数
        showTodoNum(holder, mAppEntity);
    }

    /**
     * 显示待办数
     *
     * @param holder    应用的 ViewHolder
     * @param appEntity 应用实体
     */
    private void showTodoNum(AppViewHolder holder, AppEntity appEntity) {
        // Zero hides the badge. A count of 1 to 999 is shown as is, for example 42 shows "42".
        // Anything above 999, for example 1200, shows the dots. A negative count leaves numInfo
        // null, and that null is passed to the badge while it is made visible.
        int toDoNum = appEntity.getToDoNum();
        if (toDoNum == 0) {
            // The badge has to be hidden explicitly, because a recycled holder may still show the
            // count of its previous app.
            holder.badgeView.setVisibility(View.INVISIBLE);
            return;
        }

        String numInfo = null;
        if (toDoNum > 0 && toDoNum <= 999) {
            numInfo = String.valueOf(toDoNum);
        } else if (toDoNum > 999) {
            numInfo = "· · ·";
        }

        holder.badgeView.setVisibility(View.VISIBLE);
        holder.badgeView.setBadgeText(numInfo);
    }
}
