/*
 * Stand-in for the outside security SDK's configuration source; see AppConfig.
 */
package com.guard.pn.config;

public class ConfigProvider {
    public static AppConfig getConfig() {
        return new AppConfig();
    }
}
