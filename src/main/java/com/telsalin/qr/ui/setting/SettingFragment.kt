/*
 * Settings screen that loads each switch's saved state and then attaches a listener that writes
 * later changes back. The web-page switch reads and writes through the m.b() store, defaulting to
 * off. Beep and vibrate use the default SharedPreferences, defaulting to on. Two text rows start
 * outside actions: contact us goes through ContactUsClickListener, and share builds a store link
 * for n0.W and n0.c0.
 */
package com.telsalin.qr.ui.setting

import android.preference.PreferenceManager
import android.widget.Switch
import android.widget.TextView

import androidx.core.content.edit

import com.telsalin.qr.R
import com.telsalin.qr.ui.base.BaseFragment

import r.c.a.e.k0.n0
import r.d.a.b.m

class SettingFragment : BaseFragment(R.layout.fragment_setting) {
    override fun onViewCreatedContent() {
        // This value lives in the m.b() store, not in the default SharedPreferences that the beep
        // and vibrate switches use.
        requireView().findViewById<Switch>(R.id.open_web_page_automatically_cb).apply {
            this.isChecked =
                m.b().a.getBoolean("open_web_page_automatically", false)
        }
        // The checked state is restored before the listener is attached, so restoring it does not
        // write the value straight back.
        requireView().findViewById<Switch>(R.id.open_web_page_automatically_cb)
            .setOnCheckedChangeListener(WebPageSwitchListener)
        requireView().findViewById<Switch>(R.id.beep_cb).apply {
            isChecked = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("preferences_play_beep", true)
        }
        // edit {} applies the change asynchronously, so the UI thread does not wait on disk.
        requireView().findViewById<Switch>(R.id.beep_cb).setOnCheckedChangeListener { _, isChecked ->
            PreferenceManager.getDefaultSharedPreferences(context)
                .edit {
                    putBoolean("preferences_play_beep", isChecked)
                }
        }
        requireView().findViewById<Switch>(R.id.vibrate_cb).apply {
            isChecked = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("preferences_vibrate", true)
        }
        requireView().findViewById<Switch>(R.id.vibrate_cb).setOnCheckedChangeListener { _, isChecked ->
            PreferenceManager.getDefaultSharedPreferences(context)
                .edit {
                    putBoolean("preferences_vibrate", isChecked)
                }
        }
        requireView().findViewById<TextView>(R.id.contact_us_tv)
            .setOnClickListener(ContactUsClickListener)
        // The link is the store details page for this app's own package name, taken from the
        // fragment's context.
        requireView().findViewById<TextView>(R.id.share_app_tv).setOnClickListener {
            val intent = n0.W(
                "https://play.google.com/store/apps/details?id=${context?.packageName}"
            )
            n0.c0(intent)
        }
    }
}
