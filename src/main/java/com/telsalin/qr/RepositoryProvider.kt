package com.telsalin.qr

import com.telsalin.qr.db.AppDatabase
import com.telsalin.qr.net.ApiService
import com.telsalin.qr.repository.ImageRepository

/**
 * Instantiates Image Repository with the database and the API service
 */
class RepositoryProvider : Function2<x.a.c.n.a, x.a.c.k.a, ImageRepository> {

    companion object {
        val instance = RepositoryProvider()
    }

    override fun invoke(scope: x.a.c.n.a, parameters: x.a.c.k.a): ImageRepository {
        // Both are resolved with no qualifier or parameters, so their definitions must be
        // registered in the module.
        return ImageRepository(
            database = scope.a(AppDatabase::class, null, null),
            apiService = scope.a(ApiService::class, null, null))
    }
}
