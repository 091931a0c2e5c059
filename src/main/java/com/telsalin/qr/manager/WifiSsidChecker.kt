/*
 * Reports whether Wi-Fi is connected, or part way through connecting, to a given network name;
 * mWifiManager must be assigned first.
 */
package com.telsalin.qr.manager

import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager

import java.util.regex.Pattern

class WifiSsidChecker {

    /**
     * Must be set before isConnectedToSsid runs, or reading it throws.
     */
    lateinit var mWifiManager: WifiManager
    var savedNetworkId = 0

    fun isConnectedToSsid(ssid: String): Boolean {
        val wifiInfo = mWifiManager.connectionInfo
        var state = SupplicantState.DISCONNECTED
        if (wifiInfo != null)
            state = wifiInfo.supplicantState
        if (state != null) {
            when (state) {
                // States from authenticating through completed count as connected or connecting;
                // all other states return false.
                SupplicantState.AUTHENTICATING,
                SupplicantState.ASSOCIATING,
                SupplicantState.ASSOCIATED,
                SupplicantState.FOUR_WAY_HANDSHAKE,
                SupplicantState.GROUP_HANDSHAKE,
                SupplicantState.COMPLETED -> {
                    // Check that we are connected or connecting to the correct SSID
                    var currentSsid = wifiInfo.ssid
                    if (currentSsid != null)
                        // Strips every double quote, so a name reported as "Home" matches Home.
                        currentSsid = Pattern.compile("\"").matcher(currentSsid).replaceAll("")
                    else currentSsid = ""
                    // The comparison is exact and case-sensitive.
                    return currentSsid == ssid
                }
                else -> return false
            }
        }
        return false
    }

}
