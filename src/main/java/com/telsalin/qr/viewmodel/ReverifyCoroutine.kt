/*
 * Re-checks purchase state with the server and has no callback. It sends the advertising ID,
 * default time zone ID, package name and n0.T() as an encrypted query string, then decrypts the
 * reply and passes its purchased flag to m.b().g under "vip".
 */
package com.telsalin.qr.viewmodel

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.telsalin.qr.bean.Result
import com.telsalin.qr.bean.Verify
import com.telsalin.qr.utils.AesCipherUtils
import java.util.TimeZone
import r.c.a.e.k0.n0
import r.d.a.b.e
import r.d.a.b.m

suspend fun AppViewModel.ReverifyCoroutine() {
    val result = try {
        val advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(n0.S())
        val advId = advertisingIdInfo.id
        val timeZone = TimeZone.getDefault().id
        val sourceParams = "advid=$advId&timeZone=$timeZone&pn=${n0.S().packageName}&avc=${n0.T()}"
        val encodeParams = AesCipherUtils.encrypt(
            sourceParams,
            "YOUR_SECRET_KEY_"
        )
        appRepository.apiService.reverifyPurchase("YOUR_APP_ID", encodeParams)
    } catch (ex: Exception) {
        ex.printStackTrace()
        Result()
    }
    // The stored flag changes only when code is 0.
    if (result.code == 0) {
        val jsonObject =
            e.a(AesCipherUtils.decrypt(result.message, "YOUR_SECRET_KEY_"), Verify::class.java) ?: Verify()
        m.b().g("vip", jsonObject.purchased)
    }
}
