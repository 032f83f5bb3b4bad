/*
 * Drives an in-app APK update: it asks the user to confirm, checks the network type, then
 * downloads the file in the background while a progress notification tracks it. updateAPK stores
 * the URL and opens the confirm dialog. A positive answer clears the "edu" preferences and calls
 * checkNetWork, which either refuses, downloads at once, or asks a second confirmation before
 * DownloadApk. DownloadApk derives the target path from the URL, starts the notification and runs
 * DowloadAsyncTask, whose progress callbacks feed NotificationUtils on the UI thread.
 */
package com.elrenia.eduproject.update;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;

import com.elrenia.eduproject.popup.ConfirmDialogPup;
import com.elrenia.eduproject.tools.HelpUtils;
import com.elrenia.eduproject.view.CustomerToast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UpdateApk {

    Activity mActivity;
    /**
     * Static, so it is shared by all instances; the constructor sets it, but DownloadApk
     * overwrites it with the directory actually used for the download.
     */
    private static String SDPATH = "";
    private DowloadAsyncTask tasks;
    NotificationUtils utils;

    String downloadUrl;
    private String fileName;

    public UpdateApk(Activity mActivity) {
        this.mActivity = mActivity;
        SDPATH = Environment.getExternalStorageDirectory() + "/cjh/";
    }

    public boolean checkVersionCode(int newVersionCode) {
        int versionCode = HelpUtils.getVersionCode(mActivity);
        System.out.println("111111111111" + versionCode);
        // Any difference counts as an update, not only a higher number: installed 5 with server 6
        // or with server 4 both return true.
        if (newVersionCode != versionCode)
            return true;
        else
            return false;
    }

    public void updateAPK(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        showUpdateDialog();
    }


    private void showUpdateDialog() {
        final ConfirmDialogPup dialog = new ConfirmDialogPup(mActivity);
        dialog.showDialog("发现新版本，是否更新?");
        dialog.setOnPositiveClickListener(new ConfirmDialogPup.OnPositiveClickListener() {

            @Override
            public void onPositiveClick() {
                // Clears every key in the "edu" preferences before the network check, so they are
                // gone even if the download is later refused or cancelled.
                SharedPreferences sp = mActivity.getSharedPreferences("edu", Activity.MODE_PRIVATE);
                sp.edit().clear().commit();
                checkNetWork();
            }

            @Override
            public void onCancleClick() {

            }
        });
    }


    /**
     * 检测网络状态
     */
    private void checkNetWork() {
        int netWorkType = HelpUtils.getNetWorkType(mActivity);
        // Only code 0 stops with a toast and only code 4 downloads at once; every other value from
        // HelpUtils gets a second dialog first.
        switch (netWorkType) {
            case 0:
                CustomerToast.showToast(mActivity, "当前网络未连接，无法下载！");
                break;
            case 4:
                CustomerToast.showToast(mActivity, "当前网络为Wi-Fi环境，请放心下载！");
                DownloadApk();
                break;
            default:
                final ConfirmDialogPup dialog = new ConfirmDialogPup(mActivity);
                dialog.showDialog("当前网络非Wi-Fi环境，下载将产生部分流量费用，确认下载?");
                dialog.setOnPositiveClickListener(new ConfirmDialogPup.OnPositiveClickListener() {

                    @Override
                    public void onPositiveClick() {
                        DownloadApk();
                    }

                    @Override
                    public void onCancleClick() {

                    }
                });
                break;
        }
    }

    private void DownloadApk() {
        SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/elrenia/";
        File dir = new File(SDPATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Keeps the text after the last slash, so ".../files/edu_2.apk" gives "edu_2.apk"; with no
        // slash lastIndexOf returns -1, so the whole URL is used.
        fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length());

        String filePath = SDPATH + fileName;
        System.out.println("下载文件的名称：" + fileName);
        utils = new NotificationUtils(mActivity);
        // The path must be set before any tap intent is built, because NotificationUtils caches
        // that intent on first use.
        utils.setFilePath(filePath);
        utils.showProgressNotify();
        tasks = new DowloadAsyncTask();
        tasks.execute(downloadUrl);
    }


    private class DowloadAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            String neturl = params[0];
            // This local shadows the outer NotificationUtils field only inside this method;
            // onProgressUpdate still reaches the notification helper.
            DownloadUtils utils = DownloadUtils.getInstance(mActivity);
            String filePath = utils.download(neturl, fileName, SDPATH, new DownloadUtils.DownloadCallBack() {

                @Override
                public void downCallBack(int progress) {
                    // The callback runs on the background thread; publishProgress hands the value
                    // to onProgressUpdate on the UI thread, where the notification is updated.
                    publishProgress(progress);
                }
            });

            return filePath;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            System.out.println("进度:" + values[0]);
            int size = values[0];
            // A value of 0 is dropped, so the notification keeps its initial text until real
            // progress arrives; at 100 the "versionInfo" preferences are wiped as well.
            if (size > 0) {

                utils.setNotify(size);

                if (size == 100) {
                    SharedPreferences preferences = mActivity.getSharedPreferences("versionInfo", Activity.MODE_PRIVATE);
                    preferences.edit().clear().commit();
                }
            }
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }

    }


    public static File getFileFromBytes(byte[] b, String outputFile) {
        File file = null;
        BufferedOutputStream stream = null;
        FileOutputStream fstream = null;
        try {
            file = new File(outputFile);
            fstream = new FileOutputStream(file);
            stream = new BufferedOutputStream(fstream);
            stream.write(b);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a failed open or write, yields null instead of a file
            // reference; an existing file at the path is truncated and overwritten.
            file = null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    public interface DialogCallback {
        /**
         * 确定点击事件
         */
        public void onPositiveClick();
    }

}
