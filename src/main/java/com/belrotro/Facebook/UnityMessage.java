package com.belrotro.Facebook;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One answer to the Unity side: the values are sent as a JSON object to the given method of
 * FBPlugin.FB_UNITY_OBJECT.
 */
public class UnityMessage {
    private final String mMethodName;
    private final Map<String, Object> mParams = new HashMap<>();

    public UnityMessage(String methodName) {
        mMethodName = methodName;
    }

    public UnityMessage put(String name, Object value) {
        mParams.put(name, value);
        return this;
    }

    public void send() {
        UnityPlayer.UnitySendMessage(FBPlugin.FB_UNITY_OBJECT, mMethodName, new JSONObject(mParams).toString());
    }
}
