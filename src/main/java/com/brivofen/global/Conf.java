/*
 * Keeps app settings in a private SharedPreferences file and mirrors a fixed set of them in public
 * fields. getConf creates one shared instance on first use and reloads every mirrored field on
 * each call, so the fields match the file at that moment. Callers edit the fields and call save to
 * write them back. The setSp and getSp helpers read or write single keys directly.
 */
package com.brivofen.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

/// <remark>
/// 存放app配置,
/// </remark>
public class Conf {
	/// <summary>
	/// 内部使用 app配置文件的 sharedPerferences对象
	/// </summary>
	private SharedPreferences mSp;

	public static final String KEY_LOCALE_STRING = "LOCALE_STRING";
	public static final String KEY_URL_ROOT = "URL_ROOT";
	public static final String KEY_SHOP_NAME = "SHOP_NAME";
	public static final String KEY_BOSS_NAME = "BOSS_NAME";
	public static final String KEY_BOSS_PASSWORD = "BOSS_PASSWORD";
	public static final String KEY_SESSION_ID = "SESSION_ID";
	/**
	 * The shared instance, built by getConf from PREFS_NAME.
	 */
	public static Conf mConf;
	public static final String PREFS_NAME = "com.brivofen.pda.conf";
	public final static String DEFAULT_API_URL = "";
	public final static String PARENT_API_URL = "parent-api.example";
	/// <summary>
	/// 服务器语言 例:en,ch
	/// </summary>
	public String mLocaleStr="";

	/// <summary>
	/// 服务器地址
	/// </summary>
	public String mUrlRoot = "";

	/// <summary>
	/// 登入店铺
	/// </summary>
	public String mShopName = "";

	/// <summary>
	/// 登入老板用户名
	/// </summary>
	public String mBossName="";

	/// <summary>
	/// 登入老板密码
	/// </summary>
	public String mBossPassword="";
	
	/// <summary>
	/// 震动时长
	/// </summary>
	public int mVibrateTime=200;

	/**
	 * Like mVibrateTime above, this is neither written by save nor read by load, so it keeps its
	 * starting value.
	 */
	public int mSoundVolume=100;

	/// <summary>
	/// sessionID 默认为空
	/// </summary>
	public String mSessionId = "";

	/**
	 * Loads the stored values at once, so keys present in the file replace the field defaults.
	 */
	public Conf(SharedPreferences sp)
	{
		mSp = sp;
		loadConf();
	}
	
	/**
	 * The first call needs KFTApplication's instance for its context. Every call then reloads, so
	 * changes made through the setSp helpers or clearConf show up in the fields.
	 */
	public static Conf getConf()
	{
		if (mConf ==  null) {
			Context context = KFTApplication.getInstance().getApplicationContext();
			SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			mConf = new Conf(sp);
		}
		mConf.loadConf();
		return mConf;
	}

		
	
	/// <summary>
	/// 加载配置文件
	/// </summary>
	public void loadConf()
	{
		load();
	}

	/// <summary>
	/// 保存配置文件
	/// </summary>
	public void saveConf()
	{
		save();
	}

	/// <summary>
	/// 清空app配置文件
	/// </summary>
	public void clearConf()
	{
		SharedPreferences sp = mSp;
		if (sp != null) {
			Editor editor = sp.edit();
			editor.clear();
			editor.commit();
		}
	}

	/// <summary>
	/// 保存应用配置
	/// </summary>
	public void save()
	{
		// Commits five fields synchronously and does not write mSessionId. The closing load makes
		// the fields match what was stored.
		Editor editor = mSp.edit();
		editor.putString(KEY_LOCALE_STRING, mLocaleStr);
		editor.putString(KEY_URL_ROOT, mUrlRoot);
		editor.putString(KEY_SHOP_NAME, mShopName);
		editor.putString(KEY_BOSS_NAME, mBossName);
		editor.putString(KEY_BOSS_PASSWORD, mBossPassword);
		editor.commit();
		load();
	}

	/// <summary>
	/// 加载应用配置
	/// </summary>
	public void load()
	{
		// Missing keys give defaults: en for the locale, empty strings for the rest.
		mLocaleStr = mSp.getString(KEY_LOCALE_STRING, "en");
		mUrlRoot = mSp.getString(KEY_URL_ROOT, "");
		mShopName = mSp.getString(KEY_SHOP_NAME, "");
		mBossName = mSp.getString(KEY_BOSS_NAME, "");
		mBossPassword = mSp.getString(KEY_BOSS_PASSWORD, "");
		mSessionId = mSp.getString(KEY_SESSION_ID, "");
	}
	
	/**
	 * Returns null when the lookup fails; the three getters below turn that into 0 or an empty
	 * string.
	 */
	public static PackageInfo getPackInfo(Context context){
		PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
		try {
			info = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return info;
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackInfo(context);
		return info != null ? info.versionCode : 0;
	}
	
	public static String getVersionName(Context context) {
		PackageInfo info = getPackInfo(context);
		return info != null ? info.versionName : "";
	}
	
	public static String getPackageName(Context context) {
		PackageInfo info = getPackInfo(context);
		return info != null ? info.packageName : "";
	}
	
	public void setSpBoolean(String key, Boolean value) {
		SharedPreferences sp = mSp;
		if (sp != null) {
			sp.edit().putBoolean(key, value).commit();
		}
	}
	
	/**
	 * An absent key or a null preferences object reads as false; getSpInt and getSpString fall
	 * back to 0 and an empty string in the same way.
	 */
	public Boolean getSpBoolean(String key){
		return mSp != null ? mSp.getBoolean(key, false) : false;
	}
	
	public void setSpInt(String key, int value) {
		SharedPreferences sp = mSp;
		if (sp != null) {
			sp.edit().putInt(key, value).commit();
		}
	}
	
	public int getSpInt(String key){
		return mSp != null ? mSp.getInt(key, 0) : 0;
	}
	
	public void setSpFloat(String key, float value) {
		SharedPreferences sp = mSp;
		if (sp != null) {
			sp.edit().putFloat(key, value).commit();
		}
	}
	
	public void setSpLong(String key, long value) {
		SharedPreferences sp = mSp;
		if (sp != null) {
			sp.edit().putLong(key, value).commit();
		}
	}
	
	public void setSpString(String key, String value) {
		SharedPreferences sp = mSp;
		if (sp != null) {
			sp.edit().putString(key, value).commit();
		}
	}
	
	public String getSpString(String key){
		return mSp != null ? mSp.getString(key, "") : "";
	}
	
	public void removeSpByKey(String key){
		if(mSp != null){
			mSp.edit().remove(key).commit();
		}
	}
	
}
