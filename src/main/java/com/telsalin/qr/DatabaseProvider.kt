/*
 * Supplies the Room database named history, built from the application context. It reuses the
 * instance stored on AppDatabase when one exists.
 */
package com.telsalin.qr

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import android.content.Context
import androidx.room.Room

import com.telsalin.qr.db.AppDatabase

/**
 * Provides Database instance based on the application Context
 */
class DatabaseProvider(private val module: DependencyModule) :
    Function2<Scope, ParametersHolder, AppDatabase> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): AppDatabase {
        val context: Context = module.appDeclaration.application
        return AppDatabase.instance ?: run {
            // Builds the database while holding a lock on the AppDatabase companion and stores it
            // in AppDatabase.instance, so later calls return it without building again.
            synchronized(AppDatabase) {
                val database = Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "history")
                    .build()
                AppDatabase.instance = database
                database
            }
        }
    }
}
