package com.telsalin.qr

/**
 * Configures Koin with the Android logger, the Android context and the application's dependency module
 */
class KoinSetup(val application: App) : Function1<x.a.c.b, Unit> {

    override fun invoke(koinApplication: x.a.c.b) {
        val loggingLevel: x.a.c.i.b = x.a.c.i.b.INFO
        // The logger is set first so the messages below go through it.
        koinApplication.a_5.b_3 = x.a.a.b.a(loggingLevel)

        /**
         * Needed for use of Android context instances
         */
        if (koinApplication.a_5.b_3.c(loggingLevel)) {
            koinApplication.a_5.b_3.b(loggingLevel, "[init] declare Android Context")
        }
        // The Android context gets its own module, loaded ahead of the dependency module.
        x.a.c.a.b(koinApplication.a_5, listOf(r.j.f.b.c.Z(false, false, x.a.a.a.a.b(application), 3)), false, 2)

        /**
         * Creating dependencies
         */
        val dependencyModule = r.j.f.b.c.Z(false, false, DependencyModule(this), 3)
        val modules = listOf(dependencyModule)

        /**
         * Loads modules
         */
        if (koinApplication.a_5.b_3.c(loggingLevel)) {
            // The load is timed and the definitions counted only when INFO logging is on;
            // otherwise the modules load without measurement.
            val duration = r.j.f.b.c.X(x.a.c.c(koinApplication, modules))
            val scopeDefinitions = koinApplication.a_5.a.a.values
            val size: Int =
                scopeDefinitions.map { it.a_5.size }.sum()
            koinApplication.a_5.b_3.b(loggingLevel, "loaded $size definitions - $duration ms")
        } else x.a.c.a.b(koinApplication.a_5, modules, false, 2)
    }
}
