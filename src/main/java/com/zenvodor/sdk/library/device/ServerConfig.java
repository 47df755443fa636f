/*
 * Holds the SDK server's base address in one public, changeable static field.
 */
package com.zenvodor.sdk.library.device;

/**
 * 服务器请求地址类
 */
public class ServerConfig {

	public static String serverUrl = "https://sdk-server.example";
}
