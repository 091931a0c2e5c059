// Stand-in for the ads SDK's NetworkExtras marker interface.
package com.google.android.gms.ads.mediation;

public interface NetworkExtras {
}
