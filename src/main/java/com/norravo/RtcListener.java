/*
 * Turns app-internal broadcasts into calls on overridable hooks for the video-call signalling
 * events. Each action is one of the short string codes below. Each intent's "data" string extra is
 * parsed as JSON and passed to the hook that matches the action. Every hook does nothing by
 * default, so a subclass overrides only the events it needs.
 */
package com.norravo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class RtcListener extends BroadcastReceiver {

    public static final String EVENT_VIDEO_CALL_REQUEST = "1";

    public static final String EVENT_VIDEO_CALL_AGREE = "2";

    public static final String EVENT_VIDEO_CALL_DENIED = "3";

    public static final String EVENT_RTC_OFFER = "4";

    public static final String EVENT_RTC_ANSWER = "5";

    public static final String EVENT_RTC_ICE = "6";

    public static final String EVENT_USER_ONLINE = "7";

    public static final String EVENT_RTC_READY = "8";

    public static final String EVENT_RTC_END = "9";

    public static final String EVENT_RTC_IN_LIVECHAT = "10";


    /**
     * Built fresh on each call; registering a receiver with it subscribes to each action listed
     * here.
     */
    public static IntentFilter getIntentFilter(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(EVENT_VIDEO_CALL_REQUEST);
        filter.addAction(EVENT_VIDEO_CALL_AGREE);
        filter.addAction(EVENT_VIDEO_CALL_DENIED);
        filter.addAction(EVENT_RTC_OFFER);
        filter.addAction(EVENT_RTC_ANSWER);
        filter.addAction(EVENT_RTC_ICE);
        filter.addAction(EVENT_USER_ONLINE);
        filter.addAction(EVENT_RTC_READY);
        filter.addAction(EVENT_RTC_END);


        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String msg = intent.getStringExtra("data") ;
        // The same parsed object goes to whichever hook the action selects.
        JSONObject jsonObject = JSON.parseObject(msg) ;

        // An action matching no case, or the in-live-chat code, does nothing.
        switch (intent.getAction()) {
            case EVENT_VIDEO_CALL_REQUEST:
                eventCall(jsonObject);
                break;
            case EVENT_VIDEO_CALL_AGREE:
                videoCallAgree(jsonObject);
                break;
            case EVENT_VIDEO_CALL_DENIED:
                videoCallDenied(jsonObject);
                break;
            case EVENT_RTC_OFFER:
                rtcOffer(jsonObject);
                break;
            case EVENT_RTC_ANSWER:
                rtcAnswer(jsonObject);
                break;
            case EVENT_RTC_ICE:
                rtcIce(jsonObject);
                break;
            case EVENT_USER_ONLINE:
                eventUserOnline(jsonObject);
                break;
            case EVENT_RTC_READY:
                rtcReady(jsonObject);
                break;
            case EVENT_RTC_END:
                rtcEnd(jsonObject);
                break;
            case EVENT_RTC_IN_LIVECHAT:
                break;
        }
    }

    /**
     * Empty defaults: LiveVideoChatFragment overrides the offer, answer, ICE, agree, denied and
     * ready hooks and leaves the rest empty.
     */
    public void eventUserOnline( JSONObject data ){}

    public void eventCall( JSONObject data ){}

    public void videoCallAgree( JSONObject data ){}

    public void videoCallDenied( JSONObject data ){}

    public void rtcOffer(JSONObject data) {
    }

    public void rtcAnswer(JSONObject data) {
    }

    public void rtcIce(JSONObject data) {
    }

    public void rtcReady(JSONObject data) {
    }

    public void rtcEnd(JSONObject data) {
    }


}
