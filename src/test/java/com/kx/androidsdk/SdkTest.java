/*
 * Robolectric tests of Sdk through its single shared instance. attach resets private static state
 * by reflection and creates the instance on a new Activity with a listener that collects every
 * notification Bundle. Tests observe effects in three ways: notification Bundles filtered by type
 * after idling the main looper, Log messages read back by tag through ShadowLog, and shadows of
 * AlarmManager, NotificationManager, ActivityManager and Toast. Login verification talks to a
 * LoginVerifyServer on a free loopback port. GameMethod's results are steered through setPaid and
 * the ACCOUNT_SETTING system property.
 */
package com.kx.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.kx.sgqyz.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import loginverify.LoginVerifyServer;
import mobi.shoumeng.integrate.game.method.GameMethod;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {
	/**
	 * Order parameters. The charge test expects cpOrderId to join orderID, productId, roleId and
	 * productPrice with "|", giving A1|p2|r9|6, and totalFee to be 6.
	 */
	private static final String ORDER = "orderID=A1&productId=p2&productName=Gems&productPrice=6&roleId=r9&roleName=Hero&roleLevel=2&zoneId=3";
	/**
	 * Role parameters. roleLevel 2 and zoneId 3 are the values later checked in the setLevel 2 and
	 * setServerID 3 log lines.
	 */
	private static final String ROLE = "roleId=r9&roleName=Hero&roleLevel=2&zoneId=3&zoneName=S3&roleCreateTime=1700000000";
	/**
	 * Sdk.getInstance() returns the same object in every test, which is why attach must reset the
	 * state one test leaves behind.
	 */
	private final Sdk sdk = Sdk.getInstance();
	/**
	 * JUnit makes a new SdkTest per test, so this list starts empty each time and holds every
	 * Bundle in arrival order.
	 */
	private final List<Bundle> notifications = new ArrayList<Bundle>();
	private Activity activity;

	/**
	 * set looks fields up by these exact names, so renaming one of those private fields in Sdk or
	 * BaseSdk makes every test fail in setup with NoSuchFieldException.
	 */
	@Before
	public void attach() throws Exception {
		// Sdk is one static instance: every test starts it uninitialised and signed out
		set(Sdk.class, "_isInited", false);
		set(Sdk.class, "_sdk_UID", null);
		set(Sdk.class, "isGameExit", false);
		set(Sdk.class, "isCreateRole", false);
		set(Sdk.class, "setDataKey", "enterServer");
		set(BaseSdk.class, "exitTime", 0L);
		// By default GameMethod reports unpaid and has no account, so charge and login fail unless
		// a test sets these.
		GameMethod.getInstance().setPaid(false);
		System.clearProperty(GameMethod.ACCOUNT_SETTING);
		// setup() drives the new Activity through create, start and resume before createInstance
		// attaches Sdk to it.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		sdk.createInstance(activity, new SdkNotificationListener() {
			@Override
			public void handleMessage(Bundle bundle) {
				notifications.add(bundle);
			}
		});
	}

	/**
	 * getDeclaredField finds only fields declared on owner itself, not inherited ones, which is
	 * why exitTime is looked up on BaseSdk.
	 */
	private void set(Class<?> owner, String name, Object value) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(sdk, value);
	}

	/** Delivers what the main thread holds, then gives the notifications of that type. */
	private List<Bundle> received(String type) {
		// Runs every task queued on the main looper first, so notifications posted there are in
		// the list before it is filtered.
		shadowOf(Looper.getMainLooper()).idle();
		List<Bundle> found = new ArrayList<Bundle>();
		for (Bundle bundle : notifications) {
			// type.equals is used so that a Bundle without a type key is skipped rather than
			// throwing.
			if (type.equals(bundle.getString(BaseSdk.NotificationTypeKey))) {
				found.add(bundle);
			}
		}
		return found;
	}

	/** Waits up to 10 s for count login notifications (verification runs on its own thread). */
	private List<Bundle> logins(int count) throws InterruptedException {
		// Each pass idles the main looper through received and stops as soon as count login
		// notifications exist. It returns whatever arrived, so on timeout the caller's get fails
		// with IndexOutOfBoundsException.
		for (int i = 0; i < 500 && received(BaseSdk.LoginNotification).size() < count; i++) {
			Thread.sleep(20);
		}
		return received(BaseSdk.LoginNotification);
	}

	private List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		// Messages keep the order they were logged in, which the list-equality assertions depend
		// on.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/**
	 * createInstance in attach already ran analytics start-up. FeiLiuGA.init logs the context's
	 * package name, so the single-element list proves it was called exactly once.
	 */
	@Test
	public void createInstanceStartsAnalytics() {
		assertTrue(logs("StatConfig").contains("setInstallChannel sgqyz_gamesdk"));
		assertTrue(logs("StatService").contains("startStatService AppKey 2.0.2"));
		assertTrue(logs("StatService").contains("trackCustomKVEvent appstart {}"));
		assertEquals(Arrays.asList("init com.kx.sgqyz"), logs("FeiLiuGA"));
	}

	/**
	 * The second initSDK, with different parameters, must produce no second notification and no
	 * second GameMethod onCreate.
	 */
	@Test
	public void initSDKNotifiesOnceAndIgnoresASecondCall() {
		sdk.initSDK("Fvalue=f1");
		sdk.initSDK("Fvalue=f2");
		List<Bundle> init = received(BaseSdk.INITSDKNotification);
		assertEquals(1, init.size());
		assertEquals("true", init.get(0).getString(BaseSdk.NotificationResult));
		assertEquals(1, Collections.frequency(logs("GameMethod"), "onCreate"));
	}

	/**
	 * Before initSDK, Sdk forwards only onStart and onConfigurationChanged to GameMethod, and
	 * login, logout, charge and setRoleData notify nothing. received is called only to idle the
	 * looper, so late notifications would still show up.
	 */
	@Test
	public void beforeInitSDKOnlyStartAndConfigurationPass() {
		sdk.login("");
		sdk.logout("");
		sdk.charge(ORDER);
		sdk.setRoleData(ROLE);
		sdk.onRestart();
		sdk.onResume();
		sdk.onPause();
		sdk.onStop();
		sdk.onDestroy();
		sdk.onNewIntent(new Intent());
		sdk.onActivityResult(1, 2, null);
		sdk.onStart();
		sdk.onConfigurationChanged(new Configuration());
		assertEquals(Arrays.asList("onStart", "onConfigurationChanged"), logs("GameMethod"));
		received(BaseSdk.IAPNotification);
		assertTrue(notifications.isEmpty());
	}

	/**
	 * containsAll ignores order and extra entries for GameMethod's log. FeiLiuGA's log must match
	 * exactly, so only onResume and onPause reach it.
	 */
	@Test
	public void lifecycleIsForwardedAfterInitSDK() {
		sdk.initSDK("");
		sdk.onRestart();
		sdk.onResume();
		sdk.onPause();
		sdk.onStop();
		sdk.onNewIntent(new Intent());
		sdk.onActivityResult(1, 2, null);
		sdk.onDestroy();
		assertTrue(logs("GameMethod").containsAll(Arrays.asList("onRestart", "onResume", "onPause", "onStop",
				"onNewIntent", "onActivityResult 1 2", "onDestroy")));
		assertEquals(Arrays.asList("init com.kx.sgqyz", "onResume", "onPause"), logs("FeiLiuGA"));
	}

	/**
	 * feiliu_loginVerify points Sdk at the local server, and ACCOUNT_SETTING names the account
	 * GameMethod signs in as. The token checked below is the UUID the server issues, 36 characters
	 * of hex and dashes.
	 */
	@Test
	public void loginIsVerifiedByTheServerAndFailsWithoutAccount() throws Exception {
		HttpServer server = LoginVerifyServer.start(0);
		try {
			sdk.initSDK("feiliu_loginVerify=http://127.0.0.1:" + server.getAddress().getPort()
					+ "/sdk/login/sm&Fvalue=f1&gameId=7");
			System.setProperty(GameMethod.ACCOUNT_SETTING, "player1");
			sdk.login("");
			Bundle login = logins(1).get(0);
			assertEquals("true", login.getString(BaseSdk.NotificationResult));
			assertEquals("player1", login.getString(BaseSdk.NotificationKey_userId));
			assertTrue(login.getString(BaseSdk.NotificationKey_token).matches("[0-9a-f-]{36}"));
			assertEquals("true", sdk.getIsLogined());
			assertTrue(logs("GameMethod").contains("showFloatButton true"));

			System.clearProperty(GameMethod.ACCOUNT_SETTING);
			sdk.login("");
			// received is used instead of logins, so without an account the failed login must
			// already be notified once the main looper is idled.
			assertEquals("false", received(BaseSdk.LoginNotification).get(1).getString(BaseSdk.NotificationResult));

			// the verification server is down: the game is told the login failed
			server.stop(0);
			System.setProperty(GameMethod.ACCOUNT_SETTING, "player1");
			sdk.login("");
			// logins(3) waits, because the failure comes only after the verification request to
			// the stopped server fails on its own thread.
			assertEquals("false", logins(3).get(2).getString(BaseSdk.NotificationResult));
		} finally {
			server.stop(0);
		}
	}

	/**
	 * HashMap has no key order, so getMD5_ASC must sort the keys itself: f, gameid, uid gives
	 * values x, 7, u. LoginVerifyServer checks sign the same way over its sorted key list.
	 */
	@Test
	public void signCoversTheValuesInKeyOrder() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", "u");
		map.put("f", "x");
		map.put("gameid", "7");
		// md5("YOUR_SIGN_KEY" + "x" + "7" + "u")
		assertEquals("5238b9a7b797449b7524a8c45291b9d2", sdk.getMD5_ASC(map));
	}

	/**
	 * reportLogin marks the user signed in; logout must notify true, clear that state and report
	 * accountLogout.
	 */
	@Test
	public void logoutSignsOut() {
		sdk.initSDK("");
		sdk.reportLogin("accountId=a1&serverId=s1&sdk_UID=u1");
		sdk.logout("");
		assertEquals("true", received(BaseSdk.LogoutNotification).get(0).getString(BaseSdk.NotificationResult));
		assertEquals("false", sdk.getIsLogined());
		assertTrue(logs("FLGAAccount").contains("accountLogout"));
	}

	/**
	 * The same order is charged twice. Unpaid, the result is false, productName is still filled
	 * and there is no orderId. Paid, the result is true with orderId A1, and the coin gain is
	 * reported.
	 */
	@Test
	public void chargeAnswersUnpaidThenPaidWithCoinsGained() {
		sdk.initSDK("");
		sdk.charge(ORDER);
		Bundle unpaid = received(BaseSdk.IAPNotification).get(0);
		assertEquals("false", unpaid.getString(BaseSdk.NotificationResult));
		assertEquals("Gems", unpaid.getString(BaseSdk.NotificationKey_productName));
		assertNull(unpaid.getString(BaseSdk.NotificationKey_orderId));
		// The last GameMethod entry is the payment request made for this charge.
		assertTrue(logs("GameMethod").get(logs("GameMethod").size() - 1).contains(" cpOrderId=A1|p2|r9|6 totalFee=6 "));

		GameMethod.getInstance().setPaid(true);
		sdk.charge(ORDER);
		Bundle paid = received(BaseSdk.IAPNotification).get(1);
		assertEquals("true", paid.getString(BaseSdk.NotificationResult));
		assertEquals("A1", paid.getString(BaseSdk.NotificationKey_orderId));
		assertEquals("Gems", paid.getString(BaseSdk.NotificationKey_productName));
		// The expected text is "gainGameCoin " followed by GameCoinInfo.toString. coinNumber comes
		// from productPrice 6, serverId from zoneId 3, and coinTime is in seconds.
		assertTrue(logs("GameMethod").contains("gainGameCoin coinNumber=6 roleId=r9 roleName=Hero roleLevel=2 serverId=3 coinTime="
				+ System.currentTimeMillis() / 1000));
	}

	/**
	 * These values hold right after createInstance, with no initSDK or login: platform and charge
	 * platform "29", charge supported, share not, signed out with an empty account id.
	 */
	@Test
	public void stateAnswersAsComputed() {
		assertEquals("29", sdk.getPlatform());
		assertEquals("29", sdk.getChargePlatform());
		assertTrue(sdk.isFunctionSupported("charge"));
		assertFalse(sdk.isFunctionSupported("share"));
		assertEquals("false", sdk.getIsLogined());
		assertEquals("", sdk.getAccountId());
	}

	/**
	 * reportLogin works without initSDK. sdk_UID becomes the account id, and accountLogin is
	 * logged with accountId and serverId.
	 */
	@Test
	public void reportLoginReachesAnalytics() {
		sdk.reportLogin("accountId=a1&serverId=s1&sdk_UID=u1");
		assertEquals(Arrays.asList("accountLogin a1 s1"), logs("FLGAAccount"));
		assertEquals("u1", sdk.getAccountId());
		assertEquals("true", sdk.getIsLogined());
	}

	/**
	 * The first setRoleData after login sends roleType enterServer and the next sends levelUp.
	 * Once setDataKey is enterServer again, a createRole track event makes the following call send
	 * createRole.
	 */
	@Test
	public void roleTypeIsEnterServerThenLevelUpOrCreateRole() throws Exception {
		sdk.initSDK("");
		sdk.reportLogin("accountId=a1&serverId=3&sdk_UID=u1");
		sdk.setRoleData(ROLE);
		sdk.setRoleData(ROLE);
		set(Sdk.class, "setDataKey", "enterServer"); // as the next verified login does
		sdk.sendTrackEvent("eventName=createRole");
		sdk.setRoleData(ROLE);
		List<String> types = new ArrayList<String>();
		for (String message : logs("GameMethod")) {
			if (message.startsWith("saveRoleInfo ")) {
				// split(" ")[1] is the first field after "saveRoleInfo", e.g. "roleType=levelUp".
				types.add(message.split(" ")[1]);
			}
		}
		assertEquals(Arrays.asList("roleType=enterServer", "roleType=levelUp", "roleType=createRole"), types);
		assertTrue(logs("FLGAAccount").containsAll(Arrays.asList("setAccountID a1", "setLevel 2", "setRoleID r9",
				"setRoleName Hero", "setServerID 3", "accountLogin a1 3")));
	}

	@Test
	public void toolBarIsShownAndHidden() {
		sdk.showToolBar();
		sdk.hideToolBar();
		assertEquals(Arrays.asList("showFloatButton true", "showFloatButton false"), logs("GameMethod"));
	}

	/**
	 * Before initSDK the back key is consumed and only shows the back_exit toast. After initSDK
	 * and a login it exits through GameMethod, finishes the Activity and signs out.
	 */
	@Test
	public void backKeyToastsBeforeInitSDKThenExitsThroughThePlatform() {
		assertTrue(sdk.onBackPressed());
		assertEquals(activity.getString(R.string.back_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		sdk.initSDK("");
		sdk.reportLogin("accountId=a1&serverId=s1&sdk_UID=u1");
		assertTrue(sdk.onBackPressed());
		assertTrue(logs("GameMethod").contains("exit"));
		assertTrue(activity.isFinishing());
		assertEquals("false", sdk.getIsLogined());
	}

	@Test
	public void delayNotificationReplacesItsAlarmAndShowsTheContent() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		// Same notificationKey twice: the second call must replace the first alarm, leaving one.
		sdk.setupNotification("notificationKey=delay&notificationType=time_delay&notificationContent=Hello&time=60");
		sdk.setupNotification("notificationKey=delay&notificationType=time_delay&notificationContent=Again&time=120");
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		// time is in seconds: 120 gives now + 120000 ms on the wall clock (RTC_WAKEUP), allowing
		// 1000 ms of drift.
		assertEquals(System.currentTimeMillis() + 120000, alarm.triggerAtTime, 1000);

		// Firing the alarm delivers the broadcast to NotificationReceiver, which shows the content
		// of the later call, "Again".
		alarms.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("Again", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText());
	}

	@Test
	public void repeatNotificationIsDailyAtChinaTime() {
		TimeZone zone = TimeZone.getDefault();
		// With the default zone set to UTC, the Calendar built below is in UTC, so the expected
		// 01:30 corresponds to 09:30 at UTC+8.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			sdk.setupNotification("notificationKey=repeat&notificationType=time_repeat&notificationContent=Daily&time=09:30:00&day_delay=1");
			ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(
					(AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
			// 09:30 China time is 01:30 UTC, one day on
			Calendar at = Calendar.getInstance();
			at.set(Calendar.HOUR_OF_DAY, 1);
			at.set(Calendar.MINUTE, 30);
			at.set(Calendar.SECOND, 0);
			at.set(Calendar.MILLISECOND, 0);
			at.add(Calendar.DAY_OF_MONTH, 1);
			assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
			assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
			// A repeating alarm uses elapsed time, so the wall-clock target is converted as
			// elapsedRealtime + (target − now), with 1000 ms tolerance.
			assertEquals(SystemClock.elapsedRealtime() + at.getTimeInMillis() - System.currentTimeMillis(),
					alarm.triggerAtTime, 1000);

			// without a time the key's alarm is cancelled and none is set
			sdk.setupNotification("notificationKey=repeat&notificationType=time_repeat&notificationContent=Daily");
			assertNull(shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
		} finally {
			// The default zone is restored so later tests in the JVM see the original one.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void getMetadataReadsTheManifest() {
		// getMetadata takes a parameter string whose name value is the meta-data key.
		assertEquals("sgqyz_gamesdk", sdk.getMetadata("name=APP_ID"));
	}

	@Test
	public void foregroundFollowsTheProcessImportance() {
		// With Robolectric's default process list the app counts as foreground. A single process
		// of this package at cached importance makes it background.
		assertTrue(sdk.isAppOnForeground());
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
				activity.getPackageName(), 1, null);
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.singletonList(process));
		assertFalse(sdk.isAppOnForeground());
	}

	@Test
	public void paramsParseWithAbsentKeysTakingTheDefault() {
		// Splitting is on "&" and then on the first "=", so url keeps "?x=y". "empty=" stores "",
		// which is returned instead of the default; only an absent key gives "d".
		Bundle bundle = CommonUtil.strings2Bundle("a=1&url=http://h/p?x=y&empty=");
		assertEquals("1", CommonUtil.getValueWithDefaultValue(bundle, "a", "d"));
		assertEquals("http://h/p?x=y", CommonUtil.getValueWithDefaultValue(bundle, "url", "d"));
		assertEquals("", CommonUtil.getValueWithDefaultValue(bundle, "empty", "d"));
		assertEquals("d", CommonUtil.getValueWithDefaultValue(bundle, "absent", "d"));
	}
}
