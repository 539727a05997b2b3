/*
 * Logs at info, debug or error level. The tag is built from the calling class's simple name, the
 * method name and the line number.
 */
package com.telrelio.p2p.app.util.log;

import android.util.Log;

/**
 * 日志工具类，tag 取调用处的类名、方法名和行号
 */
public class LogUtils {

    // OtherUtils 取固定层级的栈帧，所以必须在 i/d/e 中直接调用
    public static void i(Object msg) {
        // String.valueOf turns a null message into "null".
        Log.i(tag(OtherUtils.getCallerStackTraceElement()), String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(tag(OtherUtils.getCallerStackTraceElement()), String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(tag(OtherUtils.getCallerStackTraceElement()), String.valueOf(msg));
    }

    private static String tag(StackTraceElement caller) {
        String className = caller.getClassName();
        // Keeps only the simple name, so "com.a.B" becomes "B".
        className = className.substring(className.lastIndexOf('.') + 1);
        // The result looks like "B.onCreate(L:42)".
        return className + "." + caller.getMethodName() + "(L:" + caller.getLineNumber() + ")";
    }
}
