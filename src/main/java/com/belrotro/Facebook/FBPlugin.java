/*
 * Singleton bridge that drives Facebook SDK login, graph requests, link sharing, game requests and
 * app-event logging, and reports each outcome as a UnityMessage with an event name and key/value
 * results. Init must run first: it stores the Activity and creates the CallbackManager that the
 * login and game-request callbacks register with. The host activity must then pass its results
 * through onActivityResult, or those callbacks never fire. The app-events logger is a static field
 * built on first use from the stored activity.
 */
package com.belrotro.Facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.belrotro.Util.NELog;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;

public class FBPlugin {
    public static final String TAG = FBPlugin.class.getName();

    static final String FB_UNITY_OBJECT = "UnityFacebookSDKPlugin";

    private static FBPlugin mInstance;
    /**
     * Static and shared by every caller, built lazily in getAppEventsLogger from the activity that
     * Init stored.
     */
    private static AppEventsLogger mAppEventsLogger;

    /**
     * Guards Init so the login callback is registered on the shared LoginManager only once.
     */
    private boolean mIsInit = false;

    private Activity mActivity;
    /**
     * Created in Init and shared by the login callback and every game-request dialog;
     * onActivityResult routes results into it.
     */
    private CallbackManager mCallbackManager;

    private FBPlugin() {

    }

    public static FBPlugin Instance() {
        if(mInstance == null)
        {
            mInstance = new FBPlugin();
        }
        return mInstance;
    }

    public boolean IsInit()
    {
        return mIsInit;
    }

