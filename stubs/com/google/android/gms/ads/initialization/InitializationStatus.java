// Stand-in for the ads SDK's InitializationStatus (the stand-in has no adapters to report).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
