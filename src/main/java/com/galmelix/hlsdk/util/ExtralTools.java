/*
 * Asks the server's checkOrderStatus.do endpoint, on a background thread, whether an order has
 * been paid, and reports the answer through CheckCalls.onPaySuccess. The thread first waits 10
 * seconds. It then makes up to retryNumber requests, spaced sleeps seconds apart. A Success
 * response with status 1 reports true at once. Otherwise false is reported once after the last
 * attempt, or straight away if retryNumber is zero or less.
 */
package com.galmelix.hlsdk.util;

import android.app.Activity;

import com.galmelix.hlsdk.comm.SdkComm;
import com.galmelix.hlsdk.listener.CheckCalls;
import com.galmelix.hlsdk.request.NetResult;
import com.galmelix.hlsdk.request.ParamsFor;
import com.galmelix.hlsdk.request.ReqTool;

public class ExtralTools {
    public static void Ready_OrderPay(Activity ac, String order, final int retryNumber, int sleeps, final CheckCalls call)
    {
        final Activity finalAc = ac;
        // sleeps is in seconds: for example, 5 gives 5000 ms between attempts.
        final long finalTime = sleeps * 1000;
        // The request parameters are built once, on the calling thread, and reused for every
        // attempt.
        final String urlStr = ParamsFor.Build_CheckOrder(ac, order);
        Runnable checkRunnable = new Runnable() {
            @Override
            public void run() {
                try{
                    Thread.sleep(10000);
                    boolean isPay = false;
                    int temRetry = retryNumber;
                    // Trace with retryNumber 3: the test sees 3, 2, 1, so three requests run.
                    // After the third, temRetry is 0, and the loop breaks before sleeping again.
                    while(temRetry-- > 0){
                        NetResult netResult = ReqTool.DoRequest(finalAc, SdkComm.ServerUrl + "checkOrderStatus.do", urlStr);
                        if(netResult != null){
                            switch(netResult.mType){
                                case Success:
                                    Integer status = (Integer) netResult.mTurnValue.get("status");
                                    // A Success response whose status is not 1, or any other
                                    // result type, leaves isPay false, and polling continues.
                                    if(status == 1){
                                        isPay = true;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }

                        if(isPay ||(temRetry <= 0)) {
                            if(isPay)
                                call.onPaySuccess(true);
                            break;
                        }

                        Thread.sleep(finalTime);
                    }

                    if(isPay == false){
                        call.onPaySuccess(false);
                    }

                }catch(Exception ex){
                    // An exception, including an interrupt during a sleep, ends the thread without
                    // any onPaySuccess call.
                    ex.printStackTrace();
                }
            }
        };
        Thread thread = new Thread(checkRunnable);
        thread.start();
    }
}
