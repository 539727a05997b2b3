/*
 * Wraps a failure with an integer type and code that say what kind of failure it was, and can
 * append an exception's stack trace to a log file on external storage. The constructor is private,
 * so instances come only from the static factories, and each factory sets type and code to the
 * same number.
 */
package com.telrelio.p2p.app;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

public class AppException extends Exception {

    private static final long serialVersionUID = -6726401799437281502L;
    public static final int TYPE_SUCCESS = 1;
    public static final int TYPE_MESSAGE = 2;//返回的数据类型错误
    public static final int TYPE_NETWORK = 3; // 网络错误
    public static final int TYPE_STATUS_CODE = 4;
    public static final int TYPE_JSON = 5; // json数据处理
    public static final int TYPE_IO = 6;
    public static final int TYPE_RUN = 7; // 应用运行错误
    public static final int TYPE_SQL = 8;
    public static final int TYPE_CARD_NUMBER = 9;//银行卡位数错误
    /**
     * These sit outside the 1 to 9 run of the other types. message(int) is the only factory that
     * can produce them, since it accepts any number.
     */
    public static final int TYPE_ACCOUNT_DISABLE = 4003;// 账户锁定
    public static final int TYPE_USERNAME_PWD = 4004;// 用户名或者密码错误
    public static final boolean Debug = false;
    private int type;
    private int code;

    /**
     * When excp is null, as message() passes, super leaves both the cause and the message null.
     */
    private AppException(int type, int code, Exception excp) {
        super(excp);
        this.type = type;
        this.code = code;
    }

    /**
     * Uses flag for both type and code, with no cause. For example, message(TYPE_USERNAME_PWD)
     * gives type 4004 and code 4004.
     */
    public static AppException message(int flag) {
        return new AppException(flag, flag, null);
    }

    public static AppException http(Exception e) {
        return new AppException(TYPE_NETWORK, TYPE_NETWORK, e);
    }

    public static AppException io(Exception e) {
        return new AppException(TYPE_IO, TYPE_IO, e);
    }

    /**
     * 应用运行错误
     */
    public static AppException run(Exception e) {
        return new AppException(TYPE_RUN, TYPE_RUN, e);
    }

    public static AppException json(Exception e) {
        return new AppException(TYPE_JSON, TYPE_JSON, e);
    }

    public int getCode() {
        return this.code;
    }

    public int getType() {
        return this.type;
    }

    public void makeToast(Context ctx) {
        if (this.getType() == TYPE_NETWORK) {
        }
    }

    public void makeToast(Context ctx, String error) {

    }

    /**
     * 保存异常日志
     *
     * @param excp
     */
    public void saveErrorLog(Exception excp) {
        // Logs the exception passed in, not this one. Each call appends a dashed separator stamped
        // with the local time, then the full stack trace, to errorlog.txt.
        String errorlog = "errorlog.txt";
        String savePath = "";
        String logFilePath = "";
        FileWriter fw = null;
        PrintWriter pw = null;
        try {
            // 判断是否挂载了SD卡
            String storageState = Environment.getExternalStorageState();
            // A path is built only when external storage is mounted, and the directory is created
            // on first use.
            if (storageState.equals(Environment.MEDIA_MOUNTED)) {
                savePath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath()
                        + "/Hbdigtial/Log/";
                File file = new File(savePath);
                if (!file.exists()) {
                    // 没有目录先创建目录
                    file.mkdirs();
                }
                logFilePath = savePath + errorlog;
            }
            // 没有挂载SD卡，无法写文件
            if (logFilePath == "") {
                // Reached when storage is not mounted: logFilePath still holds its initial value,
                // and no file is created or written.
                return;
            }
            File logFile = new File(logFilePath);
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            // The true flag opens the file in append mode, so earlier entries are kept and the
            // file only grows.
            fw = new FileWriter(logFile, true);
            pw = new PrintWriter(fw);
            pw.println("--------------------" + (new Date().toLocaleString())
                    + "---------------------");
            excp.printStackTrace(pw);
            pw.close();
            fw.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing a second time after the normal path has no effect. These calls matter when
            // an exception skipped the closes above.
            if (pw != null) {
                pw.close();
            }
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
