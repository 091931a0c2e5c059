package com.telsalin.qr

import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.KoinApplication
import org.koin.core.logger.Level
import org.koin.dsl.module

/**
 * Configures Koin with the Android logger, the Android context and the application's dependency module
 */
class KoinSetup(val application: App) : Function1<KoinApplication, Unit> {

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
        koinApplication.modules(modules)
    }
}
