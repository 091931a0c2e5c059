package com.telsalin.qr

import android.app.Application

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        val appDeclaration = KoinSetup(this)
        // Starts the global Koin application; only one may run per process
        synchronized(x.a.c.e.a.b) {
            val koinApplication = x.a.c.b.b()
            // A second start in the same process throws here instead of replacing the running
            // application.
            if (x.a.c.e.a.a != null) {
                throw x.a.c.g.e("A Koin Application has already been started")
            }
            // This is published before the configuration runs, so a start attempted during setup
            // also fails.
            x.a.c.e.a.a = koinApplication.a_5
            appDeclaration.invoke(koinApplication)
            koinApplication.a()
        }
    }
}
