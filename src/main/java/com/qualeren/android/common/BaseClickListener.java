/*
 * Groups the generic listener interfaces for clicking an item, long-clicking an item and clicking
 * by list position.
 */
package com.qualeren.android.common;

/**
 * 监听点击事件
 */
public class BaseClickListener {

    public interface OnClickListener<T> {
        void onClick(T data);
    }

    public interface OnLongClickListener<T> {
        void OnLongClick(T t);
    }

    public interface OnIndexClickListener {
        void onClick(int position);
    }

}
