/*
 * Builds the ApiService that Koin registers as a single. The base URL is read and validated, an
 * OkHttp client gets retries, 60-second timeouts and a proxy choice, Retrofit wraps that client
 * with a Gson converter, and the service interface is checked before Retrofit creates its proxy.
 * Each invoke builds a fresh client and Retrofit instance.
 */
package com.telsalin.qr

import com.telsalin.qr.net.ApiService

import com.google.gson.Gson

import java.net.Proxy
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Collections
import java.util.Objects
import java.util.concurrent.TimeUnit

import r.c.a.e.k0.n0

import okhttp3.HttpUrl
import okhttp3.OkHttpClient

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the HTTP client and the Retrofit instance, then creates the API service proxy
 */
class ApiFactory : Function2<Scope, ParametersHolder, ApiService> {

    companion object {
        val instance = ApiFactory()
        const val TIME_OUT = 60L
    }

    override fun invoke(scope: Scope, parameters: ParametersHolder): ApiService {
        val converterFactories = ArrayList<Converter.Factory>()

        // The qr.api.base_url system property overrides the default. The fallback has no path,
        // which HttpUrl parses as a single empty segment, so it passes the check below.
        val baseUrl = System.getProperty("qr.api.base_url") ?: "http://qr-service.example"
        Objects.requireNonNull(baseUrl, "baseUrl == null")
        val httpUrl = HttpUrl.get(baseUrl)
        Objects.requireNonNull(httpUrl, "baseUrl == null")
        val pathSegments = httpUrl.pathSegments()
        if ("" != pathSegments[pathSegments.size - 1]) {
            throw IllegalArgumentException("baseUrl must end in /: $httpUrl")
        }

        val clientBuilder = OkHttpClient.Builder()
        clientBuilder.retryOnConnectionFailure(true)
        // All three timeouts use the same 60-second TIME_OUT.
        clientBuilder.connectTimeout(TIME_OUT, TimeUnit.SECONDS)
        clientBuilder.readTimeout(TIME_OUT, TimeUnit.SECONDS)
        clientBuilder.writeTimeout(TIME_OUT, TimeUnit.SECONDS)
        // When n0.Z() is true, the proxy stays null and OkHttp falls back to its default proxy
        // selector. Otherwise every request connects directly.
        val proxy: Proxy? = if (n0.Z()) null else Proxy.NO_PROXY
        clientBuilder.proxy(proxy)
        val callFactory = Objects.requireNonNull(
            Objects.requireNonNull(clientBuilder.build(), "client == null"), "factory == null")

        val gson = Gson()
        converterFactories.add(Objects.requireNonNull(GsonConverterFactory.create(gson), "factory == null"))

        val retrofit = Retrofit.Builder().baseUrl(httpUrl).client(callFactory)
            .addConverterFactory(converterFactories[0]).build()

        // The service must be a non-generic interface, as must every interface it extends
        val service = ApiService::class.java
        if (!service.isInterface) {
            throw IllegalArgumentException("API declarations must be interfaces.")
        }
        // Walks the service and all of its superinterfaces breadth-first. Any interface with type
        // parameters stops creation, and the message names that interface and, if it is inherited,
        // the service.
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
            Collections.addAll(check, *candidate.interfaces)
        }

        return retrofit.create(service)
    }
}
