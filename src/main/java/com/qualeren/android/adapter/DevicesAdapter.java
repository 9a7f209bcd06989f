/*
 * Lists the user's devices, showing each device name and marking the row whose id equals this
 * device's id with the subtitle "本机". The local id is read once, in the constructor. Every other
 * row forwards taps to the index listener, passing the row's position.
 */
package com.qualeren.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualeren.android.application.MyApplication;
import com.qualeren.android.common.BaseClickListener;
import com.qualeren.android.model.bean.DevicesBean;
import com.qualeren.android.utils.DeviceInfoUtils;
import com.zalnonia.mobileplatform.R;

import java.util.ArrayList;

public class DevicesAdapter extends RecyclerView.Adapter<DevicesAdapter.DevicesViewHolder> {
    private ArrayList<DevicesBean.DeviceListBean> data;
    /**
     * This device's id, read once at construction and compared with each row's device id when
     * binding.
     */
    public String devicesId;
    private BaseClickListener.OnIndexClickListener onIndexClickListener;

    @Override
    public int getItemCount() {
        // No null check here, so the list passed to the constructor must not be null.
        return data.size();
    }

    public DevicesAdapter(ArrayList<DevicesBean.DeviceListBean> data) {
        this.data = data;
        devicesId= DeviceInfoUtils.INSTANCE.getDeviceId(MyApplication.getContext());
    }

    public void setOnIndexClickListener(BaseClickListener.OnIndexClickListener onIndexClickListener){
        this.onIndexClickListener=onIndexClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull DevicesViewHolder holder, int position) {
        DevicesBean.DeviceListBean bean=data.get(position);
        holder.tv_title.setText(bean.getDeviceName());

        // Holders are recycled, so each branch sets both the subtitle visibility and the click
        // listener. Otherwise a row could keep the label or listener of an earlier row.
        if(bean.getDeviceId().equals(devicesId )){
            holder.tv_subtite.setVisibility(View.VISIBLE);
            holder.tv_subtite.setText("本机");
            // Removes any listener left from an earlier non-local row, so the current device
            // cannot be picked.
            holder.itemView.setOnClickListener(null);
        }else {
            // INVISIBLE rather than GONE keeps the subtitle's space, so local and other rows keep
            // the same height.
            holder.tv_subtite.setVisibility(View.INVISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time. setOnIndexClickListener must have
                    // been called before a non-local row is tapped.
                    onIndexClickListener.onClick(position);
                }
            });
        }
    }

    @NonNull
    @Override
    public DevicesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_devices, parent,
                false);
        DevicesViewHolder devicesViewHolder = new DevicesViewHolder(root);
        return devicesViewHolder;
    }

    public class DevicesViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private TextView tv_subtite;

        public DevicesViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_subtite = itemView.findViewById(R.id.tv_sub_text);
        }
    }
}
