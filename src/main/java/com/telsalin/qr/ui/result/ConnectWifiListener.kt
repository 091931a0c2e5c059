/*
 * On click, joins the device to the Wi-Fi network named by ssid with the given password, unless it
 * is already connected to it. The first WifiSsidChecker only checks the current connection. A
 * second checker switches Wi-Fi on, checks again, builds a WPA-PSK configuration and adds and
 * enables it through WifiManager. The id that addNetwork returns is kept in that checker's
 * savedNetworkId, and it decides whether the added notice is shown.
 */
package com.telsalin.qr.ui.result

import android.content.Context
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.view.View

import com.telsalin.qr.R
import com.telsalin.qr.manager.WifiSsidChecker

import r.d.a.b.s_2

/** Add network to device and connect */
class ConnectWifiListener(private val activity: ResultActivity, private val ssid: String, private val password: String)
  : View.OnClickListener {
  override fun onClick(v: View) {
    val ssidChecker = WifiSsidChecker().apply {
      mWifiManager = activity.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    }
    // Check if already connected to the wifi
    if (!ssidChecker.isConnectedToSsid(ssid)) {
      val manager = WifiSsidChecker().apply {
        mWifiManager = activity.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val ssidValue = ssid
        val passwordValue = password
        // Turn on the device's wifi
        if (!mWifiManager.isWifiEnabled) {
          mWifiManager.setWifiEnabled(true)
        }
        // This fresh checker checks again. If it reports connected, nothing is added and
        // savedNetworkId keeps the checker's starting value.
        if (!isConnectedToSsid(ssidValue)) {
          // add and enable the network
          mWifiManager.run {
            val conf = WifiConfiguration()
            // Every allowed set is cleared first, so the configuration carries only the options
            // set below.
            conf.allowedAuthAlgorithms.clear()
            conf.allowedGroupCiphers.clear()
            conf.allowedKeyManagement.clear()
            conf.allowedPairwiseCiphers.clear()
            conf.allowedProtocols.clear()
            // WifiConfiguration reads quoted SSID and preSharedKey values as ASCII text rather
            // than hex, e.g. ssid MyNet is stored as "MyNet".
            conf.SSID = "\"" + ssidValue + "\""
            conf.preSharedKey = "\"" + passwordValue + "\""
            // With hiddenSSID set, the system probes for the network by name, so it can join one
            // that does not broadcast.
            conf.hiddenSSID = true
            conf.allowedAuthAlgorithms
                .set(WifiConfiguration.AuthAlgorithm.OPEN)
            conf.allowedGroupCiphers
                .set(WifiConfiguration.GroupCipher.TKIP)
            conf.allowedKeyManagement
                .set(WifiConfiguration.KeyMgmt.WPA_PSK)
            conf.allowedPairwiseCiphers
                .set(WifiConfiguration.PairwiseCipher.TKIP)
            // Both TKIP and CCMP are allowed, so access points using either cipher match.
            conf.allowedGroupCiphers
                .set(WifiConfiguration.GroupCipher.CCMP)
            conf.allowedPairwiseCiphers
                .set(WifiConfiguration.PairwiseCipher.CCMP)
            conf.status = WifiConfiguration.Status.ENABLED

            // addNetwork returns -1 when the system rejects the configuration. Only a real id is
            // enabled, and the true flag disables other networks so this one is tried.
            savedNetworkId = addNetwork(conf)
            if (savedNetworkId != -1) mWifiManager.enableNetwork(savedNetworkId, true)
          }
        }
        // This notice shows whenever the outer check found no connection, even if adding was
        // skipped, unless the system rejected the network.
        if (savedNetworkId != -1) s_2.a(activity.getString(R.string.notification_wifi_added))
      }
    }
  }

}
