package com.kx.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.kx.androidsdk.Sdk;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import loginverify.LoginVerifyServer;

/**
 * The start: under Robolectric, starts HostActivity and the login-verification stand-in (port from
 * -DloginVerify.port, 8890 by default), then makes on Sdk.getInstance() each call of the file that
 * -Dcalls names (a line: function name, then its parameters, if any) and prints what it returns;
 * at the end the alarms set go off.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		HttpServer server = LoginVerifyServer.start(Integer.getInteger("loginVerify.port", 8890));
		Activity host = Robolectric.buildActivity(HostActivity.class).setup().get();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
			String[] call = line.trim().split("\\s+", 2);
			if (call[0].isEmpty() || call[0].startsWith("#")) {
				continue;
			}
			Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
			Object result = null;
			boolean found = false;
			for (Method method : Sdk.class.getMethods()) {
				Class<?>[] types = method.getParameterTypes();
				boolean takesString = types.length == 1 && types[0] == String.class;
				if (method.getName().equals(call[0]) && (types.length == 0 || takesString)) {
					result = takesString ? method.invoke(Sdk.getInstance(), call.length > 1 ? call[1] : "") : method.invoke(Sdk.getInstance());
					found = true;
				}
			}
			System.out.println(found ? "> " + line.trim() + " -> " + result : "> no such call: " + line.trim());
			// waits for the threads the call started (login verification), then delivers notifications
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (!before.contains(thread) && !thread.isDaemon()) {
					thread.join();
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		server.stop(0);
		// lets the alarms that the calls set go off, and prints the notifications they show
		ShadowAlarmManager alarms = shadowOf((AlarmManager) host.getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<ShadowAlarmManager.ScheduledAlarm>(alarms.getScheduledAlarms())) {
			alarms.fireAlarm(alarm);
		}
		shadowOf(Looper.getMainLooper()).idle();
		for (Notification shown : shadowOf((NotificationManager) host.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			System.out.println("shown: " + shadowOf(shown).getContentTitle() + ": " + shadowOf(shown).getContentText());
		}
	}
}
