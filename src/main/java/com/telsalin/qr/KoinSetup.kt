package com.telsalin.qr

import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.KoinApplication
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.logger.Level
import org.koin.dsl.module
import kotlin.system.measureTimeMillis

/**
 * Configures Koin with the Android logger, the Android context and the application's dependency module
 */
class KoinSetup(val application: App) : Function1<KoinApplication, Unit> {

    @OptIn(KoinInternalApi::class)
    override fun invoke(koinApplication: KoinApplication) {
        val loggingLevel: Level = Level.INFO
        // The logger is set first so the messages below go through it.
        koinApplication.androidLogger(loggingLevel)

        /**
         * Needed for use of Android context instances
         */
        // The Android context gets its own module, loaded ahead of the dependency module.
        koinApplication.androidContext(application)

        /**
         * Creating dependencies
         */
        val dependencyModule = module(moduleDeclaration = DependencyModule(this))
        val modules = listOf(dependencyModule)

        /**
         * Loads modules
         */
        // Loaded here rather than through KoinApplication.modules(): Koin 3.1 times that load with
        // a kotlin.time call that the current Kotlin library no longer links.
        if (koinApplication.koin.logger.isAt(loggingLevel)) {
            // The load is timed and the definitions counted only when INFO logging is on;
            // otherwise the modules load without measurement.
            val duration = measureTimeMillis { koinApplication.koin.loadModules(modules) }
            val scopeDefinitions = koinApplication.koin.instanceRegistry
            val size: Int =
                scopeDefinitions.size()
            koinApplication.koin.logger.log(loggingLevel, "loaded $size definitions - $duration ms")
        } else koinApplication.koin.loadModules(modules)
    }
}
