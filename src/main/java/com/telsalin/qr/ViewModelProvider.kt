/*
 * Builds AppViewModel from the CoroutineScope and ImageRepository resolved from Koin. It is
 * registered as a factory, so each request gets a new view model that shares those single
 * instances.
 */
package com.telsalin.qr

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import com.telsalin.qr.repository.ImageRepository
import com.telsalin.qr.viewmodel.AppViewModel


/**
 *  Instantiates ViewModel with QR code repository and coroutine scope
 */
class ViewModelProvider : Function2<Scope, ParametersHolder, AppViewModel> {

    companion object {
        val instance = ViewModelProvider()
    }

    override fun invoke(scope: Scope, parameters: ParametersHolder): AppViewModel {
        return AppViewModel(
            applicationScope = scope.get(),
            appRepository = scope.get())
    }
}
