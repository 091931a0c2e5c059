/*
 * Routes a result-screen button click by its kind code. Kinds 1 and 2 build a store search URL
 * from the stored scan content and hand a view intent to n0.c0. Kind 0 and every other kind go to
 * methods on the activity.
 */
package com.telsalin.qr.ui.result

import android.content.Intent
import android.net.Uri
import android.view.View

import r.c.a.e.k0.n0

/**
 * The barcode buttons: 0 searches the web for the product, 1 searches Amazon, 2 searches eBay.
 */
class ActionClickListener(private val kind: Int, private val activity: ResultActivity) : View.OnClickListener {

  override fun onClick(view: View) {
    // The content is URL-encoded so spaces and ampersands stay inside the query value, e.g. "a
    // b&c" becomes "a%20b%26c".
    val query = Uri.encode(ResultActivity.getHistoryOf(activity).content)
    // Any kind other than 0, 1 or 2 opens the content URL instead of a search.
    when (kind) {
      0 -> activity.openGoogleSearch()
      1 -> openSearch("https://www.amazon.com/s?k=$query")
      2 -> openSearch("https://www.ebay.com/sch/i.html?_nkw=$query")
      else -> ResultActivity.openContentUrlOf(activity)
    }
  }

  /**
   * Starts the view intent in a new task and clears activities above an existing instance.
   */
  private fun openSearch(url: String) {
    n0.c0(Intent(Intent.ACTION_VIEW, Uri.parse(url))
        .apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP })
  }

}
