/*
 * Stores objects as JSON strings in shared preferences through SPreferenceUtil, under
 * caller-chosen keys. putObject serializes with fastjson. getObject and getArray parse the stored
 * string back into the class they are given and return null when nothing is stored. removeObject
 * clears the key through SPreferenceUtil.clear.
 */
package com.telrelio.p2p.app.util.cache;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.telrelio.p2p.app.util.SPreferenceUtil;

import java.util.List;

public class CookieUtil {
    private Context mContext;
    public CookieUtil(Context mContext) {
        this.mContext = mContext;

    }

    /**
     * 得到缓存中的json对象(根据保存文件的类型,返回对应类型的值)
     *
     * @param key   cookie的key值
     * @param clazz JSONOBJECT的子类型(或你自己的类)
     * @return 定义的你需要的返回数据对象的类型，<T>
     */
    public <T> T getObject(String key, Class<T> clazz) {
        String value = SPreferenceUtil.get(mContext, key, "");
        // An absent key reads back as the default "", which gives null. A string that is not valid
        // JSON for clazz makes fastjson throw to the caller.
        return TextUtils.isEmpty(value) ? null : JSON.parseObject(value, clazz);
    }
    /**
     * 得到缓存中的json数组对象
     *
     * @param key   cookie的key值
     * @return 得到定义的你需要的返回数据的集合对象，<T>
     */
    public <T> List<T> getArray(String key, Class<T> clazz) {
        String value = SPreferenceUtil.get(mContext, key, "");
        // The stored string must be a JSON array for parseArray to turn it into a list.
        return TextUtils.isEmpty(value) ? null : JSON.parseArray(value, clazz);
    }
    /**
     * 把数据保存至cookie
     * @param key  cookie的key名
     * @param object  要保存的对象
     */
    public void putObject(String key, Object object) {
        // An existing value under the same key is overwritten with the new JSON string.
        SPreferenceUtil.put(mContext, key, JSON.toJSONString(object));
    }
    /**
     * 删除cookie名为key的值
     * @param key
     */
    public void removeObject(String key) {
        SPreferenceUtil.clear(mContext, key);
    }
}
