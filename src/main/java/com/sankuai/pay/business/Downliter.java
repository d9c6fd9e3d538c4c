/*
 * Downloads an APK from a url into the app's cache directory on a background RoboAsyncTask and
 * reports to a DownloadListener. download builds a Downloader, which is also its own HTTP
 * ResponseHandler. Its call issues a GET, and handleResponse streams the body to a file whose path
 * becomes the task result, passed on to onComplete. setDownloadListener must be called before
 * download, because the task calls the listener without a null check.
 */
package com.sankuai.pay.business;

import android.content.Context;

import com.sankuai.common.utils.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import roboguice.util.RoboAsyncTask;
import roboguice.util.Strings;

public class Downliter {

	private Context context;

	private String apkUrl;

	private DownloadListener downloadListener;

	public Downliter(Context context, String apkUrl) {
		this.context = context;
		this.apkUrl = apkUrl;
	}

	public void setDownloadListener(DownloadListener downloadListener) {
		this.downloadListener = downloadListener;
	}

	public void download() {
		Downloader downloader = new Downloader(context, apkUrl,
				downloadListener);
		downloader.execute();
	}

	/**
	 * Each download() creates a new task, so repeated calls run independent downloads to separate
	 * files.
	 */
	private static class Downloader extends RoboAsyncTask<String> implements
			ResponseHandler<String> {

		private String apkUrl;

		private Context context;

		private DownloadListener listener;

		protected Downloader(Context context, String apkUrl,
				DownloadListener listener) {
			super(context);
			this.context = context;
			this.apkUrl = apkUrl;
			this.listener = listener;
		}

		@Override
		public void onSuccess(String filePath) {
			listener.onComplete(filePath);
		}

		@Override
		protected void onPreExecute() {
			listener.onPreExecute();
		}

		@Override
		public void onFinally() {
		}

		@Override
		public void onException(Exception e) {
			String msg = "";
			// IOExceptions, including those handleResponse throws for a bad status or a missing
			// body, get the network message; any other exception gets the general one.
			if (e instanceof IOException) {
				msg = "网络中断导致下载失败，请检查您的网络是否连接正常,并重新下载";
			} else {
				msg = "下载失败，您可以用其他支付方式，或重新下载";
			}
			listener.onFail(msg);
		}

		@Override
		public String handleResponse(HttpResponse response) throws IOException {
			int statusCode = response.getStatusLine().getStatusCode();
			// Only 2xx statuses are accepted; for example a 404 throws here and ends in
			// onException with the network message.
			if (statusCode < 200 || statusCode >= 300) {
				throw new IOException("Unexpected response status: " + statusCode);
			}
			HttpEntity entity = response.getEntity();
			if (entity == null) {
				throw new IOException("Failed to get response's entity");
			}
			FileOutputStream fos = null;
			InputStream input = null;
			try {
				File dir = context.getCacheDir();
				// The md5 of the url plus the current milliseconds makes repeated downloads of one
				// url land in distinct files.
				String fileName = Strings.md5(apkUrl)
						+ System.currentTimeMillis() + ".apk";
				String filePath = dir.getAbsolutePath() + fileName;
				File file = new File(filePath);
				file.createNewFile();
				fos = new FileOutputStream(file);
				input = entity.getContent();
				byte[] buf = new byte[1024];
				int len = 0;
				// Copies in 1 KB chunks until read returns -1 at end of stream.
				while ((len = input.read(buf)) > 0) {
					fos.write(buf, 0, len);
				}
				return filePath;
			} finally {
				// Both streams are closed whether the copy finishes or throws.
				IOUtils.close(fos);
				IOUtils.close(input);
			}

		}

		@Override
		public String call() throws Exception {
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(apkUrl);
			// execute hands the response to this object's handleResponse and returns its result,
			// the saved file path.
			return client.execute(get, this);
		}

	}

	/**
	 * onPreExecute comes before the request, onFail gets a ready-to-show message, and onComplete
	 * gets the saved file's path.
	 */
	public interface DownloadListener {

		public void onPreExecute();

		public void onFail(String msg);

		public void onComplete(String filePath);

	}
}
