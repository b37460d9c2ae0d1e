/*
 * Turns a pushed message into a notification on the service's worker thread, then releases the
 * wake lock held for that intent.
 */
package me.welretor.jhrqp.napsa2016annualconference;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import me.welretor.R;
import me.welretor.ui.targetedoffers.TargetedOffersActivity;

public class GcmIntentService extends IntentService {

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        NotificationManager manager = getSystemService(NotificationManager.class);
        // The channel is created for every message; creating one whose id already exists adds no
        // second channel.
        manager.createNotificationChannel(new NotificationChannel("messages", getString(R.string.app_name),
                NotificationManager.IMPORTANCE_DEFAULT));
        // The fixed id 1 makes each new message replace the last one shown, and tapping the
        // notification opens the offers list.
        manager.notify(1, new Notification.Builder(this, "messages")
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentText(intent.getStringExtra("message"))
                .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, TargetedOffersActivity.class),
                        PendingIntent.FLAG_IMMUTABLE))
                .build());
        // Runs last so the device stays awake until the notification is posted; AppTest checks
        // that the lock is released.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
}
