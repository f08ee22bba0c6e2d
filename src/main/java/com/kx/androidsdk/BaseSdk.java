/*
 * Abstract bridge between one game Activity and a platform SDK: subclasses implement login,
 * charge, logout and the lifecycle hooks, while the shared code keeps the Activity and listener in
 * static fields, starts Tencent MTA statistics and routes results back to the listener.
 * createInstance must run first, because sendMessage, onBackPressed, setupNotification and the
 * resource helpers all read the static _context and handler it sets. Subclasses report outcomes by
 * calling sendMessage with a type name, and the main-looper Handler hands the resulting Bundle to
 * the listener. It also schedules local alarm notifications, builds MD5 signatures over sorted
 * parameters and offers small date and process helpers.
 */
package com.kx.androidsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.kx.sgqyz.R;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.SortedSet;
import java.util.TimeZone;
import java.util.TreeSet;

@SuppressLint("SimpleDateFormat")
public abstract class BaseSdk {
	/**
	 * Bundle key under which sendMessage stores the notification type before the Bundle reaches
	 * the listener.
	 */
	public static final String NotificationTypeKey = "NotificationTypeKey";
	public static final String GoMarketNotification = "GoMarketNotification";
	public static final String LoginNotification = "LoginNotification";
	public static final String LogoutNotification = "LogoutNotification";
	public static final String IAPNotification = "IAPNotification";
	public static final String AccountSwitchNotification = "AccountSwitchNotification";
	public static final String INITSDKNotification = "INITSDKNotification";
	public static final String NotificationResult = "result";
	public static final String NotificationKey_orderId = "orderId";
	public static final String NotificationKey_productName = "productName";
	public static final String NotificationKey_userId = "userId";
	public static final String NotificationKey_purchaseData = "purchaseData";
	public static final String NotificationKey_dataSignature = "dataSignature";
	public static final String NotificationKey_token = "token";
	public static final String NotificationKey_googlecharge = "googlecharge";

	/**
	 * Message.what tag for SDK notifications; the Handler forwards only messages that carry it.
	 */
	private static final int GCSDKNotification = 1001;
	/**
	 * Static, so every instance shares the Activity and listener from the most recent
	 * createInstance call.
	 */
	protected static Activity _context;
	protected static SdkNotificationListener _listener = null;
	/**
	 * Prefix that getMD5_ASC places before the concatenated parameter values when building the
	 * signature input.
	 */
	private String _KEY = "YOUR_SIGN_KEY";
	/**
	 * Created in createInstance; while it is still null, sendMessage drops its message silently.
	 */
	protected static Handler handler = null;
	protected boolean isInit = false;

	public abstract void initSDK(String customparams);

	public abstract void charge(String customparams);

	public abstract void logout(String customparams);

	public abstract void login(String customparams);

	public abstract void reportLogin(String customparams);

	public abstract void setRoleData(String customparams);

	public abstract void showToolBar();

	public abstract void hideToolBar();

	public abstract String getIsLogined();

	public abstract String getChargePlatform();

	public abstract String getPlatform();

	public abstract String getAccountId();

	public abstract void onRestart();

	public abstract void onStart();

	public abstract void onResume();

	public abstract void onPause();

	public abstract void onStop();

	public abstract void onDestroy();

	public abstract void onCreateInstance();

	public abstract void accountSwitch(String customparams);

	public abstract void share(String customparams);

	public abstract void sendTrackEvent(String customparams);

	public abstract boolean onKeyDown(int keyCode, KeyEvent event);

	/**
	 * Default does nothing; a subclass overrides it when its platform offers this action.
	 */
	public void goMarket(String customparams) {

	};

	public abstract void onNewIntent(Intent intent);

	/**
	 * Two-press exit: a press more than 2000 ms after the last recorded one shows a toast and
	 * records the time, and a press within 2000 ms finishes the Activity and ends the process.
	 * Because exitTime starts at 0, the first press always shows the toast. Example: presses at t
	 * and t+1500 ms exit; presses at t and t+2500 ms each show the toast. Returns true so the
	 * caller treats the key as consumed.
	 */
	public boolean onBackPressed() {
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(_context.getApplicationContext(), R.string.back_exit, Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			_context.finish();
			System.exit(0);
		}
		return true;
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

	}

