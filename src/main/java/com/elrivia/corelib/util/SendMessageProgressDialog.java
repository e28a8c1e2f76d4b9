/*
 * A ProgressDialog that other threads drive by posting what codes to its Handler instead of
 * calling it directly. The Handler is created with the dialog, so it binds to the Looper of the
 * constructing thread, and show, dismiss and setMessage then run on that thread.
 */
package com.elrivia.corelib.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class SendMessageProgressDialog extends ProgressDialog {
    public static final int MESSAGE_WHAT_show = 9001;
    public static final int MESSAGE_WHAT_dismiss = 9002;
    public static final int MESSAGE_WHAT_setMessage = 1001;

    private final SendMessageProgressDialog self = this;
    /**
     * Unknown what codes are ignored; a non-String obj for setMessage fails the cast and, like any
     * failure here, is only printed.
     */
    private Handler messageHandler = new Handler(){
        // 일반 Handler의 handleMessage는 오버라이드 해야함.
        @Override
        public void handleMessage(Message msg) {
            int inMessageWhat = msg.what;
            try{
                switch(inMessageWhat){
                    case MESSAGE_WHAT_show:
                        getSelf(SendMessageProgressDialog.this).show();
                        break;
                    case MESSAGE_WHAT_dismiss:
                        getSelf(SendMessageProgressDialog.this).dismiss();
                        break;
                    case MESSAGE_WHAT_setMessage:
                        getSelf(SendMessageProgressDialog.this).setMessage((String)msg.obj);
                        break;
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    };

    public static SendMessageProgressDialog getSelf(SendMessageProgressDialog parameter) {
        return parameter.self;
    }

    public SendMessageProgressDialog(Context context) {
        super(context);
    }

    public SendMessageProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Callers post MESSAGE_WHAT_ codes here, for example through MsgUtil.sendMessage.
     */
    public Handler getHandler() {
        return messageHandler;
    }
}
