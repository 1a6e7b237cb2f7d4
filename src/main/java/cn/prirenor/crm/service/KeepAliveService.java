/*
 * Runs as a started foreground service whose only work is to post an ongoing notification on
 * Android 8.0 and later. Each start command registers a high-importance channel with sound and
 * vibration, then builds a notification that reopens MainActivity when tapped. It then moves the
 * service to the foreground under a fixed id. Destroying the service cancels that id and leaves
 * the foreground state, and on older releases neither step runs.
 */
package cn.prirenor.crm.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import cn.prirenor.crm.MainActivity;
import cn.prirenor.crm.R;

public class KeepAliveService extends Service {

    String channel_01 = "channel_01";
    /**
     * startForeground and the cancel in onDestroy share this id, and they must match for the
     * notification to be removed.
     */
    private final int NOTIFICATION_ID = 100;
    private NotificationManager manager;

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Called on every start, not only the first, so repeated starts register the channel again
        // and post the notification again.
        initServiceNotification();
        return super.onStartCommand(intent, 1, startId);
    }

    private void initServiceNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name);
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            //android 8.0 创建通知渠道
            NotificationChannel channel = new NotificationChannel(channel_01, name, importance);
            channel.setDescription("街顺正在运行");
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            AudioAttributes attributes = Notification.AUDIO_ATTRIBUTES_DEFAULT;
            channel.setSound(sound, attributes);
            channel.enableVibration(true); // 允许震动
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // Values alternate off and on times in milliseconds: a 100 ms wait, 200 ms of
            // vibration, a 300 ms pause and so on, 2500 ms in all.
            long[] pattern = new long[]{100, 200, 300, 400, 500, 400, 300, 200, 100};
            channel.setVibrationPattern(pattern);
            // Once a channel with this id exists on the device, creating it again keeps its
            // earlier sound and vibration settings, so edits above reach only a channel id not yet
            // registered.
            manager.createNotificationChannel(channel);

            Intent notificationIntent = new Intent(this, MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent,
                    PendingIntent.FLAG_IMMUTABLE);
            Notification.Builder builder = new Notification.Builder(this, channel_01);
            builder.setSmallIcon(R.mipmap.ic_launcher_round);
            builder.setContentTitle(name);
            builder.setContentText("正在运行");
            builder.setContentIntent(pendingIntent);
            builder.setOngoing(true);
            startForeground(NOTIFICATION_ID, builder.build());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // manager is assigned only inside initServiceNotification, so it stays null if no
            // start command reached the 8.0 branch.
            if (manager != null) {
                manager.cancel(NOTIFICATION_ID);
                stopForeground(true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
