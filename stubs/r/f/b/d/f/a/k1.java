// Stand-in for the ads SDK's request-extras holder behind the search ad request builder (zzc).
package r.f.b.d.f.a;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.NetworkExtras;
import com.google.android.gms.ads.mediation.customevent.CustomEvent;

import java.util.HashMap;
import java.util.Map;

public final class k1 {
    private static final String CUSTOM_EVENT_ADAPTER =
            "com.google.android.gms.ads.mediation.customevent.CustomEventAdapter";

    private final Map<Class<? extends NetworkExtras>, NetworkExtras> networkExtras = new HashMap<>();

    /** Mediation extras, one bundle per adapter class name. */
    public final Bundle b = new Bundle();

    /** Keeps one NetworkExtras per class; a later one of the same class replaces it. */
    public void a(NetworkExtras extras) {
        networkExtras.put(extras.getClass(), extras);
    }

    /** Custom event extras go in one bundle under the custom event adapter, keyed by class name. */
    public void b(Class<? extends CustomEvent> adapterClass, Bundle customEventExtras) {
        Bundle customEvents = b.getBundle(CUSTOM_EVENT_ADAPTER);
        if (customEvents == null) {
            customEvents = new Bundle();
            b.putBundle(CUSTOM_EVENT_ADAPTER, customEvents);
        }
        customEvents.putBundle(adapterClass.getName(), customEventExtras);
    }
}
