/*
 * Reports the account's play time on a repeating Timer and hands the server's verdict to
 * LimitCall. StartReport schedules only when no timer exists, so a second call while running just
 * updates mUid. StopReport cancels and clears the timer. Each successful reply is reduced to an
 * action code and a tip. Action 1 is raised to 2 when SdkComm.Current_AlreadyReal is set, and
 * nothing is passed on while SdkComm.Current_ShowReal is true.
 */
package com.galmelix.hlsdk.manger;

import android.app.Activity;

import com.galmelix.hlsdk.comm.M9Log;
import com.galmelix.hlsdk.comm.SdkComm;
import com.galmelix.hlsdk.inf.IRequesCall;
import com.galmelix.hlsdk.inf.LimitCall;
import com.galmelix.hlsdk.request.RequestAction;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class LimitManger {
    private static LimitManger mInstance = null;

    private Activity mAc;
    private LimitCall mLimitCall;
    private Timer mReportTimer = null;
    private String mUid;
    /**
     * This flag flips on when the timer starts and off when it is cancelled. StopReport cancels
     * only while it is true.
     */
    boolean mIsReport = false;

    public static LimitManger GetInstance(){
        if(mInstance == null){
            mInstance = new LimitManger();
        }
        return mInstance;
    }

    public void InitLimit(Activity ac, LimitCall call){
        mAc = ac;
        mLimitCall = call;
    }

    public void StartReport(String accountid, int interval){
        // Kept in mUid, while the request itself sends SdkComm.Current_AccoutId.
        mUid = accountid;
        if(mReportTimer==null){
            mReportTimer= new Timer();
            mReportTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    RequestAction.RequestReportUserTime(mAc, SdkComm.Current_AccoutId, new IRequesCall() {
                        @Override
                        public void OnNetWorkErrCallback() {

                        }

                        @Override
                        public void OnApiSuccessCallback(int code, String msg, Map<String, Object> params) {
                            try {
                                // A reply with no action key yields 0, and a missing or null msg
                                // yields an empty tip.
                                String limitTip = "";
                                int action = 0;
                                if (params.get("action") != null) {
                                    action = (int) params.get("action");
                                }
                                // JSONObject.NULL is a sentinel object distinct from Java null, so
                                // both are ruled out before the String cast.
                                if (params.get("msg") != null && params.get("msg") != JSONObject.NULL) {
                                    limitTip = (String) params.get("msg");
                                }
                                // For example, action 1 with Current_AlreadyReal true reaches
                                // LimitCall as 2.
                                if (action == 1 && SdkComm.Current_AlreadyReal) {
                                    action = 2;
                                }

                                if (SdkComm.Current_ShowReal == false) {
                                    if (mLimitCall != null) {
                                        mLimitCall.ActionCall(action, limitTip);
                                    }
                                }
                            } catch (Exception ex) {
                                // Any cast failure lands here, and the callback is then not
                                // invoked for this tick.
                                M9Log.e("login receiver error:" + ex.getMessage(), ex);
                            }
                        }

                        @Override
                        public void OnApiFailueCallback(int code, String msg, Map<String, Object> params) {
                        }

                        @Override
                        public void OnUnKnowError(String errmsg) {
                        }
                    });
                }
            }, 1000*60*interval, 1000 * 60 * interval);
            mIsReport = !mIsReport;
        }
    }


    public void StopReport(){
        if(mReportTimer!=null && mIsReport){
            mIsReport = !mIsReport;
            mReportTimer.cancel();
            mReportTimer = null;
        }
    }
}
