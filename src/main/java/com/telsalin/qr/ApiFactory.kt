package com.telsalin.qr

import com.telsalin.qr.net.ApiService

import java.lang.reflect.Modifier
import java.net.Proxy
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.Objects
import java.util.concurrent.TimeUnit

import r.c.a.e.k0.n0
import r.f.e.b0.o_2
import r.f.e.j
import r.f.e.x_2

import v.a0
import v.e0

import y.d0
import y.v_2
import y.z

/**
 * Builds the HTTP client and the Retrofit instance, then creates the API service proxy
 */
class ApiFactory : Function2<x.a.c.n.a, x.a.c.k.a, ApiService> {

    companion object {
        val instance = ApiFactory()
        const val TIME_OUT = 60L
    }

    override fun invoke(scope: x.a.c.n.a, parameters: x.a.c.k.a): ApiService {
        val platform = z.c
        val converterFactories = ArrayList<y.h.a>()
        val callAdapterFactories = ArrayList<y.e.a>()

        val baseUrl = "http://qr-service.example"
        Objects.requireNonNull(baseUrl, "baseUrl == null")
        val urlBuilder = a0.a()
        urlBuilder.d(null, baseUrl)
        val httpUrl = urlBuilder.a()
        Objects.requireNonNull(httpUrl, "baseUrl == null")
        val pathSegments = httpUrl.g_3
        if ("" != pathSegments[pathSegments.size - 1]) {
            throw IllegalArgumentException("baseUrl must end in /: $httpUrl")
        }

        val clientBuilder = e0.a()
        clientBuilder.f = true
        // All three timeouts use the same 60-second TIME_OUT, which is checked and converted by
        // the helper.
        clientBuilder.t_3 = v.p0.c.d("timeout", TIME_OUT, TimeUnit.SECONDS)
        clientBuilder.u = v.p0.c.d("timeout", TIME_OUT, TimeUnit.SECONDS)
        clientBuilder.v_3 = v.p0.c.d("timeout", TIME_OUT, TimeUnit.SECONDS)
        // Proxy.NO_PROXY forces direct connections; null leaves the proxy choice to the client's
        // defaults.
        val proxy: Proxy? = if (n0.Z()) null else Proxy.NO_PROXY
        // x is reset only when the proxy really changes.
        if (proxy != clientBuilder.m) {
            clientBuilder.x = null
        }
        clientBuilder.m = proxy
        val callFactory = Objects.requireNonNull(
            Objects.requireNonNull(e0(clientBuilder), "client == null"), "factory == null")

        val gson = j(o_2.f, r.f.e.c.IDENTITY, Collections.emptyMap(), false, false, false, true, false, false, false,
            x_2.DEFAULT, null, 2, 2, Collections.emptyList(), Collections.emptyList(), Collections.emptyList())
        converterFactories.add(Objects.requireNonNull(y.j0.a.a(gson), "factory == null"))

        val client = callFactory ?: e0(e0.a())
        val callbackExecutor = platform.a()
        val adapterFactories = ArrayList<y.e.a>(callAdapterFactories)
        val defaultCallAdapterFactory = y.i(callbackExecutor)
        // Platform adapters go after the caller's adapters, so they are tried last.
        adapterFactories.addAll(
            if (platform.a) Arrays.asList<y.e.a>(y.g.a, defaultCallAdapterFactory)
            else Collections.singletonList<y.e.a>(defaultCallAdapterFactory))
        // The capacity is the caller's factories, plus the built-in converter, plus one on some
        // platforms; e.g. 1 + 1 + 1 = 3.
        val converters = ArrayList<y.h.a>(converterFactories.size + 1 + (if (platform.a) 1 else 0))
        // The built-in converter is first, so it is consulted before the Gson converter.
        converters.add(y.c())
        converters.addAll(converterFactories)
        converters.addAll(
            if (platform.a) Collections.singletonList<y.h.a>(v_2.a) else Collections.emptyList<y.h.a>())
        val retrofit = y.e0(client, httpUrl, Collections.unmodifiableList(converters),
            Collections.unmodifiableList(adapterFactories), callbackExecutor, false)

        // The service must be a non-generic interface, as must every interface it extends
        val service = ApiService::class.java
        if (!service.isInterface) {
            throw IllegalArgumentException("API declarations must be interfaces.")
        }
        val check = ArrayDeque<Class<*>>(1)
        check.add(service)
        while (!check.isEmpty()) {
            val candidate = check.removeFirst()
            if (candidate.typeParameters.size != 0) {
                val builder = StringBuilder("Type parameters are unsupported on ")
                builder.append(candidate.name)
                if (candidate !== service) {
                    builder.append(" which is an interface of ")
                    builder.append(service.name)
                }
                throw IllegalArgumentException(builder.toString())
            }
            // Super-interfaces are queued so the type-parameter check covers the whole interface
            // hierarchy.
            Collections.addAll(check, *candidate.interfaces)
        }

        // Loads every service method up front when eager validation is enabled
        if (retrofit.f) {
            val methodPlatform = z.c
            for (method in service.declaredMethods) {
                // Default and static methods are not HTTP endpoints, so they are never loaded.
                if (!(methodPlatform.a && method.isDefault) && !Modifier.isStatic(method.modifiers)) {
                    retrofit.b(method)
                }
            }
        }
        // Every call on the returned proxy is handled by d0 with this retrofit instance.
        return java.lang.reflect.Proxy.newProxyInstance(service.classLoader, arrayOf<Class<*>>(service),
            d0(retrofit, service)) as ApiService
    }
}
