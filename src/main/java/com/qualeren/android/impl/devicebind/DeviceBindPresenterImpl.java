/*
 * Drives device binding for a view. operation shows a waiting progress message and sends the input
 * through DeviceBindInteractImpl. On success the reply goes to the next chain item, or, at the end
 * of the chain, progress is hidden and the view navigates home with an empty object, discarding
 * the reply. Errors hide progress and reach the view through showMessage.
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

public class DeviceBindPresenterImpl extends AbsOperationChain implements IPresenter ,IInteractListener{
    private Context mContext;
    private IDeviceBindView mView;
    private IInteract mInteract;

    public DeviceBindPresenterImpl(Context pContext,IDeviceBindView pView){
        this.mContext = pContext;
        this.mView = pView;
        mInteract = new DeviceBindInteractImpl(pContext);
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
                mView.toHome(new JsonObject());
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
            mView.hideProgress();
            mView.showMessage(pMsg);
        }
    }

    @Override
    public void showMessage(String pMsg) {
        // Unlike showErrorMessage, this leaves any progress indicator showing.
        if(mView!=null){
            mView.showMessage(pMsg);
        }
    }

}
