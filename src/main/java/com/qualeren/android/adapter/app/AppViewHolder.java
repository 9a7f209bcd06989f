/*
 * Holds one app tile, with views filled by ButterKnife and a red badge drawn over the tile's inner
 * layout. bind() sets the name and icon, then chooses which status or edit icon to show from the
 * edit flag, the install and update flags, and whether the id is "placeholder". It also installs
 * click handlers that send the entity to the chain. A card tap opens the app outside edit mode;
 * the add and delete icons call the store chain in edit mode. Both bind overloads end in the
 * five-argument one, and the adapters re-call it whenever a holder is reused.
 */
package com.qualeren.android.adapter.app;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualeren.android.impl.IAppOperateChain;
import com.qualeren.android.impl.IStoreOperateChain;
import com.qualeren.android.model.bean.AppEntity;
import com.qualeren.android.network.UrlsBuilder;
import com.qualeren.android.utils.GlideUtils;
import com.qualeren.android.view.LoadingView;
import com.zalnonia.mobileplatform.R;

import java.io.Serializable;

import q.rorbin.badgeview.QBadgeView;

public class AppViewHolder extends RecyclerView.ViewHolder implements Serializable {
    @BindView(R.id.item_store_card_view)
    public CardView mCardView;

    @BindView(R.id.app_state)
    public ImageView mAppState;

    @BindView(R.id.store_edit_add)
    public ImageView mEditAdd;

    @BindView(R.id.store_edit_del)
    public ImageView mEditDel;

    @BindView(R.id.app_icon_centent)
    public RelativeLayout mIconCentent;

    @BindView(R.id.app_icon)
    public ImageView mAppIcon;

    @BindView(R.id.app_name)
    public TextView mAppName;

    @BindView(R.id.app_loading)
    public LoadingView mLoadingView;

    @BindView(R.id.app_linear_layout)
    public RelativeLayout mLinearLayout;

    /**
     * Created in the constructor rather than bound from the layout. It starts invisible, and
     * adapters that show counts toggle it.
     */
    public QBadgeView badgeView;

    //是否是类别项
    private boolean isCategory;


    public AppViewHolder(LayoutInflater inflater, ViewGroup parent, boolean isCategory) {
        super(inflater.inflate(R.layout.item_store_content, parent, false));
        // Must run before the badge setup below, which needs mLinearLayout to be already bound as
        // its target.
        ButterKnife.bind(this, itemView);

        QBadgeView mBadgeView = new QBadgeView(parent.getContext());
        badgeView = mBadgeView;
        mBadgeView.bindTarget(mLinearLayout);
        mBadgeView.setBadgeBackgroundColor(Color.RED);
        mBadgeView.setBadgeTextSize(10, true);
        mBadgeView.setBadgeGravity(Gravity.TOP | Gravity.END);
        mBadgeView.setGravityOffset(4, 0, true);
        mBadgeView.setShowShadow(false);
        // Hidden until an adapter sets a count, so tiles without to-do items show no empty badge.
        badgeView.setVisibility(View.INVISIBLE);

        this.isCategory = isCategory;
    }

    /**
     * Treats the tile as not a search result and forwards to the full bind.
     */
    public void bind(Context mContext, AppEntity mAppEntity, boolean isEdit, IAppOperateChain chain) {
        bind(mContext, mAppEntity, false, isEdit, chain);
    }

    public void bind(Context mContext, AppEntity mAppEntity, boolean isSearch, boolean isEdit, IAppOperateChain chain) {
        final String id = mAppEntity.getId();
        mAppName.setText(mAppEntity.getName());

        // 加载图标
        if (mAppEntity.getAppIcon().isEmpty()) {
            //获取应用图标
            GlideUtils.load(mContext, UrlsBuilder.getInstance().createUrl("/platform/v1/common//appCenter/common/getAppIcon") + "?appId=" + mAppEntity.getId(), R.drawable.defalut_appicon, mAppIcon);
        } else {
            // This branch runs when the entity has its own icon address. Otherwise the branch
            // above builds an icon URL from the app id. Both paths show defalut_appicon as the
            // fallback.
            GlideUtils.load(mContext, mAppEntity.getAppIcon(), R.drawable.defalut_appicon, mAppIcon);
        }

        if (!isEdit) {
            // The literal comes first in equals, so a null id counts as a real app rather than
            // throwing. A "placeholder" id only hides the status icon.
            if (!"placeholder".equals(id)) {
                mEditAdd.setVisibility(View.GONE);
                mEditDel.setVisibility(View.GONE);
                // Starts hidden. Apps that are not installed, or have a newer version, make it
                // visible with the download or update icon.
                mAppState.setVisibility(View.INVISIBLE);
                // 判断是否显示 下载按钮 or 新版标识
                if (!mAppEntity.isInstall()) {
                    // 显示下载云
                    mAppState.setVisibility(View.VISIBLE);
                    mAppState.setImageResource(R.drawable.cloud_download);
                } else if (mAppEntity.isHasNewVer()) {
                    // 显示更新云
                    mAppState.setVisibility(View.VISIBLE);
                    mAppState.setImageResource(R.drawable.cloud_update);
                }

            } else {
                mAppState.setVisibility(View.INVISIBLE);
            }

        } else {
            if (!"placeholder".equals(id)) {
                mAppState.setVisibility(View.GONE);
                // If both edit flags are set, delete wins. If neither is set, the add and delete
                // icons keep whatever visibility they had before.
                if (mAppEntity.isEditStateDel()) {
                    mEditDel.setVisibility(View.VISIBLE);
                    mEditAdd.setVisibility(View.GONE);

                    // 取消的图标
                    mEditDel.setImageResource(R.drawable.store_cancel);
                    // Enabled on every bind so a reused holder never keeps a disabled delete icon.
                    mEditDel.setEnabled(true);
                } else if (mAppEntity.isEditStateAdd()) {
                    mEditDel.setVisibility(View.GONE);
                    mEditAdd.setVisibility(View.VISIBLE);
                }
            } else {
                mAppState.setVisibility(View.INVISIBLE);
                mEditAdd.setVisibility(View.GONE);
                mEditDel.setVisibility(View.GONE);
            }

        }

        // 卡片点击事件
        mCardView.setOnClickListener(new OnMultiClickListener() {
            // Goes through OnMultiClickListener, so card taps share its two-second throttle.
            // isEdit is captured when bind runs, so a change of mode only reaches a card once it
            // is bound again.
            @Override
            public void onMultiClick(View v) {
                if (!isEdit) {
                    chain.openData(mAppEntity);
                }
            }
        });

        // 添加点击操作
        mEditAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode the chain must be an IStoreOperateChain, because this cast runs on
                // every add tap.
                if (isEdit) {
                    ((IStoreOperateChain) chain).addItem(mAppEntity, isCategory);
                }
            }
        });

        // 删除点击操作
        mEditDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes by the id captured at bind time, not by looking the entity up again.
                if (isEdit) {
                    ((IStoreOperateChain) chain).delItem(id);
                }
            }
        });
    }

}
