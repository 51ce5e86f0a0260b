/*
 * Shows a dialog that cannot be cancelled and hosts the login, register, password-recovery,
 * protocol, phone-binding and real-name views, swapping them through a Handler keyed by
 * LoginUiAction ordinals. A stack of the actions shown drives back navigation. On creation it
 * opens the register view when no users are saved, or auto-logs in as the last saved user behind a
 * 3-second wait screen once per process, or else opens the login view. A successful login response
 * is copied into SdkComm static fields and then routed to real-name, phone binding or completion.
 * Completion notifies the EventCall, shows the float view and starts or restores reporting.
 */
package com.galmelix.hlsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;

import com.galmelix.hlsdk.comm.M9Log;
import com.galmelix.hlsdk.comm.SdkComm;
import com.galmelix.hlsdk.entity.LoginInfo;
import com.galmelix.hlsdk.entity.User;
import com.galmelix.hlsdk.inf.ActivityInter;
import com.galmelix.hlsdk.inf.EventCall;
import com.galmelix.hlsdk.inf.IRequesCall;
import com.galmelix.hlsdk.inf.WaitLoginCall;
import com.galmelix.hlsdk.m9float.M9FloatManger;
import com.galmelix.hlsdk.manger.BanManger;
import com.galmelix.hlsdk.manger.LimitManger;
import com.galmelix.hlsdk.manger.UserManger;
import com.galmelix.hlsdk.request.RequestAction;
import com.galmelix.hlsdk.ui.UiDeclare.LoginUiAction;
import com.galmelix.hlsdk.ui.view.BindPhoneView;
import com.galmelix.hlsdk.ui.view.FindPwdView;
import com.galmelix.hlsdk.ui.view.LoginView;
import com.galmelix.hlsdk.ui.view.ProtocalView;
import com.galmelix.hlsdk.ui.view.ProtocalView.ProtocalType;
import com.galmelix.hlsdk.ui.view.RealNameView;
import com.galmelix.hlsdk.ui.view.RegisterView;
import com.galmelix.hlsdk.util.ResUtil;
import com.galmelix.hlsdk.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * The dialog passes itself as the ActivityInter to every child view it creates, so their calls to
 * CallUiAction, ToLogin, ShowWindow and similar methods come back to this object.
 */
