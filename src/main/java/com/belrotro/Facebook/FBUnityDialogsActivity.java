/*
 * Hosts a ShareDialog for one link. onCreate reads the dialog mode and content_url from the
 * starting intent, then registers a callback that answers OnShareLinkComplete with the post id, a
 * cancelled flag or the error message, and then shows the dialog. The dialog's result comes back
 * through onActivityResult, which hands it to the shared CallbackManager so that the callback
 * runs.
 */
package com.belrotro.Facebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

/**
 * Shows the share dialog that FBPlugin.ShareLink asks for, answers the Unity side with
 * "OnShareLinkComplete" and finishes.
 */
public class FBUnityDialogsActivity extends Activity {
    private CallbackManager mCallbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareDialog.Mode mode = (ShareDialog.Mode) getIntent().getSerializableExtra("dialog_type");
        Bundle params = getIntent().getBundleExtra("share_dialog_params");

        // Created before the callback is registered and kept in a field, because onActivityResult
        // must pass the result to this same manager for the callback to fire.
        mCallbackManager = CallbackManager.Factory.create();
        ShareDialog dialog = new ShareDialog(this);
        dialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                new UnityMessage("OnShareLinkComplete").put("id", result.getPostId()).send();
            }

            @Override
            public void onCancel() {
                new UnityMessage("OnShareLinkComplete").put("cancelled", true).send();
            }

            @Override
            public void onError(FacebookException e) {
                new UnityMessage("OnShareLinkComplete").put("error", e.getMessage()).send();
            }
        });
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(params.getString("content_url")))
                .build();
        dialog.show(content, mode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
        // Finishes after any result, whatever the outcome, so the activity lives only as long as
        // the dialog.
        finish();
    }
}
