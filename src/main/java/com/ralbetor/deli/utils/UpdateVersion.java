/*
 * Checks the server for a newer app version, offers it in a dialog, downloads the APK in the
 * background and hands it to the system installer. update() shows a loading overlay and sends the
 * local versionName through UpdateService. If the server's version is higher, it stores the target
 * path in the static NEW_APK_FILE and opens the forced or the optional dialog. Confirming asks for
 * permissions and starts a DownloadAPK task, which streams the file while a notification and a
 * progress dialog show the percent. The finished file is opened for install only if its package
 * name and signers equal the running app's; otherwise it is deleted.
 */
package com.ralbetor.deli.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.ralbetor.deli.R;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.gartavio.gartavio_business.HomeEngineData.Models.UpdateAppInfoModel;
import com.gartavio.gartavio_common.utils.ObjectUtils;
import com.socks.library.KLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UpdateVersion {

    /**
     * Content frame of the activity window, looked up once by showLoading and reused by
     * hideLoading.
     */
    protected FrameLayout root;
    protected View loadingView;

    // 标识
    private static final int NOTIFY_UPGRADE_ID = 1234;

    /**
     * Target path of the download. It is written by either update method before a dialog can start
     * a download, and read later on the download thread. Being static, it is shared by every
     * instance.
     */
    private static String NEW_APK_FILE;

    /**
     * The three dialogs are built on first use and then reused, so their texts come from the first
     * version passed in.
     */
    private Dialog updateDialog;
    private Dialog newestDialog;
    private Dialog forceUpdateDialog;
    private NotificationManager notificationMgr;
    private Activity activity;
    private Notification notification;
    /**
     * Holds only the most recent download task. Each confirm creates a new one.
     */
    private DownloadAPK taskApk;
    private ProgressDialog progDialog = null;
    /**
     * Response Content-Length of the current download. The progress dialog and the notification
     * both divide by it to get a percent.
     */
    private long length;

    public UpdateVersion(Activity activity) {
        this.activity = activity;
        // The manager is fetched once here and used for every notify on the upgrade notification
        // id.
        notificationMgr = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Dialog for a forced update. It cannot be cancelled by back press or an outside touch, and
     * its single confirm button leaves only when every requested permission is granted and the
     * download has started. If permission is denied, a toast appears and the dialog stays open.
     */
    protected void forceUpdateDialog(final UpdateAppInfoModel version) {
        if (forceUpdateDialog == null) {
            forceUpdateDialog = new Dialog(activity, R.style.dialog_loaing);
            View v = LayoutInflater.from(activity).inflate(R.layout.dialog_update, null);
            forceUpdateDialog.setContentView(v);
            forceUpdateDialog.setCancelable(false);
            forceUpdateDialog.setCanceledOnTouchOutside(false);
            TextView tv_title = v.findViewById(R.id.update_title);
            TextView tv_details = v.findViewById(R.id.update_details);

            tv_title.setText("检测到新版本v" + version.getCurrentVersion());
            // The server text carries literal backslash-n pairs. Each becomes a real line break,
            // so "a\\nb" shows as two lines, and multi-line text is left-aligned.
            tv_details.setText(version.getUpdateDesc().replace("\\n", "\n"));
            if (version.getUpdateDesc().contains("\\n")) {
                tv_details.setGravity(Gravity.LEFT);
            }

            Button button = v.findViewById(R.id.method_three);
            button.setText("确认");
            v.findViewById(R.id.method_three).setVisibility(View.VISIBLE);
            v.findViewById(R.id.method_three).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 申请多个权限
                    XXPermissions.with(activity)
                            .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                            .permission("android.permission.REQUEST_INSTALL_PACKAGES")
                            .request(new OnPermissionCallback() {

                                @Override
                                public void onGranted(List<String> permissions, boolean allGranted) {
                                    // A partial grant leaves the dialog up and starts nothing, so
                                    // the user must confirm again.
                                    if (allGranted) {
                                        download(version.getDownloadUrl());
                                        forceUpdateDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                    Toast.makeText(activity, "权限未开启,请在设置里面检查权限.", Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            });
            // The shared layout has three buttons. The forced dialog shows only the third, so no
            // choice to skip is offered.
            v.findViewById(R.id.method_one).setVisibility(View.GONE);
            v.findViewById(R.id.method_two).setVisibility(View.GONE);
        }
        forceUpdateDialog.show();
    }

    /**
     * Built once and reused, like the forced dialog. method_one only closes it, and method_two
     * asks for the storage permission, closes it, and starts the download once the permission is
     * granted. Back press and outside touch also close it.
     */
    protected void updateDialog(final UpdateAppInfoModel version) {
        if (updateDialog == null) {
            updateDialog = new Dialog(activity, R.style.dialog_loaing);
            View v = LayoutInflater.from(activity).inflate(R.layout.dialog_update, null);
            updateDialog.setContentView(v);
            updateDialog.setCancelable(true);
            updateDialog.setCanceledOnTouchOutside(true);
            TextView tv_title = v.findViewById(R.id.update_title);
            TextView tv_details = v.findViewById(R.id.update_details);

            tv_title.setText("检测到新版本v" + version.getCurrentVersion());
            tv_details.setText(version.getUpdateDesc().replace("\\n", "\n"));
            if (version.getUpdateDesc().contains("\\n")) {
                tv_details.setGravity(Gravity.LEFT);
            }

            v.findViewById(R.id.method_one).setVisibility(View.VISIBLE);
            v.findViewById(R.id.method_two).setVisibility(View.VISIBLE);
            v.findViewById(R.id.method_one).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateDialog.dismiss();
                }
            });
            v.findViewById(R.id.method_two).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 下载到外部存储前申请存储权限
                    XXPermissions.with(activity)
                            .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                            .request(new OnPermissionCallback() {

                                @Override
                                public void onGranted(List<String> permissions, boolean allGranted) {
                                    // The download starts on any grant callback, without checking
                                    // allGranted.
                                    download(version.getDownloadUrl());
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                    Toast.makeText(activity, "权限未开启,请在设置里面检查权限.", Toast.LENGTH_SHORT).show();
                                }
                            });
                    // This dismiss runs as soon as the request is issued, before any permission
                    // answer arrives.
                    updateDialog.dismiss();
                }
            });
            v.findViewById(R.id.method_three).setVisibility(View.GONE);
        }
        updateDialog.show();
    }

    /**
     * Information dialog with a fixed "提示" title and one button that closes it. Its body comes
     * from the update description, and back press or an outside touch also closes it.
     */
    public void newestDialog(UpdateAppInfoModel version) {
        if (newestDialog == null) {
            newestDialog = new Dialog(activity, R.style.dialog_loaing);
            View v = LayoutInflater.from(activity).inflate(R.layout.dialog_update, null);
            TextView tv_title = v.findViewById(R.id.update_title);
            TextView tv_details = v.findViewById(R.id.update_details);

            tv_title.setText("提示");
            tv_details.setText(version.getUpdateDesc().replace("\\n", "\n"));
            if (version.getUpdateDesc().contains("\\n")) {
                tv_details.setGravity(Gravity.LEFT);
            }

            Button button = v.findViewById(R.id.method_three);
            button.setText("确定");
            v.findViewById(R.id.method_three).setVisibility(View.VISIBLE);
            v.findViewById(R.id.method_three).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newestDialog.dismiss();
                }
            });
            v.findViewById(R.id.method_one).setVisibility(View.GONE);
            v.findViewById(R.id.method_two).setVisibility(View.GONE);

            // The content view is set after the buttons are wired, which is unlike the other two
            // dialogs. The result is the same, because the view is fully built before it is
            // attached.
            newestDialog.setContentView(v);
            newestDialog.setCancelable(true);
            newestDialog.setCanceledOnTouchOutside(true);
        }
        newestDialog.show();
    }

    /**
     * Shows the overlay without the cover. It is hidden in the listener callback, which also runs
     * (with null) when the check fails, or when the call itself throws.
     */
    public void update() {
        try {
            showLoading(false);
            // The version name is read again for the request, and once more inside the callback.
            Log.e("version", getVersionName());
            UpdateService.updateVersion(getVersionName(), new UpdateService.VersionListener() {
                @Override
                public void getVersion(UpdateAppInfoModel version) {

                    // A null version, an empty version name, or a server version that is not
                    // higher leaves every dialog closed.
                    if (version != null && compareVersionName(getVersionName(), version.getCurrentVersion())) {
                        // For example, server version "2.1.0" gives <external
                        // storage>/anshida/2.1.0.apk.
                        NEW_APK_FILE = Environment.getExternalStorageDirectory()
                                + "/anshida/" + version.getCurrentVersion() + ".apk";

                        // Flag "2" selects the forced dialog. Any other flag shows the optional
                        // one.
                        if (version.getUpdateFlag().equals("2")) {
                            forceUpdateDialog(version);
                        } else {
                            updateDialog(version);
                        }
                    }
                    // Runs on success and on null alike, so the overlay is removed once the answer
                    // arrives.
                    hideLoading();
                }
            });
        } catch (Exception e) {
            hideLoading();
            e.printStackTrace();
        }
    }

    /**
     * Same decision as update(), for a version model the caller already holds. There is no network
     * call and no loading overlay, and a null model is ignored.
     */
    public void update(UpdateAppInfoModel version) {
        if (version == null) {
            return;
        }

        if (compareVersionName(getVersionName(), version.getCurrentVersion())) {
            NEW_APK_FILE = Environment.getExternalStorageDirectory()
                    + "/anshida/" + version.getCurrentVersion() + ".apk";

            if (version.getUpdateFlag().equals("2")) {
                forceUpdateDialog(version);
            } else {
                updateDialog(version);
            }
        }
    }

    /**
     * Runs downloadAPK on an AsyncTask worker so the network and file work stay off the UI thread.
     */
    private void download(String url) {
        // 启动新线程下载软件
        taskApk = new DownloadAPK();
        taskApk.execute(url);
    }

    /**
     * Returns null if the package info cannot be read. compareVersionName then treats the check as
     * "no update".
     */
    public String getVersionName() {
        try {
            PackageManager packageManager = activity.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    activity.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Compares dot-separated parts as integers, left to right. The first part that differs decides
     * the result. For example, local "1.2.9" against server "1.3" gives 1=1, then 3>2, so true.
     * Local "1.3.0" against "1.2.9" stops at 2<3 and returns false. Equal versions also return
     * false.
     */
    private boolean compareVersionName(String currentVers, String serverVers) {
        boolean isNewVersion = false;
        if (TextUtils.isEmpty(currentVers) || TextUtils.isEmpty(serverVers)) {
            return isNewVersion;
        }
        try {

            String[] currentVersArr = currentVers.split("\\.");
            String[] serverVersArr = serverVers.split("\\.");

            for (int i = 0; i < serverVersArr.length; i++) {
                // strToInt turns a part that is not numeric into 0, so "1.x" compares like "1.0".
                int tempCurrent = StringUtils.strToInt(currentVersArr[i]);
                int tempServer = StringUtils.strToInt(serverVersArr[i]);

                if (tempServer > tempCurrent) {
                    isNewVersion = true;
                    break;
                } else if (tempServer < tempCurrent) {
                    break;
                }
            }
        } catch (Exception e) {
        }
        return isNewVersion;
    }

    /**
     * 显示下载进度条
     */
    public void showProgressDialog(String title) {
        // A new dialog is created on every call, and progDialog keeps only the latest one for
        // updateProgress and dismissProgressDialog.
        progDialog = new ProgressDialog(activity);
        progDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(false);
        progDialog.setCanceledOnTouchOutside(false);
        progDialog.setMessage(title);
        progDialog.show();
    }

    /**
     * 更新下载进度条
     */
    public void updateProgress(long value) {
        // Percent of the known length. For example, 512 of 2048 bytes gives 25. The value is
        // computed on the download thread and applied on the UI thread.
        int per = (int) (value * 100 / length);
        activity.runOnUiThread(() -> progDialog.setProgress(per));
    }

    public void dismissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    /**
     * 向服务器请求下载APK数据
     */
    protected void downloadAPK(String path) {
        // The notification must exist before any later line changes its views, including the error
        // branches.
        showNotify();
        // This method runs on the AsyncTask worker, so dialog work is posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog("正在下载中");
            }
        });
        URL url;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            File file = new File(NEW_APK_FILE);
            if (!file.exists()) {
                // The anshida folder is created if needed. An existing file at the path is
                // overwritten by the stream opened next.
                file.getParentFile().mkdirs();
            }

            fos = new FileOutputStream(file);// 开始打开一个输出流
            // 准备连接网络，以流方式访问S服务器的APK文件
            url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(false);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-type", "application/x-java-serialized-object");
            conn.setRequestMethod("GET");
            // Connecting and each read are limited to 10 seconds. When a limit is passed, an
            // IOException takes the "下载失败" branch.
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);

            KLog.e("应用更新地址2:" + conn.getResponseCode());
            // Only a 200 response is read. Any other status labels the notification "连接服务器失败",
            // a failed connection, read or write "下载失败"; the progress dialog closes in every case.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

                length = conn.getContentLength(); // 取得APK的长度，用于后面用于显示进度额

                is = conn.getInputStream();// 访问输入流
                // Reads 1 KB at a time. count is the number of bytes actually filled, so only that
                // slice is written.
                byte[] buf = new byte[1024];
                int count = 0;
                long value = 0;
                int per = 0;
                while ((count = is.read(buf)) != -1) {
                    fos.write(buf, 0, count);
                    value += count;
                    // 当超过1%的时候通知改变进度
                    if (((int) (value * 100 / length)) >= per) {
                        per++;
                        updateNotify(value);
                        updateProgress(value);
                    }
                }
                // The buffered bytes are flushed before the file is checked and handed to the
                // installer.
                fos.flush();
                finishNotify();
                // The installer is opened only for an archive with this app's package name and
                // signer set. Any other file is removed.
                if (matchesInstalledPackage(file)) {
                    openFile(file);// 打开文件
                } else {
                    file.delete();
                }
            } else {
                notification.contentView.setTextViewText(R.id.update_logo_label, "连接服务器失败");
                notificationMgr.notify(NOTIFY_UPGRADE_ID, notification);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            notification.contentView.setTextViewText(R.id.update_logo_label, "下载失败");
            notificationMgr.notify(NOTIFY_UPGRADE_ID, notification);
        } catch (IOException e) {
            e.printStackTrace();
            notification.contentView.setTextViewText(R.id.update_logo_label, "下载失败");
            notificationMgr.notify(NOTIFY_UPGRADE_ID, notification);
        } finally {
            // Posted to the UI thread from finally, so the progress dialog closes after success, a
            // bad status or an exception.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                }
            });
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 显示通知
     */
    protected void showNotify() {
        // Android O and later need a notification channel. It is created with low importance so
        // the progress updates make no sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //只在Android O之上需要渠道
            String notificationChannelId = "channel_001";
            String notificationChannelName = "chuangwei";

            NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId, notificationChannelName, NotificationManager.IMPORTANCE_LOW);

            notificationMgr.createNotificationChannel(notificationChannel);

            notification = new Notification.Builder(activity).setChannelId(notificationChannelId).setContentTitle("升级").setSmallIcon(R.mipmap.app_launcher).build();
        } else {
            notification = new Notification(R.mipmap.app_launcher, "升级", System.currentTimeMillis());
        }
        // Progress is drawn through the custom_update layout. Later updates change these
        // RemoteViews and re-notify under the same id.
        notification.contentView = new RemoteViews(activity.getPackageName(), R.layout.custom_update);
        // The empty intent only gives the notification something to open on a tap. FLAG_IMMUTABLE
        // is accepted on every API level.
        notification.contentIntent = PendingIntent.getActivity(activity, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        notificationMgr.notify(NOTIFY_UPGRADE_ID, notification);
    }

    /**
     * 更新通知
     */
    protected void updateNotify(long value) {
        // Both values are divided by 10 to keep the bar's integers small. For example, length 5000
        // and value 2500 give max 500 and progress 250, labelled 50%.
        notification.contentView.setProgressBar(R.id.update_progressBar, (int) length / 10, (int) value / 10, false);
        notification.contentView.setTextViewText(R.id.update_logo_label, "正在下载中:" + value * 100 / length + "%");
        notificationMgr.notify(NOTIFY_UPGRADE_ID, notification);
    }

    /**
     * 完成通知
     */
    protected void finishNotify() {
        // The bar is hidden and the label changed in place, so the finished state replaces the
        // same notification.
        notification.contentView.setViewVisibility(R.id.update_progressBar, View.INVISIBLE);
        notification.contentView.setTextViewText(R.id.update_logo_label, "下载完成");
        notificationMgr.notify(NOTIFY_UPGRADE_ID, notification);
    }

    /**
     * 向服务器请求下载APK数据
     *
     */
    protected class DownloadAPK extends AsyncTask<String, Void, Void> {
        /**
         * The URL arrives as the first execute argument. An empty one skips the download, and
         * nothing is shown.
         */
        @Override
        protected Void doInBackground(String... params) {
            KLog.e("应用更新地址:" + params[0]);
            if (ObjectUtils.isNotEmpty(params[0])) {
                downloadAPK(params[0]);
            }
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    private boolean matchesInstalledPackage(File file) {
        try {
            PackageManager pm = activity.getPackageManager();
            // Reads the package name and signers of the downloaded archive without installing it.
            // A file that cannot be parsed yields null and returns false.
            PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null
                    || !activity.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            // Sets make the comparison ignore order and duplicates. Every signer of the archive
            // must equal a signer of the installed app, and the reverse.
            Set<Signature> expected = new HashSet<>(Arrays.asList(installed.signatures));
            Set<Signature> actual = new HashSet<>(Arrays.asList(archive.signatures));
            // An empty signer set is never accepted, even if both sides are empty.
            return !expected.isEmpty() && expected.equals(actual);
        } catch (Exception e) {
            return false;
        }
    }

    private void openFile(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is set so the installer screen starts as its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致,参数3  共享的文件
            Uri apkUri = FileProvider.getUriForFile(activity, "com.ralbetor.deli.fileprovider", file);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
        }
        activity.startActivity(intent);
    }

    /**
     * Adds a loading layout over the activity content. cover shows or hides the layout's cover
     * view.
     */
    public void showLoading(boolean cover) {
        if (root == null) {
            // 获取decor，本质是一个FrameLayout
            root = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        }
        if (loadingView == null) {
            loadingView = LayoutInflater.from(activity).inflate(R.layout.loading, null);
        }
        loadingView.findViewById(R.id.cover).setVisibility(cover ? View.VISIBLE : View.GONE);
        // The view is removed first so that a second call re-adds it on top, instead of failing
        // because it already has a parent.
        root.removeView(loadingView);
        root.addView(loadingView);
    }

    /**
     * Does nothing before the first showLoading, because root is still null then.
     */
    public void hideLoading() {
        if (root != null) {
            root.removeView(loadingView);
        }
    }
}
