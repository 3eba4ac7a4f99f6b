/*
 * Downloads an update package from a URL into an "updatecache" folder on external storage, shows
 * progress in a dialog, and opens the package installer only if the package's signatures match the
 * running app. showChoiceDownLoadDialog stores the URL and shows a cancellable progress dialog;
 * showMustDownLoadDialog shows one without a cancel button. Both then start DownThread. The worker
 * thread streams the response into the file, updating the shared fields count and progress and
 * posting DOWNLOAD messages to handler. When it ends it posts DOWNLOAD_FINISH or DOWNLOAD_FAIL,
 * and the handler then calls instalAPK or faleDown; the cancel button sets isInstal, which the
 * read loop checks after each chunk.
 */
package com.obtelio.bkclient.utils.update;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.obtelio.bkclient.application.App;
import com.obtelio.bkclient.logic.MySession;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.utils.CommonMethod;
import com.obtelio.bkclient.view.DialogUtl;
import com.obtelio.bkclient.view.ToastShow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 版本升级工具类
 */
public class UpdataUtl {
    private ToastShow show;//土司
    /**
     * Timeouts are in milliseconds, so both are 30 seconds. A connect or read that stalls longer
     * throws inside DownThread, and the download ends as failed.
     */
    public static final int DOWNLOAD_CONNECT_TIME_OUT = 30000;//连接超时时间
    public static final int DOWNLOAD_READ_TIME_OUT = 30000;//读取超时时间

    private Context context;

    /**
     * Set only by showChoiceDownLoadDialog. DownThread and instalAPK both derive the file name
     * from it.
     */
    private String downloaUrl;// 下载连接地
    private DialogUtl.Builder builder;
    private DialogUtl downLoadBuilder;
    private ProgressBar progressBar;// 下载进度控件

    /**
     * Taken from getContentLength, which is -1 when the server sends no length. It is the divisor
     * for progress and the target in the finish check.
     */
    private int fileSize;// 文件大小
    /**
     * Running total of bytes written. It is updated on the worker thread and compared with
     * fileSize after the read loop.
     */
    private int count = 0;// 下载文件大小
    private int numread;// 每次读取到文件大小

    /**
     * Cancel flag. The cancel button sets it to true; the worker resets it to false when a
     * download starts and leaves the read loop, after the current chunk, once it is true.
     */
    private boolean isInstal = false;// 判断是否取消下载

    /**
     * Message codes for handler. The worker posts them with sendEmptyMessage, so only the code
     * travels and the data is read from the shared fields.
     */
    private static final int DOWNLOAD = 1;// 表示下载
    private static final int DOWNLOAD_FINISH = 2;// 表示完成
    private static final int DOWNLOAD_FAIL = 3;// 表示失败

    /**
     * Percentage from 0 to 100, computed by the worker and read by the handler when a DOWNLOAD
     * message arrives.
     */
    private int progress;// 进度条

