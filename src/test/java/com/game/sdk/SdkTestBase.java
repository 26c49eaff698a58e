/*
 * Starts one local platform server per test class and, before each test, initialises the SDK from
 * a fresh Robolectric activity. The init step writes an empty apk zip whose entry name carries the
 * package and referer, and points the application's sourceDir at it. It then waits until the
 * server's init reply has set kfQq. await polls a condition and idles the main looper, so
 * callbacks posted there can run. received counts the signed requests the server kept for a path.
 */
package com.game.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.game.sdk.entity.GameParams;
import com.game.sdk.sdk.GameSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import platform.PlatformServer;

/** Starts the platform server stand-in and inits the SDK from a game's activity, as a game does. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

	/**
	 * This server is shared by every test in the class between startServer and stopServer.
	 */
	static PlatformServer server;
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	protected final GameSDK sdk = GameSDK.defaultSDK();
	protected Activity activity;
	protected GameParams params;

	@BeforeClass
	public static void startServer() throws Exception {
		// The settings file gives the port and the per-game keys the server signs with.
		server = new PlatformServer("stubs/platform/server.properties");
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void initSdk() throws Exception {
		activity = Robolectric.setupActivity(Activity.class);
		init("com.demo.game");
	}

	/** Inits the SDK as an apk whose channel entry names the package and the referer ref01. */
	protected void init(String packageName) throws Exception {
		File apk = tmp.newFile();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			// For example, "com.demo.game" gives the entry
			// "META-INF/channel_com.demo.game___ref01". The entry is left empty.
			zip.putNextEntry(new ZipEntry("META-INF/channel_" + packageName + "___ref01"));
		}
		activity.getApplicationInfo().sourceDir = apk.getPath();
		params = new GameParams();
		params.setGameId("1001");
		// This key has to match the server's game.1001 setting, or each request fails its sign
		// check with 403.
		params.setKey("demo-key-1001");
		params.setPackage_version("1");
		params.setSdk_version("1.2");
		// The field is cleared so the wait below sees this init's answer and not one left from an
		// earlier init.
		sdk.kfQq = null;
		sdk.init(activity, params);
		await(() -> sdk.kfQq != null);
	}

	protected int received(String path) {
		// Paths are the last segment, such as "init". A path that was never received counts 0.
		return server.received.getOrDefault(path, java.util.List.of()).size();
	}

	protected static void await(BooleanSupplier condition) throws InterruptedException {
		// The deadline is 10 seconds; past it the assertion fails with "timed out".
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
			// Tasks posted to the main looper run only when it is idled here, so callbacks would
			// never fire without this.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
