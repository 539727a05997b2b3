/*
 * Appends one line per call to a per-day log file, holding a timestamp, optional caller text and
 * the memory figures of the app's own process. write builds today's file name through getLogName,
 * creates the file and its directories when they are missing, asks ActivityManager for the memory
 * of the process whose name equals the package name, and appends the line at the end of the file.
 * The path of the last write is kept in a static field so that clear can empty that same file.
 */
package com.telrelio.p2p.app.log;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.telrelio.p2p.app.util.Constant;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 封装公用的日志工具类
 */
public class LogMemory {
    /**
     * Set as a side effect of every getLogName call; it holds only the file name, not the
     * directory.
     */
    static String m_LogName;
    /**
     * Full path of the file used by the most recent write; only write sets it, and clear reads it.
     */
    static String m_filePath;

    /**
     * The name is the current date in yyyy-MM-dd form followed by _LogMemory.log, so each calendar
     * day gets its own file and the first write after midnight starts a new one.
     */
    private static String getLogName() {
        Calendar rightNow = Calendar.getInstance();
        //获取当前系统时间
        Date date = new Date(rightNow.getTimeInMillis());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        m_LogName = formatter.format(date) + "_LogMemory.log";
        return m_LogName;
    }

    public static void write(Context context, String info) {
        // The directory prefix is joined directly to the file name, so it has to end with a path
        // separator.
        String filePath = Constant.FILE_LOG_ERROR;
        try {
            File targetFile = new File(filePath + LogMemory.getLogName());
            //第一次写日志时文件不存在，需要先创建
            if (!targetFile.exists()) {
                // Creation failures are only printed; the RandomAccessFile opened below in "rw"
                // mode also creates the file when its directory exists.
                try {
                    targetFile.getParentFile().mkdirs();
                    targetFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            String strlog;
            /**
             * uid Android中是用uid标记并区分不同的应用程序。每个应用程序都被分配了一个独一无二的uid，一个应用程序，
             * 不论其中有多少的可执行程序，都必须有同一个uid。不同的应用程序运行于不同的进程，有着属于自己的VM，都享有最小权限的系统资源
             * pid 进程ID，进程的相关信息
             * pss 是实际使用的物理内存（比例分配共享库占用的内存）
             * uss 进程独自占用的物理内存（不包含共享库占用的内存）
             * rss 实际使用的物理内存（包含共享库占用的内存）
             */
            //获得内存信息
            ProcessMemoryInfo processInfo = getRunningAppProcessInfo(context);
            // The date is formatted again here rather than taken from targetFile, so the stored
            // path names the same file unless the day changed between the two calls.
            LogMemory.m_filePath = filePath + LogMemory.getLogName();
            RandomAccessFile raf;
            // "rw" opens the file without truncating it, so earlier lines survive.
            raf = new RandomAccessFile(targetFile, "rw");

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dateTime = sdf.format(Calendar.getInstance().getTime());
            // Null and empty info both give the short form; info "login" gives the time, a space,
            // "login", then the USS and PSS figures, ending in CRLF.
            if (info == null || info.equals("")) {
                strlog = dateTime + " #消耗内存USS:" + processInfo.uss + ",PSS:" + processInfo.pss + "\r\n";
            } else {
                strlog = dateTime + " " + info + " #消耗内存USS:" + processInfo.uss + ",PSS:" + processInfo.pss + "\r\n";
            }

            // Seeking to the current length turns the write into an append.
            raf.seek(targetFile.length());
            // getBytes uses the platform default charset, which also encodes the Chinese label
            // text.
            raf.write(strlog.getBytes());
            raf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes and recreates the last written file, so it ends up empty; when that file no longer
     * exists nothing is created.
     */
    public static void clear() {
        File targetFile = new File(LogMemory.m_filePath);
        if (targetFile.exists()) {
            targetFile.delete();
            try {
                targetFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获得消耗内存
     *
     * @return
     */
    private static ProcessMemoryInfo getRunningAppProcessInfo(Context context) {
        String processName = "";
        // Only the process whose name equals the package name is matched; processes started
        // through android:process under other names are ignored.
        String packageName = context.getPackageName();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        //获得运行在手机上的各个进程信息
        List<ActivityManager.RunningAppProcessInfo> appProcessList = mActivityManager.getRunningAppProcesses();
        // When no process matches, every field stays 0 and processName stays null, so the log line
        // shows 0 for USS and PSS.
        ProcessMemoryInfo processInfo = new ProcessMemoryInfo();
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessList) {
            //进程名，默认是包名或者由属性android:process指定
            processName = appProcessInfo.processName;
            if (processName != null && processName.equals(packageName)) {
                //进程ID，可以通过pid查询当前进程占用内存大小
                int pid = appProcessInfo.pid;
                int uid = appProcessInfo.uid;
                //获得该进程占用的内存
                int[] myMempid = new int[]{pid};
                //此MemoryInfo位于android.os.Debug.MemoryInfo包中，用来统计进程的内存信息
                Debug.MemoryInfo[] memoryInfo = mActivityManager.getProcessMemoryInfo(myMempid);
                //USS:Unique Set Size 实际使用的物理内存（不包含共享库占用的内存）
                int uss = memoryInfo[0].getTotalPrivateDirty();
                //PSS:Proportional Set Size 实际使用的物理内存（比例分配共享库占用的内存）
                int pss = memoryInfo[0].getTotalPss();
                //RSS:Resident Set Size 实际使用的物理内存（包含共享库占用的内存）
                int rss = memoryInfo[0].getTotalSharedDirty();
                //内存信息
                System.out.println("内存# USS:" + uss + ",PSS:" + pss + ",RSS:" + rss);
                // The field named uss receives total private dirty memory and rss total shared
                // dirty memory, all in kilobytes as Debug.MemoryInfo reports them; only the first
                // matching entry is copied before the loop stops.
                processInfo.pid = pid;
                processInfo.uid = uid;
                processInfo.rss = rss;
                processInfo.pss = pss;
                processInfo.uss = uss;
                processInfo.processName = processName;
                break;
            }
        }
        return processInfo;
    }
}
