/*
 * Compares a server-supplied version number with the installed one and, when the offered version
 * is newer, downloads and installs the APK. checkUpdate either asks the user first or goes
 * straight to showProgressDialog, and that dialog starts ProbeThread. ProbeThread sends a HEAD
 * request for the size, preallocates the target file and starts one DownloadThread. DownloadThread
 * saves its offset after every buffer and posts progress and completion messages to UpdateHandler,
 * which updates the bar and calls installApk. params, downloadDir, progress and progressBar are
 * shared between the UI thread and these worker threads.
 */
package com.zenvodor.sdk.library.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/**
 * 升级管理器
 */
public class UpdateManager {
    private Context context;
    int progress;
    private Dialog downloadDialog;
    private boolean downloadFinished = false;
    /**
     * Created in showProgressDialog; UpdateHandler dereferences it, so progress messages must
     * follow that dialog's creation.
     */
    ProgressBar progressBar;
    /**
     * Holds "name" (the last URL segment, used as the APK file name) and "url"; filled by
     * checkUpdate and read by the download threads and installApk.
     */
    HashMap<String, String> params;

    /**
     * Handler's no-argument constructor binds it to the Looper of the thread that constructs
     * UpdateManager, so that thread needs a Looper, and bar updates and installation run on it.
     */
    private Handler handler = new UpdateHandler(this);

    public UpdateManager(Context context) {
        this.context = context;
    }

    private String apkFileName;
    private String downloadDir;
    private String updateNote;

    /**
     * 检查版本信息
     * 如果需要升级则显示升级对话框
     */
    public void checkUpdate(int nVersion, int nType, final String strDownloadUrl,
                            String strInfo) {
        LogUtil.log("UpdateManager", "checkUpdate: " + nVersion + nType + strDownloadUrl + strInfo);
        updateNote = strInfo;

        // Proceeds only when the offered version is non-zero and strictly greater than the
        // installed code: 12 against 10 proceeds, while 10 or 9 does nothing.
        int version_code = AppUtil.getVersionCode(context);
        if (nVersion != 0 && nVersion != version_code
                && nVersion > version_code) {
            // The file name is the text after the last slash, so a URL ending in /files/app-2.apk
            // gives app-2.apk.
            String[] strings = strDownloadUrl.split("/");
            apkFileName = strings[strings.length - 1];
            LogUtil.log("UpdateManager", "checkUpdate: " + apkFileName);
            params = new HashMap<String, String>();
            params.put("name", apkFileName);
            params.put("url", strDownloadUrl);
            // Type 0 asks the user first and type 1 skips the question; any other type does
            // nothing even when the version is newer.
            if (nType == 0) {
                //不强制更新
                showNoForceDialog();
            } else if (nType == 1) {
                //强制更新
                startForceUpdate();
            }
        }
    }

    private void startForceUpdate() {
        showProgressDialog();
    }

    private void showNoForceDialog() {
        // The style, layout and ids are looked up by name in the host app's package at runtime, so
        // they must exist there under these names.
        final Dialog dialog = new Dialog(context,
                AppUtil.getIdByName("hand_WaitProgressDialog", "style",
                        context.getPackageName(), context));
        LayoutInflater inflater = LayoutInflater.from(context);
        View inflate = inflater.inflate(AppUtil.getIdByName("szxy_layout_update_noforce", "layout",
                context.getPackageName(), context), null);
        ((Button) inflate.findViewById(AppUtil.getIdByName("id_layout_update_noforce_false", "id",
                context.getPackageName(), context))).setOnClickListener(new CancelClickListener(this, dialog));
        ((Button) inflate.findViewById(AppUtil.getIdByName("id_layout_update_noforce_true", "id",
                context.getPackageName(), context))).setOnClickListener(new UpdateClickListener(this, dialog));


        // Neither back nor an outside touch closes it, so it only goes away through one of its two
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(inflate);
        dialog.show();
    }

