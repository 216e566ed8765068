/*
 * Broadcast receiver that, for an action matching a decoded string, checks whether the download id
 * in the intent equals an id saved in SharedPreferences. When they match and getDownloadedFile can
 * resolve a local file through DownloadManager, it sends a follow-up broadcast with one string
 * extra.
 */
package app.receiver;

import core.sdk.AppLog;
import core.sdk.StringDecoder;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;

public class DownloadCompleteReceiver extends BroadcastReceiver {
	public static final String DOWNLOAD_TAG = "";

	/**
	 * 通过下载id得到下载的文件
	 *
	 * @param downloadId 下载id
	 * @param downloadManager 下载管理器
	 */
	protected File getDownloadedFile(long downloadId, DownloadManager downloadManager) {

		// Filtering by id means the cursor holds at most one row.
		DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
		Cursor cursor = null;
		try {
			cursor = downloadManager.query(query);
			
			// moveToFirst returns false when no row matches, which leads to the null return below.
			if (cursor != null && cursor.moveToFirst()) {
				String downloadFileLocalUri = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
				AppLog.errorWithTag(StringDecoder.decode(""), downloadFileLocalUri);
				return new File(Uri.parse(downloadFileLocalUri).getPath());
			}
		} catch (Exception ex) {
			AppLog.debug(StringDecoder.decode(""), StringDecoder.decode(""));
			AppLog.errorException(ex);
		} finally {
			// The finally block closes the cursor on every path, including the early return with a
			// File.
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (StringDecoder.decode("").equals(intent.getAction())) {

			// A missing extra gives -1 and a missing stored id gives 0, so when neither is present
			// the ids differ and nothing happens.
			long downloadId = intent.getLongExtra(StringDecoder.decode(""), -1);
			AppLog.errorWithTag(StringDecoder.decode(""), StringDecoder.decode("") + downloadId);
			long id = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE).getLong(StringDecoder.decode(""), 0);
			if (downloadId == id) {
				DownloadManager downloadManager = (DownloadManager)context.getSystemService(StringDecoder.decode(""));
				// Only a non-null result is required before the follow-up broadcast is sent.
				if (getDownloadedFile(downloadId, downloadManager) != null) {
					AppLog.debug(StringDecoder.decode(""), StringDecoder.decode(""));
					Intent broadcastIntent = new Intent(StringDecoder.decode(""));
					broadcastIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
					context.sendBroadcast(broadcastIntent);
				}
			}
		}
	}
}
