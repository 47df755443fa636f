/*
 * Builds a channel configuration from a Properties object and, as side effects, writes several
 * values into the shared AppConfig store and the static ServerConfig.serverUrl. Empty or absent
 * keys fall back to defaults: 0 for numeric flags, empty strings for text keys, and the caller's
 * defaults for xyAppId and xyAppKey. AligamesSDK reads appId for SDK start-up and xyAppKey for
 * payment signing.
 */
package com.zenvodor.mutisdk.library.config;

import android.content.Context;
import android.text.TextUtils;

import com.zenvodor.mutisdk.library.util.LogUtil;
import com.zenvodor.sdk.library.device.ServerConfig;
import com.zenvodor.sdk.library.utils.AppConfig;

import java.util.Properties;

public class SdkConfig {
	public int usesdk = 0;
	public String appId = "";
	public String appKey = "";
	public String xyAppId = "";
	/**
	 * Keeps qqid as given, possibly null, while the AppConfig copy gets an empty string when the
	 * key is absent.
	 */
	private String qqId;
	public String channelId = "";
	public String xyAppKey = "";
	/**
	 * ucDebug and yybDebug are only stored; debug alone switches logging and the AppConfig debug
	 * flag.
	 */
	public int ucDebug;
	public int yybDebug;
	public int debug;
	private boolean splash = false;

	public int getUsesdk() {
		return usesdk;
	}

