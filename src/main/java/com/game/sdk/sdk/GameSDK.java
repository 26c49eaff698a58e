/*
 * Wraps a game's login, payment and reporting flows around the HMSAgent game and pay APIs and a
 * backend reached through JHttpClient. init must run first: it connects HMSAgent, takes the
 * package name and channel from an APK entry under META-INF/channel (or from DevicesUtil), stores
 * the GameParams in the application and sends an init report. Later calls read those params, and
 * checkInitSDK throws if they are missing. Each backend request is built twice, as RequestParams
 * to send and as a name-value list that HashMapUtil.sort flattens; the key is prefixed and the
 * result MD5-hashed into the sign field. Role level, role name and server name are saved to shared
 * preferences by pay and enterdata and read back after register verifies a login.
 */
package com.game.sdk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.game.sdk.application.GameApplication;
import com.game.sdk.entity.Account;
import com.game.sdk.entity.Entrydata;
import com.game.sdk.entity.GameParams;
import com.game.sdk.entity.PayInfo;
import com.game.sdk.http.httplibrary.RequestParams;
import com.game.sdk.http.progress.DefaultHttpProgress;
import com.game.sdk.http.response.CheckLoginResponse;
import com.game.sdk.http.response.HwPayResponse;
import com.game.sdk.http.response.LoginResponse;
import com.game.sdk.http.response.MakeOrderResponse;
import com.game.sdk.http.work.DataCallback;
import com.game.sdk.http.work.JHttpClient;
import com.game.sdk.http.work.ProgressDataCallback;
import com.game.sdk.ui.AccountManagerFragment;
import com.game.sdk.util.CommonUtil;
import com.game.sdk.util.Constant;
import com.game.sdk.util.DevicesUtil;
import com.game.sdk.util.HashMapUtil;
import com.game.sdk.util.L;
import com.game.sdk.util.LogsUtils;
import com.game.sdk.util.MD5;
import com.game.sdk.util.SharedPreferenceUtil;
import com.game.sdk.util.SpUtil;
import com.game.sdk.widget.AccountDialog;
import com.game.sdk.widget.FloatMenuManager;
import com.game.sdk.widget.GameWebviewDialog;
import com.game.sdk.widget.PayActivity;
import com.game.sdk.widget.newpage.NewLoginDialog;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.http.Header;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton facade over the SDK; obtain it through defaultSDK, and call init on it before any
 * method that uses mGameParams.
 */
public class GameSDK {

	/**
	 * Callback that register fires when HMSAgent reports an account change through onChange; kept
	 * in the static field listener.
	 */
	public static interface LogoutListener {
		public void onLogout();
	}

	/**
	 * Lazily created single instance shared by every caller of defaultSDK.
	 */
	private static GameSDK mCSGameSDK;

	/**
	 * Set only by init. While null, checkInitSDK throws, and methods that skip that check fail
	 * when they dereference it.
	 */
	private GameParams mGameParams;
	/**
	 * kfQq, edition and imageCode are filled from the initSdk response when its state is 1. They
	 * stay null until that asynchronous reply arrives.
	 */
	public String kfQq;
	public String edition;
	public String imageCode;
	/**
	 * Static, so one listener is shared process-wide and each setOnLogoutListener call replaces
	 * the previous one.
	 */
	public static LogoutListener listener;

	/**
	 * Private so that instances come only from defaultSDK.
	 */
	private GameSDK() {

	}

	/**
	 * 单例模式获取sdk实例
	 * 
	 * @return GameSDK 实例
	 */
	public static GameSDK defaultSDK() {
		// The outer check skips locking once the instance exists. The inner check stops two
		// threads that both saw null from each creating an instance.
		if (mCSGameSDK == null) {
			synchronized (GameSDK.class) {
				if (mCSGameSDK == null) {
					mCSGameSDK = new GameSDK();
				}
			}
		}
		return mCSGameSDK;
	}

	/**
	 * 设置注销回调
	 * 
	 * @param mListener
	 *            LogoutListener
	 */
	public void setOnLogoutListener(LogoutListener mListener) {
		listener = mListener;
	}

	/**
	 * The parameter shadows the static listener field, so only the listener passed here is told.
	 * Receivers of the "com.game.sdk.logout" broadcast are also notified, after the float menu is
	 * hidden.
	 */
	public void logout(Context context, AccountManagerFragment.AccountManagerListener listener) {
		if (null != listener) {
			listener.onLogoutListener();
		}
		FloatMenuManager.getInstance().hideFloatMenu();
		context.sendBroadcast(new Intent("com.game.sdk.logout"));
	}

