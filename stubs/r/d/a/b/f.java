// Stand-in for blankj NotificationUtils.ChannelConfig.DEFAULT_CHANNEL_CONFIG and its NotificationChannel.
package r.d.a.b;

import android.app.NotificationChannel;

import com.blankj.utilcode.util.NotificationUtils;

public final class f {

    /** The default channel config (id and name are the package name, default importance). */
    public static final ChannelConfig b =
            new ChannelConfig(NotificationUtils.ChannelConfig.DEFAULT_CHANNEL_CONFIG);

    private f() {
    }

    public static final class ChannelConfig {

        /** The config's NotificationChannel; null below API 26. */
        public final NotificationChannel a;

        ChannelConfig(NotificationUtils.ChannelConfig config) {
            this.a = config.getNotificationChannel();
        }
    }
}
