package com.elrenia.eduproject.update;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file into a folder, telling its progress in percent as it goes.
 */
public class DownloadUtils {
	private static DownloadUtils instance;

	public interface DownloadCallBack {
		void downCallBack(int progress);
	}

	public static synchronized DownloadUtils getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadUtils();
		}
		return instance;
	}

	/**
	 * Saves url as dir/fileName and returns the saved file's path, or null when the download
	 * fails. The callback hears each new whole percent, 100 last.
	 */
	public String download(String url, String fileName, String dir, DownloadCallBack callBack) {
		File folder = new File(dir);
		folder.mkdirs();
		File file = new File(folder, fileName);
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(8000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			long total = connection.getContentLength();
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				long done = 0;
				int reported = 0;
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
					done += n;
					int progress = total > 0 ? (int) (done * 100 / total) : 0;
					if (progress > reported && progress < 100) {
						reported = progress;
						callBack.downCallBack(progress);
					}
				}
			}
			callBack.downCallBack(100);
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			file.delete();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
