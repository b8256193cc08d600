/*
 * Gathers device identifiers through one lazily created instance bound to the application context.
 * The UUID is generated once and kept in the private "union_device" preferences, so it survives
 * restarts but not a clear of app data. Lookups that throw or return null become "". Both network
 * lookups return the first interface that matches.
 */
package com.jaltano.sdk.union.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * What the SDK reports of the device. A value that the device refuses or lacks is "".
 */
public class DeviceInfo {
    private static DeviceInfo instance;

    private final Context context;
    private String adId = "";

    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton holds no Activity; contexts passed
            // on later calls are ignored.
            instance = new DeviceInfo(context.getApplicationContext());
        }
        return instance;
    }

    private DeviceInfo(Context context) {
        this.context = context;
    }

    public String getDeviceUUID() {
        SharedPreferences preferences = context.getSharedPreferences("union_device", Context.MODE_PRIVATE);
        String uuid = preferences.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // apply() writes in the background, and the new value is returned at once without
            // waiting for the write.
            preferences.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    /**
     * The advertising id comes from Google Play services, which this build does not carry.
     */
    public void getADID() {
        adId = "";
    }

    public String getAD_ID() {
        return adId;
    }

    public String getAndroidID() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public String getIMEI() {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId can throw a SecurityException without the phone-state permission; the
            // catch turns that and any other failure into "".
            String imei = manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public String getDeviceName() {
        return Build.MODEL;
    }

    public String getLocalIpAddress() {
        try {
            // Returns the first non-loopback IPv4 address in interface order; IPv6 addresses are
            // passed over, and no match gives "".
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("getLocalIpAddress: " + e.getMessage());
        }
        return "";
    }

    public String getMACAddress() {
        try {
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // getHardwareAddress can return null, so the first non-loopback interface that has
                // a non-empty address wins.
                byte[] mac = face.getHardwareAddress();
                if (mac != null && mac.length > 0 && !face.isLoopback()) {
                    StringBuilder builder = new StringBuilder();
                    for (byte b : mac) {
                        // Each byte becomes two upper-case hex digits joined by ':', e.g. {0x0A,
                        // 0x1B} gives "0A:1B"; a negative byte prints as its unsigned form, so -1
                        // gives "FF".
                        builder.append(builder.length() > 0 ? ":" : "").append(String.format("%02X", b));
                    }
                    return builder.toString();
                }
            }
        } catch (Exception e) {
            Log.e("getMACAddress: " + e.getMessage());
        }
        return "";
    }
}
