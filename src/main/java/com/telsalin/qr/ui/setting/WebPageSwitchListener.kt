/*
 * Saves the web-page switch's new state under the key that SettingFragment reads when it restores
 * the switch.
 */
package com.telsalin.qr.ui.setting

import android.widget.CompoundButton

import r.d.a.b.m

object WebPageSwitchListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        m.b()
            .g("open_web_page_automatically", isChecked)
    }
}