    /**
     * Created with the no-argument Handler constructor, so messages are handled on the looper of
     * the thread that constructed this object.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    progressBar.setProgress(progress);// 显示下载进度
                    break;

                case DOWNLOAD_FINISH:
                    DownThread down = new DownThread();
                    if (down.isAlive()) {
                        down.stopThread(true);
                    }
                    // A finished download goes straight to the signature check and the installer
                    // launch.
                    instalAPK();// 安装APK

                    break;

                case DOWNLOAD_FAIL:
                    DownThread downThread = new DownThread();
                    if (downThread.isAlive()) {
                        downThread.stopThread(true);
                    }

                    // A failed read, a cancel and missing storage all end here, so cancelling also
                    // shows the failure dialog.
                    faleDown();// 下载失败
                    break;

                default:
                    break;
            }
        }

        ;
    };

    /**
     * 下载文件失败，弹出确定对话框
     */
    public void faleDown() {
        // A fresh builder is made each time, because a DialogUtl.Builder holds exactly one dialog
        // instance.
        builder = new DialogUtl.Builder(context);
        builder.setTitle("下载失败!").setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * 开始下载
     */
    private void DownLoad() {
        DownThread thread = new DownThread();
        thread.start();
    }

    /**
     * 选择下载的对话框，用户可以点击取消
     */
    public void showChoiceDownLoadDialog(String downloaUrl2) {
        // Stored before the storage check, so the URL is kept even when storage is missing and a
        // later showMustDownLoadDialog can use it.
        downloaUrl = downloaUrl2;
        // 如果SD卡存在
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            DialogUtl.Builder builder = new DialogUtl.Builder(context);
            builder.setTitle("正在更新");
            builder.setCancelable(false);
            builder.setCanceledOnTouchOutside(false); //设置点击窗口外，窗口不消失
            // 给下载对话框增加进度条
            final LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(R.layout.softupdate_progress, null);
            progressBar = (ProgressBar) v.findViewById(R.id.update_progress);
            builder.setView(v);
            // Back and search keys are not consumed, because the listener returns false. Before
            // that, if the session's "status" entry is present and converts to 0,
            // App.getInstance().exit() is called.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
                        Object session_object = MySession.getSession().get("status");
                        if (!CommonMethod.isNullOrEmpty(session_object) && (CommonMethod.toInt(session_object) == 0)) {
                            App.getInstance().exit();
                        }
                    }
                    return false;
                }
            });
            /**
             * 点击取消，停止下载并关闭对话框；status为0时退出程序
             */
            builder.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int i) {

                            DownThread down = new DownThread();
                            if (down.isAlive()) {
                                down.stopThread(true);
                            }
                            // Setting this flag is what stops the worker's read loop. The worker
                            // then posts DOWNLOAD_FAIL, because count stays below fileSize.
                            isInstal = true;
                            dialog.dismiss();
                            // Same "status" check as the key listener: a status of 0 leads to
                            // App.getInstance().exit() after the dialog is dismissed.
                            Object session_object = MySession.getSession().get("status");
                            if (!CommonMethod.isNullOrEmpty(session_object) && (CommonMethod.toInt(session_object) == 0)) {
                                App.getInstance().exit();
                            }
                        }
                    });

            // The field keeps the dialog so DownThread can dismiss it when the download ends. It
            // must be assigned before DownLoad starts the thread.
            downLoadBuilder = builder.create();
            downLoadBuilder.show();// 弹框
            DownLoad();// 下载最新版本

        } else {
            show.show("SD卡不存在！");
        }
    }

    /**
     * 更新版本的点击事件
     */
    public void showMustDownLoadDialog() {
        // 如果SD卡存在
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {

            // No cancel button or key listener is set here. The download uses the downloaUrl left
            // by an earlier showChoiceDownLoadDialog call, since nothing else assigns that field.
            DialogUtl.Builder builder = new DialogUtl.Builder(context);
            builder.setTitle("正在更新");
            // 给下载对话框增加进度条
            final LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(R.layout.softupdate_progress, null);
            progressBar = (ProgressBar) v.findViewById(R.id.update_progress);
            builder.setView(v);

            downLoadBuilder = builder.create();
            downLoadBuilder.show();// 弹框
            DownLoad();// 下载最新版本

        } else {
            show.show("SD卡不存在");
        }


    }

    /**
     * 下载.apk包的线程
     */
    class DownThread extends Thread {
        /**
         * run checks this flag only once, at the start. stopThread(true) clears it, so a thread
         * stopped before start() skips the download and, with count still 0, reports failure.
         */
        private boolean _run = true;

        /**
         * Inverts its argument: stopThread(true) sets _run to false.
         */
        public void stopThread(boolean run) {
            this._run = !run;
            this.currentThread();
        }

        public void run() {
            super.run();
            try {
                if (_run) {
                    // 如果SD卡存在
                    if (Environment.getExternalStorageState().equals(
                            android.os.Environment.MEDIA_MOUNTED)) {
                        // Reset so that a cancel from an earlier attempt does not stop this
                        // download immediately.
                        isInstal = false;
                        URL url = new URL(downloaUrl);// 创建URL
                        HttpURLConnection conn = (HttpURLConnection) url
                                .openConnection();// 打开http连接
                        conn.setConnectTimeout(DOWNLOAD_CONNECT_TIME_OUT);//设置连接超时时间
                        conn.setReadTimeout(DOWNLOAD_READ_TIME_OUT); //设置读取数据超时时间
                        conn.setRequestMethod("GET");// 发送get请求
                        conn.connect();// 连接
                        InputStream inputStream = conn.getInputStream();// 获取输入流
                        fileSize = conn.getContentLength();

                        // The file name is everything after the last "/"; a URL ending in
                        // "/files/client.apk" is saved as updatecache/client.apk. instalAPK
                        // rebuilds the same path, so the two places must stay in step.
                        String fileName = downloaUrl.substring(downloaUrl
                                .lastIndexOf("/") + 1);// 将APK包的名称分割出来
                        String savaPath = Environment
                                .getExternalStorageDirectory()
                                .getAbsolutePath() + "/updatecache/";// 拼接一个路径
                        File filePath = new File(savaPath);
                        // 如果文件夹路径不存在的话则重新创建
                        if (!filePath.exists()) {
                            filePath.mkdirs();
                        }
                        File APKfile = new File(savaPath + fileName);// 创建文件

                        // 如果APK包不存在，创建
                        if (!APKfile.exists()) {
                            APKfile.createNewFile();
                        }

                        FileOutputStream fos = new FileOutputStream(APKfile); // 输出流文件

                        byte[] buffer = new byte[1024];
                        // Each chunk updates count and progress before it is written. With
                        // fileSize 4096 and 1024-byte chunks, progress goes 25, 50, 75, 100. The
                        // cancel check comes after the write, so the current chunk is always
                        // saved.
                        while ((numread = inputStream.read(buffer)) != -1) {
                            count += numread;
                            progress = (int) (((float) count / fileSize) * 100);
                            handler.sendEmptyMessage(DOWNLOAD);// 更新进度条
                            fos.write(buffer, 0, numread);// 从0开始写，写的是numread个单位
                            if (isInstal) {
                                break;
                            }
                        }
                        fos.close();// 关闭文件流
                        inputStream.close();// 关闭文件流
                    } else {
                        show.show("SD卡不存在");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                show.show("下载文件失败！");
            }

            // This runs after the try block whether or not it threw. Success needs at least one
            // byte and count >= fileSize: 4096 of 4096 succeeds, 2048 of 4096 after a cancel
            // fails, and with fileSize -1 any non-empty body counts as complete.
            if (count >= fileSize && count != 0) {
                handler.sendEmptyMessage(DOWNLOAD_FINISH);// 下载成功
            } else {
                handler.sendEmptyMessage(DOWNLOAD_FAIL);
            }
            // The progress dialog is dismissed on every path, after the result message has been
            // posted.
            downLoadBuilder.dismiss();
        }
    }

    /**
     * 安装apk
     */
    private void instalAPK() {
        // Storage is checked again because the install runs later, on the handler's thread.
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            String fileName = downloaUrl.substring(downloaUrl.lastIndexOf("/") + 1);//获取文件路径名称
            String savaPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/updatecache/";//拼接一个路径
            File apkfile = new File(savaPath + fileName);//创建文件
            if (!apkfile.exists()) {
                show.show("文件不存在!");
                return;
            } else if (!hasAppSignature(apkfile)) {
                apkfile.delete();
                show.show("文件校验失败!");
                return;
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);//打开文件
                intent.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
                context.startActivity(intent);//跳转新的activity
            }
        } else {
            show.show("SD卡不存在!");
        }

    }

    /**
     * 校验apk签名是否与当前应用一致
     */
    private boolean hasAppSignature(File apkfile) {
        // Signatures are compared as sets, so order and duplicates don't matter: archive [A, B]
        // against app [B, A] gives true, while [A] against [A, B] gives false. The result is false
        // if either side has no signatures or if any step throws.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
                return false;
            }
            PackageInfo appInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (appInfo.signatures == null || appInfo.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(appInfo.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Creates the toast helper and a default builder for the given context. The context is also
     * used later for inflating layouts, starting the installer and reading package info.
     */
    public UpdataUtl(Context context) {
        this.context = context;
        show = new ToastShow(context);
        builder = new DialogUtl.Builder(context);
    }

}
