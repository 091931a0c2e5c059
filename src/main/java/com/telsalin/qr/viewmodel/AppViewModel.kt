/*
 * Gives the UI coroutine entry points that run history database work and purchase verification on
 * the IO dispatcher inside viewModelScope, so they stop when the view model is cleared; each
 * returns the launched Job.
 */
package com.telsalin.qr.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telsalin.qr.bean.History
import com.telsalin.qr.repository.ImageRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppViewModel(
    val applicationScope: CoroutineScope,
    val appRepository: ImageRepository,
) : ViewModel() {

    fun insert(history: History) = viewModelScope.launch(Dispatchers.IO) {
        appRepository.appDatabase.historyDao().insertHistory(history)
    }

    fun deleteByTypeCoroutine(type: Int) = viewModelScope.launch(Dispatchers.IO) {
        DeleteByTypeCoroutine(type)
    }

    /**
     * Work continues in VerifyCoroutine, which later hands the outcome to callback.
     */
    fun verifyGooglePlay(payload: String, callback: (Boolean) -> Unit) = viewModelScope.launch(Dispatchers.IO) {
        VerifyCoroutine(payload, callback)
    }
}
