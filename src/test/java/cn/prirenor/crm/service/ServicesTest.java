/*
 * Starts each service under Robolectric: the keep-alive one must run in the foreground with one
 * ongoing notification on a high-importance channel and remove it on destroy, and the push one
 * must be the service found for its intent action and run in its own process.
 */
package cn.prirenor.crm.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.media.RingtoneManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void keepAliveRunsInTheForegroundUntilDestroyed() {
        // create then startCommand with flags 0 and start ID 1, as the system would start it.
        ServiceController<KeepAliveService> service = Robolectric.buildService(KeepAliveService.class).create().startCommand(0, 1);

        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("街顺", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("正在运行", notification.extras.getString(Notification.EXTRA_TEXT));
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The channel is looked up by the notification's own channel ID, so these are the settings
        // that notification uses.
        NotificationChannel channel = manager.getNotificationChannel(notification.getChannelId());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), channel.getSound());
        assertTrue(channel.shouldVibrate());
        assertArrayEquals(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 100}, channel.getVibrationPattern());
        // Exactly one notification is active while the service runs, and none after destroy.
        assertEquals(1, shadowOf(manager).size());

        service.destroy();
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void pushServiceTakesThePushActionInItsOwnProcess() {
        Intent intent = new Intent("cn.jiguang.user.service.action").setPackage(app.getPackageName());
        // Resolves the service by intent action within this package, so the manifest's intent
        // filter is what is tested; the first match is taken.
        ServiceInfo info = app.getPackageManager().queryIntentServices(intent, 0).get(0).serviceInfo;

        assertEquals(PushService.class.getName(), info.name);
        assertEquals(app.getPackageName() + ":pushcore", info.processName);
        // Creating and destroying only has to finish without throwing.
        Robolectric.buildService(PushService.class).create().destroy();
    }
}
