package com.telsalin.qr

import u.a.x_2

/**
 * Provides a new coroutine scope
 */
class CoroutineScopeProvider : Function2<x.a.c.n.a, x.a.c.k.a, x_2> {

    companion object {
        val instance = CoroutineScopeProvider()
    }

    override fun invoke(scope: x.a.c.n.a, parameters: x.a.c.k.a): x_2 {
        // This is registered as a single, so all consumers share one scope.
        return r.j.f.b.c.a(r.j.f.b.c.b(null, 1))
    }
}
