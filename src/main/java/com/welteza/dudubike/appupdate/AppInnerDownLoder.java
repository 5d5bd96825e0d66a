/*
 * Downloads an installer from a URL on a worker thread and shows progress in a horizontal
 * ProgressDialog. Progress updates and the final step are posted to a main-looper Handler so they
 * touch the UI on the main thread. Once done it starts the package installer with the saved file,
 * or shows a failure toast if the download yielded no file.
 */
package com.welteza.dudubike.appupdate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.welteza.dudubike.R;
import com.welteza.dudubike.utils.LogUtil;
import com.welteza.dudubike.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 应用内下载新版本安装包：显示下载进度，完成后打开系统安装界面（Android 7.0 起经 FileProvider）
 */
public class AppInnerDownLoder {

    /**
     * Entry point, to be called on the main thread because it builds the dialog. An empty or null
     * URL fails at once with a toast and starts no thread.
     */
    public static void downLoadApk(final Context context, final String url, final String appName) {
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showMsg(context.getString(R.string.text_download_failed));
            return;
        }
        // Bound to the main looper, so the worker thread can post UI work safely wherever this is
        // called from.
        final Handler handler = new Handler(Looper.getMainLooper());
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setTitle(appName);
        dialog.setMessage(context.getString(R.string.text_downloading));
        // The dialog cannot be dismissed by the user; only the completion callback closes it.
        dialog.setCancelable(false);
        dialog.setMax(100);
        // A ProgressDialog needs an Activity window to show. With any other context the download
        // still runs, just with no visible progress.
        if (context instanceof Activity) {
            dialog.show();
        }
        // The download runs off the main thread, since network I/O there throws
        // NetworkOnMainThreadException.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = null;
                try {
                    file = downLoadFile(url, appName, context, dialog, handler);
                } catch (Exception e) {
                    // Any exception, such as a bad URL, a timeout or a write error, is only logged
                    // and leaves file null, which the UI step reports as a failed download.
                    LogUtil.e("AppInnerDownLoder", "download failed: " + e);
                }
                final File apk = file;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked because the dialog never appeared when the context was not an
                        // Activity.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (apk == null) {
                            ToastUtil.showMsg(context.getString(R.string.text_download_failed));
                        } else {
                            installApk(context, apk);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Returns the saved file, null for any HTTP status other than 200, and throws on I/O errors;
     * the caller treats null and exceptions alike.
     */
    private static File downLoadFile(String url, String appName, Context context, final ProgressDialog dialog, Handler handler) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        // Only exactly 200 counts as success; any other status, 206 included, gives up without
        // saving anything.
        if (conn.getResponseCode() != 200) {
            conn.disconnect();
            return null;
        }
        // getContentLength is -1 when the server sends no length, and then no progress is posted
        // and the bar stays at 0.
        int total = conn.getContentLength();
        // App-specific external storage is used when available; if it is not mounted this returns
        // null and the internal cache directory is used instead.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        // Named after appName, so a later download of the same name overwrites the earlier file.
        File file = new File(dir, appName + ".apk");
        InputStream in = conn.getInputStream();
        FileOutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        int len;
        int count = 0;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
            count += len;
            if (total > 0) {
                // The multiply is done in long because count*100 overflows an int beyond about 21
                // MB. For example, 5,242,880 bytes read of 10,485,760 gives 524,288,000 /
                // 10,485,760 = 50.
                final int progress = (int) (count * 100L / total);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.setProgress(progress);
                    }
                });
            }
        }
        out.close();
        in.close();
        conn.disconnect();
        return file;
    }

    private static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed so the installer can be launched from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            // Lets the installer read the content URI that only this app could otherwise open.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
