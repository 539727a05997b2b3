/*
 * Turns server JSON text into entity objects and simple flags, using fastjson for typed binding
 * and org.json for reading single fields. Each method catches its parse errors instead of
 * throwing. The generic converters then return null, the flag readers fall back to a fixed
 * default, and the prepub parser returns a bean filled only up to the field that failed.
 */
package com.telrelio.p2p.app.http;

import com.alibaba.fastjson.JSON;
import com.telrelio.p2p.app.entity.PrepubBean;
import com.telrelio.p2p.app.entity.PrepubListBean;
import com.telrelio.p2p.app.entity.PushClass;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {
    /**
     * A malformed input or a binding failure is swallowed, and null is returned.
     */
    public static <T> T toObject(String jsonString, Class<T> cls) {
        T t = null;
        try {
            t = JSON.parseObject(jsonString, cls);
        } catch (Exception e) {
        }
        return t;
    }

    public static <T> T toObjectFilter(String jsonString, Class<T> cls) {
        T t = null;
        try {
            // Every "￥" character is removed before binding. A null jsonString throws inside the
            // try and also yields null.
            t = JSON.parseObject(jsonString.replaceAll("￥", ""), cls);
        } catch (Exception e) {
        }
        return t;
    }

    public static <T> List<T> toArray(String jsonString, Class<T> cls) {
        List<T> list = null;
        try {
            list = JSON.parseArray(jsonString, cls);
        } catch (Exception e) {
        }
        return list;
    }

    // JSON解析：解析通知消息详情部分
    public static PrepubBean parseAppPrepubMessageDetails(String data) {
        PrepubBean mPrepubBeans = new PrepubBean();
        try {
            JSONObject jObject = new JSONObject(data);
            // The inner catch covers missing fields, and the outer one covers data that is not a
            // JSON object. Fields are set in order, so a missing "name" leaves article_id set and
            // the later fields unset.
            try {
                int is_prepub = jObject.getInt("is_prepub");
                mPrepubBeans.setArticle_id(jObject.getString("article_id"));
                mPrepubBeans.setName(jObject.getString("name"));
                mPrepubBeans.setPublish(jObject.getString("publish"));
                mPrepubBeans.setIs_prepub(jObject.getInt("is_prepub"));
                // is_prepub chooses how contents is read: 1 parses it as a PrepubListBean list, 0
                // stores the raw string, and any other value leaves contents unset.
                if (is_prepub == 1) {
                    List<PrepubListBean> mPrepubListBeans = JSON.parseArray(
                            jObject.getJSONArray("contents").toString(),
                            PrepubListBean.class);
                    mPrepubBeans.setContents(mPrepubListBeans);

                } else if (is_prepub == 0) {
                    mPrepubBeans.setContentss(jObject.getString("contents"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return mPrepubBeans;
    }

    //是否有真实姓名
    public static boolean parseCheckSmsCode(String data) {
        boolean result = true;
        try {
            // A missing realName counts as 0 and gives false. Only 1 gives true, and data that
            // cannot be parsed also gives false.
            int codes = new JSONObject(data).optInt("realName", 0);
            result = codes == 1;
        } catch (JSONException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    //是否设置交易密碼
    public static boolean parseisSetPayPwd(String result) {
        boolean status = true;
        try {
            // As with realName, only a status of 1 yields true, while a missing field or
            // unparsable data yields false.
            int codes = new JSONObject(result).optInt("status", 0);
            status = codes == 1;
        } catch (JSONException e) {
            e.printStackTrace();
            status = false;
        }
        return status;
    }

    //手势密码
    public static String parseHandPassword(String result) {
        String status = "0";
        try {
            // getString throws when handpassword is missing, so the result stays "0" for absent
            // fields and bad data.
            status = new JSONObject(result).getString("handpassword");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    //手势密码开关
    public static String parseHandSwitch(String result) {
        String status = "1";
        try {
            // A missing switch field or bad data keeps the default "1".
            status = new JSONObject(result).getString("switch");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    //是否有资格进入体验金兑换
    public static boolean parseCheckEMcenter(String result) {
        boolean status = false;
        try {
            int codes = new JSONObject(result).optInt("isGoExpTender", 0);
            // The logic is inverted: isGoExpTender of 0, or a missing field, gives true, and any
            // other value gives false. A parse failure keeps false.
            status = codes == 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    public static PushClass parsePushClass(String result) {
        PushClass pc = null;
        try {
            String jsonStr = new JSONObject(result).optString("android", "");
            // A missing "android" field gives "", which, like "[]", yields null. Any parse or
            // binding exception also leaves null.
            pc = !"".equals(jsonStr) && !"[]".equals(jsonStr.substring(0)) ? JSON.parseObject(jsonStr, PushClass.class) : null;
        } catch (Exception e) {

        }

        return pc;
    }

}