public class LoginUiControl extends Dialog implements OnClickListener,
		ActivityInter {

	private LoginView mLoginView;
	private RegisterView mRegisterView;
	private FindPwdView mFindPwdView;
	private ProtocalView mProtocalView;
	private BindPhoneView mBindView;
	private RealNameView mRealView;

	private Activity mAc;
	/**
	 * Set after a protocol view is shown, so that the next switch to the register view skips
	 * RefreshUi and keeps what the user typed; that switch clears it again.
	 */
	private boolean mNotRefresh = false;

	/**
	 * Static, so it is shared by every instance in the process; initCreate clears it on the first
	 * auto-login attempt, and later dialogs open the login view instead.
	 */
	private static boolean UserAutoLogin = true;
	/**
	 * History of the actions shown, popped by Change_Last_View.
	 */
	private Stack<LoginUiAction> mViewPushList;
	/**
	 * The message what is either a LoginUiAction ordinal or a negative value, which dismisses the
	 * dialog.
	 */
	private Handler mUiHandel;

	public LoginUiControl(Activity ac, int themeid, EventCall call) {
		super(ac, themeid);
		mAc = ac;
		mMiddleCall = call;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtil.GetLayoutId(mAc.getBaseContext(),
				"m9_login_activity"));
		// The stack must exist before initCreate, because ReceiveAction pushes onto it.
		mViewPushList = new Stack<LoginUiAction>();

		mUiHandel = new Handler() {

			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// For example, CallUiAction(Change_Login_View) posts that constant's ordinal,
				// while FinshWindow posts -1 and takes the dismiss branch.
				if (msg.what >= 0) {
					LoginUiAction type = LoginUiAction.values()[msg.what];
					ReceiveAction(type);
				} else if (msg.what < 0) {
					dismiss();
				}
			}

		};

		// Runs after mUiHandel is created, because the auto-login branch calls FinshWindow, which
		// posts to it.
		initCreate();

		// 禁止回退事件返回
		setCancelable(false);

		// 尝试获取并上报webviewuseragent

		String userAgent = Utils.GetPreferences(mAc, "m9useragent");
		// The user agent is cached in preferences, so a WebView is built only when nothing is
		// stored yet; the report is still sent on every creation, and its callbacks ignore all
		// outcomes.
		if (userAgent == null || userAgent.equals("")) {
			WebView webView = new WebView(mAc);
			userAgent = webView.getSettings().getUserAgentString();
			Utils.SetPreferences(mAc, "m9useragent", userAgent);
		}

		RequestAction.RequestReportUserAgent(mAc, userAgent, new IRequesCall() {

			@Override
			public void OnNetWorkErrCallback() {
			}

			@Override
			public void OnUnKnowError(String msg) {

			}

			@Override
			public void OnApiSuccessCallback(int code, String msg,
					Map<String, Object> values) {
			}

			@Override
			public void OnApiFailueCallback(int code, String msg,
					Map<String, Object> values) {
			}

		});
	}

	private void initCreate() {
		List<User> users = UserManger.GetInstance(mAc.getBaseContext())
				.GetUsers();
		if (users.size() == 0) {
			ReceiveAction(LoginUiAction.Change_Register_View);
		} else if (users.size() > 0 && UserAutoLogin) {
			// The last entry of the saved list is the account used for auto-login.
			final String userName = users.get(users.size() - 1).mUserName;
			final String passWord = users.get(users.size() - 1).mPassword;
			// 自动登录
			FinshWindow();
			// Fires after 3000 ms unless OnclickChange removes message 0 first; it then hides the
			// wait screen, reopens the dialog on the login view and logs in with the saved
			// credentials.
			final Handler disWatting = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					WaitLoginChangeControl.getInstance().HideLoading();
					ShowWindow(true);
					ToLogin(userName, passWord);
				}

			};
			WaitLoginChangeControl.getInstance().ShowLoading(mAc,
					new WaitLoginCall() {

						@Override
						public void OnclickUser() {
						}

						@Override
						public void OnclickChange() {
							// Choosing to change account cancels the pending auto-login and shows
							// the login view.
							WaitLoginChangeControl.getInstance().HideLoading();
							ShowWindow(true);
							disWatting.removeMessages(0);
						}
					});

			disWatting.sendEmptyMessageDelayed(0, 3000);
			// Cleared right away rather than on login success, so even a cancelled attempt is not
			// repeated.
			UserAutoLogin = false;

		} else {
			ReceiveAction(LoginUiAction.Change_Login_View);
		}
	}

	@Override
	public void ShowMsg(String msg) {
		Toast.makeText(mAc.getBaseContext(), msg, Toast.LENGTH_LONG).show();
	}

	@Override
	public void CallUiAction(LoginUiAction type) {
		// Posting lets request callbacks and child views switch views on the Looper of the thread
		// that ran onCreate, instead of calling ReceiveAction directly.
		Message message = new Message();
		message.what = type.ordinal();
		mUiHandel.sendMessage(message);
	}

	@Override
	public void ToLogin(final String userName, final String passWord) {
		RequestAction.Request_Login(mAc, userName, passWord,
				new IRequesCall() {

					@Override
					public void OnNetWorkErrCallback() {
						ShowMsg(ResUtil.GetString(mAc, "m9_net_error"));
					}

					@Override
					public void OnUnKnowError(String msg) {
						ShowMsg(msg);
					}

					@Override
					public void OnApiSuccessCallback(int code, String msg,
							Map<String, Object> values) {
						// The casts sit inside the try; a value of the wrong type is only logged,
						// and any SdkComm fields set before the failure keep their new values.
						try {

							SdkComm.Current_UserName = userName;
							SdkComm.Current_PassWord = passWord;

							String account_id = (String) values
									.get("account_id");
							// Optional flags default to 0 when absent, and each counts as on only
							// when it equals 1.
							int open_limit = 0;
							int real_status = 0;
							int effect_gift = 0;

							if (values.get("open_limit") != null)
								open_limit = (Integer) values.get("open_limit");
							if (values.get("real_status") != null)
								real_status = (Integer) values
										.get("real_status");
							if (values.get("effect_gift") != null)
								effect_gift = (Integer) values
										.get("effect_gift");

							SdkComm.CurrentOpen_Gift = effect_gift == 1;
							SdkComm.CurrentOpen_Limit = open_limit == 1;
							SdkComm.Current_RealStatus = real_status;
							SdkComm.Current_AccoutId = account_id;

							String login_token = (String) values
									.get("login_token");

							int bind = 0;
							// Defaults to 3 when absent; any value below 1 turns off
							// CurrentOpen_Limit. For example, open_limit 1 with report_interval 0
							// starts no limit reporting.
							int report_interval = 3;
							if (values.get("bind") != null)
								bind = (Integer) values.get("bind");
							if (values.get("report_interval") != null)
								report_interval = (Integer) values
										.get("report_interval");
							if (report_interval < 1)
								SdkComm.CurrentOpen_Limit = false;

							SdkComm.Current_BindStatus = bind;
							SdkComm.Current_ReportInterval = report_interval;
							SdkComm.Current_Token = login_token;

							// Saves the credentials before routing, so a later dialog's auto-login
							// uses this account.
							UserManger.GetInstance(mAc).UpdateUser(userName,
									passWord);
							SdkComm.Real_Pos = false;
							if (values.get("real_pos") != null)
								SdkComm.Real_Pos = (Integer) values.get("real_pos") == 1;

							// Real-name is checked before binding. For example, real_status 1 with
							// real_pos 1 and bind 2 opens the bind-phone view. When neither check
							// applies, login completes with draw false, so no wait screen appears.
							if ((SdkComm.Current_RealStatus == 1 || SdkComm.Current_RealStatus == 2)
									&& !SdkComm.Real_Pos) {
								CallUiAction(LoginUiAction.Change_RealName_View);
							} else if (SdkComm.Current_BindStatus == 1
									|| SdkComm.Current_BindStatus == 2) {
								CallUiAction(LoginUiAction.Change_BindPhone_View);
							} else {
								LoginInfo info = new LoginInfo(account_id,
										login_token);
								LoginSuccess(info, false);
							}

						} catch (Exception ex) {
							M9Log.e("login receiver error:" + ex.getMessage(),
									ex);
						}
					}

					@Override
					public void OnApiFailueCallback(int code, String msg,
							Map<String, Object> values) {
						ShowMsg(msg);
					}

				});
	}

	@Override
	public void FinshWindow() {
		Message message = new Message();
		// The negative value sends mUiHandel to its dismiss branch; because it is posted, the
		// dismissal runs after the current message finishes.
		message.what = -1;
		mUiHandel.sendMessage(message);
	}

	@Override
	public void LoginSuccess(LoginInfo info, boolean draw) {
		// 生成游戏记录文件
		String finalGameSignFile = "Android/m9sdk/game" + SdkComm.GameId;
		String gameSign = Utils.GetFileStrFromExternal(mAc, finalGameSignFile);
		if (gameSign == null || gameSign.equals("")) {
			Utils.SavFileInExternalWithStr(mAc, finalGameSignFile, "137&%214");
			mMiddleCall.OnReigsterSuccess(info);
		}

		mMiddleCall.OnLoginSuccess(info);

		FinshWindow();

		SdkComm.ToGetBaseUserInfo(mAc, SdkComm.Current_AccoutId);
		M9FloatManger.GetInstance(mAc).ShowSmallFloatView();
		// With draw set, a wait screen with the current user name appears and hides itself after
		// 3000 ms; tapping the user opens the small float.
		if (draw) {
			final Handler disDialog = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					RequestWaitLoginControl.getInstance().HideLoading();
				}

			};
			RequestWaitLoginControl.getInstance().ShowLoading(mAc,
					SdkComm.Current_UserName, new WaitLoginCall() {

						@Override
						public void OnclickUser() {
							M9FloatManger.GetInstance(mAc)
									.OnClickSmallFloat();

						}

						@Override
						public void OnclickChange() {
						}

					});

			disDialog.sendEmptyMessageDelayed(0, 3000);
		}

		// Depends on CurrentOpen_Limit as left by ToLogin: when on, limit reporting starts with
		// the account and interval; when off, BanManger.ReStoreReport(0) is called.
		if (SdkComm.CurrentOpen_Limit) {
			LimitManger.GetInstance().StartReport(SdkComm.Current_AccoutId,
					SdkComm.Current_ReportInterval);
		} else {
			BanManger.GetInstance().ReStoreReport(0);
		}
	}

	@Override
	public void RegisterSuccess(LoginInfo info) {
		// Writes the same marker as LoginSuccess, so a later login for this game is not reported
		// as a registration again.
		String finalGameSignFile = "Android/m9sdk/game" + SdkComm.GameId;
		String gameSign = Utils.GetFileStrFromExternal(mAc, finalGameSignFile);
		if (gameSign == null || gameSign.equals("")) {
			Utils.SavFileInExternalWithStr(mAc, finalGameSignFile, "137&%214");
		}
		// 发送接口信息
		mMiddleCall.OnReigsterSuccess(info);
		// 截取用户名密码
		CutRegisteUserPng(SdkComm.Current_UserName, SdkComm.Current_PassWord);
	}

	EventCall mMiddleCall;

	@Override
	public void ShowWindow(boolean reOpen) {
		// 如果已经显示了就返回
		if (isShowing())
			return;
		if (reOpen)
			CallUiAction(LoginUiAction.Change_Login_View);
		show();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch reaching the dialog hides the soft keyboard of the focused view before normal
		// handling.
		InputMethodManager im = (InputMethodManager) mAc
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (im != null && getCurrentFocus() != null)
			im.hideSoftInputFromWindow(getCurrentFocus()
					.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

		return super.onTouchEvent(event);
	}

	private void ReceiveAction(LoginUiAction action) {

		// Stays true except when Change_Last_View redisplays an earlier action, which that
		// recursive call has already pushed.
		boolean needPushStack = true;
		getWindow().setGravity(Gravity.CENTER);
		switch (action) {
		case Change_Login_View:
			if (mLoginView == null)
				mLoginView = new LoginView(mAc, this);
			// The login view refreshes before it is set as content; the register view refreshes
			// after, and only when mNotRefresh is false.
			mLoginView.RefreshUi();
			setContentView(mLoginView);
			break;
		case Change_Register_View:
			if (mRegisterView == null)
				mRegisterView = new RegisterView(mAc, this);
			setContentView(mRegisterView);
			if (!mNotRefresh)
				mRegisterView.RefreshUi();
			mNotRefresh = false;
			break;
		case Change_FindPwd_View:
			if (mFindPwdView == null)
				mFindPwdView = new FindPwdView(mAc, this);
			setContentView(mFindPwdView);
			mFindPwdView.RefreshUi();
			break;
		case Change_UserPr_View:
			if (mProtocalView == null)
				mProtocalView = new ProtocalView(mAc, this);
			mProtocalView.ChangeType(ProtocalType.UserPr);
			setContentView(mProtocalView);
			mProtocalView.RefreshUi();
			mNotRefresh = true;
			break;
		case Change_BindPhone_View:
			if (mBindView == null)
				mBindView = new BindPhoneView(mAc, this);
			setContentView(mBindView);
			mBindView.RefreshUi();
			break;
		case Change_RealName_View:
			if (mRealView == null)
				mRealView = new RealNameView(mAc, this);
			setContentView(mRealView);
			mRealView.RefreshUi();
			break;
		case Change_Last_View:
			// 重新展示上一界面
			if (mViewPushList != null && !mViewPushList.isEmpty()) {
				// 先去吧当前的界面
				mViewPushList.pop();
				// For example, with the stack [Login, Register, UserPr], UserPr and then Register
				// are popped. ReceiveAction(Register) pushes Register back, giving [Login,
				// Register], and mNotRefresh from UserPr keeps its input.
				if (mViewPushList.empty()) {
					ReceiveAction(LoginUiAction.Change_Login_View);
				} else {
					LoginUiAction lastAction = mViewPushList.pop();
					ReceiveAction(lastAction);
					needPushStack = false;
				}
			}
			break;
		case Change_Secret_View:
			if (mProtocalView == null)
				mProtocalView = new ProtocalView(mAc, this);
			mProtocalView.ChangeType(ProtocalType.Secret);
			setContentView(mProtocalView);
			mProtocalView.RefreshUi();
			mNotRefresh = true;
			break;
		default:
			break;
		}
		if (needPushStack)
			mViewPushList.push(action);

	}

	/**
	 * 截取用户密码
	 * 
	 * @param user
	 * @param password
	 */
	private void CutRegisteUserPng(String user, String password) {
		// The credential image comes from a freshly inflated login layout that is never attached
		// to a window.
		LayoutInflater flater = LayoutInflater.from(mAc.getBaseContext());
		int screenWidth = mAc.getBaseContext().getResources()
				.getDisplayMetrics().widthPixels;
		int screenHeight = mAc.getBaseContext().getResources()
				.getDisplayMetrics().heightPixels;
		View takeView = flater.inflate(
				ResUtil.GetLayoutId(mAc.getBaseContext(), "m9_login_layout"),
				null);
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);

		// 测量并布局未挂载的视图
		takeView.measure(widthSpec, heightSpec);
		// The view must be measured and laid out before it is drawn, since it is never attached;
		// otherwise its size stays 0. UNSPECIFIED specs let it take its natural size.
		takeView.layout(0, 0, takeView.getMeasuredWidth(),
				takeView.getMeasuredHeight());

		EditText usernameE = (EditText) takeView.findViewById(ResUtil.GetId(mAc
				.getBaseContext(), "m9_loginview_account"));
		EditText passwordE = (EditText) takeView.findViewById(ResUtil.GetId(mAc
				.getBaseContext(), "m9_loginview_password"));

		if (usernameE != null)
			usernameE.setText(user);
		if (passwordE != null) {
			passwordE.setText(password);
			// Shows the password as plain text in the image.
			passwordE.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
		}

		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		// The name is sdkui followed by year_month_day_hour_minute_second, so two saves within the
		// same second get the same name.
		String pngName = "sdkui" + format.format(date) + ".png";
		// The toast appears only when SaveAlbumWithView returns true; a failure gives no message.
		if (Utils.SaveAlbumWithView(mAc, takeView, takeView.getMeasuredWidth(),
				takeView.getMeasuredHeight(), pngName)) {
			ShowMsg(ResUtil.GetString(mAc, "m9_save_user_success"));
		}
	}
}
