// Stand-in for the ads SDK's MediationAdapter (used here only as a class bound).
package com.google.android.gms.ads.mediation;

/**
 * Lacks the SDK's onDestroy, onPause and onResume.
 */
public interface MediationAdapter {
}