    /*
     * 显示更新升级进度对话框
     */
    final void showProgressDialog() {
        // Reached from the accept button and directly for forced updates; each call builds a new
        // dialog and starts a new download.
        downloadDialog = new Dialog(context,
                AppUtil.getIdByName("hand_WaitProgressDialog", "style",
                        context.getPackageName(), context));
        LayoutInflater inflater = LayoutInflater.from(context);
        View inflate = inflater.inflate(AppUtil.getIdByName("szxy_layout_update_download_progress",
                "layout", context.getPackageName(), context), null);
        progressBar = (ProgressBar) inflate.findViewById(AppUtil.getIdByName(
                "id_layout_update_download_progress_pb", "id", context.getPackageName(), context));
        // ProgressBar ignores setIndeterminate(false) while mOnlyIndeterminate is set, so that
        // private field is cleared through ReflectUtil first.
        ReflectUtil.setFieldValue(progressBar, "mOnlyIndeterminate", new Boolean(false));
        progressBar.setIndeterminate(false);
        // A solid green drawable clipped from the left, so the bar's level reveals it horizontally
        // in proportion to progress.
        ClipDrawable clipDrawable = new ClipDrawable(new ColorDrawable(Color
                .parseColor("#1FC000")), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        progressBar.setProgressDrawable(clipDrawable);
        progressBar.setIndeterminateDrawable(context.getResources().getDrawable(
                android.R.drawable.progress_indeterminate_horizontal));

        // The user cannot cancel it; only the worker threads dismiss it.
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.setCancelable(false);
        downloadDialog.setContentView(inflate);
        downloadDialog.show();
        // 下载文件
        startDownload();
    }

    /*
     * 下载apk
     */
    private void startDownload() {
        new ProbeThread().start();
    }

    /**
     * Starts a fresh download: removes any saved offset and the old APK, learns the size, and
     * hands the full byte range to one DownloadThread.
     */
    private class ProbeThread extends Thread {
        int contentLength;

        @Override
        public void run() {
            try {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    String sdpath = Environment.getExternalStorageDirectory() + "/";
                    downloadDir = sdpath + "download";
                    URL url = new URL(params.get("url"));
                    // Deleting tempfile1 (thread 1's offset record) and the old APK makes every
                    // run start from byte 0 instead of resuming.
                    File file = new File(downloadDir + "/tempfile" + 1 + ".txt");
                    if (file.exists()) {
                        file.delete();
                    }
                    File file1 = new File(downloadDir, params.get("name"));
                    if (file1.exists()) {
                        file1.delete();
                    }

                    while (downloadDir == null) {

                    }

                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(5 * 1000);
                    conn.setReadTimeout(5 * 1000);
                    // HEAD fetches only headers, used here for Content-Length, with 5-second
                    // connect and read timeouts.
                    conn.setRequestMethod("HEAD");
                    conn.connect();
                    if (conn.getResponseCode() == 200) {
                        contentLength = conn.getContentLength();

                        File file2 = new File(downloadDir);
                        if (!file2.exists()) {
                            file2.mkdir();
                        }
                        File apkFile = new File(downloadDir, params.get("name"));
                        // Preallocates the full length so the download thread can seek to any
                        // offset; contentLength 1000000 gives a 1000000-byte file.
                        RandomAccessFile randomAccessFile = new RandomAccessFile(apkFile, "rw");
                        randomAccessFile.setLength(contentLength);          //给目标文件设置一个大小
                        randomAccessFile.close();

                        LogUtil.log("UpdateManager", "run: contentLength="+contentLength);
                        // The range end is inclusive, so 0 to contentLength-1 covers every byte:
                        // 0-999999 for 1000000 bytes.
                        DownloadThread downloadThread = new DownloadThread(1, 0, contentLength - 1, params.get("url"), apkFile);
                        downloadThread.start();
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // On an I/O failure the progress dialog is closed and no download starts.
                e.printStackTrace();
                downloadDialog.dismiss();
            }
        }
    }

    /**
     * Downloads the inclusive range startPos..endPos into targetFile and resumes from
     * tempfile<threadId>.txt when that file exists. After a failure that made partial progress, it
     * starts a replacement thread.
     */
    class DownloadThread extends Thread {

        int threadId = 0;                //线程的ID
        int startPos = 0;                //开始点
        int endPos = 0;                    //结束点
        /**
         * Absolute count of bytes written, persisted after every buffer and used as the resume
         * offset.
         */
        int downloadedSize;
        String url;
        private File targetFile;
        private boolean completed;
        /**
         * Counts bytes for the percentage and is seeded with the resume offset, so a restarted
         * thread continues from the old percentage.
         */
        private int downloadedBytes;
        /**
         * Per instance and starting at 1, so this thread's own decrement at end of stream brings
         * it to 0 and triggers the cleanup.
         */
        public int activeThreads = 1;

        public DownloadThread(int threadId, int startPos, int endPos, String url, File targetFile) {
            this.threadId = threadId;
            this.startPos = startPos;
            this.endPos = endPos;
            this.url = url;
            this.targetFile = targetFile;

            LogUtil.log("UpdateManager", "ReDownloadApkThread: " + threadId+"--"+startPos+"--"+endPos+"--"+url);
        }

        @Override
        public void run() {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo connectivityManagerActiveNetworkInfo =
                    connectivityManager.getActiveNetworkInfo();
            // Blocks until the system reports an available active network, checking again every
            // 500 ms.
            while (true) {
                if (connectivityManagerActiveNetworkInfo != null && connectivityManagerActiveNetworkInfo.isAvailable()) {
                    break;
                } else {
                    try {
                        sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    connectivityManagerActiveNetworkInfo = connectivityManager.getActiveNetworkInfo();
                }
            }

            System.out.println("当前启动的是" + threadId + "线程，它下载的起始位置是 start=" + startPos + "end =" +endPos);
            //下载文件
            int indexOfLastSlash = url.lastIndexOf("/");
            String filename = url.substring(indexOfLastSlash + 1);

            InputStream in = null;
            RandomAccessFile threadfile = null;
            try {
                URL urls = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) urls.openConnection();
                conn.setRequestMethod("GET");

                File f = new File(downloadDir + "/tempfile" + threadId + ".txt");
                // A saved offset replaces startPos, so the request and the writes both resume
                // there: a file holding 300000 gives Range bytes=300000-999999.
                if (f.exists()) {
                    // 将文件里面的下载长度读取出来
                    FileReader fr = new FileReader(f);
                    BufferedReader br = new BufferedReader(fr);
                    downloadedSize = Integer.parseInt(br.readLine());
                    br.close();
                    LogUtil.log("UpdateManager", "run: 发现有断点，已经下载的size =" + downloadedSize);
                    startPos = downloadedSize;
                    LogUtil.log("UpdateManager", "run: 当前启动的是" + threadId + "线程，它下载的起始位置更新是 start=" + startPos + "end =" + endPos);
                    downloadedBytes += startPos;

                }
                // The body is only read on 206 Partial Content, so a server answering 200 writes
                // nothing, and the thread ends without progress, closing the dialog below.
                conn.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
                conn.setConnectTimeout(5000);

                conn.setReadTimeout(5000);
                conn.connect();

                if (conn.getResponseCode() == 206) {
                    in = conn.getInputStream();
                    threadfile = new RandomAccessFile(targetFile, "rw");
                    // Writes go to the absolute offset in the preallocated file, so resumed bytes
                    // land after those already saved.
                    threadfile.seek(startPos);                            //指定数据的位置开始写入
                    int len = 0;
                    byte[] buffer = new byte[1024 * 10];
                    while (true) {
                        len = in.read(buffer, 0, buffer.length);
                        // End of stream: post message 2 so UpdateHandler installs the APK, close
                        // both streams, and delete the offset records tempfile0 to tempfile2.
                        if (len == -1) {
                            if (len > 0) {

                            } else {
                                handler.sendEmptyMessage(2);
                                completed = true;
                            }
                            in.close();
                            threadfile.close();
                            System.out.println(threadId + "线程下载完毕" + downloadedBytes);
                            synchronized (DownloadThread.class) {
                                activeThreads -= 1;
                                if (activeThreads == 0) {
                                    for (int i1 = 0; i1 < 3; i1++) {
                                        File file = new File(downloadDir + "/tempfile" + i1 + ".txt");
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                    }
                                }
                                break;
                            }
                        }
                        downloadedBytes += len;
                        threadfile.write(buffer, 0, len);
                        // Percentage of the range end: 500000 of endPos 999999 gives 50, and at
                        // the last byte 1000000/999999*100 truncates to 100.
                        progress = (int) ((float) downloadedBytes / endPos * 100);
                        handler.sendEmptyMessage(1);
                        downloadedSize += len;
                        // Rewrites the decimal count from the start of the tempfile after each
                        // buffer of up to 10 KB, in rwd mode so content reaches storage
                        // synchronously. The count only grows, so each new string fully covers the
                        // old one.
                        RandomAccessFile randomAccessFile = new RandomAccessFile(
                                downloadDir + "/" + "tempfile" + threadId + ".txt", "rwd");
                        randomAccessFile.write((downloadedSize + "").getBytes());
                        randomAccessFile.close();
                    }

                }
            } catch (MalformedURLException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();
                // 出错时也关闭输入流和目标文件
                try {
                    if (in != null) in.close();
                    if (threadfile != null) threadfile.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            // 下载完毕，或这一次没有下到任何数据（不再重试）
            if (completed || downloadedSize == startPos) {
                downloadDialog.dismiss();
            }
            try {
                // Some bytes arrived before the failure, so the saved offset is re-read and a new
                // thread fetches the rest. Attempts chain as long as each makes progress: failing
                // at 300000 of 1000000 restarts at bytes=300000-999999.
                if (!completed && downloadedSize > startPos) {
                    File f = new File(downloadDir + "/tempfile" + threadId + ".txt");
                    if (f.exists()) {
                        // 将文件里面的下载长度读取出来
                        FileReader fr = new FileReader(f);
                        BufferedReader br = new BufferedReader(fr);
                        downloadedSize = Integer.parseInt(br.readLine());
                        br.close();
                        LogUtil.log("UpdateManager", "run: 发现有断点，已经下载的size =" + downloadedSize);
                        startPos = downloadedSize;
                        LogUtil.log("UpdateManager", "run: 当前启动的是" + threadId + "线程，它下载的起始位置更新是 start=" + startPos + "end =" + endPos);

                    }
                    DownloadThread downloadThread = new DownloadThread(1, startPos, endPos, url, targetFile);
                    downloadThread.start();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            super.run();
        }
    }


    /*
     *安装apk
     */
    final void installApk() {
        // Looks for the APK in the download directory under the name from params, and returns
        // silently when it is absent.
        File apkfile = new File(downloadDir, params.get("name"));
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                "application/vnd.android.package-archive");
        context.startActivity(i);
    }

}
