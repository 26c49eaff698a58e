/*
 * Builds a small account screen in code: one text line showing the stored last-login account name
 * and uid, or a not-logged-in message, and a logout button. The button asks GameSDK to log out,
 * passing the static listener, and then closes the hosting activity.
 */
package com.game.sdk.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.sdk.entity.Account;
import com.game.sdk.sdk.GameSDK;

public class AccountManagerFragment extends Fragment {

	public interface AccountManagerListener {
		void onLogoutListener();
	}

	/** The listener that the game gave to GameSDK.setLogoutListener. */
	public static AccountManagerListener listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		// Read once when the view is created; the text does not refresh if the account changes
		// while the screen is open.
		Account account = GameSDK.defaultSDK().getLastLoginAccount();
		TextView info = new TextView(getActivity());
		info.setText(account == null ? "未登录" : "账号：" + account.getName() + "\nUID：" + account.getUid());
		Button logout = new Button(getActivity());
		logout.setText("退出登录");
		logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// listener is a static field and may still be null here if none was registered.
				GameSDK.defaultSDK().logout(getActivity(), listener);
				// Closes the activity that hosts this fragment, e.g. AccountDialog, right after
				// the logout call returns.
				getActivity().finish();
			}
		});
		layout.addView(info);
		layout.addView(logout);
		return layout;
	}
}
