/*
 * Singleton that shows a short, centred Toast whose view is an inflated layout with a progress
 * bar; each show call builds a new Toast and view.
 */
package com.qualeren.android.utils.hub;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zalnonia.mobileplatform.R;

public enum ProgressHub {
    INSTANCE;

    private View cusToast(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.progress_hub_layout,null);
        ProgressBar progressBar = view.findViewById(R.id.pb_loading);
        // Indeterminate, so the bar animates without a progress value.
        progressBar.setIndeterminate(true);
        return view;
    }
    public void show(Context context){
        Toast toast =  new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.setView(cusToast(context));
        toast.show();
    }
}
