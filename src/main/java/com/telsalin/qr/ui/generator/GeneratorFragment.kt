/*
 * Reads generators.json from assets and parses it into a Generator list. The adapter gets that
 * list framed by an "ad" entry first and a "space" entry last, while generators keeps the unframed
 * list. Because a tap arrives as adapter position minus one, the index points straight into
 * generators. The chosen Generator is bundled under "generator" into an intent for
 * GenerateActivity with request code 3, and a result for that code shows an interstitial ad.
 */
package com.telsalin.qr.ui.generator

import android.content.ComponentName
import android.content.Intent
import android.text.TextUtils
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telsalin.qr.R
import com.telsalin.qr.ResourceIds
import com.telsalin.qr.ad.AdManager
import com.telsalin.qr.bean.Generator
import com.telsalin.qr.ui.base.BaseFragment
import com.telsalin.qr.ui.generate.GenerateActivity
import r.c.a.e.k0.n0
import java.io.IOException

/**
 * 创建二维码.<br></br>
 *
 */
class GeneratorFragment : BaseFragment(R.layout.fragment_generator) {

    private val adapter by lazy { GeneratorAdapter() }
    private var generators = listOf<Generator>()

    override fun onViewCreatedContent() {
        // Stays empty when the asset can't be opened; the IOException is only printed, so the list
        // then shows nothing.
        var json = ""
        try {
            n0.S().assets.open("generators.json").use {
                json = String(it.readBytes())
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        if (!TextUtils.isEmpty(json)) {
            val type = r.d.a.b.e.c(Generator::class.java)
            // A null parse result leaves the adapter untouched.
            r.d.a.b.e.b().fromJson<List<Generator>>(json, type)?.let {
                generators = it
                adapter.items.clear()
                adapter.items.add(Generator(title = "ad"))
                adapter.items.addAll(it)
                adapter.items.add(Generator(title = "space"))
                adapter.notifyDataSetChanged()
            }
        }
        requireView().findViewById<RecyclerView>(ResourceIds.recycler_view).let {
            // A vertical grid with one column, so it lays out like a plain list.
            it.layoutManager = GridLayoutManager(context, 1, 1, false)
            it.adapter = adapter
        }
        // The bound check drops the trailing spacer: with 5 generators the spacer is adapter
        // position 6, arrives as 5, and fails 5 < 5.
        adapter.onItemClickListener = { position ->
            if (position < generators.size) {
                val bundle = bundleOf("generator" to generators[position])
                val intent = Intent()
                intent.putExtras(bundle)
                intent.component = ComponentName(n0.S().packageName, GenerateActivity::class.java.name)
                n0.g0(intent, this@GeneratorFragment, 3, null)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request code is checked, so an interstitial follows any return from
        // GenerateActivity, whatever its result code.
        if (requestCode == 3) {
            AdManager.instance.showInterstitial(requireActivity(),null)
        }
    }
}
