/*
 * Forwards each AppRequest result to the NetworkListener supplied through setHandler, so that
 * listener must be set before a reply arrives or an early error is reported. Each request method
 * fills a parameter map that includes the App token and posts it to a server path.
 */
package com.telribex.dating.nearbydating.network;

import android.content.Context;
import android.text.TextUtils;

import com.telribex.dating.nearbydating.App;
import com.telribex.dating.nearbydating.ui.PhotoManageActivity;

import java.util.HashMap;

public class UserRequest extends AppRequest {

    NetworkListener networkListener;

    @Override
    protected void handleError(String s) {
        networkListener.handleError(s);
    }

    @Override
    protected void handleSuccess(String s) {
        networkListener.handleSuccess(s);
    }

    @Override
    public void setHandler(NetworkListener networkListener) {
        this.networkListener = networkListener;
    }

    /**
     * When age is null or empty, handleError is called straight away on the calling thread and no
     * request is sent. A null userName or device_id makes post throw.
     */
    public void regist(int gender, String age, String userName, String device_id, Context context) {
        if (TextUtils.isEmpty(age)) {
            handleError("age can't be null");
            return;
        }

        HashMap<String, Object> params = new HashMap<>();

        params.put("gender", gender);
        params.put("age", age);
        // Each request carries the token from App.getToken for the given context.
        String token = App.getToken(context);
        params.put("token", token);
        params.put("userName", userName);
        params.put("deviceId", device_id);
        // APP_SERVER is read at call time, so this URL follows any change made to APP_SERVER after
        // class load.
        post(params, APP_SERVER + "/login/regist");
    }

    /**
     * A null name or uid makes post throw NullPointerException before anything is sent.
     */
    public void updateUesrName(String name, String uid, Context context) {

        HashMap<String, Object> params = new HashMap<>();

        params.put("userName", name);
        String token = App.getToken(context);
        params.put("token", token);
        params.put("userId", uid);
        post(params, APP_SERVER + "/user/updateName");
    }

    /**
     * The activity is used only as the Context for fetching the token.
     */
    public void getImages(PhotoManageActivity context) {
        HashMap<String, Object> params = new HashMap<>();
        String token = App.getToken(context);
        params.put("token", token);
        post(params, GET_IMAGE_LIST);
    }


}
