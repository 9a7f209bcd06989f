/*
 * View contract for showing a progress indicator with a message, hiding it, and dismissing.
 */
package com.qualeren.android.common.base;

public interface IView{

    void showProgress(String msg);

    void hideProgress();

    void dismiss();

}
