/*
 * Shows an update prompt for a newer app version and, once the user accepts, downloads the package
 * through DownloadManagerCompat and opens the system installer on it. checkoutUpdate builds the
 * prompt, and its confirm button starts a download. The download listener's callbacks drive
 * showProgressDialog and dismissProgressDialog, then pass the finished file through getPathFromUri
 * to startInstallActivity. The callbacks and the progress dialog's button handler share
 * isBackgroundDownload, progressDialog and downloadId.
 */
package com.sankuai.hotel.update;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sankuai.hotel.R;

import java.io.File;

import unnamed.DialogUtils;

public class UpdateChecker {
    Activity activity;
    /**
     * Only when this is true does checkoutUpdate build and show the prompt.
     */
    private boolean shouldShow;
    DownloadManagerCompat downloadManager;
    VersionInfo mUpdateInfo;
    Dialog mUpdateDialog;
    /**
     * Holds the id returned by downloadManager.download. It is -1 until a download starts, and
     * again after the negative-button branch cancels one.
     */
    long downloadId = -1;
    /**
     * While this is true, showProgressDialog creates no new dialog, so a dialog the user has
     * hidden stays hidden for the rest of the download's progress callbacks.
     */
    boolean isBackgroundDownload = false;
    /**
     * When true, the prompt cannot be dismissed by back, by touching outside, or by its cancel
     * button.
     */
    private boolean isForceUpdate;
    private ProgressDialog progressDialog;