	public void setUsesdk(int usesdk) {
		this.usesdk = usesdk;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getXyAppId() {
		return xyAppId;
	}

	public void setXyAppId(String xyAppId) {
		this.xyAppId = xyAppId;
	}

	public void setUcDebug(int ucDebug) {
		this.ucDebug = ucDebug;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setYybDebug(int yybDebug) {
		this.yybDebug = yybDebug;
	}

	public String getXyAppKey() {
		return xyAppKey;
	}

	public void setXyAppKey(String xyAppKey) {
		this.xyAppKey = xyAppKey;
	}

	public int getDebug() {
		return debug;
	}

	public void setQqId(String qqId) {
		this.qqId = qqId;
	}

	public boolean getSplash() {
		return splash;
	}

	public void setSplash(boolean splash) {
		this.splash = splash;
	}

	private String company;

	public void setCompany(String company) {
		this.company = company;
	}

	private String hwPublicKey;

	public void setHwPublicKey(String hwPublicKey) {
		this.hwPublicKey = hwPublicKey;
	}
	
	private String oppoAppSecret;
	public void setOppoAppSecret(String oppoAppSecret) {
		this.oppoAppSecret = oppoAppSecret;
	}

	/**
	 * Returns null when prop is null, after writing defaultAppId, defaultAppKey and the ad channel
	 * id into AppConfig, so callers must handle a null result. A numeric property that is present
	 * but not an integer throws NumberFormatException partway, and earlier AppConfig writes stay
	 * in place.
	 */
	public static SdkConfig fromProperties(final Context context, Properties prop, String defaultAppId, String defaultAppKey) {
		SdkConfig bean = null;
		if (prop != null) {
			bean = new SdkConfig();
			// An absent or empty usesdk means 0.
			if (TextUtils.isEmpty(prop.getProperty("usesdk"))) {
				bean.setUsesdk(0);
			} else {
				bean.setUsesdk(Integer.parseInt(prop.getProperty("usesdk")));
			}
			// Overrides the static server URL used for pay orders and user checks; without the
			// key, the existing value stays.
			if (!TextUtils.isEmpty(prop.getProperty("XYSDK_URL"))) {
				ServerConfig.serverUrl = prop.getProperty("XYSDK_URL");
			}
			// Present values pass through AppConfig.decodeZipToJson. appid and appkey fall back to
			// empty, while xyAppId and xyAppKey fall back to the caller's defaults.
			bean.setAppId(TextUtils.isEmpty(prop.getProperty("appid")) ? "" : AppConfig.decodeZipToJson(prop.getProperty("appid")));
			bean.setAppKey(TextUtils.isEmpty(prop.getProperty("appkey")) ? "" : AppConfig.decodeZipToJson(prop.getProperty("appkey")));
			bean.setXyAppId(TextUtils.isEmpty(prop.getProperty("xyAppId")) ? defaultAppId : AppConfig.decodeZipToJson(prop.getProperty("xyAppId")));
			bean.setXyAppKey(TextUtils.isEmpty(prop.getProperty("xyAppKey")) ? defaultAppKey : AppConfig.decodeZipToJson(prop.getProperty("xyAppKey")));
			// The channel id comes from AppConfig.getAdChannelId, not from the properties.
			bean.setChannelId(AppConfig.getAdChannelId(context));
			LogUtil.info("InitBean", "inflactBean: " + AppConfig.getAdChannelId(context));
			// These copies run after the bean fields are set, so AppConfig holds the decoded or
			// default values.
			AppConfig.setAppid(context, bean.getXyAppId());
			AppConfig.setAppkey(context, bean.getXyAppKey());
			AppConfig.setChannelId(context, bean.getChannelId());
			bean.setDebug(Integer.parseInt(TextUtils.isEmpty(prop.getProperty("debug")) ? "0" : prop.getProperty("debug")));
			// Logging turns on only when debug is exactly 1; "2" or an absent key leaves both
			// loggers off.
			LogUtil.enabled = 1 == bean.getDebug() ? true : false;
			com.zenvodor.sdk.library.utils.LogUtil.enabled = 1 == bean.getDebug() ? true : false;
			bean.setUcDebug(Integer.parseInt(TextUtils.isEmpty(prop.getProperty("ucDebug")) ? "0" : prop.getProperty("ucDebug")));
			AppConfig.setDebug(context, 1 == bean.getDebug() ? true : false);
			bean.setYybDebug(Integer.parseInt(TextUtils.isEmpty(prop.getProperty("yybDebug")) ? "0" : prop.getProperty("yybDebug")));
			bean.setQqId(prop.getProperty("qqid"));
			AppConfig.setWxid(context, TextUtils.isEmpty(prop.getProperty("wxid")) ? "" : prop.getProperty("wxid"));
			AppConfig.setWxKey(context, TextUtils.isEmpty(prop.getProperty("wxkey")) ? "" : prop.getProperty("wxkey"));
			AppConfig.setSqid(context, TextUtils.isEmpty(prop.getProperty("qqid")) ? "" : prop.getProperty("qqid"));
			AppConfig.setSqKey(context, TextUtils.isEmpty(prop.getProperty("qqkey")) ? "" : prop.getProperty("qqkey"));
			// Alipay support defaults to 1 when supali is absent, unlike the other flags, which
			// default to 0.
			AppConfig.setHasAlipay(context, TextUtils.isEmpty(prop.getProperty("supali")) ? 1 : Integer.parseInt(prop.getProperty("supali")));
			// splash becomes true only for the value 1; an absent key or any other integer gives
			// false.
			bean.setSplash(1 == (TextUtils.isEmpty(prop.getProperty("splash")) ? 0 : Integer.parseInt(prop.getProperty("splash"))));
			bean.setCompany(TextUtils.isEmpty(prop.getProperty("company")) ? "" : prop.getProperty("company"));
			bean.setHwPublicKey(TextUtils.isEmpty(prop.getProperty("hwPublicKey")) ? "" : prop.getProperty("hwPublicKey"));
			bean.setOppoAppSecret(TextUtils.isEmpty(prop.getProperty("oppoAppSecret")) ? "" : prop.getProperty("oppoAppSecret"));
		} else {
			// Without properties no bean is built, but AppConfig still receives the caller's
			// defaults.
			AppConfig.setAppid(context, defaultAppId);
			AppConfig.setAppkey(context, defaultAppKey);
			AppConfig.setChannelId(context, AppConfig.getAdChannelId(context));
		}
		return bean;
	}

	public void setDebug(int debug) {
		this.debug = debug;
	}
}
