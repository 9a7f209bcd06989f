package com.qualeren.android.impl;

/**
 * Presenter层对view的操作
 *
 */
public interface IView {
    //显示进度框
    void showProgress(String msg);

    //隐藏进度框
    void hideProgress();

    //错误提示信息
    void showErrorMessage(String msg);

    //提示信息
    void showMessage(String msg);
}
