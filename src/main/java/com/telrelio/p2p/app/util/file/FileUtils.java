/*
 * File helpers: checks whether external storage is mounted, deletes files or whole directory
 * trees, and creates the app's log, download and image folders.
 */
package com.telrelio.p2p.app.util.file;

import android.os.Environment;

import com.telrelio.p2p.app.util.Constant;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtils {

    // SD 卡是否可用
    public static boolean isSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    // 应用在 SD 卡上的根目录
    public static String getRootPath() {
        return Constant.FILE_APP_ROOT;
    }

    /**
     * 删除文件，或递归删除目录及其内容
     */
    public static void deleteAllList(File file) {
        // Null or missing paths are ignored, so deleting twice is harmless.
        if (file == null || !file.exists()) {
            return;
        }
        // listFiles returns null for a plain file. Children are removed first because a directory
        // must be empty before delete can remove it.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAllList(child);
            }
        }
        file.delete();
    }

    // 创建日志、下载、图片目录
    public static void initFileDirectory() {
        // When storage is not mounted, no folders are created.
        if (!isSdcard()) {
            return;
        }
        String[] dirs = {Constant.FILE_LOG_ERROR, Constant.FILE_DOWNLOAD, Constant.FILE_IMAGE};
        for (String path : dirs) {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
    }
}
