/*
 * Stand-in for the Facebook SDK's game request dialog: it starts the request screen (action
 * ACTION_GAME_REQUEST, with "title" and "message") for result with REQUEST_CODE; an OK answer
 * carries "request_id".
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog {
    public static final String ACTION_GAME_REQUEST = "com.facebook.stand_in.GAME_REQUEST";
    public static final int REQUEST_CODE = 0xface + 4;

    /**
     * The SDK's result also lists the request's recipients; this one keeps only its id.
     */
    public static class Result {
        private final String mRequestId;

        Result(String requestId) {
            mRequestId = requestId;
        }

        public String getRequestId() {
            return mRequestId;
        }
    }

    private final Activity mActivity;

    public GameRequestDialog(Activity activity) {
        mActivity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        ((CallbackManager.Impl) callbackManager).registerCallback(REQUEST_CODE, callback,
                data -> new Result(data.getStringExtra("request_id")));
    }

    public void show(GameRequestContent content) {
        Intent intent = new Intent(ACTION_GAME_REQUEST)
                .putExtra("title", content.getTitle())
                .putExtra("message", content.getMessage());
        mActivity.startActivityForResult(intent, REQUEST_CODE);
    }
}
