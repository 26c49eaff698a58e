/*
 * Login dialog built in code with name and password fields and a button. A tap checks the fields,
 * signs game id, user name, password and package name with the game key, and POSTs them to the
 * login endpoint while a progress dialog shows. On state 1 it stores the uid in preferences,
 * writes the account as JSON to a file that CommonUtil can read back, passes the reply to the
 * callback and closes. Any other state shows the server message and leaves the dialog open.
 */
package com.game.sdk.widget.newpage;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.game.sdk.application.GameApplication;
import com.game.sdk.entity.Account;
import com.game.sdk.entity.GameParams;
import com.game.sdk.http.httplibrary.RequestParams;
import com.game.sdk.http.progress.DefaultHttpProgress;
import com.game.sdk.http.response.LoginResponse;
import com.game.sdk.http.work.JHttpClient;
import com.game.sdk.http.work.ProgressDataCallback;
import com.game.sdk.sdk.SDKCallback;
import com.game.sdk.util.CommonUtil;
import com.game.sdk.util.Constant;
import com.game.sdk.util.HashMapUtil;
import com.game.sdk.util.MD5;
import com.game.sdk.util.SharedPreferenceUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicNameValuePair;

public class NewLoginDialog extends Dialog {

	/**
	 * Optional; when it is null, a successful login still saves the account and closes the dialog.
	 */
	private SDKCallback<LoginResponse> callback;
	private final EditText name;
	private final EditText password;

	public NewLoginDialog(Context context) {
		super(context);
		setTitle("登录");
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		name = new EditText(context);
		name.setHint("账号");
		password = new EditText(context);
		password.setHint("密码");
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		Button login = new Button(context);
		login.setText("登录");
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		layout.addView(name);
		layout.addView(password);
		layout.addView(login);
		setContentView(layout);
	}

	public void setCallback(SDKCallback<LoginResponse> callback) {
		this.callback = callback;
	}

	private void login() {
		// Only the user name is trimmed; the password is sent exactly as typed.
		final String user = name.getText().toString().trim();
		String pwd = password.getText().toString();
		if (TextUtils.isEmpty(user) || TextUtils.isEmpty(pwd)) {
			CommonUtil.showMessage(getContext(), "请输入账号和密码");
			return;
		}
		// GameParams must already be set on the application before a tap, or this dereference
		// fails.
		GameParams gameParams = ((GameApplication) getContext().getApplicationContext()).getGameParams();
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		pairs.add(new BasicNameValuePair("game_id", gameParams.getGameId()));
		pairs.add(new BasicNameValuePair("user_name", user));
		pairs.add(new BasicNameValuePair("password", pwd));
		pairs.add(new BasicNameValuePair("package_name", gameParams.getPackage_name()));
		RequestParams params = new RequestParams();
		for (BasicNameValuePair pair : pairs) {
			params.put(pair.getName(), pair.getValue());
		}
		// The sign covers the four pairs in sorted order, game_id, package_name, password,
		// user_name, and the sign itself is not hashed.
		params.put("sign", MD5.getMD5(gameParams.getKey() + HashMapUtil.sort(pairs)));
		JHttpClient.post(getContext(), Constant.LOGIN, params, LoginResponse.class,
				new ProgressDataCallback<LoginResponse>(new DefaultHttpProgress(getContext(), "")) {
					@Override
					public void onSuccess(int statusCode, Header[] headers, LoginResponse response) {
						// State 1 means success; any other value shows msg and leaves the dialog
						// open for another try.
						if (response.getState() != 1) {
							CommonUtil.showMessage(getContext(), response.getMsg());
							return;
						}
						// When state is 1, the reply must carry data.
						String uid = response.getData().getUid();
						SharedPreferenceUtil.savePreference(getContext(), "app_uid", uid);
						Account account = new Account();
						account.setName(user);
						account.setUid(uid);
						// CommonUtil.getLastLoginAccount reads this file back when it is given the
						// same name.
						try (Writer w = new FileWriter(new File(Environment.getExternalStorageDirectory(), "cslogin"))) {
							w.write(new Gson().toJson(account));
						} catch (IOException e) {
							// A write failure is only printed, and the login still completes.
							e.printStackTrace();
						}
						if (callback != null) {
							// Always passes 200, whatever HTTP status was received.
							callback.onSuccess(200, response);
						}
						dismiss();
					}
				});
	}
}
