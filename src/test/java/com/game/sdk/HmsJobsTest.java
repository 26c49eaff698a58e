/*
 * Robolectric tests of the HMSAgent-based flow: sign-in checked at the server, connect retries,
 * account switch, pay through HMS with a bad sign refused, and the package that pays on its own
 * page. The logins list collects check-login replies in the order they arrive.
 */
package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.game.sdk.entity.PayInfo;
import com.game.sdk.http.response.CheckLoginResponse;
import com.game.sdk.util.SharedPreferenceUtil;
import com.game.sdk.widget.PayActivity;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.pay.PayResultInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class HmsJobsTest extends SdkTestBase {

	private final List<CheckLoginResponse> logins = new ArrayList<>();

	@Test
	public void registerChecksTheSignInAtTheServer() throws Exception {
		// Set before register so that the player info handed to HMSAgent carries this role name.
		SharedPreferenceUtil.savePreference(activity, "role_name", "剑客");
		sdk.register(activity, (code, response) -> logins.add(response));
		await(() -> logins.size() == 1);
		// The uid in the check-login reply must be the one stored as app_uid.
		assertEquals(logins.get(0).getData().getUid(), SharedPreferenceUtil.getPreference(activity, "app_uid", ""));
		assertEquals("剑客", HMSAgent.Game.playerInfo.role);
	}

	@Test
	public void aFailedConnectIsRetriedThreeTimesWithADelay() throws Exception {
		// A non-success connect answer: one connect at init, then 4 in all once ten seconds of
		// main-looper time have passed.
		HMSAgent.setConnectAnswer(1);
		HMSAgent.connects = 0;
		try {
			init("com.demo.game");
			assertEquals(1, HMSAgent.connects);
			// idleFor moves the paused main looper clock forward and runs delayed posts without
			// waiting in real time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
			assertEquals(4, HMSAgent.connects);
		} finally {
			// Puts the success answer back so that later tests connect normally.
			HMSAgent.setConnectAnswer(HMSAgent.AgentResultCode.HMSAGENT_SUCCESS);
		}
	}

	@Test
	public void anAccountSwitchCallsTheLogoutListener() throws Exception {
		boolean[] loggedOut = { false };
		sdk.setOnLogoutListener(() -> loggedOut[0] = true);
		sdk.register(activity, (code, response) -> logins.add(response));
		// A switch must call the logout listener at once and then lead to a second sign-in with a
		// different uid.
		HMSAgent.Game.switchAccount();
		assertTrue(loggedOut[0]);
		await(() -> logins.size() == 2);
		assertNotEquals(logins.get(0).getData().getUid(), logins.get(1).getData().getUid());
	}

	private PayInfo payInfo() {
		PayInfo info = new PayInfo();
		info.setCp_order_num("cp-1");
		info.setTotal_fee("600");
		return info;
	}

	@Test
	public void payGoesThroughHmsPayAndRefusesABadSign() throws Exception {
		sdk.pay(activity, payInfo());
		// With the default pay answer, the test expects a log line containing pay fail=30000 and
		// no toast.
		await(() -> ShadowLog.getLogsForTag("GameSDK").stream().anyMatch(l -> l.msg.contains("pay fail=30000")));
		assertTrue(server.received.get("make_param").get(0).get("params").contains("amount=6.00"));
		assertNull(ShadowToast.getTextOfLatestToast());

		// The test expects this success answer with its given sign to end in the failure toast.
		PayResultInfo paid = new PayResultInfo();
		paid.returnCode = "0";
		paid.amount = "6.00";
		paid.sign = "c2lnbg==";
		HMSAgent.Pay.setNextAnswer(HMSAgent.AgentResultCode.HMSAGENT_SUCCESS, paid);
		sdk.pay(activity, payInfo());
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("支付失败，请联系客服", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ownPayPackageOpensThePayPageOfTheOrder() throws Exception {
		// Re-inits with a package that pays on its own page, so pay is expected to start
		// PayActivity with the order as extras.
		init("com.demo.ownpay");
		sdk.pay(activity, payInfo());
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("cp-1", intent.getStringExtra("cp_order_num"));
		// Builds the page from the captured intent and reads the URL its WebView loaded, which
		// must carry the order fields.
		PayActivity page = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
		String url = shadowOf((WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
		assertTrue(url, url.contains("cp_order_num=cp-1") && url.contains("total_fee=600"));
	}
}
