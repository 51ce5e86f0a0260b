/*
 * Polls the server for the current account's ban state on a java.util.Timer thread. ReStoreReport
 * cancels any running timer and starts a new one. That timer first fires after delayTime minutes,
 * then every mScheTime minutes. Each reply's action picks the next step: 2 stops polling, 1 stops
 * and calls BanCall.TriBan, and a changed time restarts the schedule. InitBan must set the
 * activity and callback before the first tick uses them.
 */
package com.galmelix.hlsdk.manger;

import android.app.Activity;

import com.galmelix.hlsdk.comm.M9Log;
import com.galmelix.hlsdk.comm.SdkComm;
import com.galmelix.hlsdk.inf.BanCall;
import com.galmelix.hlsdk.inf.IRequesCall;
import com.galmelix.hlsdk.request.RequestAction;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BanManger {
    private static BanManger mInstance = null;

    private Activity mAc;
    private BanCall mBanCall;
    private Timer mReportTimer = null;
    /**
     * The server's time field replaces this default.
     */
    private int mScheTime = 10; //分钟

    public static BanManger GetInstance(){
        if(mInstance == null){
            mInstance = new BanManger();
        }
        return mInstance;
    }

    public void InitBan(Activity ac, BanCall call){
        mAc = ac;
        mBanCall = call;
    }

    public void ReStoreReport(int delayTime){
        // StopReport always nulls the timer, so the check below always passes and a new timer is
        // built.
        StopReport();
        if(mReportTimer==null){
            mReportTimer= new Timer();
            mReportTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    RequestAction.RequestCheckBan(mAc, SdkComm.Current_AccoutId, new IRequesCall() {
                        @Override
                        public void OnNetWorkErrCallback() {
                            // 网络问题
                        }

                        @Override
                        public void OnApiSuccessCallback(int code, String msg, Map<String, Object> params) {
                            try {
                                // Casting Object to int unboxes. A missing key or a non-Integer
                                // value throws, which is logged below and leaves the schedule
                                // unchanged.
                                int time = (int) params.get("time");
                                int action = (int) params.get("action");

                                if (action == 2) {
                                    StopReport();
                                } else if (action == 1 && mBanCall != null) {
                                    StopReport();
                                    mBanCall.TriBan();
                                } else if (time != mScheTime) {
                                    mScheTime = time;
                                    ReStoreReport(mScheTime);
                                }
                            } catch (Exception ex) {
                                M9Log.e("banreport receiver error:" + ex.getMessage(), ex);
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
            }, 1000*60*delayTime, 1000 * 60 * mScheTime);
        }
    }


    public void StopReport(){
        if(mReportTimer!=null){
            mReportTimer.cancel();
            mReportTimer = null;
        }
    }
}
