// Stand-in for the ads SDK's CustomEvent (used here only as a class bound).
package com.google.android.gms.ads.mediation.customevent;

/**
 * Lacks the SDK's onDestroy, onPause and onResume.
 */
public interface CustomEvent {
}
