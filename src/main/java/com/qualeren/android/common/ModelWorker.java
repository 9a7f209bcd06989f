/*
 * Sends messages to a Handler bound to the constructing thread's looper. The handler either shows
 * the message's string as a toast or runs the most recently supplied operation.
 */
package com.qualeren.android.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.qualeren.android.utils.ToastUtils;

/**
 * 消息传递
 */
public class ModelWorker {

    public static final int TOAST_MSG = 0x001;//弹出提示

    public static final int OTHER = 0x009;//其他

    private IHandlerOperation operation;
    private Context context;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TOAST_MSG:
                    // TOAST_MSG messages must carry a String in obj.
                    ToastUtils.show((String) msg.obj, context);
                    break;
                case OTHER:
                    Bundle b = new Bundle();
                    // The bundle is always new and empty. The operation is whatever send stored
                    // last, so a later send made before this message is handled replaces it.
                    operation.operation(b);
                    break;
            }

        }
    };

    public ModelWorker(Context context) {
        this.context = context;
    }

    public void send(Message message, IHandlerOperation operation) {
        this.operation = operation;
        handler.sendMessage(message);
    }
}
