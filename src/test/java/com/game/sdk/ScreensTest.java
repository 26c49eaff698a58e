/*
 * Drives the SDK's screens under Robolectric: the login dialog, the account page, the webview
 * dialog and the float menu. It uses the sdk, activity and await of SdkTestBase, so each test
 * starts with an SDK already initialised against the local server. Login replies arrive on the
 * main looper only after a network round trip, so tests wait on the logins list rather than
 * asserting at once. Views are found by their child position, so the tests depend on the order in
 * which each screen adds its views.
 */
package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.game.sdk.entity.Account;
import com.game.sdk.http.response.LoginResponse;
import com.game.sdk.widget.AccountDialog;
import com.game.sdk.widget.FloatMenuManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class ScreensTest extends SdkTestBase {

	/**
	 * Filled by the login callback, one entry per callback call; tests wait on its size to know a
	 * reply has come back.
	 */
	private final List<LoginResponse> logins = new ArrayList<>();

	/**
	 * Returns the root view that the dialog set, the first child of its content frame, so the form
	 * can be reached by position.
	 */
	private static ViewGroup content(Dialog dialog) {
		return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Opens the login dialog and logs in with the name and password given. */
	private void login(String name, String password) {
		// The result code is ignored; only the response is kept for later checks.
		sdk.login(activity, (code, response) -> logins.add(response));
		// The form is taken as name field at 0, password at 1 and submit at 2, so reordering that
		// layout breaks every login test.
		ViewGroup form = content(ShadowDialog.getLatestDialog());
		((EditText) form.getChildAt(0)).setText(name);
		((EditText) form.getChildAt(1)).setText(password);
		// Submitting only starts the request; callers must await before they read logins.
		form.getChildAt(2).performClick();
	}

	@Test
	public void loginKeepsTheAccount() throws Exception {
		login("tester", "pw");
		await(() -> logins.size() == 1);
		Account account = sdk.getLastLoginAccount();
		assertEquals("tester", account.getName());
		// The uid kept in the saved account must be the one the server returned in the login
		// reply.
		assertEquals(logins.get(0).getData().getUid(), account.getUid());
	}

	@Test
	public void loginRefusesAnEmptyPasswordAndAWrongOne() throws Exception {
		login("tester", "");
		// An empty password is refused before any request, so the toast can be checked with no
		// waiting.
		assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
		// The server keeps the first password given for a name, so this login registers "tester"
		// with "pw".
		login("tester", "pw");
		await(() -> logins.size() == 1);
		login("tester", "bad");
		await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// The wrong password only shows the server's message; no further callback entry is added.
		assertEquals(1, logins.size());
	}

	@Test
	public void accountPageShowsTheAccountAndLogsOut() throws Exception {
		login("tester", "pw");
		await(() -> logins.size() == 1);
		// An array is used so the lambda can set the flag.
		boolean[] loggedOut = { false };
		sdk.setLogoutListener(() -> loggedOut[0] = true);
		// The float menu is shown first so that the test can check that logout removes it.
		sdk.fLoat(activity, "http://localhost/menu", "菜单");
		sdk.account(activity);
		// The account page is an activity, so it is built from the intent the SDK started.
		AccountDialog page = Robolectric.buildActivity(AccountDialog.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		ViewGroup layout = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(((TextView) layout.getChildAt(0)).getText().toString().contains("tester"));
		// Child 1 is taken to be the logout button.
		layout.getChildAt(1).performClick();
		assertTrue(loggedOut[0]);
		assertTrue(page.isFinishing());
		assertTrue(floatViews().isEmpty());
		assertEquals("com.game.sdk.logout", shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());
	}

	private List<View> floatViews() {
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
		// The float menu is a Button added straight to the window manager, so buttons there stand
		// for float menus.
		return views.stream().filter(v -> v instanceof Button).toList();
	}

	@Test
	public void webviewShowsThePage() {
		sdk.webview(activity, "http://localhost/notice");
		assertEquals("http://localhost/notice", shadowOf((WebView) content(ShadowDialog.getLatestDialog())).getLastLoadedUrl());
	}

	@Test
	public void floatMenuOpensThePage() {
		sdk.fLoat(activity, "http://localhost/menu", "菜单");
		// A second call must not add a second button; the count below checks this.
		sdk.fLoat(activity, "http://localhost/menu", "菜单");
		List<View> views = floatViews();
		assertEquals(1, views.size());
		assertEquals("菜单", ((Button) views.get(0)).getText().toString());
		views.get(0).performClick();
		assertEquals("http://localhost/menu", shadowOf((WebView) content(ShadowDialog.getLatestDialog())).getLastLoadedUrl());
		// Hides the button so that it is not left in the window manager after the test.
		FloatMenuManager.getInstance().hideFloatMenu();
	}
}
