package com.zenvodor.sdk.library.device;

import android.content.Context;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.zenvodor.sdk.library.utils.PreferenceUtil;

import java.util.UUID;

/**
 * 获取设备信息
 * 
 */
public class DeviceInfo {

	/**
	 * 取得设备ID
	 * @param context
	 */
	public static String getDeviceId(Context context){
		// The result is always "a", then a source tag, then the value. For example, IMEI "123"
		// gives "aimei123".
		StringBuilder sb = new StringBuilder();
		sb.append("a");
		try{
			//第一选择使用IMEI
			TelephonyManager mTm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			// The first non-empty source wins, checked in a fixed order: IMEI, the kept random UUID, SIM
			// serial, Wi-Fi MAC.
			String imei = mTm.getDeviceId();
			if(imei != null && !"".equals(imei)){
				sb.append("imei");
				sb.append(imei);
				return sb.toString();
			}
			//第二选择使用随机生成的UUID
			String id = generateUuid(context);
			if(id != null && !"".equals(id)){
				sb.append("id");
				sb.append(id);
				return sb.toString();
			}
			//第三选择使用sn
			String sn = mTm.getSimSerialNumber();
			if(sn != null && !"".equals(sn)){
				sb.append("sn");
				sb.append(sn);
				return sb.toString();
			}
			//第四选择使用wifi地址
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			String wifimac = wifi.getConnectionInfo().getMacAddress();
			if(wifimac != null && !"".equals(wifimac)){
				sb.append("wifi");
				sb.append(wifimac);
				return sb.toString();
			}
		}catch(Exception ex){
			//没有读取权限等异常时使用保存的UUID
			sb.append("id");
			sb.append(generateUuid(context));
		}
		
		return sb.toString();
	}
	
	/**
	 * 生成随机UUID,生成后保存
	 * @param context
	 * @return UUID字符串
	 */
	public static String generateUuid(Context context){
		// Made once, then kept in the context's preferences, so the same device keeps the same id.
		String uuid = PreferenceUtil.getString(context, "uuid");
		if (uuid.length() == 0) {
			uuid = UUID.randomUUID().toString();
			PreferenceUtil.putString(context, "uuid", uuid);
		}
		return uuid;
	}
	
	/**
	 * 取得SDK当前版本
	 * @return  SDK版本号
	 */
	public static String getSdkVersion(){
		return "200";
	}
	
	/**
	 * 取得当前屏幕宽度
	 * @return  当前屏幕宽度
	 */
	public static int getScreenWidth(Context context){
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// This is the display size in the current orientation, so width and height swap on
		// rotation.
		return wm.getDefaultDisplay().getWidth();
	}
	
	/**
	 * 取得当前屏幕高度
	 * @return  当前屏幕高度
	 */
	public static int getScreenHeight(Context context){
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getHeight();
	}
	
	/**
	 * 判断当前方向是否是竖屏（当前方向)
	 * @return  true 竖屏，false 非竖屏
	 */
	public static boolean isPortrait(Context context){
		// Square or undefined orientation counts as not portrait.
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

	}
}
