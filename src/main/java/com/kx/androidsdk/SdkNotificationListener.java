/*
 * Callback through which Sdk hands each result to the game as a Bundle.
 */
package com.kx.androidsdk;

import android.os.Bundle;

/**
 * 游戏侧实现的回调，通知类型在 BaseSdk.NotificationTypeKey 下
 */
public interface SdkNotificationListener {
	void handleMessage(Bundle bundle);
}
