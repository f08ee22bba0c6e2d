/*
 * Shows a notification when the alarm broadcast set by setupNotification arrives. The title is the
 * app label, the text is the notificationContent extra, and the notification disappears when
 * tapped.
 */
package com.kx.androidsdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 本地推送：收到 setupNotification 所设闹钟的广播后显示通知
 */
public class NotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Notification notification = new Notification.Builder(context)
				.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
				.setContentText(intent.getStringExtra("notificationContent"))
				.setSmallIcon(android.R.drawable.ic_dialog_info)
				.setAutoCancel(true)
				.build();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The "id" extra (0 if absent) is the notification id, so a later notification with the
		// same id replaces the earlier one.
		manager.notify(intent.getIntExtra("id", 0), notification);
	}
}
