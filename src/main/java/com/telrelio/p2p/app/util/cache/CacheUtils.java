/*
 * Saves and loads Java-serialized objects or collections as files in a "cache" folder under
 * FileUtils.getRootPath(). Every method first checks FileUtils.isSdcard() and does nothing when
 * that is false. Writers create the folder and overwrite the named file. Readers return null when
 * there is no card, the file is missing or the read fails, and all exceptions are printed rather
 * than thrown. Files are keyed only by name, so an entry must be read back with the same type it
 * was written with.
 */
package com.telrelio.p2p.app.util.cache;

import com.telrelio.p2p.app.util.file.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;

public class CacheUtils<T> {
    /**
     * 添加一个集合到缓存中
     * @param name
     * @param collection
     */
    public void addCache(String name, Collection<T> collection){
        // The collection and everything it holds must be Serializable, or writeObject throws. That
        // failure is only printed, and the file may be left empty or partial.
        ObjectOutputStream os = null ;
        try {
            if(FileUtils.isSdcard()){
                String cacheDir = FileUtils.getRootPath();
                cacheDir += "/cache";
                File dir = new File(cacheDir);
                if(!dir.exists()){
                    dir.mkdirs();
                }
                // FileOutputStream truncates an existing file, so saving again under the same name
                // replaces the older entry.
                os = new ObjectOutputStream(new FileOutputStream(new File(cacheDir,name)));
                os.reset();
                os.writeObject(collection);
                os.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 删除一个指定缓存
     * @param name
     */
    public static void deleteOne(String name){
        // Both delete methods are static and pass the file or folder to FileUtils.deleteAllList
        // only when it exists.
        if(FileUtils.isSdcard()){
            String cacheDir = FileUtils.getRootPath();
            cacheDir += "/cache";
            File dir = new File(cacheDir,name);
            if(dir.exists()){
                FileUtils.deleteAllList(dir);
            }
        }
    }

    /**
     * 清理所有缓存
     */
    public static void deleteAllCache(){
        if(FileUtils.isSdcard()){
            String cacheDir = FileUtils.getRootPath();
            cacheDir += "/cache";
            File dir = new File(cacheDir);
            if(dir.exists()){
                FileUtils.deleteAllList(dir);
            }
        }
    }

    /**
     * 添加一个对象到缓存中
     * @param name
     * @param value
     */
    public void addCache(String name, T value){
        ObjectOutputStream os = null ;
        try {
            if(FileUtils.isSdcard()){
                String directoryPath = FileUtils.getRootPath();
                directoryPath += "/cache";
                File directory = new File(directoryPath);
                if (!directory.exists()) {
                    directory.mkdirs();
                }

                File dataFile = new File(directoryPath, name);
                os = new ObjectOutputStream(new FileOutputStream(dataFile));
                os.reset();
                os.writeObject(value);
                os.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取一个缓存中的对象
     * @param name
     * 返回对象
     */
    @SuppressWarnings("unchecked")
    public T getCacheOne(String name){
        ObjectInputStream objInput = null;
        T value = null;
        try {
            if(FileUtils.isSdcard()){
                String directoryPath = FileUtils.getRootPath();
                directoryPath += "/cache/" + name;
                File file = new File(directoryPath);
                // Creating the parent folder does not create the file. A missing entry still fails
                // at the FileInputStream below and falls through to return null.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                objInput = new ObjectInputStream(new FileInputStream(new File(directoryPath)));
                // Because of erasure this cast checks nothing here. A stored object of another
                // type only fails later, when the caller uses it as T.
                T cached = (T) objInput.readObject();
                objInput.close();
                value = cached;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (objInput != null) {
                try {
                    objInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null means "not cached" or "read failed"; callers cannot tell the two apart.
        return value;
    }

    /**
     * 获取一个缓存中的集合
     * @param name
     */
    @SuppressWarnings("unchecked")
    public Collection<T> getCacheCollection(String name){
        ObjectInputStream objInput = null;
        Collection<T> collection = null;
        try {
            if(FileUtils.isSdcard()){
                String directoryPath = FileUtils.getRootPath();
                directoryPath += "/cache/" + name;
                File file = new File(directoryPath);
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                objInput = new ObjectInputStream(new FileInputStream(new File(directoryPath)));
                // As in getCacheOne, neither the collection nor its elements are checked against T
                // when read.
                Collection<T> cached = (Collection<T>) objInput.readObject();
                objInput.close();
                collection = cached;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (objInput != null) {
                try {
                    objInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return collection;
    }
}
