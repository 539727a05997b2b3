/*
 * Reports the class, method and line number of the code that calls getTraceInfo.
 */
package com.telrelio.p2p.app.log;

public class LogTools {
    /**
     * 获得当前堆栈信息
     */
    public static String getTraceInfo() {
        StringBuffer sb = new StringBuffer();
        // Element 0 of a fresh Throwable's stack is getTraceInfo itself, so element 1 is its
        // caller.
        final StackTraceElement[] stacks = new Throwable().getStackTrace();
        sb.append("CLASS:\u00a0").append(stacks[1].getClassName())
                .append("# METHOD:\u00a0").append(stacks[1].getMethodName())
                .append("# NUMBER:\u00a0").append(stacks[1].getLineNumber());
        return sb.toString();
    }
}
