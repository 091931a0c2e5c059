package com.telsalin.qr

import android.app.Application
import org.koin.core.context.startKoin

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        val appDeclaration = KoinSetup(this)
        // Starts the global Koin application; only one may run per process
        // A second start in the same process throws instead of replacing the running
        // application.
        startKoin(appDeclaration)
    }
}
