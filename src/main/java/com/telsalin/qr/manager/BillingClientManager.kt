/*
 * Keeps a single billing client for the whole process and drives it from binding, through the
 * product lookup, to the purchase result. startConnection creates the client once and binds it.
 * StartConnectionListener stores the setup code, and a code of 0 launches querySkuDetails. That
 * query's listener fills skuDetailsList, which findRemoveAdsProduct searches. Purchase results
 * reach this object's own a override, which passes them to purchaseCallback. endConnection tears
 * the client down and drops the reference, so a later startConnection works from a new instance.
 */
package com.telsalin.qr.manager

import android.annotation.SuppressLint
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import r.b.a.a.b
import r.b.a.a.c
import r.b.a.a.e
import r.b.a.a.f
import r.b.a.a.g
import r.b.a.a.h
import r.b.a.a.i
import r.b.a.a.m
import r.b.a.a.n
import r.b.a.a.o_2
import r.b.a.a.s_2
import r.b.a.a.u_2

import r.c.a.e.k0.n0

@SuppressLint("StaticFieldLeak")
object BillingClientManager: g {
    /**
     * Null until the first startConnection and again after endConnection. It is cast to b wherever
     * its internal state is read or changed.
     */
    var billingClient: r.b.a.a.a? = null
    /**
     * Stays -1 until StartConnectionListener stores a code; only 0 is treated as connected.
     */
    var setupResultCode = -1
    /**
     * Empty until a query succeeds; each success replaces the whole list.
     */
    var skuDetailsList: List<h> = listOf()
    /**
     * Set by a caller before a purchase; the override below hands it the first purchase or null.
     */
    var purchaseCallback: ((f?) -> Unit)? = null

    override fun a(result: e, purchases: MutableList<f>?) {
        // Example: code 0 with a null list fails the first branch and, because 0 is not 1, passes
        // null.
        when {
            // Only the first purchase in the list is passed on. A result code of 1 with no
            // purchases skips the callback, and any other failure passes null.
            result.a == 0 && purchases != null -> purchaseCallback?.invoke(purchases[0])
            (result.a != 1) -> purchaseCallback?.invoke(null)
        }
        // Cleared on every result, so a registered callback fires at most once.
        purchaseCallback = null
    }

    fun endConnection() {
        val current = billingClient
        // Teardown runs only while current.a() is true. Otherwise the existing instance is kept.
        if (current != null && current.a()) {
            billingClient?.let { billingClient ->
                val client = billingClient as b
                // The steps run in order inside one try, so an exception skips the rest, executor
                // shutdown included. The finally still marks state 3, and the reference is still
                // dropped.
                try {
                    client.d.a()
                    if (client.g != null) {
                        val connection = client.g
                        // Both flags are set under the lock on connection.a_5, so they change
                        // together.
                        synchronized(connection.a_5) {
                            connection.c_3 = null
                            connection.b = true
                        }
                    }
                    // Unbinding happens only when both g and f are set.
                    if (client.g != null && client.f != null) {
                        r.f.b.d.f.g.a.e("BillingClient", "Unbinding from service.")
                        client.e.unbindService(client.g)
                        client.g = null
                    }
                    client.f = null
                    // shutdownNow interrupts running tasks and drops queued ones; clearing the
                    // field keeps a second call from touching the stopped executor.
                    val executor = client.r_3
                    if (executor != null) {
                        executor.shutdownNow()
                        client.r_3 = null
                    }
                } catch (exception: Exception) {
                    r.f.b.d.f.g.a.f("BillingClient", "There was an exception while ending connection: $exception")
                } finally {
                    // The client can't be reused once closed
                    client.a_5 = 3
                }
            }
            // Dropping the reference lets the next startConnection build a fresh instance, because
            // a closed one is refused.
            billingClient = null
        }
    }

    /**
     * Only hands the request off on Dispatchers.IO; the details arrive later through
     * SkuDetailsResponseListener, and with no client nothing is called back.
     */
    suspend fun querySkuDetails() {
        withContext(Dispatchers.IO) {
            billingClient?.let { billingClient ->
                val skuValues = listOf("remove_ads_unlimited_function")
                val skuList = ArrayList(skuValues)
                val listener: i = SkuDetailsResponseListener
                val client = billingClient as b
                // A client that is not ready gets n.j at once, and no request is sent.
                if (!client.a()) {
                    listener.a(n.j, null)
                } else if (TextUtils.isEmpty("inapp")) {
                    r.f.b.d.f.g.a.f("BillingClient", "Please fix the input params. SKU type can't be empty.")
                    listener.a(n.e, null)
                } else {
                    // The throw happens before the request, so one empty id means nothing is sent.
                    val skuParams = ArrayList<o_2>()
                    for (sku in skuList) {
                        if (TextUtils.isEmpty(sku)) {
                            // An empty SKU throws out of withContext to whoever launched the
                            // query.
                            throw IllegalArgumentException("SKU must be set.")
                        }
                        skuParams.add(o_2(sku))
                    }
                    // A thread without a looper falls back to client.c for the handler argument.
                    val looper = Looper.myLooper()
                    // Query with a 30 second timeout; a null future means the request couldn't be started
                    if (client.c(s_2(client, "inapp", skuParams, listener), 30000L, u_2(listener),
                                    if (looper == null) client.c else Handler(looper)) == null) {
                        // Reports n.h while the state is neither 0 nor 3, and n.j otherwise.
                        listener.a(if (client.a_5 != 0 && client.a_5 != 3) n.h else n.j, null)
                    }
                }
                // Makes the let block evaluate to Unit.
                Unit
            }
        }
    }

