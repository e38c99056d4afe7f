/*
 * Stand-in for the outside security SDK's configuration: the app key and device id come from the
 * system properties guard.appKey and guard.deviceId.
 */
package com.guard.pn.config;

public class AppConfig {
    public String getAppKey() {
        return System.getProperty("guard.appKey", "");
    }

    public String getDeviceID() {
        return System.getProperty("guard.deviceId", "");
    }
}
