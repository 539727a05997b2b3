/*
 * Builds the signed strings the app sends to the server as tokens. A logged-out token hashes ten
 * random capital letters with a fixed salt. A logged-in token merges the caller's parameters,
 * fixed app fields and a hashed session token into the shared static mMap, sorts the map by key,
 * splices it into a string and hashes that string. Both kinds end with "_userid_" plus the value
 * the server needs to recompute the hash. The builders that use mMap are synchronized on the
 * class, so one build cannot replace the map while another is reading it.
 */
package com.telrelio.p2p.app.http;

import com.telrelio.p2p.app.P2PApplication;
import com.telrelio.p2p.app.util.Constant;
import com.telrelio.p2p.app.util.MD5Util;
import com.telrelio.p2p.app.util.SPreferenceUtil;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.util.log.LogUtils;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取token
 */
public class GetToken {


    public static final int arraySize = 3;
    public static Map<String, Object> mMap=null;

    /**
     * Every construction replaces the shared static mMap, under the lock that the token builders
     * hold, so a token being built keeps its own map.
     */
    public GetToken() {
        synchronized (GetToken.class) {
            mMap = new HashMap<String, Object>();
        }
    }



    /**
     * 未登录时的token：随机大写字母加固定盐值做MD5
     */
    public static String getLoginNotNeedToken(){
        // The user id is fixed at "0". The random letters are returned in clear at the end, so the
        // receiver can recompute MD5(letters + salt) and compare.
        String userid="0";
        String mConstant="TOKEN_SALT_PLACEHOLDER";
        String string=getRandomCapitalLetter();
        String key=MD5Util.get32MD5Str(string+mConstant);
       return key+"_"+userid+"_"+string;
    }

    public static String getRandomCapitalLetter() {
        SecureRandom rand = new SecureRandom();
        StringBuilder res = new StringBuilder();
        // Draws from 0..90 and keeps only 65..90, the ASCII codes for 'A'..'Z'. For example, 72
        // adds 'H' while 40 is thrown away, and the loop runs until ten letters have been kept.
        while (res.length() < 10) {
            int number = rand.nextInt(91);
            if(number >=65){
                res.append((char)number);
            }

        }
        return res.toString();
    }

    /**
     *获取加密的header 头信息
     */
    public synchronized static String getLoginNeedToken(HashMap<String, String> map){
        map = map != null ? map : new HashMap<String, String>();
        // This writes into the caller's own map when one is passed, so that map comes back holding
        // qType.
        map.put("qType", Constant.qTypeApi);

        /**
         * 拼接得到的token
         */
        String unixTime = SPreferenceUtil.get(P2PApplication.getInstance(), "unixTime", "" + System.currentTimeMillis() / 1000L);
        String Token = P2PApplication.getInstance().getUserToken();
        String userid = P2PApplication.getInstance().getCurrentUserId();
        // Hashing the stored session token with the time means the raw token never appears in the
        // result. The same unixTime is also appended to the result so it can be verified.
        String Token_join = MD5Util.get32MD5Str(Token + "_" + unixTime);

        // The caller's entries are copied after appType, appVersion and token, so a caller key
        // with the same name replaces those defaults.
        addMapValue(Token_join, map);

        String spliced = StringUtils.splicingMap(sortMapToken());
       String key=MD5Util.get32MD5Str(spliced);
        // The result has the form "<32-char MD5 of the sorted, spliced map>_<userid>_<unixTime>".
        return key+"_"+userid+"_"+unixTime;
    }

    public synchronized static String getLoginNeedTokenWeb(HashMap<String, String> map){
        map = map != null ? map : new HashMap<String, String>();
        // This variant differs from the API version only in qType and in the fallback for
        // unixTime, which is an empty string here instead of the current epoch seconds.
        map.put("qType", Constant.qTypeWeb);

        /**
         * 拼接得到的token
         */
        String unixTime = SPreferenceUtil.get(P2PApplication.getInstance(), "unixTime", "");
        String Token = P2PApplication.getInstance().getUserToken();
        String userid = P2PApplication.getInstance().getCurrentUserId();
        String Token_join = MD5Util.get32MD5Str(Token + "_" + unixTime);

        addMapValue(Token_join, map);

        String spliced = StringUtils.splicingMap(sortMapToken());
        String key=MD5Util.get32MD5Str(spliced);
        return key+"_"+userid+"_"+unixTime;
    }

    /**
     * 添加token
     * @param str
     * @param maps
     */
    private static void addMapValue(String str, Map<String, String> maps) {
        // A fresh map is made on every call, so nothing carries over from an earlier token.
        mMap = new HashMap<>();
        mMap.put("appType", "android");

        mMap.put("appVersion", "2.26");
        mMap.put("token",str );
        for (String key:maps.keySet()) {
            mMap.put(key,maps.get(key));
        }
    }

    /**
     * 排序map
     * @return
     */
    private synchronized static Map<String, Object> sortMapToken() {
        // Sorting by key gives a fixed order, so the same parameters always splice into the same
        // string and produce the same hash.
        Map<String, Object> sortMap = SortMap.sortMapByKey(mMap);
        LogUtils.i(sortMap.toString());
        return sortMap;
    }

    public static String getParam(String token)
    {
        Map<String,Object> map =new HashMap<>();
        map.put("appType", "android");

        map.put("appVersion", "2.26");
        map.put("qType", Constant.qTypeApi);
        map.put("token",token);

        // This turns the sorted map's "{a=1, b=2}" text into "a=1;b=2". The braces are cut off,
        // commas become semicolons, and all spaces are removed, including any spaces or commas
        // inside values.
        map=SortMap.sortMapByKey(map);
        String strMap=map.toString();
        String s1=strMap.substring(1,strMap.length()-1);

        String  s2=  s1.replaceAll(",",";");
        String  s3=  s2.replaceAll(" ","");

        return  s3;
    }
}
