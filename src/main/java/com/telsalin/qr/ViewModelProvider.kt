package com.telsalin.qr

import com.telsalin.qr.repository.ImageRepository
import com.telsalin.qr.viewmodel.AppViewModel

import u.a.x_2

/**
 *  Instantiates ViewModel with QR code repository and coroutine scope
 */
class ViewModelProvider : Function2<x.a.c.n.a, x.a.c.k.a, AppViewModel> {

    companion object {
        val instance = ViewModelProvider()
    }

    override fun invoke(scope: x.a.c.n.a, parameters: x.a.c.k.a): AppViewModel {
        // Each resolution creates a new view model that shares the single scope and repository.
        return AppViewModel(
            coroutineScope = scope.a(x_2::class, null, null),
            repository = scope.a(ImageRepository::class, null, null))
    }
}
