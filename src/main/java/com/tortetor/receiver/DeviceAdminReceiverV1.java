package com.tortetor.receiver;

import android.app.admin.DeviceAdminReceiver;

/**
 * Lets the user make the app a device admin (force-lock only), which DevicePolicyManager.lockNow
 * in HomeActivityV1 requires.
 */
public class DeviceAdminReceiverV1 extends DeviceAdminReceiver {
}
