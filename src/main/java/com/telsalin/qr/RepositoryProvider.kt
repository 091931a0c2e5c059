/*
 * Builds ImageRepository by resolving AppDatabase and ApiService from the Koin scope through their
 * parameter types. It is registered as a single, and resolution throws if either definition is
 * missing.
 */
package com.telsalin.qr

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import com.telsalin.qr.db.AppDatabase
import com.telsalin.qr.net.ApiService
import com.telsalin.qr.repository.ImageRepository

/**
 * Instantiates Image Repository with the database and the API service
 */
class RepositoryProvider : Function2<Scope, ParametersHolder, ImageRepository> {

    companion object {
        val instance = RepositoryProvider()
    }

    override fun invoke(scope: Scope, parameters: ParametersHolder): ImageRepository {
        return ImageRepository(
            appDatabase = scope.get(),
            apiService = scope.get())
    }
}
