// Stand-in for the app's purchase-check service: serves /iap_product/verify and /reverify on 127.0.0.1, unpaid unless a test's own call says paid.
package com.telsalin.qr.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.telsalin.qr.utils.AesCipherUtils
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class VerifyServiceStub(
    private val appId: String = "YOUR_APP_ID",
    private val secretKey: String = "YOUR_SECRET_KEY_"
) {

    /** The reply's "purchased" and "pending"; false unless a test sets them. */
    @Volatile var purchased = false
    @Volatile var pending = false
    /** The reply's "c" to a good request; a test may set another code to have the service refuse. */
    @Volatile var replyCode = 0

    /** The last request: its path, its "a", and its "e" decrypted ("" when it could not be). */
    @Volatile var lastPath: String? = null
    @Volatile var lastAppId: String? = null
    @Volatile var lastParams: String? = null
    @Volatile var requestCount = 0

    private var server: HttpServer? = null

    /** Paid: both "purchased" and "pending" true. */
    fun setPaid(paid: Boolean) {
        purchased = paid
        pending = paid
    }

    /** Starts on a free port and returns the base URL, "http://127.0.0.1:PORT/". */
    fun start(): String {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/iap_product/") { exchange -> answer(exchange) }
        server.start()
        this.server = server
        return "http://127.0.0.1:${server.address.port}/"
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    /** One value of the last request's decrypted params, e.g. lastParam("pn"). */
    fun lastParam(name: String): String? =
        lastParams?.split("&")?.firstOrNull { it.startsWith("$name=") }?.substringAfter("=")

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val (status, body) = if (exchange.requestMethod == "GET" &&
                (path == "/iap_product/verify" || path == "/iap_product/reverify")) {
            200 to try { reply(exchange) } catch (ex: Exception) { failure("bad request") }
        } else {
            404 to failure("not found")
        }
        val bytes = body.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun reply(exchange: HttpExchange): String {
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
        }
        val params = AesCipherUtils.decrypt(query["e"].orEmpty(), secretKey)
        lastPath = exchange.requestURI.path
        lastAppId = query["a"]
        lastParams = params
        requestCount++
        if (query["a"] != appId) return failure("unknown app")
        if (listOf("advid=", "timeZone=", "pn=", "avc=").any { !params.contains(it) }) return failure("bad params")
        val data = AesCipherUtils.encrypt("{\"purchased\":$purchased,\"pending\":$pending}", secretKey)
        return "{\"c\":$replyCode,\"d\":\"$data\",\"e\":\"\"}"
    }

    private fun failure(message: String) = "{\"c\":1,\"d\":\"\",\"e\":\"$message\"}"
}
