/*
 * Holds configuration values set once in the constructor and read through getters: a debug flag,
 * the useSdk number, the app key and the app id. Being Serializable, it can be written and read
 * whole by Java serialization.
 */
package com.zenvodor.sdk.library.bean;

import java.io.Serializable;

public class PropertiesBean implements Serializable{
	private boolean isDebug;
	private int useSdk;
	private String appKey;
	private String appId;
	public PropertiesBean(boolean isDebug, int useSdk, String appKey,
			String appId) {
		super();
		this.isDebug = isDebug;
		this.useSdk = useSdk;
		this.appKey = appKey;
		this.appId = appId;
	}
	public boolean isDebug() {
		return isDebug;
	}
	public int getUseSdk() {
		return useSdk;
	}
	public String getAppKey() {
		return appKey;
	}
	public String getAppId() {
		return appId;
	}
	
	

}