	/*
	 * 支持的功能名
	 */
	protected static final List<String> functionsName = new ArrayList<String>();

	/**
	 * Linear search over the shared static list, so a name registered through any instance is
	 * visible to all of them.
	 */
	public boolean isFunctionSupported(String functionName) {
		return functionsName.contains(functionName);
	}

	/**
	 * The check keeps each name in the list at most once.
	 */
	public void addSupportedFunction(String functionName) {
		if (!isFunctionSupported(functionName)) {
			functionsName.add(functionName);
		}
	}

	/**
	 * Must be called with the host Activity before any other method. It saves the Activity and
	 * listener, configures and starts MTA, logs an appstart event, then builds the Handler on the
	 * Activity's main looper so listener callbacks run on the UI thread whichever thread calls
	 * sendMessage.
	 */
	public void createInstance(Activity context, SdkNotificationListener listener) {

		_context = context;
		_listener = listener;

		StatConfig.setDebugEnable(false);
		// 基础统计API
		StatConfig.setAppKey("YOUR_MTA_APP_KEY");
		StatConfig.initNativeCrashReport(_context, null);

		// 设置自定义渠道
		StatConfig.setInstallChannel(CommonUtil.getAppID(_context));
		// A failure to start the statistics service is swallowed, so SDK setup continues without
		// it.
		try {
			StatService.startStatService(context, "AppKey", "2.0.2");
		} catch (MtaSDkException e) {
		}
		Properties prop = new Properties();
		StatService.trackCustomKVEvent(_context, "appstart", prop);
		handler = new Handler(_context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == GCSDKNotification) {
					_listener.handleMessage(msg.getData());
				}
			}
		};

		// Called last so subclass setup can already rely on _context, _listener and handler being
		// set.
		onCreateInstance();
	}

	public void onConfigurationChanged(Configuration newConfig) {

	}

	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

	/**
	 * The hash input is _KEY followed by the map's values in ascending key order; the keys
	 * themselves are not included. Example: {b=2, a=1} hashes _KEY + "12". A null value is
	 * appended as the text null.
	 */
	public String getMD5_ASC(HashMap<String, String> hmap) {
		SortedSet<String> keys = new TreeSet<String>(hmap.keySet());
		String str = _KEY;
		for (String key : keys) {
			str += hmap.get(key);
		}

		return CommonMD5Util.getMD5(str);
	}

	/**
	 * Builds a query string in HashMap iteration order with no URL encoding. The substring drops
	 * the trailing ampersand, and for an empty map it drops the lone question mark, giving an
	 * empty string. Example: {a=1} gives ?a=1.
	 */
	public String paramBuilder(HashMap<String, String> map) {
		String url = "?";
		for (String key : map.keySet()) {
			url += key + "=" + map.get(key) + "&";
		}
		url = url.substring(0, url.length() - 1);
		return url;
	}

	/**
	 * Writes the type into the caller's Bundle, so the Bundle must be non-null and is modified in
	 * place, then posts it for delivery on the main thread.
	 */
	public void sendMessage(String type, Bundle bundle) {
		Message msg = new Message();
		msg.what = GCSDKNotification;
		bundle.putString(NotificationTypeKey, type);
		msg.setData(bundle);
		if (null != handler) {
			handler.sendMessage(msg);
		}

	}

	/**
	 * Parses the parameter string, takes its name entry (defaulting to the literal name) and looks
	 * up the application meta-data with that name.
	 */
	public String getMetadata(String data) {
		Bundle params = CommonUtil.strings2Bundle(data);
		String metaDataName = CommonUtil.getValueWithDefaultValue(params, "name", "name");
		return CommonUtil.getMetaData(_context, metaDataName);
	}

	/**
	 * Time of the last back press that showed the exit toast; 0 means none has happened yet.
	 */
	private long exitTime = 0;
	private Boolean useGCM = false;

	/**
	 * 设置是否使用GCM服务器
	 */
	public void setUseGCM(Boolean useGCM) {
		this.useGCM = useGCM;
	}

	/**
	 * 获取是否是GCM服务器
	 */
	public Boolean getUseGCM() {
		return useGCM;
	}

	/**
	 * 获取是否开启本地通知
	 */
	public Boolean getLocalNotificationSwitch() {
		// Always reports enabled here; a subclass can override it.
		return true;
	}

	/**
	 * 注册本地推送
	 */
	/*
	 * notificationKey 推送tag，notificationType 模式类型， time_repeat ：指定时间重复推送
	 * ，time_delay ：延迟时间推送 notificationContent 推送内容 time 时间 day_delay 间隔时间
	 */
	private static Map<String, Integer> notificationIds = new HashMap<String, Integer>();
	/**
	 * Values of notificationType that setupNotification schedules; any other type only cancels the
	 * existing alarm for the key.
	 */
	private static final String PN_TYPE_TIME_DELAY = "time_delay";
	private static final String PN_TYPE_TIME_REPEAT = "time_repeat";

	/**
	 * Parses the parameter string into a Bundle, where a missing field becomes "0", and schedules
	 * a broadcast carrying the notification id and content text under the action string. Each key
	 * maps to a fixed request code, so a later call with the same key replaces the earlier alarm.
	 */
	public void setupNotification(final String customparams) {
		Bundle params = CommonUtil.strings2Bundle(customparams);

		String notificationKey = CommonUtil.getValueWithDefaultValue(params, "notificationKey", "0");
		String notificationType = CommonUtil.getValueWithDefaultValue(params, "notificationType", "0");
		String notificationContent = CommonUtil.getValueWithDefaultValue(params, "notificationContent", "0");
		String time = CommonUtil.getValueWithDefaultValue(params, "time", "0");
		String day_delay = CommonUtil.getValueWithDefaultValue(params, "day_delay", "0");

		Log.e("local notification notificationKey", notificationKey);
		Log.e("local notification notificationType", notificationType);
		Log.e("local notification notificationContent", notificationContent);
		Log.e("local notification time", time);
		Log.e("local notification day_delay", day_delay);

		// Ids come from the map size in first-seen order: the first key gets 0, the second 1, and
		// a repeated key reuses its id. The map lives only in memory, so the numbering starts
		// again in a new process.
		int notificationId = 0;
		if (notificationIds.containsKey(notificationKey)) {
			notificationId = notificationIds.get(notificationKey);
		} else {
			notificationId = notificationIds.size();
			notificationIds.put(notificationKey, notificationId);
		}

		Log.d("local notification id", "" + notificationId);

		Intent intent = new Intent();
		intent.putExtra("id", notificationId);
		intent.putExtra("notificationContent", notificationContent);
		intent.setAction("com.kx.sgqyz");
		// The per-key request code together with FLAG_CANCEL_CURRENT replaces any pending intent
		// made earlier for this key.
		PendingIntent sender = PendingIntent.getBroadcast(_context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		AlarmManager am = (AlarmManager) _context.getSystemService(Context.ALARM_SERVICE);
		// Clears any alarm already set for this key before scheduling, so repeated calls do not
		// stack alarms.
		am.cancel(sender);
		// get calendar instance to be able to select what modifications or
		// conversions to make
		Calendar calendar = Calendar.getInstance();

		// Daily repeat: the first trigger is today's date at the given HH:mm:ss plus day_delay
		// days, turned into an offset from now and added to the elapsed-realtime clock, then
		// repeated every INTERVAL_DAY.
		if (notificationType.compareTo(PN_TYPE_TIME_REPEAT) == 0) {
			Date now = getNow();
			long trigtime = getNextDay(dateToStr(now), time, day_delay);
			Log.d("local notification trigtime", "" + trigtime);
			long elapsedNow = SystemClock.elapsedRealtime();
			Log.d("local notification now", elapsedNow + "");
			long NOTIFY_PERIOD = AlarmManager.INTERVAL_DAY;

			// trigger time is computed in UTC+8; shift by the local timezone offset
			long initTime = trigtime * 1000 - now.getTime();
			// Example: in a UTC+8 zone the raw offset is 8 hours and the correction is 0; in UTC+0
			// it subtracts 8 hours. The integer division truncates an offset such as 5:30 to 5
			// whole hours.
			initTime = initTime + TimeZone.getDefault().getRawOffset() / 1000 / 3600 * 1000 * 3600 - 8 * 1000 * 3600;
			Log.d("local notification PN_TYPE_TIME_REPEAT millisecond", initTime + "");
			// A first trigger that is not in the future sets no alarm at all, so a time already
			// past today with day_delay 0 schedules nothing.
			if (initTime > 0) {
				Log.d("local notification", "setAlarm" + (elapsedNow + initTime));
				am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, elapsedNow + initTime, NOTIFY_PERIOD, sender);
			}
		} else if (notificationType.compareTo(PN_TYPE_TIME_DELAY) == 0) {
			// Delay mode: time is a number of seconds from now, used for a one-shot wall-clock
			// alarm. Zero or a negative value schedules nothing, and non-numeric text throws
			// NumberFormatException.
			int seconds = Integer.parseInt(time);
			Log.d("local notification PN_TYPE_TIME_DELAY seconds", "" + seconds);
			if (seconds > 0) {
				calendar.add(Calendar.SECOND, seconds);
				am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
			}
		}
	}

	public void createNotification(String token, String deviceId) {

	}

	/**
	 * Parses a yyyy:MM:dd date, colon-separated to match dateToStr, joined to an HH:mm:ss time in
	 * the default time zone. Returns null when parsing fails.
	 */
	public Date strToDate(String yyyyMMdd, String HHmmss) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
		Date d = null;
		try {
			d = df.parse(yyyyMMdd.concat(" ").concat(HHmmss));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return d;
	}

	public String dateToStr(Date d) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy:MM:dd");
		return df.format(d);
	}

	/**
	 * Returns epoch seconds, not milliseconds: the parsed moment plus dayDelay whole days.
	 * Example: dayDelay 2 adds 172800 seconds.
	 */
	public long getNextDay(String dateStr, String timeStr, String dayDelay) {
		Date d = strToDate(dateStr, timeStr);
		if (d == null) {
			return 0; // 时间不是 HH:mm:ss：触发时间已过，不设闹钟
		}
		int days = Integer.parseInt(dayDelay);
		return d.getTime() / 1000 + days * 24 * 60 * 60;
	}

	public Date getNow() {
		return new Date();
	}

	// 判断程序是否在前台运行
	public boolean isAppOnForeground() {
		// Returns a list of application processes that are running on the
		// device

		ActivityManager activityManager = (ActivityManager) _context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = _context.getApplicationContext().getPackageName();

		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		// getRunningAppProcesses can return null, and that case counts as not in the foreground.
		if (appProcesses == null)
			return false;

		Iterator<ActivityManager.RunningAppProcessInfo> iterator = appProcesses.iterator();

		ActivityManager.RunningAppProcessInfo appProcess;
		// Stops at the first process whose name equals this package and whose importance is
		// IMPORTANCE_FOREGROUND; if the list runs out without a match, the result is false.
		do {
			if (!iterator.hasNext()) {
				return false;
			}

			appProcess = iterator.next();
		} while (!appProcess.processName.equals(packageName) || appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);

		return true;
	}

	// 获取资源ID
	protected int getResourceId(String name, String type) {

		// Resolves a resource by name and type in this app's package; getIdentifier returns 0 when
		// no such resource exists.
		return _context.getResources().getIdentifier(name, type, _context.getPackageName());
	}

	/**
	 * Maps each platform name to the string code returned by getValue. The codes are not unique:
	 * NOSDK and HEYSHELLSDK share one.
	 */
	protected enum SDKPlatforms {
		NOSDK("20"),
		FLNODESDK("28"),
		HEYSHELLSDK("20"),
		GAMESDK("29"),
		KUAIYONGSDK("30"),
		YOUXIDUOSDK("31"),
		YIJIESDK("32"),
		MEIZUSDK("33"),
		VIVOSDK("34"),
		OPPOSDK("35"),
		NINESPLAYSDK("36"),
		BAIDUSDK("37"),
		JINLISDK("38"),
		GOOGLECHARGE("10");

		private final String value;

		SDKPlatforms(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	};

}
