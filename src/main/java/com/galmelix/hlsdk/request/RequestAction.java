/*
 * Wraps each SDK server call (activation, login, registration, captcha, password and binding
 * changes, real-name check, role and pay reports, order status) as a static method. Each one
 * checks the Activity, builds a form body through ParamsFor and posts it to SdkComm.ServerUrl plus
 * an endpoint name. All of them go through Receive_Request, which may show a loading dialog and
 * runs ReqTool.DoRequest through the SDK's AsyncTask. Receive_Request then hides the dialog and
 * routes the NetResult to one of four IRequesCall callbacks. Its last argument is true for the
 * login, registration, captcha, account, real-name and pay calls, and false for activation,
 * reports, ban check, customer info and order checks.
 */
package com.galmelix.hlsdk.request;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.galmelix.hlsdk.comm.SdkComm;
import com.galmelix.hlsdk.entity.GameRoleInfo;
import com.galmelix.hlsdk.entity.PayParams;
import com.galmelix.hlsdk.inf.IRequesCall;
import com.galmelix.hlsdk.ui.RequestUiDialogControl;
import com.galmelix.hlsdk.util.AsyncTask;

import java.util.Locale;

public class RequestAction {

    /**
     * A null Activity is reported through sCall.OnUnKnowError and no request is sent; every public
     * method here starts with the same guard.
     */
    public static void Request_Active(Activity context, IRequesCall sCall) {
        if (context == null) {
            sCall.OnUnKnowError("参数未传递正确");
            return;
        }

        String urlStr = ParamsFor.BuildActive_Params(context);
        Receive_Request(context, SdkComm.ServerUrl + "activate.do", urlStr, sCall, false);
    }

    /**
     * Like the ban check and user-agent report below, this passes false, so no loading dialog
     * covers the screen while it runs.
     */
    public static void RequestReportUserTime(Activity context, String accountId, IRequesCall call) {
        if (context == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }
        String urlStr = ParamsFor.BuildReportTime_Params(context, accountId);
        Receive_Request(context, SdkComm.ServerUrl + "reportAccountTime.do", urlStr, call, false);
    }

    public static void RequestCheckBan(Activity context, String accountId, IRequesCall call) {
        if (context == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }
        String urlStr = ParamsFor.BuildCheckBan_Params(context, accountId);
        Receive_Request(context, SdkComm.ServerUrl + "offline.do", urlStr, call, false);
    }

    public static void RequestReportUserAgent(Activity context, String agent, IRequesCall call) {
        if (context == null) {
            call.OnUnKnowError("参数未传递正确");
            return;
        }
        String urlStr = ParamsFor.BuildReportUserAgent_Params(context, agent);
        Receive_Request(context, SdkComm.ServerUrl + "getUserAgent.do", urlStr, call, false);
    }

    public static void Request_Login(Activity context, String name, String psd, IRequesCall sCall) {
        if (context == null) {
            sCall.OnUnKnowError("参数未传递正确");
            return;
        }
        String urlStr = ParamsFor.BuildLogin_Params(context, name, psd);
        // login.do also serves both register calls below, so the server can tell them apart only
        // by the body that the matching ParamsFor builder produces.
        Receive_Request(context, SdkComm.ServerUrl + "login.do", urlStr, sCall, true);
    }


    public static void Request_RegsterGetCode(Activity context, String phone, IRequesCall sCall) {
        if (context == null) {
            sCall.OnUnKnowError("参数未传递正确");
            return;
        }
        String urlStr = ParamsFor.BuildRegisterCode_Params(context, phone);
        // sendCaptcha.do is shared by the register, find-password, bind and reset captcha
        // requests; the body alone selects which one is meant.
        Receive_Request(context, SdkComm.ServerUrl + "sendCaptcha.do", urlStr, sCall, true);
    }


    public static void Request_PhoneRegister(Activity context, String phone, String psd, String code, IRequesCall sCall) {
        if (context == null) {
            sCall.OnUnKnowError("参数未传递正确");
            return;
        }
        String urlStr = ParamsFor.BuildRegisterPhone_Params(context, phone, psd, code);
        Receive_Request(context, SdkComm.ServerUrl + "login.do", urlStr, sCall, true);
    }


    public static void Request_NormalRegister(Activity context, String name, String psd, IRequesCall sCall) {
        if (context == null) {
            sCall.OnUnKnowError("参数未传递正确");
            return;
        }
        String urlStr = ParamsFor.BuildRegisterNormal_Params(context, name, psd);
        Receive_Request(context, SdkComm.ServerUrl + "login.do", urlStr, sCall, true);
    }

    public static void Request_FindGetCode(Activity context, String phone, IRequesCall sCall) {
        if (context == null) {
            sCall.OnUnKnowError("参数未传递正确");
            return;
        }
        String urlStr = ParamsFor.BuildFindPwdCode_Params(context, phone);
        Receive_Request(context, SdkComm.ServerUrl + "sendCaptcha.do", urlStr, sCall, true);
    }