    /**
     * Reads only the cached list and never queries, so it returns null until a query has succeeded
     * with this id.
     */
    fun findRemoveAdsProduct(): h? {
        val isValid = skuDetailsList.isNotEmpty()
        // Returns null when nothing has been loaded or no entry matches.
        return if (isValid) skuDetailsList.firstOrNull { it.a() == "remove_ads_unlimited_function" } else null
    }

    /**
     * Safe to call repeatedly; the outcome depends on setupResultCode and on the client's a_5
     * state.
     */
    fun startConnection() {
        // Only one instance is created. A null context from n0.S() throws.
        if (billingClient == null) {
            val context: Application = n0.S() ?:
                    throw IllegalArgumentException("Please provide a valid Context.")
            // The manager passes itself as the listener, so purchase results reach the a override
            // above.
            billingClient = b(null, true, context, this)
        }

        // Once setup has reported 0, reconnecting is skipped and only the SKU query is repeated.
        if (setupResultCode == 0) {
            GlobalScope.launch { querySkuDetails() }
            return
        }

        billingClient?.let { billingClient ->
            val listener = StartConnectionListener()
            val client = billingClient as b
            // The checks run in order: a live connection, then state 1, then state 3. Only a
            // client in any other state starts a new bind.
            if (client.a()) {
                r.f.b.d.f.g.a.e("BillingClient", "Service connection is valid. No need to re-initialize.")
                listener.a(n.i)
            } else if (client.a_5 == 1) {
                r.f.b.d.f.g.a.f("BillingClient", "Client is already in the process of connecting to billing service.")
                listener.a(n.c)
            } else if (client.a_5 == 3) {
                r.f.b.d.f.g.a.f("BillingClient", "Client was already closed and can't be reused. Please create another instance.")
                listener.a(n.j)
            } else {
                // Marking the state 1 before binding makes overlapping calls get n.c instead of
                // binding twice.
                client.a_5 = 1
                val broadcastManager = client.d
                val receiverHolder = broadcastManager.b
                val receiverContext = broadcastManager.a_5
                val filter = IntentFilter("com.android.vending.billing.PURCHASES_UPDATED")
                // The flag keeps the receiver from being registered more than once.
                if (!receiverHolder.b) {
                    receiverContext.registerReceiver(receiverHolder.c.b, filter)
                    receiverHolder.b = true
                }
                r.f.b.d.f.g.a.e("BillingClient", "Starting in-app billing setup.")
                // Stored before binding because bindService takes it as the connection and
                // endConnection checks it to decide on unbinding.
                client.g = m(client, listener)
                val intent = Intent("com.android.vending.billing.InAppBillingService.BIND")
                intent.setPackage("com.android.vending")
                // A null or empty result skips straight to the unavailable path below.
                val services = client.e.packageManager.queryIntentServices(intent, 0)
                // Only the first resolved service is used, and it must belong to
                // com.android.vending.
                if (services != null && services.isNotEmpty()) {
                    val serviceInfo = services[0].serviceInfo
                    if (serviceInfo != null) {
                        val packageName = serviceInfo.packageName
                        val name = serviceInfo.name
                        if ("com.android.vending" == packageName && name != null) {
                            val component = ComponentName(packageName, name)
                            // Keeps the action and package and pins the exact component, so the
                            // bind targets only the service found above.
                            val bindIntent = Intent(intent)
                            bindIntent.component = component
                            bindIntent.putExtra("playBillingLibraryVersion", client.b)
                            // Flag 1 is Context.BIND_AUTO_CREATE.
                            if (client.e.bindService(bindIntent, client.g, 1)) {
                                r.f.b.d.f.g.a.e("BillingClient", "Service was bonded successfully.")
                                // The listener is not called on this path.
                                return
                            }
                            r.f.b.d.f.g.a.f("BillingClient", "Connection to Billing service is blocked.")
                        } else {
                            r.f.b.d.f.g.a.f("BillingClient", "The device doesn't have valid Play Store.")
                        }
                    }
                }
                // Every failed bind resets the state to 0, so a later call can retry.
                client.a_5 = 0
                r.f.b.d.f.g.a.e("BillingClient", "Billing service unavailable on device.")
                listener.a(n.b)
            }
        }
    }

    /**
     * Used both for the bind and for the early branches, so every setup outcome ends in a.
     */
    class StartConnectionListener: c {
        override fun a(responseCode: e) {
            // Every code is stored, but only 0 starts the SKU query.
            setupResultCode = responseCode.a
            if (setupResultCode == 0)
                // GlobalScope ties the query to no lifecycle, so it runs even after the screen
                // that connected is gone.
                GlobalScope.launch {
                    querySkuDetails()
                }
        }
        override fun b() { }
    }

    /**
     * A single object, so every query writes into skuDetailsList through the same path.
     */
    object SkuDetailsResponseListener: i {
        override fun a(responseCode: e, skuDetails: MutableList<h>?) {
            // A failed or null response leaves the previous list in place.
            if (responseCode.a == 0 && skuDetails != null)
                // An empty success still replaces the list, after which findRemoveAdsProduct
                // returns null.
                skuDetailsList = skuDetails
        }
    }

}
