/*
 * Passes type to the history DAO's deleteHistory call, and the caller chooses the dispatcher.
 */
package com.telsalin.qr.viewmodel

suspend fun AppViewModel.DeleteByTypeCoroutine(type: Int) {
    appRepository.appDatabase.historyDao().deleteHistory(type)
}
