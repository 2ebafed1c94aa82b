// Stand-in for the ad network's SDK, which no registry serves: it holds the settings that SmartWallService makes.
package com.nffzr.dnfaw101077;

public class AdConfig {
	public enum AdType {
		smartwall
	}

	static int appId;
	static String apiKey;
	static boolean cachingEnabled;

	public static void setAppId(int id) {
		appId = id;
	}

	public static void setApiKey(String key) {
		apiKey = key;
	}

	public static void setCachingEnabled(boolean enabled) {
		cachingEnabled = enabled;
	}
}
