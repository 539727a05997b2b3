/*
 * Shows download progress in a notification built from a custom layout. Every
 * notifyMessageDownloading call builds a new Notification and posts it under the same id.
 */
package com.telrelio.p2p.app.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.telrelio.p2p.app.R;

public class NotificationUtil {

	private Context mContext;
	private NotificationManager notiManage;
	private Notification note;

	public NotificationUtil(Context context) {

		this.mContext = context;
	}

	public void notifyMessageDownloading(String notifyTitile,
			String strPercent, int mProgressPercent) {
		// The manager is fetched here, so cancel works only after at least one notify call.
		notiManage = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);

		note = new Notification();
		note.flags = Notification.FLAG_AUTO_CANCEL;
		RemoteViews contentView = new RemoteViews(mContext.getPackageName(),
				R.layout.notification);
		contentView.setTextViewText(R.id.notificationTitle, notifyTitile);
		contentView.setTextViewText(R.id.notificationPercent, strPercent);
		// With a maximum of 100 and determinate mode, the percent argument maps straight onto the
		// bar.
		contentView.setProgressBar(R.id.notificationProgress, 100,
				mProgressPercent, false);
		note.contentView = contentView;
		note.tickerText = "正在下载";
		note.icon = R.mipmap.no_icom;
		Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
				notificationIntent, 0);
		note.contentIntent = contentIntent;
		// The fixed id 10000 makes each call replace the previous entry instead of adding another.
		notiManage.notify(10000, note);
	}

	public void cancel() {
		// cancelAll removes every notification this app has posted, not only the progress one.
		notiManage.cancelAll();
	}

}
