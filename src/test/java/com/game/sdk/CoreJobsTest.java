/*
 * Robolectric tests of the SDK's core calls against the base class's local server: init results,
 * the stored more-game switch, one-time activity reporting, the developer server id, role
 * reporting and the login check.
 */
package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.game.sdk.entity.Entrydata;
import com.game.sdk.util.SharedPreferenceUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class CoreJobsTest extends SdkTestBase {

	@Test
	public void initTakesTheServerAnswerAndTheApkChannel() {
		assertEquals("800012345", sdk.kfQq);
		assertEquals("1.0.2", sdk.edition);
		assertEquals("com.demo.game", params.getPackage_name());
		assertEquals("ref01", params.getReferer());
	}

	@Test
	public void setMoreGameKeepsTheSwitch() {
		sdk.setMoreGame(activity, true);
		assertEquals(true, SharedPreferenceUtil.getPreference(activity, "moreGame", false));
	}

	@Test
	public void dataActivePostsOnce() throws Exception {
		int before = received("data_active");
		sdk.dataActive(activity);
		await(() -> (Boolean) SharedPreferenceUtil.getPreference(activity, "data_active", false));
		sdk.dataActive(activity);
		// A fixed wait gives any second post time to arrive before the count is checked.
		Thread.sleep(300);
		assertEquals(before + 1, received("data_active"));
	}

	@Test
	public void sdkSetServerIdSetsTheDeveloperServer() {
		sdk.SdkSetServerID(activity, "s9");
		// developerServer has no getter, so the test checks it through its Gson JSON key.
		assertTrue(new Gson().toJson(params).contains("\"developerServer\":\"s9\""));
	}

	@Test
	public void enterdataReportsAndKeepsTheRole() throws Exception {
		Entrydata role = new Entrydata();
		role.setServer_name("七区");
		role.setRole_name("剑客");
		role.setRole_level("12");
		sdk.enterdata(activity, role);
		await(() -> received("enter_data") > 0);
		assertEquals("剑客", server.received.get("enter_data").get(0).get("role_name"));
		assertEquals("12", SharedPreferenceUtil.getPreference(activity, "role_level", ""));
		assertEquals("七区", SharedPreferenceUtil.getPreference(activity, "server_name", ""));
	}

	@Test
	public void loginCheckLogsServerTime() throws Exception {
		sdk.loginCheck(activity);
		// Passes once anything is logged under the server_time tag.
		await(() -> !ShadowLog.getLogsForTag("server_time").isEmpty());
	}
}
