package com.telsalin.qr

import android.content.Context
import android.support.v4.media.session.MediaSessionCompat

import com.telsalin.qr.db.AppDatabase

/**
 * Provides Database instance based on the application Context
 */
class DatabaseProvider(private val module: DependencyModule) :
    Function2<x.a.c.n.a, x.a.c.k.a, AppDatabase> {

    override fun invoke(scope: x.a.c.n.a, parameters: x.a.c.k.a): AppDatabase {
        val context: Context = module.appDeclaration.application
        // The cached instance is reused when set; otherwise a database named "history" is built.
        return AppDatabase.instance ?: run {
            synchronized(AppDatabase) {
                // The application context is used so the database does not hold a shorter-lived
                // context.
                val database = MediaSessionCompat.J(context.applicationContext, AppDatabase::class.java, "history")
                    .b() as AppDatabase
                AppDatabase.instance = database
                database
            }
        }
    }
}
