package frontdoor.com.AllFestivals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class SmartWallTest {
	Application app = RuntimeEnvironment.getApplication();
	NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	HttpServer server;

	@Before
	public void serve() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		serve("/logo.png", Files.readAllBytes(Paths.get("src/main/res/drawable/whatsapp.png")));
		serve("/wishes.html", "<p>$*#@%$&nbsp;com.example.wishes*Happy*New*Year*Wishes for*you</p>".getBytes());
		serve("/plain.html", "<p>No wishes*today*from*us</p>".getBytes());
		serve("/short.html", "<p>$*#@%$&nbsp;com.example.wishes*Happy</p>".getBytes());
		server.start();
	}

	void serve(String path, final byte[] body) {
		server.createContext(path, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
	}

	@After
	public void stop() {
		server.stop(0);
	}

	/** Runs SmartWallService as the given run against the local server's page, and waits until it finishes. */
	void run(int run, String page) throws InterruptedException {
		app.getSharedPreferences("DEVTRACKER", Context.MODE_PRIVATE).edit().putInt("DEVSMILEYSADD", run).commit();
		ActivityController<SmartWallService> controller = Robolectric.buildActivity(SmartWallService.class);
		String local = "http://127.0.0.1:" + server.getAddress().getPort();
		controller.get().bitmapURL = local + "/logo.png";
		controller.get().pageURL = local + page;
		SmartWallService service = controller.create().get();
		for (int i = 0; i < 200 && !service.isFinishing(); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(service.isFinishing());
	}

	int storedRun() {
		return app.getSharedPreferences("DEVTRACKER", Context.MODE_PRIVATE).getInt("DEVSMILEYSADD", 1);
	}

	@Test
	public void networkChangeSetsAlarmThatStartsSmartWall() throws Exception {
		long now = System.currentTimeMillis();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertTrue(Math.abs(alarm.getTriggerAtMs() - now - 4 * 60 * 1000) < 10000);
		assertEquals(AlarmReciever.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		alarm.operation.send();
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(SmartWallService.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void eighthRunNotifiesOfAnAppNotInstalled() throws Exception {
		run(8, "/wishes.html");
		Notification notification = shadowOf(notifications).getNotification(10001);
		assertEquals("Happy New Year", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Wishes for you ", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.whatsapp, notification.getSmallIcon().getResId());
		assertNotNull(notification.getLargeIcon());
		assertEquals(Uri.parse("market://details?id=com.example.wishes"),
				shadowOf(notification.contentIntent).getSavedIntent().getData());
		assertEquals(9, storedRun());
	}

	@Test
	public void installedAppOrFailedDownloadOrPageWithoutAppPostsNothing() throws Exception {
		for (String page : new String[] { "/missing.html", "/plain.html", "/short.html" }) {
			run(24, page);
			assertNull(shadowOf(notifications).getNotification(10001));
		}

		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.wishes";
		shadowOf(app.getPackageManager()).installPackage(installed);
		run(16, "/wishes.html");
		assertNull(shadowOf(notifications).getNotification(10001));
	}

	@Test
	public void otherRunsAskForAnAdAndCountThemselves() throws Exception {
		for (int run : new int[] { 1, 72 }) {
			ShadowLog.clear();
			run(run, "/wishes.html");
			assertEquals(run + 1, storedRun());
			assertEquals(1, ShadowLog.getLogsForTag("AdSDK").size());
		}
		assertNull(shadowOf(notifications).getNotification(10001));
	}
}
