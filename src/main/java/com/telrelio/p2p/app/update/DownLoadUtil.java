/*
 * Static helpers used around downloads. One empties a directory while keeping the directory
 * itself, and the others close streams without throwing.
 */
package com.telrelio.p2p.app.update;

import com.telrelio.p2p.app.util.file.FileUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 下载相关的文件和流工具
 */
public class DownLoadUtil {

    /**
     * 删除目录下的所有内容，保留目录本身
     */
    public static void deleteContentsOfDir(File dir) {
        // A null directory, or a path that cannot be listed (a plain file, or an I/O error), gives
        // null here, so the method does nothing.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            FileUtils.deleteAllList(file);
        }
    }

    public static void closeInputStream(InputStream is) {
        close(is);
    }

    public static void closeOutputStream(OutputStream os) {
        close(os);
    }

    /**
     * Null streams are skipped, and an IOException on close is printed rather than rethrown, so
     * callers can call this from finally blocks.
     */
    private static void close(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
