// Stand-in for Amazon's Mobile Ads SDK, which no registry serves: the app's registration. It keeps
// the key; there is no log or test mode to switch.
package com.amazon.device.ads;

public class AdRegistration {

	private static String appKey;

	public static void enableLogging(boolean enabled) {
	}

	public static void enableTesting(boolean enabled) {
	}

	public static void setAppKey(String key) {
		appKey = key;
	}
}