    public static void Request_FindPwdByPhone(Activity context, String phone, String newPsd, String code, IRequesCall sCall) {
        if (context == null) {
            sCall.OnUnKnowError("参数未传递正确");
            return;
        }
        String urlStr = ParamsFor.BuildFindPwdPhone_Params(context, phone, newPsd, code);
        // modifyAccount.do is shared by password recovery, phone binding, phone reset and password
        // change.
        Receive_Request(context, SdkComm.ServerUrl + "modifyAccount.do", urlStr, sCall, true);
    }


    public static void Request_GuestLogin(Activity context, IRequesCall sCall) {
        if (context == null) {
            sCall.OnUnKnowError("参数未传递正确");
            return;
        }
        String urlStr = ParamsFor.BuildGuest_Params(context);
        // Guest login and the pre-registration call take only the Activity, so their whole body
        // comes from ParamsFor.
        Receive_Request(context, SdkComm.ServerUrl + "guest.do", urlStr, sCall, true);
    }


    public static void Request_Pregister(Activity context, IRequesCall sCall) {
        if (context == null) {
            sCall.OnUnKnowError("参数未传递正确");
            return;
        }
        String urlStr = ParamsFor.BuildPreRegister_Params(context);
        Receive_Request(context, SdkComm.ServerUrl + "guest_name.do", urlStr, sCall, true);
    }


    public static void Request_BaseUserInfo(Activity context, String accountId, IRequesCall sCall) {
        if (context == null) {
            sCall.OnUnKnowError("参数未传递正确");
            return;
        }
        String urlStr = ParamsFor.BuildBaseUserInfo_Params(context, accountId);
        Receive_Request(context, SdkComm.ServerUrl + "accountBaseInfo.do", urlStr, sCall, true);
    }

    public static void Request_BindCode(Activity context, String name, String phone, IRequesCall sCall) {
        if (context == null) {
            sCall.OnUnKnowError("参数未传递正确");
            return;
        }
        String urlStr = ParamsFor.BuildBindCode_Params(context, name, phone);
        Receive_Request(context, SdkComm.ServerUrl + "sendCaptcha.do", urlStr, sCall, true);
    }


    public static void Request_Bind(Activity context, String name, String phone, String code, IRequesCall sCall) {
        if (context == null) {
            sCall.OnUnKnowError("参数未传递正确");
            return;
        }
        String urlStr = ParamsFor.BuildBind_Params(context, name, phone, code);
        Receive_Request(context, SdkComm.ServerUrl + "modifyAccount.do", urlStr, sCall, true);
    }

    public static void Request_Real(Activity context, String userId, String userName, String cardNo, IRequesCall sCall) {

        if (context == null) {
            sCall.OnUnKnowError("参数未传递正确");
            return;
        }

        String urlStr = ParamsFor.BuildReal_Params(context, userId, userName, cardNo);
        Receive_Request(context, SdkComm.ServerUrl + "verifyIdCard.do", urlStr, sCall, true);
    }


    public static void Request_ResetCode(Activity context, String name, String phone, IRequesCall sCall) {

        if (context == null) {
            sCall.OnUnKnowError("参数未传递正确");
            return;
        }

        String urlStr = ParamsFor.BuildResetPhoneCode_Params(context, name, phone);
        Receive_Request(context, SdkComm.ServerUrl + "sendCaptcha.do", urlStr, sCall, true);
    }

    public static void Request_ResetPwdByPhone(Activity context, String name, String newPsd, String phone, String code, IRequesCall sCall) {

        if (context == null) {
            sCall.OnUnKnowError("参数未传递正确");
            return;
        }

        String urlStr = ParamsFor.BuildResetPhone_Params(context, name, newPsd, phone, code);
        Receive_Request(context, SdkComm.ServerUrl + "modifyAccount.do", urlStr, sCall, true);
    }


    public static void Request_ResetPwd(Activity context, String name, String oldPsd, String psd, IRequesCall sCall) {

        if (context == null) {
            sCall.OnUnKnowError("参数未传递正确");
            return;
        }

        String urlStr = ParamsFor.BuildResetPwd_Params(context, name, oldPsd, psd);
        Receive_Request(context, SdkComm.ServerUrl + "modifyAccount.do", urlStr, sCall, true);
    }


    public static void Request_GetCustomer(Activity context, IRequesCall sCall) {

        if (context == null) {
            sCall.OnUnKnowError("参数未传递正确");
            return;
        }

        String urlStr = ParamsFor.BuildGetCustomer_Params(context);
        Receive_Request(context, SdkComm.ServerUrl + "kf.do", urlStr, sCall, false);
    }


