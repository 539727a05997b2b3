/*
 * Downloads an update package over HTTP in a started service, then opens the package installer on
 * it. onStartCommand reads the URL and resume flag from the intent extras and starts
 * DownLoadUpgradeFileTask. Its onPreExecute restores the saved percent. doInBackground either
 * reuses a finished file, resumes a partial one with a byte-range request, or rewrites the file
 * from scratch. The UI-thread callbacks save progress and update the notification. Total size and
 * percent are kept in the default SharedPreferences under keys that include the URL, so a later
 * start for the same URL picks up where the last one stopped.
 */
package com.telrelio.p2p.app.update;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.util.Constant;
import com.telrelio.p2p.app.util.log.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadService extends Service {
    private final String mDownloadFileDir = Constant.FILE_DOWNLOAD;
    private String mUrl;
    private String mFileName;
    /**
     * When true, doInBackground may append to an existing partial file instead of emptying the
     * directory and starting over.
     */
    private boolean mSupportBreakPoint;
    private NotificationUtil notificationUtil;
    /**
     * Last known percent, from 0 to 100. onPreExecute and onProgressUpdate write it, and
     * doInBackground reads it to decide whether the finished file can be reused.
     */
    private int value = 0;

    public DownloadService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With a null intent or no extras, no task is started.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mUrl = bundle.getString("url");
                mSupportBreakPoint = bundle.getBoolean("SupportBreakPoint");
                // The name is fixed rather than taken from the URL, so every URL writes to the
                // same file in the download directory.
                mFileName = getApplicationContext().getString(R.string.app_name) + "2.26.apk";
                notificationUtil = new NotificationUtil(getApplicationContext());
                // 开启下载
                DownLoadUpgradeFileTask task = new DownLoadUpgradeFileTask();
                // Each start command launches a new task, so progress is tracked per URL through
                // the preference keys, not per task.
                task.execute();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    // 用于保存当前更新文件的总大小
    private void setTotalSize(String url, long totalsize) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = sp.edit();
        // The key includes the full URL, so a different URL reads 0 for both size and progress.
        editor.putLong("totalsize"+url, totalsize);
        editor.commit();
    }
    private long getTotalSize(String url){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Returns 0 when nothing has been saved for this URL.
        long totalsize = sp.getLong("totalsize"+url, 0);
        return totalsize;
    }

    /**
     * 用于保存当前更新的进度
     * @param precious
     */
    private void setTotalProgress(String url, int precious){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("progress"+url, precious);
        // commit writes synchronously, so the percent is stored before the next progress update
        // arrives.
        editor.commit();
    }
    private int getTotalProgress(String url){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int total = sp.getInt("progress"+url, 0);
        return  total;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    class DownLoadUpgradeFileTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            // A stored percent of 0 means no earlier download for this URL, so the download
            // directory is emptied first. Otherwise the percent is capped at 100 and shown at
            // once.
            int mTotalProgress = getTotalProgress(mUrl);
            if (mTotalProgress <= 0){
                File downFileDir = new File(mDownloadFileDir);
                DownLoadUtil.deleteContentsOfDir(downFileDir);
            }else {
                if(mTotalProgress >= 100){
                    value = 100;
                }else {
                    value = mTotalProgress;
                }
            }
            notificationUtil.notifyMessageDownloading(mFileName, value + "%", value);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            InputStream is = null;
            FileOutputStream fos = null;
            RandomAccessFile raf = null;
            String downloadFile = null;
            // A finished download whose file is gone is fetched again.
            if (value == 100 && new File(mDownloadFileDir, mFileName).exists()){
                File file = new File(mDownloadFileDir, mFileName);
                downloadFile = file.getAbsolutePath();
            }else {
                try {
                    // This is the size saved by the last full download, and it is the divisor for
                    // resumed progress.
                    long mTotalSize = getTotalSize(mUrl);
                    //连接服务器
                    URL url = new URL(mUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestMethod("GET");
                    long currentSize = 0;
                    long fileLength = 0;
                    //创建缓存文件夹
                    File downFileDir = new File(mDownloadFileDir);
                    //创建要下载的文件
                    File downFile = new File(downFileDir, mFileName);
                    //支持断点续传
                    if (mSupportBreakPoint && downFile.exists() && downFile.length() <= mTotalSize) {
                        long tempTotalSize = downFile.length();
                        if (tempTotalSize == mTotalSize) {//如果下载文件大小 等于 文件总大小 文件已经下载完成 则打开安装界面

                            downloadFile = downFile.getAbsolutePath();
                            return downloadFile;
                        }
                        //断点续传是指在下载过程中将网络连接断掉，在下次需要下载文件时，不用再完整地下载整个文件，而只要将剩余部分继续下载完成即可。

                        conn.setRequestProperty("RANGE", "bytes=" + tempTotalSize + "-");
                        // For example, with 2,000,000 of 5,000,000 bytes on disk, the request asks
                        // for "bytes=2000000-", and writing continues at offset 2,000,000.
                        conn.connect();
                        is = conn.getInputStream();  //输入流
                        // A server that ignores the range sends the whole file: write it from the start.
                        if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                            tempTotalSize = 0;
                        }

                        currentSize = tempTotalSize;  //断点续传
                        // Mode "rws" writes content and metadata synchronously, so the file length
                        // on disk tracks what has been written, and the next resume can start from
                        // it.
                        raf = new RandomAccessFile(downFile, "rws");

                        raf.seek(tempTotalSize);
                    } else {

                        conn.connect();
                        // 文件下载方式采用覆写方式
                        fileLength = conn.getContentLength();
                        // The length is saved before the body is read, so a later resume knows the
                        // full size. getContentLength returns -1 when the server sends no length.
                        setTotalSize(mUrl, fileLength);//保存文件总长


                        is = conn.getInputStream();
                        //删除原来的文件
                        DownLoadUtil.deleteContentsOfDir(downFileDir);
                        // The output stream creates the file fresh, after the directory has been
                        // emptied.
                        fos = new FileOutputStream(downFile);
                    }

                    byte[] buffer = new byte[1024 * 60];
                    int readCount = is.read(buffer);

                    int preciousProgress = 0;
                    if (raf != null) {//断点续传 需要向指定位置写数据。
                        while (readCount > 0 &&  !isCancelled()) {
                            raf.write(buffer, 0, readCount);
                            currentSize += readCount;
                            // The product is formed in long arithmetic before dividing, which
                            // keeps whole-percent precision. For example, 3,000,000 of 5,000,000
                            // bytes gives 100 * 3,000,000 / 5,000,000 = 60.
                            int tempProgress = (int) (100 * currentSize / mTotalSize);   //放大100（%）,使精度高
                            //将下载进度间隔分成100等份，下载到下几份才发送进度通知消息
                            if (tempProgress - preciousProgress > 0) {
                                // Publishing happens only when the whole percent rises, so there
                                // are at most about 100 UI updates per download.
                                publishProgress(tempProgress);
                                preciousProgress = tempProgress;
                            }
                            readCount = is.read(buffer, 0, buffer.length);
                        }
                        raf.close();
                    } else {
                        while (readCount > 0 &&  !isCancelled()) {
                            fos.write(buffer, 0, readCount);
                            currentSize += readCount;
                            // This is the same percent calculation, but against the content length
                            // of this response.
                            int tempProgress = (int) ((100 * currentSize) / fileLength);   //放大100（%）,使精度高
                            //将下载进度间隔分成100等份，下载到下几份才发送进度通知消息
                            if (tempProgress - preciousProgress > 0) {
                                publishProgress(tempProgress);
                                preciousProgress = tempProgress;
                            }
                            readCount = is.read(buffer, 0, buffer.length);
                        }
                        fos.flush();
                    }

                    // If the loop stopped because the task was cancelled, AsyncTask delivers this
                    // result to onCancelled instead of onPostExecute.
                    downloadFile = downFile.getAbsolutePath();
                    return downloadFile;
                } catch (MalformedURLException e) {
                    // The notification is cleared and the task is marked cancelled, so onCancelled
                    // stops the service. downloadFile stays null.
                    LogUtils.e(e.getLocalizedMessage());
                    notificationUtil.cancel();
                    cancel(true);
                } catch (IOException e) {
                    LogUtils.e(e.getLocalizedMessage());
                    notificationUtil.cancel();
                    cancel(true);
                } finally {
                    // This also runs after the early return for an already complete file, when the
                    // streams are still null.
                    DownLoadUtil.closeInputStream(is);
                    DownLoadUtil.closeOutputStream(fos);
                    if (raf != null) {
                        try {
                            raf.close();
                        } catch (IOException e) {
                        }
                    }

                }
            }

            // Reached for a reused finished file, or with null after an exception.
            return downloadFile;
        }


        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // A percent above 100 is neither saved nor shown.
            if (values[0] <= 100) {
                // Saving each percent keeps the stored value non-zero, so the next start resumes
                // instead of emptying the directory.
                setTotalProgress(mUrl,values[0]);
                value = values[0];
                notificationUtil.notifyMessageDownloading(getApplicationContext().getString(R.string.app_name), values[0] + "%", values[0]);
            }
        }

        @Override
        protected void onPostExecute(String apkFile) {
            // For an empty or null path, nothing happens here and the service is not stopped by
            // this callback.
            if (!TextUtils.isEmpty(apkFile)) {
                super.onPostExecute(apkFile);
                // Marking 100 lets the next start for this URL reuse the file without contacting
                // the server.
                setTotalProgress(mUrl,100);

                //打开安装界面
                Intent promptIntent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(apkFile)), "application/vnd.android.package-archive");
                // Starting an activity from a Service context needs FLAG_ACTIVITY_NEW_TASK.
                promptIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(promptIntent);
                DownloadService.this.stopSelf();
            }
        }

        @Override
        protected void onCancelled(String s) {
            // Stops the service after a failure or cancellation, without opening the installer.
            DownloadService.this.stopSelf();
        }

    }
}