    /**
     * Later calls return at once, even with a different activity, so mActivity stays the first one
     * passed.
     */
    public void Init(Activity activity)
    {
        if(mIsInit)
        {
            return;
        }

        mIsInit = true;
        mActivity = activity;

        mCallbackManager = CallbackManager.Factory.create();

        // All three outcomes send "OnLoginComplete", so the receiver tells them apart by key:
        // "opened" on success, "cancelled" on cancel, "error" on failure.
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>(){
            @Override
            public void onSuccess(LoginResult loginResult) {
                NELog.LogD("FB登录", "登录成功");
                sendLoginSuccessMessage(loginResult.getAccessToken());

            }

            @Override
            public void onCancel() {
                NELog.LogD("FB登录", "登录取消");

                UnityMessage unityMessage = new UnityMessage("OnLoginComplete");
                unityMessage.put("cancelled", true);
                unityMessage.send();
            }

            @Override
            public void onError(FacebookException e) {
                NELog.LogD("FB登录", "登录失败");

                UnityMessage unityMessage = new UnityMessage("OnLoginComplete");
                unityMessage.put("error", e.getMessage());
                unityMessage.send();
            }
        });
    }

    public void sendLoginSuccessMessage(AccessToken accessToken) {
        UnityMessage unityMessage = new UnityMessage("OnLoginComplete");
        addLoginParametersToMessage(unityMessage, accessToken);
        unityMessage.send();
    }

    /**
     * Times go out as whole seconds in strings: an expiry of 1700000000123 ms gives "1700000000".
     * Permission sets are joined with commas, so an empty set becomes an empty string.
     */
    public void addLoginParametersToMessage(UnityMessage message, AccessToken token) {
        message.put("opened", true);
        message.put("access_token", token.getToken());
        message.put("expiration_timestamp", Long.valueOf(token.getExpires().getTime() / 1000L).toString());
        message.put("user_id", token.getUserId());
        message.put("permissions", TextUtils.join(",", token.getPermissions()));
        message.put("declined_permissions", TextUtils.join(",", token.getDeclinedPermissions()));
        // A null graph domain is reported as "facebook" rather than left out.
        message.put("graph_domain", token.getGraphDomain() != null ? token.getGraphDomain() : "facebook");
        // "last_refresh" is added only when the token has a refresh time, so the receiver must
        // treat it as optional.
        if(token.getLastRefresh() != null) {
            message.put("last_refresh", Long.valueOf(token.getLastRefresh().getTime() / 1000L).toString());
        }

    }

    /**
     * Asks only for public_profile. The outcome comes back through onActivityResult to the
     * callback registered in Init.
     */
    public void FBLogin() {
        LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile"));
    }
    /**
     * Needs Init to have run, because mCallbackManager is created there.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * True only when a token exists and has not expired; a stored but expired token counts as
     * logged out.
     */
    public boolean IsLoggedIn() {
       final AccessToken accessToken = AccessToken.getCurrentAccessToken();
       return accessToken != null && !accessToken.isExpired();
    }

    public AccessToken GetAccessToken() {
        return AccessToken.getCurrentAccessToken();
    }

    public String GetSdkVersion() {
        return FacebookSdk.getSdkVersion();
    }

    public Profile GetCurrentProfile() {
        return Profile.getCurrentProfile();
    }

    public void LogOut()
    {
        LoginManager.getInstance().logOut();
    }

    public String GetAppId()
    {
        return FacebookSdk.getApplicationId();
    }

    public String GetGraphApiVersion()
    {
        return FacebookSdk.getGraphApiVersion();
    }

    /**
     * The JSON becomes a string-valued Bundle that is handed to FBUnityDialogsActivity with
     * automatic share mode. Any parse or launch exception is only logged.
     */
    public void ShareLink(final String paramsJson)
    {
        NELog.LogD(TAG, "--->>>ShareLink");

        try
        {
            UnityParams unityParams = UnityParams.parse(paramsJson);
            Bundle params = unityParams.getStringParams();

            Intent intent = new Intent(mActivity, FBUnityDialogsActivity.class);
            intent.putExtra("dialog_type", ShareDialog.Mode.AUTOMATIC);
            intent.putExtra("share_dialog_params", params);
            mActivity.startActivity(intent);
        }
        catch (Exception ex)
        {
            NELog.LogE(TAG, ex.getMessage(), ex);
        }
    }

    /**
     * The reply arrives asynchronously as "OnGraphRequestComplete", carrying either "raw_result"
     * or "error".
     */
    public void GraphRequest(final String paramsJson)
    {
        GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                "",
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {

                        // a successful response carries no error object
                        String error = response.getError() != null ? response.getError().getErrorMessage() : null;

                        // An error object whose message is empty is also treated as success, so
                        // the raw response is sent.
                        if(error == null || error.isEmpty())
                        {
                            UnityMessage unityMessage = new UnityMessage("OnGraphRequestComplete");
                            unityMessage.put("raw_result", response.getRawResponse());
                            unityMessage.send();
                        }
                        else
                        {
                            UnityMessage unityMessage = new UnityMessage("OnGraphRequestComplete");
                            unityMessage.put("error", error);
                            unityMessage.send();
                        }
                    }
                }).executeAsync();
    }

    /**
     * Each call builds a new dialog and registers its own callback on the shared CallbackManager.
     * Results go out as "OnAppRequestComplete" with "request_id", "cancelled" or "error".
     */
    public void AppRequest(final String message, final String title)
    {
        GameRequestDialog dialog = new GameRequestDialog(mActivity);
        dialog.registerCallback(mCallbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                UnityMessage unityMessage = new UnityMessage("OnAppRequestComplete");
                unityMessage.put("request_id", result.getRequestId());
                unityMessage.send();
            }

            @Override
            public void onCancel() {
                UnityMessage unityMessage = new UnityMessage("OnAppRequestComplete");
                unityMessage.put("cancelled", true);
                unityMessage.send();
            }

            @Override
            public void onError(FacebookException e) {
                UnityMessage unityMessage = new UnityMessage("OnAppRequestComplete");
                unityMessage.put("error", e.getMessage());
                unityMessage.send();
            }
        });
        GameRequestContent content = new GameRequestContent.Builder().setTitle(title).setMessage(message).build();
        dialog.show(content);
    }

    /**
     * Uses mActivity, so the first call must come after Init; the same logger is reused
     * afterwards.
     */
    private AppEventsLogger getAppEventsLogger() {
        if (mAppEventsLogger == null) {
            mAppEventsLogger = AppEventsLogger.newLogger(mActivity);
        }
        return mAppEventsLogger;
    }

    /**
     * An optional "parameters" object becomes the event Bundle, otherwise an empty one is used.
     * "logPurchase" takes priority over "logEvent". For example,
     * {"logEvent":"level","valueToSum":3.0} logs "level" with value 3.0.
     */
    public void LogAppEvent(final String unityParamsJson)
    {
        Log.v(TAG, "LogAppEvent(" + unityParamsJson + ")");

        UnityParams unityParams = UnityParams.parse(unityParamsJson);

        Bundle params = new Bundle();
        if (unityParams.has("parameters")) {
            params = unityParams.getParamsObject("parameters").getStringParams();
        }

        if (unityParams.has("logPurchase")) {
            // The double amount is converted to BigDecimal. Currency.getInstance throws
            // IllegalArgumentException for an unknown ISO 4217 code.
            getAppEventsLogger().logPurchase(new BigDecimal(unityParams.getDouble("logPurchase")),
                    Currency.getInstance(unityParams.getString("currency")), params);
        } else if (unityParams.hasString("logEvent")) {
            if (unityParams.has("valueToSum")) {
                getAppEventsLogger().logEvent(
                        unityParams.getString("logEvent"),
                        unityParams.getDouble("valueToSum"), params);
            } else {
                getAppEventsLogger().logEvent(unityParams.getString("logEvent"),
                        params);
            }
        } else {
            // With neither key present, nothing is sent to the logger and only this error line is
            // written.
            Log.e(TAG, "couldn't logPurchase or logEvent params: " + unityParamsJson);
        }
    }

}
