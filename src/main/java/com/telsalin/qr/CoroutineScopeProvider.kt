/*
 * Creates a scope with a SupervisorJob and no dispatcher, so a failing child coroutine does not
 * cancel its siblings or the scope. Koin keeps this scope as a single.
 */
package com.telsalin.qr

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * Provides a new coroutine scope
 */
class CoroutineScopeProvider : Function2<Scope, ParametersHolder, CoroutineScope> {

    companion object {
        val instance = CoroutineScopeProvider()
    }

    override fun invoke(scope: Scope, parameters: ParametersHolder): CoroutineScope {
        return CoroutineScope(SupervisorJob())
    }
}
