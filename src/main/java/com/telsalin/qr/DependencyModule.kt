package com.telsalin.qr

import com.telsalin.qr.db.AppDatabase
import com.telsalin.qr.net.ApiService
import com.telsalin.qr.repository.ImageRepository
import com.telsalin.qr.viewmodel.AppViewModel

import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module

/**
 * Declares ApiService, AppDatabase, CoroutineScope and ImageRepository as singles and AppViewModel as a factory
 */
class DependencyModule(val appDeclaration: KoinSetup) : Function1<Module, Unit> {

    override fun invoke(koinModule: Module) {
        // Every definition except AppViewModel uses this kind, so each type is created once and
        // then shared.
        val apiFactory = ApiFactory.instance
        koinModule.single(definition = apiFactory)

        // The provider receives this module so it can reach the application for the database
        // context.
        val databaseProvider = DatabaseProvider(this)
        koinModule.single(definition = databaseProvider)

        val coroutineScopeProvider = CoroutineScopeProvider.instance
        koinModule.single<CoroutineScope>(definition = coroutineScopeProvider)

        val repositoryProvider = RepositoryProvider.instance
        koinModule.single(definition = repositoryProvider)

        val viewModelProvider = ViewModelProvider.instance
        // A factory creates a new AppViewModel on each request, unlike the singles above.
        koinModule.factory(definition = viewModelProvider)
    }
}
