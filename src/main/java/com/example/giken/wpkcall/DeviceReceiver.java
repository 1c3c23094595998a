package com.example.giken.wpkcall;

import android.app.admin.DeviceAdminReceiver;

/**
 * 端末管理者の受信クラス。画面ロック(lockNow)の権限を持つ (res/xml/device_admin.xml)。
 */
public class DeviceReceiver extends DeviceAdminReceiver {
}
