/*
 * Gives each Robolectric test a fresh host. Before a test it starts the verify service, points the
 * base URL property at it, creates the providers and clears m.b().a. After a test it empties the
 * ad slots, closes the database and stops Koin and the service. Subclasses call idle to drain the
 * main looper.
 */
package com.telsalin.qr

import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.blankj.utilcode.util.UtilsFileProvider
import com.google.android.gms.ads.MobileAds
import com.telsalin.qr.ad.AdManager
import com.google.firebase.provider.FirebaseInitProvider
import com.telsalin.qr.db.AppDatabase
import com.telsalin.qr.stub.VerifyServiceStub
import org.junit.After
import org.junit.Before
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import r.d.a.b.m

/**
 * Does the host's part that Robolectric leaves out: creates the manifest's providers as Android
 * would, and clears the process-wide state that one test would otherwise hand to the next.
 */
abstract class AppTestBase {
    /** The purchase-check service stand-in on this machine; ApiFactory is pointed at it. */
    val verifyService = VerifyServiceStub()

    @Before
    fun setUpHost() {
        // Set before any provider or screen is created, so the address is in place from the start.
        System.setProperty("qr.api.base_url", verifyService.start())
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.telsalin.qr.firebaseinitprovider")
        // UtilsFileProvider needs its manifest entry and meta-data, so its ProviderInfo is read
        // with GET_META_DATA and passed to create.
        val fileProvider = app.packageManager.getProviderInfo(
            ComponentName(app, UtilsFileProvider::class.java), PackageManager.GET_META_DATA)
        Robolectric.buildContentProvider(UtilsFileProvider::class.java).create(fileProvider)
        m.b().a.edit().clear().commit()
    }

    @After
    fun tearDownHost() {
        MobileAds.setTestFill(false)
        // AdManager outlives the test (Robolectric keeps the app's classes loaded): drop the ads a
        // test's fill left ready.
        for ((owner, field) in listOf(AdManager.instance to "interstitial", AdManager.instance to "nativeAd", null to "secondInterstitial"))
            // interstitial and nativeAd are instance fields, so the singleton is their owner.
            // secondInterstitial is a companion property whose backing field is static on
            // AdManager, so its owner is null.
            AdManager::class.java.getDeclaredField(field).apply { isAccessible = true }.set(owner, null)
        AppDatabase.instance?.close()
        AppDatabase.instance = null
        // Koin refuses a second start while one is running, so stopping it lets the next test
        // start it again.
        stopKoin()
        verifyService.stop()
    }

    /**
     * Runs every main-looper task that is due now, including posted ad callbacks.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    val app: App get() = RuntimeEnvironment.getApplication() as App
}
