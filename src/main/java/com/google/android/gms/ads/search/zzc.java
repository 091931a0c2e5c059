/*
 * Builds up request settings through chained calls, each of which records its argument and returns
 * this. Extras are passed into the k1 held in a, and the query string is kept in b.
 */
package com.google.android.gms.ads.search;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdapter;
import com.google.android.gms.ads.mediation.NetworkExtras;
import com.google.android.gms.ads.mediation.customevent.CustomEvent;

import r.f.b.d.f.a.k1;

public final class zzc {
    public final k1 a;
    public String b;
    public zzc() {
        a = new k1();
    }
    public final zzc zza(NetworkExtras networkExtras) {
        a.a(networkExtras);
        return this;
    }
    public final zzc zzb(
            Class<? extends MediationAdapter> adapterClass, Bundle networkExtras) {
        // Stores the bundle under the adapter class's full name, so a second call for the same
        // class replaces the first.
        a.b.putBundle(adapterClass.getName(), networkExtras);
        return this;
    }
    public final zzc zzc(
            Class<? extends CustomEvent> adapterClass, Bundle customEventExtras) {
        a.b(adapterClass, customEventExtras);
        return this;
    }
    public final zzc zzd(String query) {
        this.b = query;
        return this;
    }
}