    private DialogInterface.OnClickListener progressBtnClickListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            // This button only hides the dialog. The download keeps running, and later progress
            // updates stay hidden.
            if (which == Dialog.BUTTON_POSITIVE) {
                dismissProgressDialog();
            } else if (which == Dialog.BUTTON_NEGATIVE) {
                // Cancels the tracked download and resets downloadId to its initial -1.
                downloadManager.cancelDownload(downloadId);
                downloadId = -1;
            }
        }
    };

    public UpdateChecker(Activity activity, VersionInfo versionInfo, boolean isForceUpdate, boolean shouldShow) {
        this.activity = activity;
        mUpdateInfo = versionInfo;
        this.isForceUpdate = isForceUpdate;
        this.shouldShow = shouldShow;
        downloadManager = DownloadManagerCompat.getInstance(activity);
    }

    final void dismissProgressDialog() {
        // This flag is set even when no dialog is showing, so a late onProgress after onFailed or
        // onTimeout does not reopen one.
        isBackgroundDownload = true;
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
            // Clearing the reference lets showProgressDialog build a fresh dialog once onStart
            // clears isBackgroundDownload.
            this.progressDialog = null;
        }
    }

    /**
     * A file URI yields its scheme-specific part directly, and a content URI yields the _data
     * column of the first row. Any other scheme, a null cursor or an empty cursor returns null,
     * which startInstallActivity reports as a missing file.
     */
    static String getPathFromUri(Context context, Uri uri) {
        String str = null;
        String scheme = uri.getScheme();
        if (scheme.equals("file")) {
            return uri.getSchemeSpecificPart();
        }
        if (scheme.equals("content")) {
            Cursor query = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
            if (query != null) {
                if (query.moveToFirst()) {
                    str = query.getString(query.getColumnIndexOrThrow("_data"));
                }
                query.close();
            }
        }
        return str;
    }

    final void showProgressDialog(int progress, int max) {
        // The dialog is built only if the user has not hidden it and none exists yet, so repeated
        // onProgress calls reuse one dialog.
        if (!(this.isBackgroundDownload || this.progressDialog != null)) {
            this.progressDialog = new ProgressDialog(this.activity);
            this.progressDialog.setProgressStyle(1);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.setMessage("正在为您下载 V" + this.mUpdateInfo.getVersionname());
            this.progressDialog.setProgress(0);
            this.progressDialog.setButton(-1, "隐藏", this.progressBtnClickListener);
            this.progressDialog.show();
        }
        if (this.progressDialog != null) {
            // A max of zero or less means the size is unknown. onStart passes (0, 0), so the bar
            // starts indeterminate. A later call such as (512, 2048) switches it to a determinate
            // bar at one quarter.
            if (max <= 0) {
                this.progressDialog.setIndeterminate(true);
                return;
            }
            this.progressDialog.setIndeterminate(false);
            this.progressDialog.setMax(max);
            this.progressDialog.setProgress(progress);
        }
    }

    static void startInstallActivity(Context context, String filepath) {
        File file = null;
        // For a null or empty path, or a file that does not exist, a long toast is shown and no
        // intent is sent.
        if (!TextUtils.isEmpty(filepath)) {
            file = new File(filepath);
        }
        if (file == null || !file.exists()) {
            Toast.makeText(context, "对不起，找不到安装文件，请到官网下载安装最新版本~", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            Intent intent = new Intent();
            intent.addFlags(268435456);
            intent.setAction("android.intent.action.VIEW");
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "对不起，安装失败，请稍候再试", Toast.LENGTH_SHORT).show();
        }
    }

    public void checkoutUpdate() {
        checkoutUpdate(null, null);
    }

    public void checkoutUpdate(String title, int... realVersionCode) {
        // When info is missing, the activity is null, isUpdated() is false or shouldShow is false,
        // nothing happens.
        if (this.mUpdateInfo != null && this.activity != null && this.mUpdateInfo.isUpdated() && this.shouldShow) {

            this.mUpdateDialog = new Dialog(this.activity, R.style.AppTheme_Dialog_Download);
            this.mUpdateDialog.requestWindowFeature(1);
            // The content view must be set before the findViewById lookups. A null title falls
            // back to a version-based heading, and a blank change log shows as empty text instead
            // of parsed HTML.
            this.mUpdateDialog.setContentView(R.layout.dialog_alert_update);
            ((TextView) this.mUpdateDialog.findViewById(R.id.title)).setText(title == null ? "发现新版本V" + this.mUpdateInfo.getVersionname() : title);
            ((TextView) this.mUpdateDialog.findViewById(R.id.content)).setText(TextUtils.isEmpty(this.mUpdateInfo.getChangeLog()) ? "" : Html.fromHtml(this.mUpdateInfo.getChangeLog()));
            Button cancelbtn = (Button) this.mUpdateDialog.findViewById(R.id.cancel);
            cancelbtn.setText("取消");
            cancelbtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mUpdateDialog.dismiss();
                }
            });
            if (this.isForceUpdate) {
                this.mUpdateDialog.setCanceledOnTouchOutside(false);
                cancelbtn.setEnabled(false);
                this.mUpdateDialog.setCancelable(false);
            } else {
                this.mUpdateDialog.setCanceledOnTouchOutside(true);
                cancelbtn.setEnabled(true);
                this.mUpdateDialog.setCancelable(true);
            }
            Button submitbtn = (Button) this.mUpdateDialog.findViewById(R.id.submit);
            submitbtn.setText("确定");
            submitbtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mUpdateDialog.dismiss();
                    // The download starts only while external storage is mounted. Otherwise a
                    // toast is shown and the prompt stays dismissed.
                    if (Environment.getExternalStorageState().equals("mounted")) {
                        DownloadManagerCompat.Request request = new DownloadManagerCompat.Request(Uri.parse(mUpdateInfo.getAppurl()), new DownloadManagerCompat.DownloadListener() {
                            public void onStart(long downloadId) {
                                // Resetting here keeps a dialog hidden during an earlier download
                                // from suppressing this one's progress.
                                isBackgroundDownload = false;
                                showProgressDialog(0, 0);
                            }

                            public void onTimeout(long downloadId) {
                                dismissProgressDialog();
                                Toast.makeText(activity, R.string.download_timeout, Toast.LENGTH_SHORT).show();
                            }

                            public void onProgress(long downloadId, int progress, int max) {
                                showProgressDialog(progress, max);
                            }

                            public void onFailed(long downloadId, int reason) {
                                dismissProgressDialog();
                                Toast.makeText(activity, R.string.download_failed, Toast.LENGTH_SHORT).show();
                            }

                            public void onComplete(long downloadId, String fileUri) {
                                dismissProgressDialog();
                                // A null fileUri becomes a null path, which leads to the
                                // missing-file toast.
                                UpdateChecker.startInstallActivity(activity, fileUri == null ? null : UpdateChecker.getPathFromUri(activity, Uri.parse(fileUri)));
                            }
                        }).showNotificationOnDownloading(true).showNotificationOnDownloaded(false).deleteAfterComplete(false).setTitle("正在下载示例应用").setDesc("示例应用客户端");
                        // The id is stored so the progress dialog's negative branch can cancel
                        // this download.
                        downloadId = downloadManager.download(request);
                        return;
                    }
                    Toast.makeText(activity, "找不到SD卡，请插入SD卡后再次下载", Toast.LENGTH_SHORT).show();
                }
            });
            if (this.activity != null) {
                DialogUtils.showDialog(this.mUpdateDialog);
            }
        }
    }

}
