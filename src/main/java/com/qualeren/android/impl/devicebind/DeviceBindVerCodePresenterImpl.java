/*
 * Requests a verification code for device binding and hands the reply to the view. operation shows
 * a waiting progress message and runs DeviceBindVerCodeInteractImpl. onSuccess forwards the reply
 * to the next chain item if one is set; otherwise it hides progress and passes the reply, an empty
 * object when the portal sent no payload, to getVerCodeResult. After onDestroy every callback is
 * ignored.
 */
package com.qualeren.android.impl.devicebind;

import android.content.Context;

import com.google.gson.JsonObject;
import com.qualeren.android.impl.AbsOperationChain;
import com.qualeren.android.impl.IInteract;
import com.qualeren.android.impl.IInteractListener;
import com.qualeren.android.impl.IPresenter;
import com.qualeren.android.ui.devicebind.IDeviceBindView;
import com.zalnonia.mobileplatform.R;

public class DeviceBindVerCodePresenterImpl extends AbsOperationChain implements IPresenter ,IInteractListener{
    private Context mContext;
    private IDeviceBindView mView;
    private IInteract mInteract;

    public DeviceBindVerCodePresenterImpl(Context pContext,IDeviceBindView pView){
        this.mContext = pContext;
        this.mView = pView;
        mInteract = new DeviceBindVerCodeInteractImpl(pContext);
    }

    @Override
    public void onDestroy() {
        // Progress is hidden here because replies that arrive after the view is cleared are
        // dropped and could not hide it.
        if(mView!=null){
            mView.hideProgress();
            mView = null;
        }

    }

    @Override
    public void onSuccess(JsonObject result) {
        if(getChainItem()!=null){
            getChainItem().operation(result);
        }
        else{
            if(mView!=null){
                mView.hideProgress();
                mView.getVerCodeResult(result);
            }
        }
    }

    @Override
    public void operation(JsonObject pMJIn) {
        if(mView!=null){
            mView.showProgress(mContext.getResources().getString(R.string.progress_wait));

            mInteract.execute(pMJIn,this);
        }

    }

    @Override
    public void showErrorMessage(String pMsg) {
        if(mView!=null){
            // Errors go through the view's plain showMessage, as in device binding.
            mView.hideProgress();
            mView.showMessage(pMsg);
        }
    }

    @Override
    public void showMessage(String pMsg) {
        if(mView!=null){
            mView.showMessage(pMsg);
        }
    }

}
