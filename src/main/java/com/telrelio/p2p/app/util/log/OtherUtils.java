/*
 * Picks the frame at the fixed depth 4 of the current thread's stack trace, a frame further up the
 * chain of calls that led here.
 */
package com.telrelio.p2p.app.util.log;

public class OtherUtils {
	/**
	 * 获得StackTrace对象实例
	 */
	public static StackTraceElement getCallerStackTraceElement(){
		 StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
		 return caller;

	}
}
