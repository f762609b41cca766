/*
 * Declares listener methods for the outcomes of login, graph requests, link sharing and app
 * requests, passing tokens, JSON or messages as strings.
 */
package com.belrotro.Facebook;

public interface FBPluginCallback
{
    public void onLoginSuccess(String token, String expire);
    public void onLoginCacel();
    public void onLoginError(String msg);

    public void onGraphRequestSuccess(String json);
    public void onGraphRequestError(String msg);

    public void onShareLinkSuccess(String msg);
    public void onShareLinkCacel();
    public void onShareLinkError(String msg);

    public void onAppRequestSuccess(String msg);

    public void onAppGraphRequestError(String msg);
    public void onAppGraphRequestCancel();
}
