// Stand-in for the Play billing client's PURCHASES_UPDATED receiver: b passes the broadcast's response code on to the listener, with no purchases.
package r.b.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class z {

    public final BroadcastReceiver b;

    public z(g listener) {
        this.b = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listener.a(new e(intent.getIntExtra("RESPONSE_CODE", 6)), null);
            }
        };
    }
}