    /**
     * 角色数据上报
     *
     * @param context
     * @param roleData
     * @param sCall
     */
    public static void Request_UpLoadRoleMessage(Activity context, GameRoleInfo roleData, IRequesCall sCall) {
        if (context == null) {
            sCall.OnUnKnowError("参数未传递正确");
            return;
        }

        // The account id comes from the shared static SdkComm.Current_AccoutId rather than a
        // parameter, so it reflects whatever that field holds when this runs. Numeric role fields
        // become strings by concatenation with "".
        String urlStr = ParamsFor.Build_UpdateRoleMessage(context, roleData.mDataType + "", roleData.mRoleId, roleData.mServerId + "", SdkComm.Current_AccoutId, roleData.mRoleName, roleData.mRoleLevel + "", roleData.mVipLevel + "");
        Receive_Request(context, SdkComm.ServerUrl + "updateRole.do", urlStr, sCall, false);
    }

    /**
     * 支付
     *
     * @param context
     * @param accountId
     * @param pay
     * @param roleData
     * @param sCall
     */
    public static void Request_Pay(Activity context, String accountId, PayParams pay, GameRoleInfo roleData, IRequesCall sCall) {
        if (context == null) {
            sCall.OnUnKnowError("参数未传递正确");
            return;
        }
        // Locale.US fixes the decimal separator to a dot, and %.2f rounds to two places. A money
        // value of 6 is therefore sent as "6.00", even on a device whose locale would print
        // "6,00". The final "AES" is passed as a literal.
        String urlStr = ParamsFor.Build_Pay(context, roleData.mRoleId + "", roleData.mServerId + "", accountId, roleData.mRoleName, roleData.mRoleLevel + "", pay.mPayType + "", String.format(Locale.US, "%.2f", Double.valueOf(pay.mPayMoney)), pay.mGoodsId, pay.mGoodsName, pay.mGoodsDesc, pay.mCpOrderId, pay.mCpExt, "AES");
        Receive_Request(context, SdkComm.ServerUrl + "payRequest.do", urlStr, sCall, true);
    }


    /**
     * 查询支付订单状态
     *
     * @param context
     * @param orderId
     * @param sCall
     */
    public static void Request_CheckPay(Activity context, String orderId, IRequesCall sCall) {
        if (context == null) {
            sCall.OnUnKnowError("参数未传递正确");
            return;
        }
        String urlStr = ParamsFor.Build_CheckOrder(context, orderId);
        Receive_Request(context, SdkComm.ServerUrl + "checkOrderStatus.do", urlStr, sCall, false);
    }


    /**
     * canAnDis decides whether a loading dialog brackets the request. The work itself always goes
     * through ReqTool.DoRequest, which with retries can block for about two minutes.
     */
    private static void Receive_Request(Activity context, String url, String params, IRequesCall sCall, boolean canAnDis) {
        Handler diaHandle = null;
        if (canAnDis) {
            // 请求结束后通过该Handler关闭加载框
            diaHandle = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    RequestUiDialogControl.getInstance().HideLoading();
                }
            };
            RequestUiDialogControl.getInstance().ShowLoading(context);
        }
        // Final copy captured by the anonymous task; together with the null check on the handler,
        // it stops a hide message from being sent when no dialog was opened.
        final boolean openDialog = canAnDis;
        AsyncTask<NetResult> request = new AsyncTask<NetResult>() {

            @Override
            public Activity GetOwnerActivity() {
                return context;
            }

            // Left empty; results are handled only in the two-argument overload below, which also
            // receives a Handler.
            @Override
            protected void OnPostExecute(NetResult result) {

            }

            @Override
            protected NetResult DoInBackground() {
                // Calls ReqTool.DoRequest with the same Activity, URL and body, so all retries and
                // pauses happen inside this one task.
                return ReqTool.DoRequest(context, url, params);
            }


            @Override
            protected void OnPostExecute(NetResult result, Handler handler) {
                if (openDialog && handler != null) {

                    // sendMessage only queues the message, so HideLoading runs later when the
                    // Handler's Looper processes it, not inline here.
                    handler.sendMessage(new Message());
                }
                // A null sCall skips the callbacks, but the dialog is still hidden above.
                if (sCall != null) {
                    // Each NetResult type maps to one callback. ApiExcetipn goes to OnUnKnowError
                    // with the result's msg, and Success and ErrorApiCode pass code, message and
                    // parsed map. NetError reaches OnNetWorkErrCallback with no details, and only
                    // after DoRequest has spent all three attempts.
                    switch (result.mType) {
                        case ApiExcetipn:
                            sCall.OnUnKnowError(result.msg);
                            break;
                        case Success:
                            sCall.OnApiSuccessCallback(result.mCode, result.msg, result.mTurnValue);
                            break;

                        case NetError:
                            sCall.OnNetWorkErrCallback();
                            break;
                        case ErrorApiCode:
                            sCall.OnApiFailueCallback(result.mCode, result.msg, result.mTurnValue);
                            break;

                    }
                }
            }
        };

        // The Handler is handed to execute; it is null when canAnDis was false and no dialog was
        // shown.
        request.execute(diaHandle);
    }


}
