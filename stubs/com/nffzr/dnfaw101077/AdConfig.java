// Stand-in for the ad network's SDK, which no registry serves: it keeps the app id for its log and ignores the rest.
package com.nffzr.dnfaw101077;

public class AdConfig {
	public enum AdType {
		smartwall
	}

	static int appId;

	public static void setAppId(int id) {
		appId = id;
	}

	public static void setApiKey(String key) {
	}

	public static void setCachingEnabled(boolean enabled) {
	}
}
