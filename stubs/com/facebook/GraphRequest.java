/*
 * Stand-in for the Facebook SDK's graph request. There is no graph service here: the request is
 * answered on the main thread from its own access token, with the user id of the token's account,
 * or with an error when there is no token.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.Collections;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken mAccessToken;
    private final Callback mCallback;

    private GraphRequest(AccessToken accessToken, Callback callback) {
        mAccessToken = accessToken;
        mCallback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> mCallback.onCompleted(mAccessToken == null
                ? new GraphResponse(null, new FacebookRequestError("An active access token must be used"))
                : new GraphResponse(new JSONObject(Collections.singletonMap("id", mAccessToken.getUserId())).toString(), null)));
    }
}
