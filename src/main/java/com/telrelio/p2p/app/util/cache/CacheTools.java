/*
 * Stores serialized objects as files named by key under an "object" folder in the app's cache
 * directory. initCache must run first. Before that, reads return null, saves throw, and clears do
 * nothing.
 */
package com.telrelio.p2p.app.util.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象缓存：以 key 为文件名，把对象序列化保存在应用缓存目录下
 */
public class CacheTools {

    /**
     * Shared by all methods. It stays null until initCache is called.
     */
    private static File cacheDir;

    public static void initCache(Context context) {
        cacheDir = new File(context.getCacheDir(), "object");
        if (!cacheDir.exists()) {
            // The result of mkdirs is not checked, so a failed creation only shows up later as a
            // failing save.
            cacheDir.mkdirs();
        }
    }

    private static File getFile(String key) {
        // The key is used directly as a file name inside cacheDir.
        return cacheDir == null ? null : new File(cacheDir, key);
    }

    /**
     * 读取缓存对象，不存在时返回 null
     */
    public static Object getObject(String key) throws IOException, ClassNotFoundException {
        File file = getFile(key);
        // An uninitialized cache and a missing key both give null, the same result as a cached
        // null object.
        if (file == null || !file.exists()) {
            return null;
        }
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
        try {
            // The caller must cast the result. A class that no longer matches the stored data
            // fails with an exception rather than returning null.
            return in.readObject();
        } finally {
            in.close();
        }
    }

    public static void saveObject(String key, Object object) throws IOException {
        File file = getFile(key);
        if (file == null) {
            throw new IOException("cache not initialized");
        }
        // Opening the file truncates any earlier object saved under the same key.
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
        try {
            out.writeObject(object);
        } finally {
            out.close();
        }
    }

    public static void clearObject(String key) {
        File file = getFile(key);
        if (file != null && file.exists()) {
            // The result of delete is ignored, so a failed delete leaves the old object readable.
            file.delete();
        }
    }
}
