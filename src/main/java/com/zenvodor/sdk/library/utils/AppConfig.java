/*
 * Gives the SDK one static entry point for app settings and device facts. The setters and getters
 * for token, app id, key, device id, channel, service type and similar values pass the context
 * straight to AppUtil, which does the storing, so this class holds no state of its own. Channel
 * lookups first ask AppUtil for a decided channel and fall back to a stored value only when that
 * comes back as zero. Device facts come directly from Build, WindowManager and TelephonyManager on
 * each call.
 */
package com.zenvodor.sdk.library.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import java.sql.Timestamp;
import java.util.Properties;

/**
 * 应用程序配置类
 * 
 */
public class AppConfig {

	/**
	 * 设置Token
	 * */
	public static void setToken(Context ctx, String token) {
		// Storing the token, like every other setter here, is left to AppUtil with the caller's
		// context.
		AppUtil.setToken(ctx, token);
	}
	/**
	 * 获取Token相信息
	 * @return
	 */
	public static String getToken(Context context){
		return AppUtil.getToken(context);
	}
	
	/**
	 * 设置APPID
	 * */
	public static void setAppid(Context ctx, String appid) {
		AppUtil.setAppid(ctx, appid);
	}
	/**
	 * 获取APPID相信息
	 * @return
	 */
	public static String getAppid(Context context){
		return AppUtil.getAppid(context);
	}
	/**
	 * 设置appkey
	 * */
	public static void setAppkey(Context ctx, String appkey) {
		AppUtil.setAppkey(ctx, appkey);
	}
	/**
	 * 获取APPKEY相信息
	 * @return
	 */
	public static String getAppkey(Context context){
		return AppUtil.getAppkey(context);
	}
	/**
	 * 获取首次登陆的 devide  id  用于分析首次请求
	 * @param ctx
	 * @return
	 */
	public static String getFirstLaunchDeviceId(Context ctx)
	{
		return AppUtil.getFirstLaunchDeviceId(ctx);
	}
	/**
	 * 设置设备号
	 * */
	public static void setDeviceId(Context ctx, String deviceId) {
		AppUtil.setDeviceId(ctx, deviceId);
	}
	/**
	 * 获取设备号
	 * @param context
	 * @return
	 */
	public static String getDeviceId(Context context){
		return AppUtil.getDeviceId(context);
	}
	/**
	 * 设置是否激活
	 * */
	public static void setActive(Context ctx, boolean flag) {
		AppUtil.setIsActive(ctx, flag);
	}
	public static boolean isActive(Context context){
		return AppUtil.getIsActive(context);
	}
	/**
	 * 获取广告渠道号
	 * @param context
	 * @return
	 */
	public static String getAdChannelId(Context context){
		// Appending an empty string turns whatever AppUtil returns into text, so the zero check
		// below is a plain string comparison.
		String decideChannelId = AppUtil.getDecideChannelId(context)+"";
		// Only the exact text "0" triggers the fallback to the ad key read by AppUtil; any other
		// value, even "00", is returned as the channel.
		if("0".equals(decideChannelId))
			return AppUtil.readAdKey(context);
		else
			return decideChannelId;
	}
	
	/**
	 * 设置渠道号
	 * */
	public static void setChannelId(Context ctx, String channelid) {
		AppUtil.setChannelId(ctx, channelid);
	}
	
	/**
	 * 获取渠道号
	 * @param context
	 * @return
	 */
	public static String getChannelId(Context context){
		// This reads the same source as getAdChannelId, but here the text is parsed as a number
		// before the zero test.
		String decideChannelId = AppUtil.getDecideChannelId(context)+"";
		// Integer.parseInt treats "0" and "00" alike, so both fall back to the stored channel id,
		// and it throws NumberFormatException when the text is not a decimal integer.
		if(Integer.parseInt(decideChannelId)==0)
			return AppUtil.getChannelId(context);
		else
			return decideChannelId;
	}

	/**
	 * 读取配置信息
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static Properties readProperties(Context context, String fileName){
		// AppUtil does the loading and parsing of the named properties file; this method only
		// forwards the context and the name.
		return AppUtil.readPropertites(context,fileName);
	}
	
	public static void setWxid(Context ctx, String wxid) {
		AppUtil.setWxid(ctx, wxid);
	}
	
	public static void setWxKey(Context ctx, String wxKey) {
		AppUtil.setWxKey(ctx, wxKey);
	}
	
	public static String decodeZipToJson(String zipString){
		return AppUtil.getZipString2Json(zipString);
	}
	public static void setDebug(Context ctx,boolean flag)
	{
		AppUtil.setIsDebug(ctx,flag);
	}
	/**
	 * 获取品牌
	 * @return
	 */
	public static String getBrand(){
		return android.os.Build.BRAND;
	}
	/**
	 * 获取机型
	 * @return
	 */
	public static String getModel(){
		return android.os.Build.MODEL;
	}
	/**
	 * 获取平台id
	 * @return
	 */
	public static int getPlatform(){
		return 1;
	}
	/**
	 * 获取屏幕宽度
	 * @param context
	 * @return
	 */
	public static int getScreenWidth(Context context){
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getWidth();
	}
	/**
	 * 获取屏幕高度
	 * @param context
	 * @return
	 */
	public static int getScreenHeight(Context context){
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getHeight();
	}
	/**
	 * 获取系统版本
	 * @return
	 */
	public static int getOsVersion(){
		return android.os.Build.VERSION.SDK_INT;
		
	}
	/**
	 * 获取时间戳
	 * @return
	 */
	public static String getTimestamp(){
		// Timestamp.toString renders the current time in the default time zone as yyyy-mm-dd
		// hh:mm:ss.fffffffff, so the result is local time text, not epoch milliseconds.
		java.sql.Timestamp dt =   new Timestamp(System.currentTimeMillis());
		return dt.toString();
	}
	/**
	 * 
	 * 功能：获取IMEI
	 */
	public static String getImei(Context context) {
		  
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);  
        
        // getDeviceId is asked twice, once for the null test and once for the return value; a null
        // answer becomes an empty string.
        if(tm.getDeviceId()!=null)
        	return  tm.getDeviceId();  
        return "";
	
	}

	public static String getImsi(Context context) {
		 TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);  
		 // As in getImei, a null subscriber id is turned into an empty string.
		 if(tm.getSubscriberId()!=null)
			 return tm.getSubscriberId();
		 return "";
	}
	/**
	 * 
	 * 功能：计算MD5
	 */
	
	public static String md5(String s) {
		// Forwards to AppUtil.Md5; no hashing happens in this class.
		return AppUtil.Md5(s);
	}
	
	public static void setServiceType(Context ctx, int serviceType) {
		AppUtil.setStype(ctx, serviceType);
	}
	/**
	 * 获取服务类型
	 */
	
	public static int getServiceType(Context context) {
		return AppUtil.getStype(context);
	}
	/**
	 * 设置是否支持支付宝
	 * @param ctx
	 * @param hasAlipay
	 */
	public static void setHasAlipay(Context ctx, int hasAlipay) {
		AppUtil.setHasAlipay(ctx, hasAlipay);
	}
	
	public static void setSqid(Context ctx, String sqid) {
		AppUtil.setSqid(ctx, sqid);
	}
	
	public static void setSqKey(Context ctx, String sqKey) {
		AppUtil.setSqKey(ctx, sqKey);
	}
}
