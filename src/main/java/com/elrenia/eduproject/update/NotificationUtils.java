/*
 * Shows and updates a single ongoing download-progress notification, then turns it into a
 * tap-to-install entry once progress reaches 100. The constructor fetches the system
 * NotificationManager. showProgressNotify must run before setNotify, because it creates the shared
 * builder that every later update edits and reposts under the same id, so each post replaces the
 * one before it. The tap target comes from getDefalutIntent, which opens the file given to
 * setFilePath as an APK package, or an empty intent when no path was set.
 */
package com.elrenia.eduproject.update;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.elrenia.eduproject.R;

import java.io.File;

public class NotificationUtils {
    Activity mActivity;
    NotificationCompat.Builder mBuilder;
    public NotificationManager mNotificationManager;
    boolean indeterminate = false;
    /**
     * Every post in this class uses this id, so each update replaces the previous notification
     * instead of adding another.
     */
    int notifyId = 0x1201;
    int progress = 0;
    PendingIntent pendingIntent;

    //必传
    public NotificationUtils(Activity mActivity) {
        this.mActivity = mActivity;
        initService();
    }

    private void initService() {
        mNotificationManager = (NotificationManager) mActivity.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
    }


    public void clearNotify(int notifyId) {
        mNotificationManager.cancel(notifyId);
    }


    public void clearAllNotify() {
        mNotificationManager.cancelAll();   //清除所有notification
    }

    /**
     * 点击跳转intent
     */
    public PendingIntent getDefalutIntent(int flags) {
        // The intent is built once and cached, so a path set after the first call, or different
        // flags, have no effect on later calls.
        if (pendingIntent == null) {
            if (filePath != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(filePath)),
                        "application/vnd.android.package-archive");
                pendingIntent = PendingIntent.getActivity(mActivity, 1, intent, flags);
            } else {
                Intent intent = new Intent();
                pendingIntent = PendingIntent.getActivity(mActivity, 1, intent, flags);
            }

        }
        return pendingIntent;
    }

    private String filePath;

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    private void initNotify() {
        mBuilder = new NotificationCompat.Builder(mActivity);
        mBuilder.setWhen(System.currentTimeMillis()).setOngoing(true).setSmallIcon(R.drawable.ic_launcher2);
    }

    public void showProgressNotify() {
        initNotify();
        //默认text
        mBuilder.setContentTitle("等待下载").setContentText("进度:").setTicker("开始下载");
        // With the defaults (indeterminate false, progress 0) the bar starts at 0 of 100.
        if (indeterminate)
            mBuilder.setProgress(0, 0, indeterminate);
        else
            mBuilder.setProgress(100, progress, indeterminate);
        Notification mNotification = mBuilder.build();
        mNotification.flags = Notification.FLAG_ONGOING_EVENT;
        mNotificationManager.notify(notifyId, mNotification);
    }

    /**
     * 更新下载进度，下载完成后点击安装
     */
    public void setNotify(int progress) {

        // Needs showProgressNotify to have run first, since mBuilder is only created there. At
        // exactly 100 the text switches and the tap intent is attached; any other value just
        // redraws the bar, so 42 shows 42 of 100.
        if (progress == 100) {
            mBuilder.setContentTitle("下载完成").setContentText("点击安装");
            mBuilder.setContentIntent(getDefalutIntent(2));
            mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
            mBuilder.setProgress(100, progress, false);
            mNotificationManager.notify(notifyId, mBuilder.build());
        } else {
            mBuilder.setContentTitle("下载中").setContentText("进度:" + progress + "％");
            mBuilder.setProgress(100, progress, false);
            mNotificationManager.notify(notifyId, mBuilder.build());
        }

    }
}
