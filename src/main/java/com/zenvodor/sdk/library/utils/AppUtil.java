/*
 * Static helpers for an Android SDK, most of them paired setters and getters that each keep one
 * value in a single private SharedPreferences file named by FG_PREFS. Every call reopens that file
 * by name, so the pairs share state only through it. Some values pass through ZipStringCodec on
 * the way in and out, and getChannelId and getDeviceId mix stored values with fallbacks. The
 * remaining methods read packaged data (an asset file, entry names of the installed APK), build
 * and parse URL query strings, send GET or multipart POST requests over HttpURLConnection, and
 * collect device and network identifiers. They also manage one shared wait dialog through a static
 * field. Setters write with commit(), so a value is on disk before the setter returns and the next
 * getter sees it.
 */
package com.zenvodor.sdk.library.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

import com.zenvodor.sdk.library.app.HttpHelper;
import com.zenvodor.sdk.library.http.RequestParams;
import com.zenvodor.sdk.library.device.DeviceInfo;

public class AppUtil {

	/**
	 * Name of the preferences file behind every getter and setter here except isfirst, which uses
	 * its own file. Changing this name would leave all values saved under the old name unread.
	 */
	private final static String FG_PREFS = "shouxin_prefs";
	private final static String APPID = "appid";

	private final static String NEEDGUIDE = "guide";

	private final static String ADKEY = "adkey";

	private final static String APPKEY = "";

	private final static String USERID = "userid";

	private final static String USERNAME = "username";

	private final static String USERNICK = "usernick";

	private final static String PASSWORD = "";

	private final static String TOKEN = "token";

	private final static String BBS_URL = "bbsurl";

	private final static String DEVICEID = "deviceid";

	/**
	 * Holds the dialog last created by showWaitDialog so that dismissWaitDialog can close it.
	 * Because it is public and static, the reference stays alive after the creating screen is
	 * gone, until the next showWaitDialog replaces it.
	 */
	public static Dialog dialog;
	
	private static final String SHOW_FLOAT_WINDOW = "floatWindowFlag";	//悬浮窗开关
	
	private static final String TENCENT_LOGIN_TYPE = "tencentLoginType";	//腾讯登录类型
	
	public static final String TENCENT_GET_QQ_TOKEN_TIME = "qqAccessTokenTime";	//设置上次获取token更新的时间
	public static final String TENCENT_WX_OPENID = "wxOpenid";	//微信openid
	public static final String TENCENT_QQ_OPENID = "qqOpenid";	//qq openid
	public static final String TENCENT_WX_TOKEN = "wxAccessToken";		//微信token
	public static final String TENCENT_QQ_TOKEN = "qqAccessToken";		//qq token
	public static final String TENCENT_WX_REFRESH_TOKEN = "wxRefreshToken";	//微信刷新token
	public static final String TENCENT_WX_REFRESH_TOKEN_TIME = "wxRefreshTokenTime";  //记录刷新token的时间
	
	public static final String KEY_DECIDE_CHANNELID = "decideChannelId"; //非0时作为渠道id使用
	/**
	 * Stores the override that getChannelId checks first. Writing 0 switches the override off
	 * again, because getChannelId treats 0 as unset.
	 */
	public static void setDecideChannelId(Context context, int decideChannelId) {
		SharedPreferences prefs = context.getSharedPreferences(FG_PREFS,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(KEY_DECIDE_CHANNELID, decideChannelId);
		editor.commit();
	}

	/**
	 * Returns 0 when nothing was ever stored, which getChannelId reads as "no override".
	 */
	public static int getDecideChannelId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(FG_PREFS,
				Context.MODE_PRIVATE);
		int ids = prefs.getInt(KEY_DECIDE_CHANNELID, 0);
		return ids;
	}
	
	/**
	 * The id is stored after ZipStringCodec.compressString, so it has to be read back through
	 * getAppid, which applies the reverse step.
	 */
	public static void setAppid(Context c, String id) {
		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putString(APPID, ZipStringCodec.compressString(id));

		localEditor.commit();
	}

	/**
	 * Reads the stored text and always runs it through decompressString, mirroring the compression
	 * in setAppid.
	 */
	public static String getAppid(Context c) {
		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		String str =

		localSharedPreferences.getString(APPID, "");

		// 解压缩
		str = ZipStringCodec.decompressString(str);
		return str;
	}

	/**
	 * Written with commit(), so the flag is persisted before the call returns.
	 */
	public static void setNeedguide(Context c, boolean id) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putBoolean(NEEDGUIDE, id);

