/*
 * Lazily created singleton around the default SharedPreferences. init must be called before save,
 * clear or remove, because those use the editor and preferences without a null check. The getters
 * and contains fall back to defaults when init has not run. Every save commits synchronously. A
 * boolean array is stored as one int bitmask, through getBAValue and getBA.
 */
package com.telrelio.p2p.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreference工具类
 */
public class SharedPreferenceUtil {
	private static SharedPreferenceUtil instance;
	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor mEditor;

	private SharedPreferenceUtil() {

	}

	/**
	 * Lazy creation without synchronisation; two threads calling this at first use could each
	 * create an instance.
	 */
	public static SharedPreferenceUtil getInstance() {
		if (instance == null) {
			instance = new SharedPreferenceUtil();
		}
		return instance;
	}

	// 初始化SharedPreferences和Editor
	public void init(Context context) {
		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		mEditor = mSharedPreferences.edit();
	}

	// 清空所有数据
	public void clear() {
		mEditor.clear().commit();
	}

	// 保存字符串数据
	public void save(String key, String value) {
		// A null value is ignored, so any previously stored string stays in place.
		if (value != null) {
			mEditor.putString(key, value);
			mEditor.commit();
		}
	}
	
	// 保存int数据
	public void save(String key, int value) {
		mEditor.putInt(key, value);
		mEditor.commit();
	}
	
	// 保存long数据
	public void save(String key, long value) {
		mEditor.putLong(key, value);
		mEditor.commit();
	}
	
	// 保存boolean数据
	public void save(String key, Boolean value) {
		mEditor.putBoolean(key, value);
		mEditor.commit();
	}
	
	// 保存boolean数组数据
	public void save(String key, boolean[] checkValue) {
		save(key, getBAValue(checkValue));
	}
	
	// 对于不需要保存数据的参数，直接移除
	public void remove(String key) {
		if (mSharedPreferences.contains(key)) {
			mEditor.remove(key);
			mEditor.commit();
		}
	}

	// 是否包含某个键值
	public boolean contains(String key) {
		// The ternary binds first, so this returns false without init and otherwise returns the
		// result of contains(key).
		return mSharedPreferences == null ? false : true && mSharedPreferences.contains(key);
	}

	// 获取字符串数据
	public String getS(String key) {
		return mSharedPreferences != null ? mSharedPreferences.getString(key, "") : "";
	}
	
	// 获取数字类型数据
	public int getI(String key) {
		// -1 is the default for a missing int, and getBA relies on it.
		return mSharedPreferences != null ? mSharedPreferences.getInt(key, -1) : -1;
	}
	
	// 获取long数据
	public long getL(String key) {
		return mSharedPreferences != null ? mSharedPreferences.getLong(key, 0) : 0;
	}
	
	// 获取Boolean数据
	public Boolean getB(String key, Boolean defValue) {
		return mSharedPreferences != null ? Boolean.valueOf(mSharedPreferences.getBoolean(key, defValue)) : defValue;
	}
	
	// 获取布尔数组
	public boolean[] getBA(String key, int length) {
		boolean[] checkValue = new boolean[length];
		// A missing key, or a stored mask of -1, yields null rather than an all-false array.
		if (contains(key) && getI(key) != -1) {
			for (int i = 0; i < length; i++) {
				// Example: with mask 5, at i = 1, (5 & 2) >> 1 is 0, which gives false; at i = 2,
				// (5 & 4) >> 2 is 1, which gives true.
				checkValue[i] = ((getI(key) & (1 << i)) >> i == 1);
			}
		} else {
			checkValue = null;
		}
		
		return checkValue;
	}
	
	// 将boolean数组类型转化为int类型
	public int getBAValue(boolean[] checkValue) {
		int temp = 0;
		for (int i = 0; i < checkValue.length; i++) {
			// Bit i holds flag i. For example, {true, false, true} packs to 1 + 4 = 5, and
			// getBA reads bit i back. Only up to 31 flags map one per bit.
			temp += (1 << i) * (checkValue[i] ? 1 : 0);
		}
		return temp;
	}
	
}
