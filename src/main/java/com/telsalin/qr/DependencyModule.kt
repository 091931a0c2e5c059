package com.telsalin.qr

import com.telsalin.qr.db.AppDatabase
import com.telsalin.qr.net.ApiService
import com.telsalin.qr.repository.ImageRepository
import com.telsalin.qr.viewmodel.AppViewModel

import u.a.x_2

/**
 * Declares ApiService, AppDatabase, CoroutineScope and ImageRepository as singles and AppViewModel as a factory
 */
class DependencyModule(val appDeclaration: KoinSetup) : Function1<x.a.c.j.a, Unit> {

    override fun invoke(koinModule: x.a.c.j.a) {
        // Every definition except AppViewModel uses this kind, so each type is created once and
        // then shared.
        val singleKind = x.a.c.f.b.Single

        val apiFactory = ApiFactory.instance
        val apiOptions = koinModule.a(false, false)
        val apiDefinition = x.a.c.f.a(koinModule.a, ApiService::class, null, apiFactory, singleKind,
            emptyList(), apiOptions, null, 128)
        // Each definition is added to koinModule.d; the four blocks below follow the same pattern.
        r.j.f.b.c.e(koinModule.d, apiDefinition)

        // The provider receives this module so it can reach the application for the database
        // context.
        val databaseProvider = DatabaseProvider(this)
        val databaseOptions = koinModule.a(false, false)
        val databaseDefinition = x.a.c.f.a(koinModule.a, AppDatabase::class, null, databaseProvider, singleKind,
            emptyList(), databaseOptions, null, 128)
        r.j.f.b.c.e(koinModule.d, databaseDefinition)

        val coroutineScopeProvider = CoroutineScopeProvider.instance
        val coroutineScopeOptions = koinModule.a(false, false)
        val coroutineScopeDefinition = x.a.c.f.a(koinModule.a, x_2::class, null, coroutineScopeProvider,
            singleKind, emptyList(), coroutineScopeOptions, null, 128)
        r.j.f.b.c.e(koinModule.d, coroutineScopeDefinition)

        val repositoryProvider = RepositoryProvider.instance
        val repositoryOptions = koinModule.a(false, false)
        val repositoryDefinition = x.a.c.f.a(koinModule.a, ImageRepository::class, null, repositoryProvider,
            singleKind, emptyList(), repositoryOptions, null, 128)
        r.j.f.b.c.e(koinModule.d, repositoryDefinition)

        val viewModelProvider = ViewModelProvider.instance
        val viewModelOptions = koinModule.a(false, false)
        // The Factory kind creates a new AppViewModel on each request, unlike the singles above.
        val viewModelDefinition = x.a.c.f.a(koinModule.a, AppViewModel::class, null, viewModelProvider,
            x.a.c.f.b.Factory, emptyList(), viewModelOptions, null, 128)
        r.j.f.b.c.e(koinModule.d, viewModelDefinition)
    }
}
