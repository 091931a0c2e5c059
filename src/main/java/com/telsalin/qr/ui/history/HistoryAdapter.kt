/*
 * Lists History records as rows showing title, icon, content and time of day. A yyyy-MM-dd date
 * header is shown on a row only when its day differs from the row above. Entries titled "space" or
 * "ad" become a 50dp spacer or a native ad container with 8dp margins on every side. Dates are
 * formatted with Locale.US in the default time zone that SimpleDateFormat uses. As in the
 * generator list, a row tap reports its position minus one, and detaching loads a native ad.
 */
package com.telsalin.qr.ui.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.telsalin.qr.R
import com.telsalin.qr.ResourceIds
import com.telsalin.qr.ad.AdManager
import com.telsalin.qr.bean.History
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 历史记录数据适配器.<br></br>
 *
 */
class HistoryAdapter(type: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = mutableListOf<History>()
    /**
     * The date pattern drives both the header text and the same-day comparison between
     * neighbouring rows.
     */
    val datePattern = "yyyy-MM-dd"
    val timePattern = "HH:mm:ss"
    var onItemClickListener: ((position: Int) -> Unit)? = null

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Type codes are 1 for a record row, 2 for the spacer and 3 for the ad container.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items[position]?.title == "space") {
            2
        } else if (items[position]?.title == "ad") {
            3
        } else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Recomputes the type from items rather than reading holder.itemViewType; the two agree as
        // long as items has not changed since the holder was created.
        if (getItemViewType(position) == 1) {
            // The cast holds because type 1 is always created as HistoryItemViewHolder; it lets
            // the block treat holder as that class.
            holder as HistoryItemViewHolder
            items[position].let { item ->
                val d = SimpleDateFormat(
                    datePattern, Locale.US
                ).format(Date(item.timeStamp))
                val t = SimpleDateFormat(
                    timePattern, Locale.US
                ).format(Date(item.timeStamp))
                val itemView = holder.itemView
                val context = itemView.context
                itemView.findViewById<TextView>(ResourceIds.title_tv).text = item.title
                // The icon is looked up by name as given, and getIdentifier yields 0 when no
                // drawable matches.
                itemView.findViewById<ImageView>(ResourceIds.icon_iv)
                    .setImageResource(
                        context.resources.getIdentifier(
                            item.icon, "drawable", context.packageName
                        )
                    )
                itemView.findViewById<TextView>(ResourceIds.content_tv).text = item.content
                itemView.findViewById<TextView>(ResourceIds.time_tv).text = t
                // Hidden first because holders are recycled, so a row that once carried a header
                // would otherwise keep it.
                itemView.findViewById<TextView>(ResourceIds.date_tv).visibility = View.GONE
                // show the date header only where the day changes
                if (position == 0) {
                    itemView.findViewById<TextView>(ResourceIds.date_tv).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(ResourceIds.date_tv).text = d
                } else {
                    // Only the immediate neighbour is compared, so the header marks each change of
                    // day in list order; the list groups cleanly only if sorted by time. The
                    // neighbour may be an ad or spacer entry, whose own timeStamp is then used.
                    val pd = SimpleDateFormat(
                        datePattern, Locale.US
                    ).format(Date(items[position - 1].timeStamp))
                    if (d != pd) {
                        itemView.findViewById<TextView>(ResourceIds.date_tv).visibility =
                            View.VISIBLE
                        itemView.findViewById<TextView>(ResourceIds.date_tv).text = d
                    }
                }
                // The listener receives the adapter position minus one.
                itemView.setOnClickListener {
                    onItemClickListener?.invoke(position - 1)
                }
            }
        } else if (getItemViewType(position) == 3) {
            val context = holder.itemView.context
            AdManager.instance.showNative(context, holder.itemView as FrameLayout)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 1) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_history, parent, false)
            return HistoryItemViewHolder(view)
        } else if (viewType == 2) {
            val frameLayout = FrameLayout(parent.context)
            frameLayout.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(50.0f)
            )
            return HistoryFrameViewHolder(frameLayout)
        } else {
            val frameLayout = FrameLayout(parent.context)
            // The ad container wraps its content height, with 8dp on all four sides.
            frameLayout.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = ConvertUtils.dp2px(8.0f)
                bottomMargin = ConvertUtils.dp2px(8.0f)
                leftMargin = ConvertUtils.dp2px(8.0f)
                rightMargin = ConvertUtils.dp2px(8.0f)
            }
            return HistoryFrameViewHolder(frameLayout)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        AdManager.instance.loadNative(recyclerView.context, null)
    }

    class HistoryItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class HistoryFrameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
