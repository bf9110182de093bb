/*
 * Posts a notification that plays the default sound, clears itself when tapped and opens the app's
 * launch activity. Reusing an id replaces the notification already shown under that id.
 */
package com.zalmevan;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.lanvidor.discern.R;

public class NotificationUtils {

    public static void notify(Integer id, String title, String content, Context ctx) {

        // A null id falls back to 101, so every call without an id shares one notification and
        // replaces it.
        if (id == null) {
            id = 101;
        }

        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        int icon = R.drawable.kdy_i;
        CharSequence tickerText = content;
        long when = System.currentTimeMillis();
        Notification notification = new Notification(icon, tickerText, when);

        PackageManager pm = ctx.getPackageManager();
        // Uses the launch intent for this package. SINGLE_TOP, together with the MAIN action and
        // LAUNCHER category, reuses the activity already on top instead of stacking a new copy.
        Intent notificationIntent = pm.getLaunchIntentForPackage(ctx.getPackageName());

        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.setAction("android.intent.action.MAIN");
        notificationIntent.addCategory("android.intent.category.LAUNCHER");

        PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, notificationIntent, 0);

        notification.setLatestEventInfo(ctx, title, content, contentIntent);
        // 定义Notification的各种属性
        notification.defaults = Notification.DEFAULT_SOUND;
        // This assignment replaces any existing flags with FLAG_AUTO_CANCEL alone.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(id, notification);
    }
}
