/*
 * Downloads an APK from a URL given by a subclass and walks the user through installing it, with
 * dialogs for progress, failure and install confirmation. download creates a new Downliter each
 * time and hands it the shared downloadListener. The listener's callbacks open the progress
 * dialog, then show either the install prompt or a retry prompt. The progress dialog is kept in a
 * field so that the completion and failure callbacks can close the one opened earlier.
 */
package com.sankuai.pay.business;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.IOException;

public abstract class PluginDownload {


    private Context context;
    private ProgressDialog progressDialog;
    private ProgressDialog progress = null;

    private Downliter.DownloadListener downloadListener = new Downliter.DownloadListener() {

        @Override
        public void onComplete(String apkLocalPath) {
            // The install prompt is shown before the progress dialog is closed.
            showInstallConfirmDialog(context, apkLocalPath);
            dismissDialog(progressDialog);
        }

        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(String.format("正在检测%s支付服务并下载", getApkName()));
            showDialog(progressDialog);
        }

        @Override
        public void onFail(String failMsg) {
            showDownloadFailDialog(failMsg);
            dismissDialog(progressDialog);
        }
    };

    public PluginDownload(Context context) {
        this.context = context;
    }

    protected abstract String getApkUrl();

    protected abstract String getApkName();


    /**
     * Runs chmod as a separate process without waiting for it to finish; an IOException from
     * starting the process is only printed.
     */
    public static void chmod(String permission, String path) {
        try {
            String command = "chmod " + permission + " " + path;
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void download() {
        Downliter downliter = new Downliter(context, getApkUrl());
        downliter.setDownloadListener(downloadListener);
        downliter.download();
    }

    private void showDownloadFailDialog(String message) {
        AlertDialog.Builder tDialog = new AlertDialog.Builder(context);
        tDialog.setTitle("下载失败");
        tDialog.setMessage(message);
        // Retry calls download again, which builds a fresh Downliter with the same listener.
        tDialog.setPositiveButton("重新下载", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                download();
            }
        });
        tDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {

            }
        });
        showDialog(tDialog.create());
    }


    private void showInstallConfirmDialog(final Context context, final String cachePath) {

        String msg = String.format("您还没有安装%s支付服务，建议您先安装。", getApkName());


        AlertDialog.Builder tDialog = new AlertDialog.Builder(context);
        tDialog.setTitle("安装提示");
        tDialog.setMessage(msg);
        tDialog.setPositiveButton("安装", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                // Makes the cached file readable by other apps (mode 644) so that the package
                // installer can open it through the file URI.
                chmod("644", cachePath);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Needed because context need not be an Activity, and starting an activity from
                // any other kind of context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.parse("file://" + cachePath), "application/vnd.android.package-archive");
                context.startActivity(intent);
            }
        });
        tDialog.setNegativeButton("不安装", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {

            }
        });
        showDialog(tDialog.create());
    }


    private void showDialog(Dialog dialog) {
        if (dialog != null) {
            // Any exception from show, for example when the window of the owning activity is gone,
            // is swallowed so that showing a dialog never breaks the flow.
            try {
                dialog.show();
            } catch (Exception ignored) {
            }
        }
    }

    private void dismissDialog(Dialog dialog) {
        // Skips dialogs that are null or already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


}