		localEditor.commit();

	}

	/**
	 * Defaults to true, so a fresh install reports that the guide is needed until setNeedguide(c,
	 * false) has been called.
	 */
	public static boolean getNeedguide(Context c) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		boolean str =

		localSharedPreferences.getBoolean(NEEDGUIDE, true);

		return str;

	}

	/**
	 * Reads the whole asset config/sdkAd.dat as the ad key. It falls back to "101" when the asset
	 * is missing, any exception is thrown, or the content is empty.
	 */
	public static String readAdKey(Context c) {
		AssetManager assetManager = c.getAssets();
		InputStream is;
		try {
			// 渠道号文件
			is = assetManager.open("config/sdkAd.dat");
			if (is != null) {
				// read() joins lines without separators, so a file written as "10" and "1" on two
				// lines yields "101". read() also closes the stream.
				String adkey = new String(read(is));
				if (!TextUtils.isEmpty(adkey)) {
					return adkey;
				}
			}
		} catch (Exception e) {
		}
		// "101" is the same fallback that readChannelId, setChannelId and getChannelId use, so
		// every path agrees on the default channel.
		return "101";
	}

	/**
	 * Derives a channel id from the entry names of the installed APK instead of from preferences.
	 * Any IOException, or an empty or null result, falls back to "101".
	 */
	public static String readChannelId(Context context) {

		String adkey = "";
		try {
			ZipFile zipfile = null;
			try {
				// sourceDir is the path of the installed APK. It is opened as a zip so that its
				// entry names can be listed without extracting anything.
				zipfile = new ZipFile(context.getApplicationInfo().sourceDir);
				for (Enumeration entries = zipfile.entries(); entries
						.hasMoreElements();) {
					ZipEntry entry = ((ZipEntry) entries.nextElement());
					String entryName = entry.getName();

					// Only the first entry that passes this test is used. Its name, after the
					// replace call, is decompressed into the id and the loop stops.
					if (entryName.contains("")) {
						adkey = ZipStringCodec.decompressString(entryName.replace("", ""));
						break;
					}
				}
			} finally {
				// The finally block closes the zip on every path, including when decompressString
				// throws. Any exception other than IOException still propagates after the close.
				if (zipfile != null) {
					zipfile.close();
					zipfile = null;
				}
			}
		} catch (IOException e) {
			// An I/O failure is not reported to the caller. It only clears adkey, and the empty
			// check below then turns it into the default.
			adkey = "";
		}
		// This check catches three cases: an IOException, no matching entry (adkey stays ""), and
		// a null or empty result from decompressString.
		if (adkey == null || adkey.length() <= 0) {
			adkey = "101";
		}

		return adkey;
	}

	/**
	 * A null or empty channel id is stored as "101", so this setter never leaves an empty value
	 * for getChannelId to read.
	 */
	public static void setChannelId(Context context, String channelId) {
		SharedPreferences localSharedPreferences = context.getSharedPreferences(
				FG_PREFS, 0);

		SharedPreferences.Editor localEditor = localSharedPreferences.edit();

		localEditor
				.putString(ADKEY, TextUtils.isEmpty(channelId) ? "101" : channelId);

		localEditor.commit();
	}

	/**
	 * A non-zero override wins. For example, after setDecideChannelId(c, 2001) this returns "2001"
	 * whatever is stored under ADKEY. With the override at 0, it returns the stored value, or
	 * "101" if none was saved.
	 */
	public static String getChannelId(Context c) {
		int decideid = getDecideChannelId(c);
		if(decideid == 0){
			SharedPreferences localSharedPreferences =
	
			c.getSharedPreferences(FG_PREFS, 0);
	
			String str =
	
			localSharedPreferences.getString(ADKEY, "101");
			return str;
		}else{
			return String.valueOf(decideid);
		}

	}

	/**
	 * Stored compressed like the app id; getAppkey applies the reverse step.
	 */
	public static void setAppkey(Context c, String key) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putString(APPKEY, ZipStringCodec.compressString(key));

		localEditor.commit();

	}

	/**
	 * Always decompresses the stored text, including the empty default when nothing was saved.
	 */
	public static String getAppkey(Context c) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		String str =

		localSharedPreferences.getString(APPKEY, "");

		return ZipStringCodec.decompressString(str);

	}

	/**
	 * Stored as given, without compression, unlike the app id, app key and password.
	 */
	public static void setUserid(Context c, String id) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putString(USERID, id);

		localEditor.commit();

	}

	/**
	 * Returns "" when no user id was saved.
	 */
	public static String getUserid(Context c) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		String str =

		localSharedPreferences.getString(USERID, "");

		return str;

	}
	
	private final static String PHONE = "phone";
	public static void setPhone(Context c, String id) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putString(PHONE, id);

		localEditor.commit();

	}

	public static String getPhone(Context c) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		String str =

		localSharedPreferences.getString(PHONE, "");

		return str;

	}

	public static void setUsername(Context c, String key) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putString(USERNAME, key);

		localEditor.commit();

	}

	public static String getUsername(Context c) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		String str =

		localSharedPreferences.getString(USERNAME, "");

		return str;

	}

	public static void setUsernick(Context c, String key) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putString(USERNICK, key);

		localEditor.commit();

	}

	public static String getUsernick(Context c) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		String str =

		localSharedPreferences.getString(USERNICK, "");

		return str;

	}

	/**
	 * The password is compressed twice before storing, and getPassword undoes both steps in
	 * reverse order. A null or empty password writes nothing, so it cannot be used to clear a
	 * saved password.
	 */
	public static void setPassword(Context c, String key) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		if (!TextUtils.isEmpty(key)) {

			String str = ZipStringCodec.compressString(key);

			localEditor.putString(PASSWORD, ZipStringCodec.compressString(str));

			localEditor.commit();

		}

	}

	/**
	 * An empty stored value returns "" without touching the codec. Otherwise the value is
	 * decompressed twice, reversing the two compressions in setPassword.
	 */
	public static String getPassword(Context c) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		String str =

		localSharedPreferences.getString(PASSWORD, "");

		if (TextUtils.isEmpty(str)) {

			return "";

		} else {

			String psw = ZipStringCodec.decompressString(str);

			return ZipStringCodec.decompressString(psw);

		}

	}

	public static void setToken(Context c, String id) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putString(TOKEN, id);

		localEditor.commit();

	}

	public static String getToken(Context c) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		String str =

		localSharedPreferences.getString(TOKEN, "");

		return str;

	}

	public static void setBBS(Context c, String id) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putString(BBS_URL, id);

		localEditor.commit();

	}

	public static String getBBS(Context c) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		String str =

		localSharedPreferences.getString(BBS_URL, "");

		return str;

	}

	/**
	 * Goes straight to DeviceInfo on every call. The cached copy is kept by getDeviceId, not here.
	 */
	public static String getFirstLaunchDeviceId(Context context) {

		return DeviceInfo.getDeviceId(context);
	}

	public static void setDeviceId(Context c, String id) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putString(DEVICEID, id);

		localEditor.commit();

	}

	/**
	 * Lazily caches the device id. The first call finds nothing stored, fetches it from DeviceInfo
	 * and saves it, and later calls return the saved copy. If the fetched id is empty, nothing
	 * usable is cached and the next call fetches again.
	 */
	public static String getDeviceId(Context c) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		String str =

		localSharedPreferences.getString(DEVICEID, "");
		if (TextUtils.isEmpty(str)) {
			str = getFirstLaunchDeviceId(c);
			setDeviceId(c, str);
		}
		return str;

	}

	private final static String ISTOPSETTING = "TOPSETTING";

	public static void setSettingIsTop(Context c, boolean istop) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putBoolean(ISTOPSETTING, istop);

		localEditor.commit();

	}

	public static boolean getSettingIsTop(Context c) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		boolean istop =

		localSharedPreferences.getBoolean(ISTOPSETTING, false);

		return istop;

	}

	private final static String ISPAYWEBACTIVITY = "ISPAYWEBACTIVITY";

	public static void setIsPayWebActivity(Context c, boolean ispay) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putBoolean(ISPAYWEBACTIVITY, ispay);

		localEditor.commit();

	}

	public static boolean getIsPayWebActivity(Context c) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		boolean istop =

		localSharedPreferences.getBoolean(ISPAYWEBACTIVITY, false);

		return istop;

	}

	private final static String HISTORYUSERNAME = "HISTORYUSERNAME";

	/**
	 * Replaces the whole stored set with the one passed in. It does not merge with the existing
	 * set.
	 */
	public static void setHistoryUserName(Context c, Set<String> username) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putStringSet(HISTORYUSERNAME, username);

		localEditor.commit();

	}

	/**
	 * The returned set belongs to the preferences instance. To change it, edit a copy and pass
	 * that copy back to setHistoryUserName.
	 */
	public static Set<String> getHistoryUserName(Context c) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		Set<String> strlist = localSharedPreferences.getStringSet(HISTORYUSERNAME, new HashSet<String>());

		return strlist;

	}

	/**
	 * Serialises the map into a JSON array of {"username","password"} objects and stores it as one
	 * string. An entry whose JSONObject cannot be built is silently left out.
	 */
	public static void setHistoryUserNameMap(Context c,
			Map<String, String> usernamemap) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();
		// A null or empty map leaves the previously stored list in place. The commit still runs,
		// but nothing has been put in the editor.
		if (usernamemap != null && !usernamemap.isEmpty()) {

			JSONArray list = new JSONArray();

			for (String username : usernamemap.keySet()) {

				try {

					JSONObject m = new JSONObject();

					m.put("username", username);

					// Appending "" turns a null password into the text "null", which is then
					// stored and later read back as that text.
					m.put("password", usernamemap.get(username) + "");

					list.put(m);

				} catch (Exception e) {

				}

			}

			localEditor.putString("", list.toString());

		}

		localEditor.commit();

	}

	/**
	 * Rebuilds the map that setHistoryUserNameMap stored. A missing or empty value gives an empty
	 * map. If parsing fails partway through, the entries read before the failure are still
	 * returned.
	 */
	public static Map<String, String> getHistoryUserNameMap(Context c) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		Map<String, String> hism = new HashMap<String, String>();

		String str_j =

		localSharedPreferences.getString("", "");

		if (!TextUtils.isEmpty(str_j)) {

			try {

				JSONArray data = new JSONArray(str_j);

				if (data != null) {

					// The map is recreated with capacity for every array element before filling.
					hism = new HashMap<String, String>(data.length());

					for (int i = 0; i < data.length(); i++) {

						JSONObject item = data.getJSONObject(i);

						// If a username appears more than once in the array, the later entry
						// overwrites the earlier one.
						hism.put(item.getString("username"),

						item.getString("password"));

					}

				}

			} catch (Exception e) {

			}

		}

		return hism;

	}

	private final static String ISACTIVE = "ISACTIVE";

	public static void setIsActive(Context c, boolean ispay) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putBoolean(ISACTIVE, ispay);

		localEditor.commit();

	}

	public static boolean getIsActive(Context c) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		boolean istop =

		localSharedPreferences.getBoolean(ISACTIVE, false);

		return istop;

	}

	private final static String ISAUTOLOGIN = "ISAUTOLOGIN";

	public static void setIsAutoLogin(Context c, boolean ispay) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putBoolean(ISAUTOLOGIN, ispay);

		localEditor.commit();

	}

	public static boolean getIsAutoLogin(Context c) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		boolean istop =

		localSharedPreferences.getBoolean(ISAUTOLOGIN, false);

		return istop;

	}

	private final static String ISLEFT = "ISLEFT";

	/**
	 * Plain int flag in the shared file; getIsLeft returns 0 until something is stored.
	 */
	public static void setIsLeft(Context c, int isleft) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putInt(ISLEFT, isleft);

		localEditor.commit();

	}

	public static int getIsLeft(Context c) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		int isleft =

		localSharedPreferences.getInt(ISLEFT, 0);

		return isleft;

	}

	private final static String ISSHOWMOVEVIEW = "ISSHOWMOVEVIEW";

	public static void setIsShowMoveView(Context c, int is) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putInt(ISSHOWMOVEVIEW, is);

		localEditor.commit();

	}

	/**
	 * Defaults to 1, unlike most int flags here, which default to 0. So the view counts as shown
	 * until 0 is stored.
	 */
	public static int getIsShowMoveView(Context c) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		int isleft =

		localSharedPreferences.getInt(ISSHOWMOVEVIEW, 1);

		return isleft;

	}

	private final static String USERWANTSHOWMOVEVIEW = "USERWANTSHOWMOVEVIEW";

	public static void setUserWantShowMoveView(Context c, int wantshow) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putInt(USERWANTSHOWMOVEVIEW, wantshow);

		localEditor.commit();

	}

	public static int getUserWantShowMoveView(Context c) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		int wantshow =

		localSharedPreferences.getInt(USERWANTSHOWMOVEVIEW, 0);

		return wantshow;

	}

	private final static String PAYFROMSETTINGACTIVITY = "PAYFROMSETTINGACTIVITY";

	public static void setPayFromSettingActivity(Context c, int wantshow) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putInt(PAYFROMSETTINGACTIVITY, wantshow);

		localEditor.commit();

	}

	/**
	 * Defaults to 2 when never set, so callers have to treat 2, not 0, as the unset case.
	 */
	public static int getPayFromSettingActivity(Context c) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		int payfrom =

		localSharedPreferences.getInt(PAYFROMSETTINGACTIVITY, 2);

		return payfrom;

	}

	private final static String PAYFROMRECHARGE = "PAYFROMRECHARGE";

	public static void setPayFromRecharge(Context c, int wantshow) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putInt(PAYFROMRECHARGE, wantshow);

		localEditor.commit();

	}

	/**
	 * Defaults to 0 when never set.
	 */
	public static int getPayFromrRecharge(Context c) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		int payfrom =

		localSharedPreferences.getInt(PAYFROMRECHARGE, 0);

		return payfrom;

	}

	private final static String ISHELPACTIVITY = "ISHELPACTIVITY";

	public static void setIsHelpActivity(Context c, int is) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putInt(ISHELPACTIVITY, is);

		localEditor.commit();

	}

	public static int getIsHelpActivity(Context c) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		int isleft =

		localSharedPreferences.getInt(ISHELPACTIVITY, 0);

		return isleft;

	}

	private final static String ISHOMEFINISH = "ISHOMEFINISH";

	public static void setIsHomeFinish(Context c, int is) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putInt(ISHOMEFINISH, is);

		localEditor.commit();

	}

	public static int getIsHomeFinish(Context c) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		int isleft =

		localSharedPreferences.getInt(ISHOMEFINISH, 0);

		return isleft;

	}

	private final static String ISHOMEPAUSESHOWVIEW = "ISHOMEPAUSESHOWVIEW";

	public static void setIsHomePauseShowView(Context c, int is) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putInt(ISHOMEPAUSESHOWVIEW, is);

		localEditor.commit();

	}

	public static int getIsHomePauseShowView(Context c) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		int isleft =

		localSharedPreferences.getInt(ISHOMEPAUSESHOWVIEW, 0);

		return isleft;

	}

	private final static String ISWEIXINPAUSESHOWVIEW = "ISWEIXINPAUSESHOWVIEW";

	public static void setIsWeixinPauseShowView(Context c, int is) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putInt(ISWEIXINPAUSESHOWVIEW, is);

		localEditor.commit();

	}

	public static int getIsWeixinPauseShowView(Context c) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		int isleft =

		localSharedPreferences.getInt(ISWEIXINPAUSESHOWVIEW, 0);

		return isleft;

	}

	private final static String RELOADPAYFROMPAYWEB = "RELOADPAYFROMPAYWEB";

	public static void setReloadPayFromPayWeb(Context c, int reload) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putInt(RELOADPAYFROMPAYWEB, reload);

		localEditor.commit();

	}

	public static int getReloadPayFromPayWeb(Context c) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		int isleft =

		localSharedPreferences.getInt(RELOADPAYFROMPAYWEB, 0);

		return isleft;

	}

	private final static String WXID = "WXID";

	public static void setWxid(Context c, String wxid) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putString(WXID, wxid);

		localEditor.commit();

	}

	/**
	 * An empty stored value returns "" without calling the codec. Any other value is passed
	 * through decompressString.
	 */
	public static String getWxid(Context c) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		String str =

		localSharedPreferences.getString(WXID, "");

		if (TextUtils.isEmpty(str)) {

			return "";

		}

		return ZipStringCodec.decompressString(str);

	}

	public static void setWxKey(Context c, String wxkey) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putString("", wxkey);

		localEditor.commit();

	}

	/**
	 * Same pattern as getWxid: empty gives "", otherwise the stored text is decompressed.
	 */
	public static String getWxKey(Context c) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		String str =

		localSharedPreferences.getString("", "");

		if (TextUtils.isEmpty(str)) {

			return "";

		}

		return ZipStringCodec.decompressString(str);

	}

	private final static String OTHERLOGIN = "OTHERLOGIN";

	public static void setOtherLogin(Context c, String login) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putString(OTHERLOGIN, login);

		localEditor.commit();

	}

	public static String getOtherLogin(Context c) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		String str =

		localSharedPreferences.getString(OTHERLOGIN, "");

		return str;

	}

	private final static String HISUSERNAMESET = "HISUSERNAMESET";

	public static void setHisUsernameSet(Context c, Set<String> hisusername) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putStringSet(HISUSERNAMESET, hisusername);

		localEditor.commit();

	}

	public static Set<String> getHisUsernameSet(Context c) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		Set<String> hisusernameset = localSharedPreferences.getStringSet(HISUSERNAMESET, new HashSet<String>());

		return hisusernameset;

	}

	/**
	 * The username itself becomes the preferences key, so every saved account adds its own entry
	 * to the same file as the fixed keys above. A non-empty password is compressed twice, matching
	 * getHisUsernamePsw.
	 */
	public static void setHisUsernamePsw(Context c, String username,
			String password) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		// A null or empty password is written unchanged, with no compression.
		if (TextUtils.isEmpty(password)) {

			localEditor.putString(username, password);

			localEditor.commit();

		} else if (!TextUtils.isEmpty(password)) {

			localEditor.putString(username, ZipStringCodec.compressString(ZipStringCodec.compressString(password)));

			localEditor.commit();

		}

	}

	/**
	 * Reverses setHisUsernamePsw by decompressing twice. A missing or empty entry returns ""
	 * without calling the codec.
	 */
	public static String getHisUsernamePsw(Context c, String username) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		String psw =

		localSharedPreferences.getString(username, "");

		if (!TextUtils.isEmpty(psw)) {

			return ZipStringCodec.decompressString(ZipStringCodec

			.decompressString(psw));

		} else {

			return "";

		}

	}

	/**
	 * Removes only the per-username password entry. The username sets kept by setHisUsernameSet
	 * and setHistoryUserName are left unchanged.
	 */
	public static void removeHisUsername(Context c, String username) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.remove(username);

		localEditor.commit();

	}

	private static final String ISUSEWXSDK = "";

	public static void setIsUseWxSdk(Context c, String str) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putString(ISUSEWXSDK, str);

		localEditor.commit();

	}

	/**
	 * Returns "1" when nothing was stored.
	 */
	public static String getIsUseWxSdk(Context c) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		String res =

		localSharedPreferences.getString(ISUSEWXSDK, "1");

		return res;

	}

	private static final String SELECTTYPE_FIRSTKIND = "SELECTLOGINTYPENUM_FIRSTKIND";

	public static void setSelectLoginTypeNum_firstkind(Context c, String num) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putString(SELECTTYPE_FIRSTKIND, num);

		localEditor.commit();

	}

	public static String getSelectLoginTypeNum_firstkind(Context c) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		String num =

		localSharedPreferences.getString(SELECTTYPE_FIRSTKIND, "");

		return num;

	}

	private static final String SELECTTYPE_SECONDKIND = "SELECTLOGINTYPENUM_SECONDKIND";

	public static void setSelectLoginTypeNum_secondkind(Context c, String num) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putString(SELECTTYPE_SECONDKIND, num);

		localEditor.commit();

	}

	public static String getSelectLoginTypeNum_secondkind(Context c) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		String num =

		localSharedPreferences.getString(SELECTTYPE_SECONDKIND, "");

		return num;

	}

	private final static String ISFIRSTLAUNCHNEWVER = "ISFIRSTLAUNCHNEWVER";

	public static void setIsFirstLaunchNewVer(Context c, boolean ispay) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putBoolean(ISFIRSTLAUNCHNEWVER, ispay);

		localEditor.commit();

	}

	/**
	 * Defaults to true, so a fresh install counts as the first launch of a new version until false
	 * is stored.
	 */
	public static boolean getIsFirstLaunchNewVer(Context c) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		boolean istop = localSharedPreferences.getBoolean(ISFIRSTLAUNCHNEWVER, true);

		return istop;

	}

	/**
	 * Stores oldpsw as given, under a key equal to oldusername.
	 */
	public static void setOldVersionUsernameAndPsw(Context c, String oldusername, String oldpsw) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putString(oldusername, oldpsw);

		localEditor.commit();

	}

	/**
	 * Returns the value stored under the key oldusername, which is the oldpsw text written by
	 * setOldVersionUsernameAndPsw, or "" if there is none.
	 */
	public static String getOldVersionUsername(Context c, String oldusername) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		String username = localSharedPreferences.getString(oldusername, "");

		return username;

	}

	private static final String ISDOCHANGEACCOUNT = "ISDOCHANGEACCOUNT";

	public static void setIsDoChangeAccount(Context c, boolean con) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putBoolean(ISDOCHANGEACCOUNT, con);

		localEditor.commit();

	}

	public static boolean getIsDoChangeAccount(Context c) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		boolean res = localSharedPreferences.getBoolean(ISDOCHANGEACCOUNT, false);

		return res;

	}

	private static final String ISDOSHOWALERT = "ISDOSHOWALERT";

	public static void setIsDoShowAlert(Context c, boolean con) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putBoolean(ISDOSHOWALERT, con);

		localEditor.commit();

	}

	/**
	 * Defaults to true, so the alert is shown until false is stored.
	 */
	public static boolean getIsDoShowAlert(Context c) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		boolean res = localSharedPreferences.getBoolean(ISDOSHOWALERT, true);

		return res;

	}

	private static final String ISFROMSDKINIT = "ISFROMSDKINIT";

	public static void setIsFromSdkInit(Context c, boolean con) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putBoolean(ISFROMSDKINIT, con);

		localEditor.commit();

	}

	/**
	 * Defaults to false when never set.
	 */
	public static boolean getIsFromSdkInit(Context c) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		boolean res = localSharedPreferences.getBoolean(ISFROMSDKINIT, false);

		return res;

	}

	private final static String DATAEYEID = "DATAEYEID";

	public static void setDataeyeId(Context c, String id) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putString(DATAEYEID, id);

		localEditor.commit();

	}

	/**
	 * The default is the literal "dataeyeid", not "", so an isEmpty check cannot tell that no id
	 * was ever stored.
	 */
	public static String getDataeyeId(Context c) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		String id = localSharedPreferences.getString(DATAEYEID, "dataeyeid");

		return id;

	}

	/**
	 * Builds a query string from the bundle's String values only. For example, {a:"1", b:"x y"}
	 * gives "a=1&b=x+y", in keySet order. A null bundle gives "".
	 */
	public static String encodeUrl(Bundle parameters) {
		if (parameters == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (String key : parameters.keySet()) {
			// Values of other types, such as ints or byte arrays, are skipped without error. This
			// is why a GET request from openUrl drops byte-array parameters.
			if (parameters.get(key) instanceof String) {
				if (first)
					first = false;
				else
					sb.append("&");
				// The one-argument URLEncoder.encode uses the platform default charset and encodes
				// spaces as "+".
				sb.append(URLEncoder.encode(key) + "="
						+ URLEncoder.encode(parameters.getString(key)));
			}
		}
		return sb.toString();
	}

	/**
	 * Reverse of encodeUrl. Only pairs that split into exactly two parts are kept. For
	 * "a=1&b&c=2=3&d=", only a=1 survives: "b" has one part, "c=2=3" has three, and "d=" loses its
	 * empty trailing part in split. A null input gives an empty bundle.
	 */
	public static Bundle decodeUrl(String s) {
		Bundle params = new Bundle();
		if (s != null) {
			String array[] = s.split("&");
			for (String parameter : array) {
				String v[] = parameter.split("=");
				if (v.length == 2) {
					params.putString(URLDecoder.decode(v[0]),
							URLDecoder.decode(v[1]));
				}
			}
		}
		return params;
	}

	/**
	 * Collects parameters from both the query and the fragment of a URL. Fragment values are added
	 * last with putAll, so they overwrite query values with the same name. A malformed URL gives
	 * an empty bundle.
	 */
	public static Bundle parseUrl(String url) {
		url = url.replace("", "http");
		try {
			URL u = new URL(url);
			// getQuery and getRef return null when that part is absent, and decodeUrl turns null
			// into an empty bundle, so both calls are safe for such URLs.
			Bundle b = decodeUrl(u.getQuery());
			b.putAll(decodeUrl(u.getRef()));
			return b;
		} catch (MalformedURLException e) {
			return new Bundle();
		}
	}

	/**
	 * Null input returns "" instead of being hashed. All other input is handed to Md5.md5.
	 */
	public static String md5(String data) {
		if (data == null)
			return "";
		return Md5.md5(data);
	}

	/**
	 * Hashes the UTF-8 bytes of data and renders the digest as lowercase hex, two characters per
	 * byte. Null data throws a NullPointerException at getBytes. Both checked exceptions are
	 * rethrown as RuntimeException.
	 */
	public static String Md5(String data) {
		MessageDigest md; // 生成实现指定摘要算法的 MessageDigest 对象。
		try {
			md = MessageDigest.getInstance("");
			byte[] digest = md.digest(data.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(digest.length * 2);

			for (byte b : digest) {
				// Bytes below 0x10 get a leading zero, because toHexString would print only one
				// digit. For example, 0x0A becomes "0a" while 0xFF becomes "ff", so the output
				// length is always twice the digest length.
				if ((b & 0xFF) < 0x10)
					sb.append("0");
				sb.append(Integer.toHexString(b & 0xFF));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {

			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}
	}

	/**
	 * Sends the request and returns the response body as one string. For GET, the String params go
	 * into the URL. Any other method is sent as a multipart POST with String fields first and
	 * byte-array fields as file parts. Other IOExceptions propagate to the caller.
	 */
	public static String openUrl(String url, String method, Bundle params)
			throws MalformedURLException, IOException {
		String result = "";
		if (method.equalsIgnoreCase("GET")) {
			// "?" is appended even when params are empty or null, which gives a URL ending in "?".
			url = url + "?" + encodeUrl(params);
		}

		HttpURLConnection http = null;

		http = (HttpURLConnection) new URL(url).openConnection();
		String str = "";
		Properties props;
		props = System.getProperties(); // 获得系统属性集
		// When the http.agent property is missing, string concatenation turns the null into the
		// text "null" in front of the suffix.
		str = props.getProperty("http.agent") + " FGWANAndroidSDK";
		http.setRequestProperty("User-Agent", str);

		if (!method.equalsIgnoreCase("GET")) {

			// Byte-array values are collected separately, because encodePostBody writes only
			// String values. They are appended afterwards as file parts.
			Bundle dataparams = new Bundle();
			for (String key : params.keySet()) {
				Object parameter = params.get(key);
				if (parameter instanceof byte[]) {
					dataparams.putByteArray(key, (byte[]) parameter);
				}
			}

			// This writes into the caller's bundle, so the same bundle carries the "method" field
			// if it is reused.
			if (!params.containsKey("method")) {
				params.putString("method", method);
			}
			// Any non-GET method goes out as POST. The requested verb reaches the server only
			// through the "method" field.
			http.setRequestMethod("POST");
			http.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + "");

			http.setDoOutput(true);
			http.setDoInput(true);
			http.setRequestProperty("Connection", "Keep-Alive");
			// Headers and setDoOutput must be set before connect(). Once connected,
			// HttpURLConnection rejects further request-property changes.
			http.connect();
			OutputStream os = new BufferedOutputStream(
					http.getOutputStream());
			// Body layout: an opening boundary line, then each String field followed by a boundary
			// line from encodePostBody, then one more boundary line, then each byte-array part
			// followed by its own boundary line.
			os.write(("--" + "" + "\r\n").getBytes());
			os.write(encodePostBody(params, "").getBytes());
			os.write(("\r\n--" + "" + "\r\n").getBytes());
			if (!dataparams.isEmpty()) {
				for (String key : dataparams.keySet()) {
					os.write(("Content-Disposition: form-data; filename=\""
							+ key + "\"\r\n").getBytes());
					os.write(("Content-Type: content/unknown" + "\r\n" + "\r\n")
							.getBytes());
					os.write((dataparams.getByteArray(key)));
					os.write(("\r\n--" + "" + "\r\n").getBytes());
				}
			}
			os.flush();
			os.close();
		}
		// getInputStream throws FileNotFoundException for error statuses such as 404. The error
		// body is then returned as if it were a normal result, so callers cannot tell the two
		// apart from the return value alone.
		try {
			result = read(http.getInputStream());
		} catch (FileNotFoundException e) {
			// 服务器异常时读取错误信息
			result = read(http.getErrorStream());
		}

		return result;
	}

	/**
	 * Reads the stream line by line and concatenates the lines with no separators, so "a\nb"
	 * becomes "ab". It decodes with the default charset and closes the given stream before
	 * returning.
	 */
	private static String read(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		// 获取InputStream输入流对象，并封装成BufferedReader
		BufferedReader br = new BufferedReader(new InputStreamReader(in), 1000);
		// 循环读取
		for (String line = br.readLine(); line != null; line = br.readLine()) {
			sb.append(line);
		}
		in.close();
		return sb.toString();
	}

	/**
	 * Renders each String entry as one multipart field followed by a boundary line. For example,
	 * {name:"a"} with boundary "B" gives "Content-Disposition: form-data;
	 * name=\"name\"\r\n\r\na\r\n--B\r\n". The opening boundary is left to the caller, as openUrl
	 * does.
	 */
	public static String encodePostBody(Bundle parameters, String boundary) {
		if (parameters == null)
			return "";
		StringBuilder sb = new StringBuilder();

		for (String key : parameters.keySet()) {
			Object parameter = parameters.get(key);
			if (parameter instanceof String) {
				sb.append("Content-Disposition: form-data; name=\"" + key
						+ "\"\r\n" + "\r\n" + parameter);
				sb.append("\r\n" + "--" + boundary + "\r\n");
			}
		}

		return sb.toString();
	}

	/**
	 * Returns the device model string reported by the platform build info.
	 */
	public static String getModel() {
		return android.os.Build.MODEL;

	}

	/**
	 * Concatenates width and height with no separator. For example, 1080 × 1920 gives "10801920",
	 * so the two numbers cannot be split apart again reliably.
	 */
	public static String getWH(Activity m) {
		Display display = m.getWindowManager().getDefaultDisplay();
		String str = display.getWidth() + "" + display.getHeight();
		return str;
	}

	/**
	 * Returns "" when the telephony service reports no device id. Otherwise it queries the id a
	 * second time and returns that.
	 */
	public static String getIMEI(Context context) {
		String IMEI = "";

		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		if (tm.getDeviceId() != null) {

			IMEI = tm.getDeviceId();

		}

		return IMEI;

	}

	/**
	 * Same pattern as getIMEI for the SIM serial number: "" when null.
	 */
	public static String getSIM(Context context) {
		String SIM = "";

		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		if (tm.getSimSerialNumber() != null) {

			SIM = tm.getSimSerialNumber();

		}

		return SIM;

	}

	/**
	 * Same pattern as getIMEI for the subscriber id: "" when null.
	 */
	public static String getIMSI(Context context) {
		String IMSI = "";

		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		if (tm.getSubscriberId() != null) {

			IMSI = tm.getSubscriberId();

		}

		return IMSI;

	}

	/**
	 * A null MAC address becomes "" before matching. The result is the address after the pattern
	 * replacement and trim.
	 */
	public static String getMac(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		String mac = "";
		WifiInfo info = wifi.getConnectionInfo();
		String temp = "";
		if (info.getMacAddress() != null) {
			temp = info.getMacAddress();
		}
		String reg = "";
		Pattern p = Pattern.compile(reg);
		Matcher m = p.matcher(temp);

		if (m != null) {
			mac = m.replaceAll("").trim();
		}

		return mac;
	}

	/**
	 * Combines the IMEI with the first non-empty value among IMSI, MAC and SIM serial, in that
	 * order. For example, IMEI "123", empty IMSI and MAC "ab" give "123ab". If all three are
	 * empty, the result is "" even when the IMEI is not.
	 */
	public static String getSerial(Context context) {
		String serial = "";
		String IMEI = getIMEI(context);
		String IMSI = getIMSI(context);
		if (!IMSI.equals("")) {
			serial = IMEI + IMSI;
		} else {
			String mac = getMac(context);
			if (!mac.equals("")) {
				serial = IMEI + mac;
			} else {
				String sim = getSIM(context);
				if (!sim.equals("")) {
					serial = IMEI + sim;
				}
			}

		}
		return serial;
	}

	/**
	 * Returns the API level as a string, using the older String field of Build.VERSION.
	 */
	public static String getOsVersion() {
		return android.os.Build.VERSION.SDK;
	}

	/**
	 * Returns "wifi" for Wi-Fi, the lowercased extra info for mobile data when it is present, and
	 * "" for no active network, empty mobile extra info, or any other network type.
	 */
	public static String getNetworkType(Context context) {
		String netType = "";
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = cm.getActiveNetworkInfo();

		if (networkInfo == null) {

			return netType;

		}

		int nType = networkInfo.getType();

		if (nType == ConnectivityManager.TYPE_MOBILE) {

			String extraInfo = networkInfo.getExtraInfo();

			if (extraInfo != null) {

				if (!extraInfo.equals("")) {

					return extraInfo.toLowerCase();

				}

			}

		} else if (nType == ConnectivityManager.TYPE_WIFI) {

			return "wifi";

		}

		return netType;

	}

	/**
	 * Returns true only on the very first call after the data is created, and flips the stored
	 * flag in the same call. A second call in the same launch already returns false, so callers
	 * should call it once and keep the result.
	 */
	public static boolean isfirst(Context context) {

		boolean flag = true;

		// Uses its own preferences file, "first_launch", separate from FG_PREFS.
		SharedPreferences sp = context.getSharedPreferences("first_launch",
				context.MODE_PRIVATE);

		flag = sp.getBoolean("first", true);

		if (flag) { // 第一次：更新SharedPreferences

			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("first", false);
			editor.commit();

			return true;

		} else { // 第二次

			return false;

		}

	}

	/**
	 * getIdentifier returns 0 when no resource with that name and type exists in the package.
	 */
	public static int getIdByName(String name, String type,
			String packageName, Context context) {

		return context.getResources().getIdentifier(name, type, packageName);
	}

	/**
	 * Always returns true. Neither argument is read.
	 */
	public static boolean isServiceWork(Context mContext, String serviceName) {

		boolean isWork = true;

		return isWork;

	}

	/**
	 * True when any running process name equals proessName exactly. The loop keeps going after a
	 * match, but the result does not change.
	 */
	public static boolean isProessRunning(Context context, String proessName) {

		boolean isRunning = false;

		ActivityManager activityManager = (ActivityManager)

		context.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningAppProcessInfo> lists = activityManager
				.getRunningAppProcesses();

		for (ActivityManager.RunningAppProcessInfo info : lists) {

			if (info.processName.equals(proessName)) {

				isRunning = true;

			}

		}

		return isRunning;

	}

	/**
	 * 判断微信客户端是否存在
	 * 
	 * @param context
	 * @return true 存在，false 不存在
	 */

	public static boolean isWeixinClientAvilible(Context context) {

		// Scans every installed package for an exact package-name match, so the cost grows with
		// the number of installed apps.
		PackageManager packageManager = context.getPackageManager();

		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);

		if (pinfo != null) {

			for (int i = 0; i < pinfo.size(); i++) {

				String pn = pinfo.get(i).packageName;

				if (pn.equals("com.tencent.mm")) {

					return true;

				}

			}

		}

		return false;

	}

	/**
	 * 判断qq客户端是否存在
	 * 
	 * @param context
	 * @return true 存在，false 不存在
	 */

	public static boolean isQQClientAvilible(Context context) {

		// Same linear scan as isWeixinClientAvilible, with a different package name.
		PackageManager packageManager = context.getPackageManager();

		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);

		if (pinfo != null) {

			for (int i = 0; i < pinfo.size(); i++) {

				String pn = pinfo.get(i).packageName;

				if (pn.equals("com.tencent.mobileqq")) {

					return true;

				}

			}

		}

		return false;

	}

	/**
	 * Returns the app's own version code, or 0 if the package lookup fails.
	 */
	public static int getVersionCode(Context mContext) {

		int versionCode = 0;

		try {

			versionCode = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0).versionCode;

		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();

		}

		return versionCode;

	}

	/**
	 * Creates and shows a new dialog on each call. It replaces the static reference without
	 * dismissing the previous dialog, so only the latest one can be closed through
	 * dismissWaitDialog.
	 */
	public static void showWaitDialog(Context context) {
		Dialog dialog = new AlertDialog.Builder(context).setMessage("对话框的内容").create();
		dialog.show();
		AppUtil.dialog = dialog;
	}

	/**
	 * Dismisses the dialog last stored by showWaitDialog, if there is one. The reference is kept,
	 * so a repeated call dismisses the same dialog again.
	 */
	public static void dismissWaitDialog() {
		if (dialog != null)
			dialog.dismiss();
	}
	
	/**
	 * 当前应用是否处于前台
	 */
	public static boolean isAppOnForeground(Context context) {
	    // Uses the application context, so the service lookup does not depend on the context
	    // passed in.
	    ActivityManager activityManager = (ActivityManager) context.getApplicationContext()
	            .getSystemService(Context.ACTIVITY_SERVICE);
	    String packageName = context.getApplicationContext().getPackageName();
	    List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
	    // The process list can be null, and that case is reported as not in the foreground.
	    if (appProcesses == null)
	        return false;
	     // Matches the process whose name equals the package name, which is the app's default
	     // process, and requires foreground importance.
	     for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
	         // The name of the process that this object is associated with.
	         if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
	             return true;
	         }
	     }
	     return false;
	 }

	/**
	 * Returns "" for null or empty input without calling the codec.
	 */
	public static String getJson2ZipString(String json) {
		return TextUtils.isEmpty(json) ? "" : ZipStringCodec.compressString(json);
	}

	/**
	 * Returns "" for null or empty input. Any other text is decompressed.
	 */
	public static String getZipString2Json(String zipStr) {
		return TextUtils.isEmpty(zipStr) ? "" : ZipStringCodec.decompressString(zipStr);
	}

	private static final String ISDEBUG = "ISDEBUG";

	public static void setIsDebug(Context c, boolean isdebug) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putBoolean(ISDEBUG, isdebug);

		localEditor.commit();

	}

	public static boolean getIsDebug(Context c) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		// Defaults to false when never set.
		boolean istop = localSharedPreferences.getBoolean(ISDEBUG, false);

		return istop;

	}

	/**
	 * Loads a properties file from the asset path given in key. It returns null on any
	 * IOException, so callers must check for null before use.
	 */
	public static Properties readPropertites(Context context, String key) {
		AssetManager assetManager = context.getResources().getAssets();
		InputStream is;
		try {
			is = assetManager.open(key);
			Properties config = new Properties();
			config.load(is);
			is.close();
			return config;
		} catch (IOException e) {
		}
		return null;
	}

	/**
	 * Ignores the context and returns DeviceInfo's SDK version.
	 */
	public static String getSdkVersion(Context context) {
		return DeviceInfo.getSdkVersion();

	}

	/**
	 * Passes straight to HttpHelper.request. Any threading and result delivery are handled there
	 * and through the handler.
	 */
	public static void doAppHttpClientPost(String url, RequestParams params, Handler handler) {
		HttpHelper.request(url, params, handler);
	}

	private static final String ISOTHERSDKDOSHOWTOURISTALERT = "ISOTHERSDKDOSHOWTOURISTALERT";

	public static void setIsOtherSdkDoShowTouristAlert(Context c, boolean con) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putBoolean(ISOTHERSDKDOSHOWTOURISTALERT, con);

		localEditor.commit();

	}

	public static boolean getIsOtherSdkDoShowTouristAlert(Context c) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		boolean res = localSharedPreferences.getBoolean(ISOTHERSDKDOSHOWTOURISTALERT, true);

		return res;

	}

	// 腾讯ysdk
	private static final String YSDKUSERLOGINTYPE = "YSDKUSERLOGINTYPE";

	public static void setYsdkUserLoginType(Context c, String con) {
		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putString(YSDKUSERLOGINTYPE, con);

		localEditor.commit();

	}

	public static String getYsdkUserLoginType(Context c) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		String type = localSharedPreferences.getString(YSDKUSERLOGINTYPE, "");

		return type;

	}

	private static final String YSDKUSERNICKNAME = "YSDKUSERNICKNAME";

	public static void setYsdkUserNickName(Context c, String con) {
		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putString(YSDKUSERNICKNAME, con);

		localEditor.commit();

	}

	public static String getYsdkUserNickName(Context c) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		String type = localSharedPreferences.getString(YSDKUSERNICKNAME, "");

		return type;

	}

	private static final String YSDKUSERGENDER = "YSDKUSERGENDER";

	public static void setYsdkUserGender(Context c, String con) {
		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putString(YSDKUSERGENDER, con);

		localEditor.commit();

	}

	public static String getYsdkUserGender(Context c) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		String type = localSharedPreferences.getString(YSDKUSERGENDER, "");

		return type;

	}

	private static final String YSDKUSERPICTUREMIDDLE = "YSDKUSERPICTUREMIDDLE";

	public static void setYsdkUserPictureMiddle(Context c, String con) {
		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putString(YSDKUSERPICTUREMIDDLE, con);

		localEditor.commit();

	}

	public static String getYsdkUserPictureMiddle(Context c) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		String type = localSharedPreferences.getString(YSDKUSERPICTUREMIDDLE, "");

		return type;

	}

	private static final String ISTESTDEMODEBUG = "ISTESTDEMODEBUG";

	public static void setIsTestdemoDebug(Context c, boolean con) {
		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putBoolean(ISTESTDEMODEBUG, con);

		localEditor.commit();

	}

	public static boolean getIsTestdemoDebug(Context c) {
		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		boolean istestdemodebug =

		localSharedPreferences.getBoolean(ISTESTDEMODEBUG, false);

		return istestdemodebug;
	}

	/**
	 * Converts pixels to dp by dividing by the screen density and adding 0.5 before truncation,
	 * which rounds positive values to the nearest integer. For example, 100 px at density 1.5
	 * gives 66.67 + 0.5 = 67.17, so the result is 67.
	 */
	public static int px2dp(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	private static final String ISSETTINGACTIVITYFROMMOVEVIEW = "ISSETTINGACTIVITYFROMMOVEVIEW";

	public static void setIsSettingActivityFromMoveView(Context c, boolean con) {
		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putBoolean(ISSETTINGACTIVITYFROMMOVEVIEW, con);

		localEditor.commit();

	}

	public static boolean getIsSettingActivityFromMoveView(Context c) {
		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		boolean iss = localSharedPreferences.getBoolean(ISSETTINGACTIVITYFROMMOVEVIEW, false);

		return iss;
	}

	private final static String ISSETRECOMMENDVISIBLEONSETTINGPAGE = "ISSETRECOMMENDVISIBLEONSETTINGPAGE";

	public static void setIsSetRecommendVisibleOnSettingPage(Context c, int con) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putInt(ISSETRECOMMENDVISIBLEONSETTINGPAGE, con);

		localEditor.commit();

	}

	public static int getIsSetRecommendVisibleOnSettingPage(Context c) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		int str =

		localSharedPreferences.getInt(ISSETRECOMMENDVISIBLEONSETTINGPAGE, 0);

		return str;

	}

	private static final String STYPE = "STYPE";

	public static void setStype(Context c, int stype) {
		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putInt(STYPE, stype);

		localEditor.commit();
	}

	public static int getStype(Context c) {
		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		// Returns -1 when nothing was stored, which marks the type as unset.
		int type = localSharedPreferences.getInt(STYPE, -1);

		return type;
	}

	private final static String HASALIPAY = "HASALIPAY";

	public static void setHasAlipay(Context c, int con) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putInt(HASALIPAY, con);

		localEditor.commit();

	}

	public static int getHasAlipay(Context c) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		int str = localSharedPreferences.getInt(HASALIPAY, 1); // 默认有支付宝

		return str;

	}

	private final static String SQID = "SQID";

	public static void setSqid(Context c, String con) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putString(SQID, con);

		localEditor.commit();

	}

	/**
	 * Same pattern as getWxid: empty gives "", otherwise the stored text is decompressed.
	 */
	public static String getSqid(Context c) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		String str =

		localSharedPreferences.getString(SQID, "");

		if (TextUtils.isEmpty(str)) {

			return "";

		}

		return ZipStringCodec.decompressString(str);

	}

	private final static String SQKEY = "SQKEY";

	public static void setSqKey(Context c, String con) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putString(SQKEY, con);

		localEditor.commit();

	}

	/**
	 * Same pattern as getSqid for the SQKEY entry.
	 */
	public static String getSqKey(Context c) {

		SharedPreferences localSharedPreferences =

		c.getSharedPreferences(FG_PREFS, 0);

		String str =

		localSharedPreferences.getString(SQKEY, "");

		if (TextUtils.isEmpty(str)) {

			return "";

		}

		return ZipStringCodec.decompressString(str);

	}

	/**
	 * Returns 0 when the flag was never written.
	 */
	public static int getFloatWindowFlag(Context context) {
		SharedPreferences localSharedPreferences =

		context.getSharedPreferences(FG_PREFS, 0);

		int flag = localSharedPreferences.getInt(SHOW_FLOAT_WINDOW, 0);
		return flag;
	}

	public static void setFloatWindowFlag(Context context, int flag) {
		SharedPreferences localSharedPreferences =

		context.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putInt(SHOW_FLOAT_WINDOW, flag);

		localEditor.commit();
	}
	
	public static void setTencentLoginType(Context context, String loginType) {	//设置腾讯第三方登录类型
		SharedPreferences localSharedPreferences =

		context.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putString(TENCENT_LOGIN_TYPE, loginType);

		localEditor.commit();
	}
	
	public static String getTencentLoginType(Context context) {
		SharedPreferences localSharedPreferences =

		context.getSharedPreferences(FG_PREFS, 0);

		String loginType =

		localSharedPreferences.getString(TENCENT_LOGIN_TYPE, "");

		return loginType;
	}
	
	public static void setQQAccessToken(Context context, String qqAccessToken) {	//设置QQ token
		SharedPreferences localSharedPreferences =

		context.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putString(TENCENT_QQ_TOKEN, qqAccessToken);

		localEditor.commit();
	}	
	
	public static String getQQAccessToken(Context context) {	//获取QQ token
		SharedPreferences localSharedPreferences = context.getSharedPreferences(FG_PREFS, 0);
		String token =
		localSharedPreferences.getString(TENCENT_QQ_TOKEN, "");
		return token;
	}
	
	public static void setWXAccessToken(Context context, String wxAccessToken) {	//设置微信token
		SharedPreferences localSharedPreferences =

		context.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putString(TENCENT_WX_TOKEN, wxAccessToken);

		localEditor.commit();
	}
	
	public static String getWXAccessToken(Context context) {	//获取微信token
		SharedPreferences localSharedPreferences =

		context.getSharedPreferences(FG_PREFS, 0);

		String token =

		localSharedPreferences.getString(TENCENT_WX_TOKEN, "");

		return token;
	}
	
	public static void setWXRefreshToken(Context context, String wxRefreshToken) {	//设置微信刷新token
		SharedPreferences localSharedPreferences =

		context.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putString(TENCENT_WX_REFRESH_TOKEN, wxRefreshToken);

		localEditor.commit();
	}	
	
	public static String getWXRefreshToken(Context context) {	//获取微信刷新token
		SharedPreferences localSharedPreferences =

		context.getSharedPreferences(FG_PREFS, 0);

		String refreshToken =

		localSharedPreferences.getString(TENCENT_WX_REFRESH_TOKEN, "");

		return refreshToken;
	}
	
	/**
	 * Stores the time as a long in whatever unit the caller passes. getWXRefreshTokenTime returns
	 * 0 when nothing has been stored.
	 */
	public static void setWXRefreshTokenTime(Context context, long wxRefreshTokenTime) {	//设置微信刷新token的时间
		SharedPreferences localSharedPreferences =

		context.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putLong(TENCENT_WX_REFRESH_TOKEN_TIME, wxRefreshTokenTime);

		localEditor.commit();
	}	
	
	public static long getWXRefreshTokenTime(Context context) {	//获取微信刷新token的时间
		SharedPreferences localSharedPreferences =

		context.getSharedPreferences(FG_PREFS, 0);

		long wxRefreshTokenTime =

		localSharedPreferences.getLong(TENCENT_WX_REFRESH_TOKEN_TIME, 0L);

		return wxRefreshTokenTime;
	}
	
	/**
	 * Same as setWXRefreshTokenTime but for the QQ token. The getter's default of 0 means no time
	 * has been recorded yet.
	 */
	public static void setQQAccessTokenTime(Context context, long qqAccessTokenTime) {	//设置qq获取token时间
		SharedPreferences localSharedPreferences =

		context.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putLong(TENCENT_GET_QQ_TOKEN_TIME, qqAccessTokenTime);

		localEditor.commit();
	}
	
	public static long getQQAccessTokenTime(Context context) {	//获取qq获取token时间
		SharedPreferences localSharedPreferences =

		context.getSharedPreferences(FG_PREFS, 0);

		long qqAccessTokenTime =

		localSharedPreferences.getLong(TENCENT_GET_QQ_TOKEN_TIME, 0L);

		return qqAccessTokenTime;
	}
	
	public static void setWXOpenid(Context context, String openid) {	//设置微信openid
		SharedPreferences localSharedPreferences =

		context.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putString(TENCENT_WX_OPENID, openid);

		localEditor.commit();
	}	
	
	public static String getWXOpenid(Context context) {	//获取微信openid
		SharedPreferences localSharedPreferences =

		context.getSharedPreferences(FG_PREFS, 0);

		String wxOpenid =

		localSharedPreferences.getString(TENCENT_WX_OPENID, "");

		return wxOpenid;
	}
	
	public static void setQQOpenid(Context context, String openid) {	//设置qq openid
		SharedPreferences localSharedPreferences =

		context.getSharedPreferences(FG_PREFS, 0);

		SharedPreferences.Editor localEditor =

		localSharedPreferences.edit();

		localEditor.putString(TENCENT_QQ_OPENID, openid);

		localEditor.commit();
	}	
	
	public static String getQQOpenid(Context context) {	//获取qqopenid
		SharedPreferences localSharedPreferences =

		context.getSharedPreferences(FG_PREFS, 0);

		String qqOpenid =

		localSharedPreferences.getString(TENCENT_QQ_OPENID, "");

		return qqOpenid;
	}
	
	/**
	 * Makes the field focusable, focuses it, moves the cursor to the end of the text, and then
	 * asks the input method to show the keyboard. The focus has to come first, because the input
	 * method acts on the focused view.
	 */
	public static void showKeyboard(EditText mEditText){
		mEditText.setFocusable(true);
		mEditText.setFocusableInTouchMode(true);
		mEditText.requestFocus();
		//获取焦点 光标出现
		mEditText.setSelection(mEditText.getText().length());
		InputMethodManager inputMethodManager = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(mEditText, 0);
	}

}