	/**
	 * 登录
	 * 
	 * @param context
	 *            Activity 上下文
	 * @param callback
	 *            SDKCallback<LoginResponse>
	 */
	public void login(Context context, SDKCallback<LoginResponse> callback) {
		// Throws RuntimeException if init has not stored GameParams yet.
		checkInitSDK();
		String packagedata = mGameParams.getPackage_name();
		String[] split = packagedata.split("_");
		if (split != null) {
			Account lastLoginAccount = CommonUtil
					.getLastLoginAccount(split[0]);
		}
		// The login UI lives entirely in NewLoginDialog; the callback is handed to it, and this
		// method returns once the dialog is shown.
		NewLoginDialog dialog = new NewLoginDialog(context);
		dialog.setCallback(callback);
		dialog.show();
	}

	/**
	 * @param ismore
	 *            开启或关闭更多游戏
	 */
	public void setMoreGame(Context context, boolean ismore) {
		// Stored as a boolean under "moreGame", for code that reads the preference later.
		SharedPreferenceUtil.savePreference(context, "moreGame", ismore);
	}

	/**
	 * Logs in through HMSAgent, then has the backend verify the login. The callback is called only
	 * after the backend accepts it.
	 */
	public void register(final Context context,
			final SDKCallback<CheckLoginResponse> callback) {
		checkInitSDK();
		L.e("登录", "－－－－");
		HMSAgent.Game.login(new LoginHandler() {
			@Override
			public void onChange() {
				LogsUtils.e("login change================================");
				register(context, callback);
				if (null != listener) {
					listener.onLogout();
				}
			}

			@Override
			public void onResult(int rst, GameUserData info) {
				LogsUtils.e("onResult===========" + rst);
				// Continues only on result 0 with player data. If getIsAuth() is not 1, nothing
				// further happens, with no retry and no callback.
				if (0 == rst && info != null) {
					if(info.getIsAuth()==1){
						RequestParams params = new RequestParams();
						params.put("game_id", mGameParams.getGameId());
						params.put("app_uid", info.getPlayerId());
						// The token joins player level, timestamp and auth sign with commas, e.g.
						// level 3, ts 12345, sign "xyz" gives "3,12345,xyz".
						params.put("app_token", info.getPlayerLevel() + ","
								+ info.getTs() + "," + info.getGameAuthSign());
						params.put("device_type", "2");
						params.put("device_id", DevicesUtil.getIMEI(context));
						params.put("uuid", DevicesUtil.getPUID());
						params.put("channel_id", mGameParams.getReferer());
						params.put("package_name", mGameParams.getPackage_name());
						params.put("package_version", mGameParams.getPackage_version());
						params.put("sdk_version", "1.2");

						// params1 must carry exactly the keys and values put into params. The sign
						// is computed from this list, while params is what the server receives.
						List<BasicNameValuePair> params1 = new ArrayList<BasicNameValuePair>();
						params1.add(new BasicNameValuePair("game_id",
								mGameParams.getGameId()));
						params1.add(new BasicNameValuePair("app_uid",
								info.getPlayerId()));
						params1.add(new BasicNameValuePair("app_token",info.getPlayerLevel() + ","
								+ info.getTs() + "," + info.getGameAuthSign()));
						params1.add(new BasicNameValuePair("device_type",
								"2"));
						params1.add(new BasicNameValuePair("device_id", DevicesUtil
								.getIMEI(context)));
						params1.add(new BasicNameValuePair("uuid", DevicesUtil
								.getPUID()));
						params1.add(new BasicNameValuePair("channel_id",
								mGameParams.getReferer()));
						params1.add(new BasicNameValuePair("package_name",
								mGameParams.getPackage_name()));
						params1.add(new BasicNameValuePair("package_version",
								mGameParams.getPackage_version()));
						params1.add(new BasicNameValuePair("sdk_version",
								"1.2"));

						// The key is prefixed to the flattened parameter string before hashing.
						// The sign pair itself is added only to params.
						String sign = HashMapUtil.sort(params1);
						String md5Sign = MD5.getMD5(mGameParams.getKey() + sign);
						params.put("sign", md5Sign);
						LogsUtils.e("check_login........");
						JHttpClient
								.post(context, Constant.CHECK_LOGIN, params,
										CheckLoginResponse.class,
										new ProgressDataCallback<CheckLoginResponse>(
												new DefaultHttpProgress(context, "")) {
											@Override
											public void onSuccess(int statusCode,
													Header[] headers,
													CheckLoginResponse response) {
												// State 1 means the backend accepted the login. The
												// returned uid is saved as "app_uid", which pay
												// reads later.
												if (response.getState() == 1) {
													SharedPreferenceUtil.savePreference(context, "app_uid", response.getData().getUid());
													//验签成功后，上传用户的角色信息
													GamePlayerInfo gamePlayerInfo = new GamePlayerInfo();
													// These values come from the last pay or enterdata
													// call. They are empty strings if neither has run
													// yet.
													gamePlayerInfo.rank = (String)SharedPreferenceUtil.getPreference(context , "role_level" , "");
													gamePlayerInfo.role = (String)SharedPreferenceUtil.getPreference(context , "role_name" , "");
													gamePlayerInfo.area = (String)SharedPreferenceUtil.getPreference(context , "server_name" , "");
													HMSAgent.Game.savePlayerInfo(gamePlayerInfo,new SaveInfoHandler() {
														
														@Override
														public void onResult(int retCode) {
															LogsUtils.e("savePlayerInfo================"+retCode);
														}
													});
													// The callback receives a fixed code of 200 rather
													// than the HTTP statusCode.
													if(null != callback){
														callback.onSuccess(200, response);
													}
													
												} else {
													// On rejection only the server message is shown; the
													// callback is not called.
													CommonUtil.showMessage(context,
															response.getMsg());
												}
											}
										});
					}

				} else {
					// Any login failure retries after 600 ms with no limit. The Handler is bound
					// to the looper of the thread running this callback.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							register(context, callback);
						}
					}, 600);
				}
			}
		}, 1);
	}

	/**
	 * Guard used by the public entry points that need GameParams. It throws an unchecked exception
	 * rather than returning silently.
	 */
	private void checkInitSDK() {
		if (mGameParams == null) {
			throw new RuntimeException("请初始化SDK");
		}
	}

	/**
	 * Counts failed HMSAgent connects. init resets it, so each init allows up to three delayed
	 * retries.
	 */
	private int hwConnectRetries;

	/**
	 * Order matters here. getChannel must run before packagename and channel are read, and
	 * "packagename" must be written to SpUtil before getFile reads it. initSdk reads mGameParams,
	 * so it comes last. The context must be an Activity for initHwSdk, and the application must be
	 * a GameApplication, or the casts throw ClassCastException.
	 */
	public void init(Context context, GameParams params) {
		hwConnectRetries = 0;
		initHwSdk(context);
		getChannel(context);

		// packagename is set only when getChannel found a channel entry containing "___".
		// Otherwise the values come from DevicesUtil.
		if (null != packagename) {

			params.setPackage_name(packagename);
			params.setReferer(channel);
		} else {

			params.setPackage_name(DevicesUtil.getpackageName(context));
			params.setReferer(DevicesUtil.getChannel(context));

		}
		GameApplication app = (GameApplication) context.getApplicationContext();
		app.setGameParams(params);
		mGameParams = params;
		SpUtil.setData(context, "packagename", mGameParams.getPackage_name());
		getFile(context);
		initSdk(context);
	}

	/**
	 * Connects HMSAgent with the Activity and, on success, asks HMSAgent to check for an app
	 * update. Both results are only logged.
	 */
	private void initHwSdk(final Context context) {
		// 首先连接华为移动服务
		HMSAgent.connect((Activity) context, new ConnectHandler() {
			@Override
			public void onConnect(int rst) {
				LogsUtils.e("HMS connect end:" + rst);

				if (rst == HMSAgent.AgentResultCode.HMSAGENT_SUCCESS) {
					// 成功后检查游戏更新
					HMSAgent.checkUpdate((Activity) context,
							new CheckUpdateHandler() {

								@Override
								public void onResult(int rst) {
									LogsUtils.e("check app update rst:" + rst);
								}

							});
				} else if (hwConnectRetries++ < 3) {
					// 延时重试，至多三次
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							initHwSdk(context);
						}
					}, 600);
				}

			}
		});
	}

	/**
	 * Saves the part of the stored package name before its first underscore under "loginfile",
	 * e.g. "abc_def" gives "abc". If nothing is stored, the resulting exception is caught and the
	 * parse-failure message is shown.
	 */
	private void getFile(Context context) {
		try {
			String data = SpUtil.getData(context, "packagename");
			String[] split = data.split("_");
			if (split != null) {

				String filename = split[0];
				Log.e("filename", filename);

				SpUtil.setData(context, "loginfile", filename);

			}

		} catch (Exception e) {
			e.printStackTrace();
			CommonUtil.showMessage(context, "数据解析失败");

		}
	}

	/**
	 * Referer parsed from the channel entry by getChannel; init uses it as the channel only when
	 * packagename was found.
	 */
	String channel;

	/**
	 * Scans the installed APK for the first entry whose name starts with "META-INF/channel" and
	 * parses it. For example, "META-INF/channel_com.x.y___ref01" splits into the name
	 * "META-INF/channel_com.x.y" and the referer "ref01". Its file part "channel_com.x.y" has the
	 * prefix "channel", so packagename becomes "com.x.y". The file part must contain an underscore
	 * after the prefix, or substring throws.
	 */
	private String getChannel(Context context) {

		ApplicationInfo appinfo = context.getApplicationInfo();
		String sourceDir = appinfo.sourceDir;
		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(sourceDir);
			Enumeration<? extends ZipEntry> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				String entryName = entry.getName();

				if (entryName.startsWith("META-INF/channel")) {
					channelEntry = entryName;
					break;

				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The archive is closed in finally, so it is released whether the scan found an entry,
			// found none, or failed.
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// With no matching entry, packagename and channel are left untouched and init falls back
		// to DevicesUtil.
		if (channelEntry == null) {
			return "";
		}

		// split takes a regex, but underscores have no special meaning, so this is a literal
		// three-underscore separator.
		String[] split = channelEntry.split("___");

		if (null != split) {
			if (split != null && split.length >= 2) {
				String name = split[0];
				String referer = split[1];

				String[] path = name.split("/");
				String fileName = path[1];
				String[] fileNameParts = fileName.split("_");
				String prefix = fileNameParts[0];
				packagename = fileName
						.substring(prefix.length() + 1, fileName.length());
				channel = referer;

				return name;

			} else {
				return "";
			}
		} else {
			return "";
		}

	}

	/**
	 * Written only by getChannel; init checks it for null to choose between the channel file and
	 * DevicesUtil.
	 */
	private String packagename;

	/**
	 * First matching APK entry name found by getChannel; it is a field, so it keeps its value
	 * after getChannel returns.
	 */
	String channelEntry;

	private String sign;

	private String item;

	/**
	 * 账户中心页面
	 * 
	 * @param context
	 *            Activity 上下文
	 */
	public void account(Context context) {
		// AccountDialog is started through an Intent, so it has to be an Activity declared in the
		// manifest.
		checkInitSDK();
		Intent intent = new Intent(context, AccountDialog.class);
		context.startActivity(intent);
	}

	/**
	 * 支付
	 * 
	 * @param context
	 *            Activity 上下文
	 * @param payinfo
	 *            PayInfo外部导入
	 */
	public void pay(final Context context, final PayInfo payinfo) {
		// A null payinfo returns silently, before the init check.
		if (payinfo == null) {
			return;
		}
		checkInitSDK();

		LogsUtils.e("支付.........");
		RequestParams params = new RequestParams();
		// Uses the uid saved by a verified register, or "0" if none has been saved.
		String uid = (String) SharedPreferenceUtil.getPreference(context,
				"app_uid", "0");

		params.put("game_id", mGameParams.getGameId());
		params.put("channel_id", mGameParams.getReferer());
		params.put("uid", uid);
		params.put("package_name", mGameParams.getPackage_name());
		params.put("package_version", mGameParams.getPackage_version());
		params.put("server_id", payinfo.getServer_id());
		params.put("role_id", payinfo.getRole_id());
		params.put("role_name", payinfo.getRole_name());
		params.put("role_level", payinfo.getRole_level());
		params.put("cp_order_num", payinfo.getCp_order_num());
		params.put("total_fee", payinfo.getTotal_fee());
		params.put("ext", payinfo.getExt());
		params.put("version", payinfo.getVersion());

		// Must mirror params key for key so that the backend can recompute the same sign.
		List<BasicNameValuePair> params1 = new ArrayList<BasicNameValuePair>();
		params1.add(new BasicNameValuePair("game_id", mGameParams.getGameId()));
		params1.add(new BasicNameValuePair("channel_id", mGameParams
				.getReferer()));
		params1.add(new BasicNameValuePair("uid", uid));
		params1.add(new BasicNameValuePair("package_name", mGameParams
				.getPackage_name()));
		params1.add(new BasicNameValuePair("package_version", mGameParams
				.getPackage_version()));
		params1.add(new BasicNameValuePair("server_id", payinfo.getServer_id()));
		params1.add(new BasicNameValuePair("role_id", payinfo.getRole_id()));
		params1
				.add(new BasicNameValuePair("role_name", payinfo.getRole_name()));
		params1.add(new BasicNameValuePair("role_level", payinfo
				.getRole_level()));
		params1.add(new BasicNameValuePair("cp_order_num", payinfo
				.getCp_order_num()));
		params1.add(new BasicNameValuePair("total_fee", payinfo.getTotal_fee()));
		params1.add(new BasicNameValuePair("ext", payinfo.getExt()));
		params1.add(new BasicNameValuePair("version", payinfo.getVersion()));

		String sign = HashMapUtil.sort(params1);

		String md5Sign = MD5.getMD5(mGameParams.getKey() + sign);

		params.put("sign", md5Sign);
		LogsUtils.e("pay........");
		JHttpClient.post(context, Constant.MAKEORDER, params,
				MakeOrderResponse.class,
				new ProgressDataCallback<MakeOrderResponse>(
						new DefaultHttpProgress(context, "")) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							final MakeOrderResponse response) {
						// On state 1 the order exists. If pt_order_num equals the MD5 of the
						// package name, PayActivity handles payment with the caller's order data.
						// Otherwise pt_order_num is treated as the platform order number: it
						// overwrites payinfo's cp_order_num before hwPay runs.
						if (response.getState() == 1) {
							String md5 = MD5.getMD5(mGameParams
									.getPackage_name());
							String pt_order_num = response.getData()
									.getPt_order_num();
							if (TextUtils.equals(md5, pt_order_num)) {
								Intent intent = new Intent();
								intent.setClass(context, PayActivity.class);
								// This extra comes from payinfo.getUid(), not the stored "app_uid"
								// sent in the order request.
								intent.putExtra("uid", payinfo.getUid());
								intent.putExtra("game_id", mGameParams
										.getGameId());
								intent.putExtra("package_name", mGameParams
										.getPackage_name());
								intent.putExtra("package_version", mGameParams
										.getPackage_version());
								intent.putExtra("server_id", payinfo
										.getServer_id());
								intent.putExtra("role_id", payinfo.getRole_id());
								intent.putExtra("role_name", payinfo
										.getRole_name());
								intent.putExtra("role_level", payinfo
										.getRole_level());
								intent.putExtra("cp_order_num", payinfo
										.getCp_order_num());
								intent.putExtra("total_fee", payinfo
										.getTotal_fee());
								intent.putExtra("ext", payinfo.getExt());
								intent.putExtra("appstore_id", payinfo
										.getAppstore_id());
								intent.putExtra("union_channel", mGameParams
										.getReferer());
								context.startActivity(intent);
							}

							else {
								payinfo.setCp_order_num(response.getData()
										.getPt_order_num());
								hwPay(context, payinfo);
							}

						} else {
							CommonUtil.showMessage(context, response.getMsg());
						}
					}

				});
		// These writes run as soon as the request is queued, not after the response. register
		// later reads them to build the player info it saves.
		SharedPreferenceUtil.savePreference(context, "role_level", payinfo
				.getRole_level());
		 SharedPreferenceUtil.savePreference(context, "role_name", payinfo
		 .getRole_name());
		 SharedPreferenceUtil.savePreference(context, "server_name", payinfo
		 .getServer_name());
	}

	/**
	 * Builds a PayReq, asks the backend (MAKEPARAM) to sign the string PaySignUtil derives from
	 * it, then starts HMSAgent payment with that sign.
	 */
	private void hwPay(final Context context, final PayInfo payinfo) {

		final PayReq req = new PayReq();
		req.productName = "购买商品";
		req.productDesc = "购买商品";
		req.merchantId = "YOUR_MERCHANT_ID";// 支付帐号
		req.applicationID = "YOUR_APP_ID";

		// total_fee is an integer count of hundredths, e.g. "650" gives 6.5 and then "6.50". A
		// non-integer string throws NumberFormatException.
		float amount = Integer.parseInt(payinfo.getTotal_fee()) / 100.0F;
		req.amount = String.format("%.2f", amount);
		// requestId takes cp_order_num, which pay has already replaced with the platform order
		// number.
		req.requestId = payinfo.getCp_order_num();// 用户请求id
		req.sdkChannel = 3;
		// The sign string is taken here, before merchantName and serviceCatalog are assigned, so
		// those two values are not in the string sent for signing.
		String stringForSign = PaySignUtil.getStringForSign(req);
		req.merchantName = "示例商户";
		req.serviceCatalog = "X6";

		// The string is sent wrapped as {"data": ...}. A JSONException is only printed, leaving
		// the object empty.
		JSONObject object = new JSONObject();
		try {
			object.put("data", stringForSign);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestParams params = new RequestParams();

		params.put("game_id", mGameParams.getGameId());
		params.put("channel_id", mGameParams.getReferer());
		params.put("params", object.toString());
		params.put("package_name", mGameParams.getPackage_name());

		List<BasicNameValuePair> params1 = new ArrayList<BasicNameValuePair>();
		params1.add(new BasicNameValuePair("game_id", mGameParams.getGameId()));
		params1.add(new BasicNameValuePair("channel_id", mGameParams
				.getReferer()));
		params1.add(new BasicNameValuePair("params", object.toString()));
		params1.add(new BasicNameValuePair("package_name", mGameParams
				.getPackage_name()));

		String sign = HashMapUtil.sort(params1);

		String md5Sign = MD5.getMD5(mGameParams.getKey() + sign);

		params.put("sign", md5Sign);
		LogsUtils.e("check_pay........");
		JHttpClient.post(context, Constant.MAKEPARAM, params,
				HwPayResponse.class,
				new ProgressDataCallback<HwPayResponse>(
						new DefaultHttpProgress(context, "")) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  HwPayResponse response) {
						if (response.getState() == 1) {
							// The backend's sign must be on req before HMSAgent.Pay.pay uses it;
							// req is final so the callback can reach it.
							req.sign = response.getData().getSign();
							HMSAgent.Pay.pay(req, new PayHandler() {

								@Override
								public void onResult(int retCode,
										PayResultInfo payInfo) {
									// A success result is checked against the embedded key string
									// with PaySignUtil.checkSign. A failed check shows the
									// contact-support message instead of success.
									if (retCode == HMSAgent.AgentResultCode.HMSAGENT_SUCCESS
											&& payInfo != null) {
										// 验证签名
										if (PaySignUtil.checkSign(payInfo,
												"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAopoB4O19+J5K92D822jJuQD1eI0LtsCRPnLrpVFbsaMtivLYiw3FiJ+0IqiHLKqAiS16Dk4rjXx4GmH1Z85jILKBTdCRWlbdQOlA/eCjCbfPoXAFVUHozo1C6gLhTI+ruft+M38K/AzmIdbt84cW9OzFxmy9vJG0hYwITsWEJpP8vU+AhGiHksfwPUPwO5QPNhTjngIsFVJ1Qm0uVo+8xIDLjHRDfqb6hUyWYJCHX5ZBhzwLAAaKDOmIqqjdxRrgOQgNDJvrZKtgxuPzCip94cFKyppQuPJQCfR3NRljJo9rzDTsQlpNEG2pD4E/86JWz5hhCSUCiKuAjFtx8S37cQIDAQAB")) {
											// 签名成功
											CommonUtil.showMessage(context,
													"支付成功");
										} else {
											// 签名失败
											CommonUtil.showMessage(context,
													"支付失败，请联系客服");
										}
									} else if (retCode == -1005
											|| retCode == 30002
											|| retCode == 30005) {
										// Result codes -1005, 30002 and 30005 show the
										// contact-support message. Any other failure is only
										// logged.
										CommonUtil.showMessage(context,
												"支付失败，请联系客服");
									} else {
										LogsUtils
												.e("game pay: onResult: pay fail="
														+ retCode);
									}
								}
							});
						}else{
							CommonUtil
            				.showMessage(context, response.getMsg());
						}


					}
				});
	}

	/**
	 * 上次登录的账户信息
	 * 
	 * @return Account
	 */
	public Account getLastLoginAccount() {
		// Looks up the saved account by the fixed name "cslogin".
		return CommonUtil.getLastLoginAccount("cslogin");
	}

	/**
	 * 数据激活
	 * 
	 * @param context
	 */
	public void dataActive(Context context) {
		// Sends the activation report only while "data_active" is false. The flag turns true only
		// in the success callback, so failed reports are sent again on a later call.
		Boolean active = (Boolean) SharedPreferenceUtil.getPreference(context,
				"data_active", false);
		String id = DevicesUtil.getId(context);

		if (null == id) {
			id = DevicesUtil.getUUID(context);

			L.e("id", "null");
		}

		if (!active) {
			active(context);
		}

	}

	/**
	 * Reports device and package details to DATA_ACTIVE, signed like the other requests. It sends
	 * the same fields as initSdk without the two wifi fields.
	 */
	private void active(final Context context) {
		try {
			RequestParams params = new RequestParams();
			String time = System.currentTimeMillis() + "";
			// Keeps the first 10 digits of the millisecond clock as seconds, e.g. 1234567890123
			// becomes "1234567890". This relies on the millisecond value having 13 digits.
			time = time.substring(0, 10);
			String device_id = DevicesUtil.getIMEI(context);
			String device_name = DevicesUtil.getPhoneModel();
			String device_version = DevicesUtil.getSysVersion();

			String uuid = DevicesUtil.getPUID();
			String package_version = mGameParams.getPackage_version();
			String key = mGameParams.getKey();
			String sdk_version = mGameParams.getSdk_version();
			String game_id = mGameParams.getGameId();

			params.put("device_type", "2");
			params.put("device_id", device_id);
			params.put("device_name", device_name);
			params.put("device_version", device_version);
			params.put("uuid", uuid);
			params.put("channel_id", mGameParams.getReferer());
			params.put("package_name", mGameParams.getPackage_name());
			params.put("package_version", package_version);
			params.put("sdk_version", sdk_version);
			params.put("game_id", game_id);
			params.put("time", time);

			List<BasicNameValuePair> params1 = new ArrayList<BasicNameValuePair>();
			params1.add(new BasicNameValuePair("device_type",
					"2"));
			params1.add(new BasicNameValuePair("device_id", device_id));
			params1.add(new BasicNameValuePair("device_name", device_name));
			params1.add(new BasicNameValuePair("device_version", device_version));
			params1.add(new BasicNameValuePair("uuid", uuid));
			params1.add(new BasicNameValuePair("channel_id", mGameParams
					.getReferer()));
			params1.add(new BasicNameValuePair("package_name", mGameParams
					.getPackage_name()));
			params1.add(new BasicNameValuePair("package_version",
					package_version));
			params1.add(new BasicNameValuePair("sdk_version", sdk_version));
			params1.add(new BasicNameValuePair("game_id", game_id));
			params1.add(new BasicNameValuePair("time", time));

			String sign = HashMapUtil.sort(params1);
			String md5Sign = MD5.getMD5(key + sign);

			params.put("sign", md5Sign);
			L.e("dataActive", "________");
			JHttpClient.post(context, Constant.DATA_ACTIVE, params,
					String.class, new DataCallback<String>() {

						@Override
						public void onStart() {

						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								final String response) {

							Log.e("active", "data:" + response);
							SharedPreferenceUtil.savePreference(context,
									"data_active", true);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String errorResponse, Exception e) {

						}

						@Override
						public void onFinish() {

						}
					});
		} catch (Exception e) {
			// Any exception while building or sending is caught here and shown as the
			// parse-failure message.
			e.printStackTrace();
			CommonUtil.showMessage(context, "数据解析失败");

		}
	}

	public void SdkSetServerID(Context context, String serverID) {
		// No checkInitSDK here; mGameParams must already be set by init.
		mGameParams.setDeveloperServer(serverID);
	}

	/**
	 * 进入游戏接口数据上报
	 * 
	 * @param context
	 * @param entrydata
	 */
	public void enterdata(final Context context, final Entrydata entrydata) {
		// Reports a role entering the game to ENTER_DATA without an init check. Its uid comes from
		// entrydata rather than from preferences.
		RequestParams params = new RequestParams();
		String time = System.currentTimeMillis() + "";
		time = time.substring(0, 10);
		String uid = entrydata.getUid();
		String server_id = entrydata.getServer_id();
		String server_name = entrydata.getServer_name();
		String role_id = entrydata.getRole_id();
		String role_name = entrydata.getRole_name();
		String role_level = entrydata.getRole_level();
		String update_time = entrydata.getUpdate_time();
		String key = mGameParams.getKey();
		String game_id = mGameParams.getGameId();
		params.put("uid", uid);
		params.put("server_id", server_id);
		params.put("server_name", server_name);
		params.put("role_id", role_id);
		params.put("role_name", role_name);
		params.put("role_level", role_level);
		params.put("update_time", update_time);
		params.put("game_id", game_id);
		params.put("time", time);
		params.put("package_name", mGameParams.getPackage_name());

		List<BasicNameValuePair> params1 = new ArrayList<BasicNameValuePair>();
		params1.add(new BasicNameValuePair("uid", uid));
		params1.add(new BasicNameValuePair("server_id", server_id));
		params1.add(new BasicNameValuePair("server_name", server_name));
		params1.add(new BasicNameValuePair("role_id", role_id));
		params1.add(new BasicNameValuePair("role_name", role_name));
		params1.add(new BasicNameValuePair("role_level", role_level));
		params1.add(new BasicNameValuePair("update_time", update_time));
		params1.add(new BasicNameValuePair("game_id", game_id));
		params1.add(new BasicNameValuePair("time", time));
		params1.add(new BasicNameValuePair("package_name", mGameParams
				.getPackage_name()));

		// The flattened list is hashed with the key prefix, so params1 must match params exactly.
		String sign = HashMapUtil.sort(params1);
		String md5Sign = MD5.getMD5(key + sign);

		params.put("sign", md5Sign);
		JHttpClient.post(context, Constant.ENTER_DATA, params, String.class,
				new DataCallback<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							final String response) {
						Log.e("TAG", "enterdata:" + response);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String errorResponse, Exception e) {

					}

					@Override
					public void onFinish() {

					}
				});
		L.e("enterdata", "-------");
		// Saved right after queuing, whatever the response. register later reads these values for
		// the player info it saves.
		SharedPreferenceUtil.savePreference(context, "role_level", role_level);
		SharedPreferenceUtil.savePreference(context, "role_name", role_name);
		SharedPreferenceUtil
				.savePreference(context, "server_name", server_name);
	}

	public void loginCheck(Context context) {
		// Sends no parameters. Only the failure callback does anything: it logs every response
		// header, with the "server_time" header logged separately.
		JHttpClient.post(context, Constant.LOGIN_CHECK, null, String.class,
				new DataCallback<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							final String response) {

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String errorResponse, Exception e) {

						for (int index = 0; index < headers.length; index++) {
							Header header = headers[index];
							Log.e("values", "header name:" + header.getName()
									+ "value:" + header.getValue());

							if (header.getName().equals("server_time")) {
								L.e("server_time", header.getValue());
							}
						}

					}

					@Override
					public void onFinish() {

					}
				});
	}

	public void webview(Context context, String url) {
		// Shows the given URL in a GameWebviewDialog; no init check.
		GameWebviewDialog dialog = new GameWebviewDialog(context, url);
		dialog.show();
	}

	public void fLoat(Context context, String url, String text) {
		// Hands url and text to the shared FloatMenuManager, which logout later hides.
		FloatMenuManager.getInstance().showFloatMenu(context, 120, 0, url,
				text);
	}

	/**
	 * Sends the init report to INIT_SDK: the activation fields plus wifi_name and inner_ip, signed
	 * the same way. On state 1 it fills kfQq, imageCode and edition from the "data" object; other
	 * states leave them unchanged.
	 */
	private void initSdk(final Context context) {
		RequestParams params = new RequestParams();
		String time = System.currentTimeMillis() + "";
		time = time.substring(0, 10);
		String device_id = DevicesUtil.getIMEI(context);
		String device_name = DevicesUtil.getPhoneModel();
		String device_version = DevicesUtil.getSysVersion();

		String uuid = DevicesUtil.getPUID();
		String package_version = mGameParams.getPackage_version();
		String key = mGameParams.getKey();
		String sdk_version = mGameParams.getSdk_version();
		String game_id = mGameParams.getGameId();

		params.put("device_type", "2");
		params.put("device_id", device_id);
		params.put("device_name", device_name);
		params.put("device_version", device_version);
		params.put("uuid", uuid);
		params.put("channel_id", mGameParams.getReferer());
		params.put("package_name", mGameParams.getPackage_name());
		params.put("package_version", package_version);
		params.put("sdk_version", sdk_version);
		params.put("game_id", game_id);
		params.put("time", time);
		String wifiName = DevicesUtil.getWifiName(context);
		params.put("wifi_name", wifiName);
		String wifiIp = DevicesUtil.getWifiIp(context);
		params.put("inner_ip", wifiIp);
		List<BasicNameValuePair> params1 = new ArrayList<BasicNameValuePair>();
		params1.add(new BasicNameValuePair("device_type",
				"2"));
		params1.add(new BasicNameValuePair("device_id", device_id));
		params1.add(new BasicNameValuePair("device_name", device_name));
		params1.add(new BasicNameValuePair("device_version", device_version));
		params1.add(new BasicNameValuePair("uuid", uuid));
		params1.add(new BasicNameValuePair("channel_id", mGameParams
				.getReferer()));
		params1.add(new BasicNameValuePair("package_name", mGameParams
				.getPackage_name()));
		params1.add(new BasicNameValuePair("package_version", package_version));
		params1.add(new BasicNameValuePair("sdk_version", sdk_version));
		params1.add(new BasicNameValuePair("game_id", game_id));
		params1.add(new BasicNameValuePair("time", time));
		params1.add(new BasicNameValuePair("wifi_name", wifiName));
		params1.add(new BasicNameValuePair("inner_ip", wifiIp));

		String sign = HashMapUtil.sort(params1);
		String md5Sign = MD5.getMD5(key + sign);

		params.put("sign", md5Sign);
		L.e("initSdk", "________");
		JHttpClient.post(context, Constant.INIT_SDK, params, String.class,
				new DataCallback<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							final String response) {

						L.e("initSdk onSuccess", response);
						try {
							// Only JSONException is caught. A malformed body is printed, and the
							// three fields stay as they were.
							JSONObject obj = new JSONObject(response);
							int state = obj.optInt("state");
							if (state == 1) {
								JSONObject data = obj.optJSONObject("data");
								kfQq = data.optString("kf_qq");
								imageCode = data.optString("image_code");
								edition = data.optString("edition");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String errorResponse, Exception e) {

					}

					@Override
					public void onFinish() {

					}
				});
	}


	/**
	 * Sets the static listener on AccountManagerFragment. This is separate from
	 * setOnLogoutListener, which sets GameSDK's own listener field.
	 */
	public void setLogoutListener(AccountManagerFragment.AccountManagerListener listener) {
		AccountManagerFragment.listener = listener;
	}

	
}
