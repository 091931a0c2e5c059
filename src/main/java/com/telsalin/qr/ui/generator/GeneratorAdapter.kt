/*
 * Shows one list that mixes three kinds of row, chosen by each Generator's title. The literal "ad"
 * gives a native ad container, "space" gives a blank 50dp spacer, and any other title gives an
 * icon-and-title row from item_generator. onCreateViewHolder builds the view for the type that
 * getItemViewType returns, and onBindViewHolder fills it. The owner fills items and must trigger
 * the notify call itself. Tapping a normal row reports its adapter position minus one to
 * onItemClickListener.
 */
package com.telsalin.qr.ui.generator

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
import com.telsalin.qr.bean.Generator

/**
 * 生成二维码图文数据适配器.<br></br>
 *
 */
class GeneratorAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Mutated directly by callers, who must call a notify method afterwards because nothing here
     * does.
     */
    val items = mutableListOf<Generator>()
    var onItemClickListener: ((position: Int) -> Unit)? = null

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Type codes are 1 for a normal row, 2 for the spacer and 3 for the ad; a real generator
     * titled "space" or "ad" would render as one of those.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items[position]?.title == "space") {
            2
        } else if (items[position]?.title == "ad") {
            3
        } else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == 1) {
            val view = holder.itemView
            val context = view.context

            // The drawable is resolved by name at bind time: icon "ic_text" looks up "bg_text",
            // and getIdentifier returns 0 when no such drawable exists.
            view.findViewById<ImageView>(ResourceIds.icon_iv)
                .setImageResource(
                    context.resources.getIdentifier(
                        items[position]?.icon?.replace("ic_", "bg_"),
                        "drawable", context.packageName
                    )
                )
            view.findViewById<TextView>(ResourceIds.title_tv)
                .text = items[position]?.title
            // the first item is the ad slot, so the generator index is one less
            view.setOnClickListener {
                onItemClickListener?.invoke(position - 1)
            }
        } else if (holder.itemViewType == 3) {
            val context = holder.itemView.context
            // The cast holds because onCreateViewHolder returns a bare FrameLayout for every type
            // other than 1.
            AdManager.instance.showNative(context, holder.itemView as FrameLayout)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 1) {
            val layout =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_generator, parent, false)
            return ItemViewHolder(layout)
        } else if (viewType == 2) {
            val frameLayout = FrameLayout(parent.context)
            frameLayout.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(50.0f)
            )
            return FrameViewHolder(frameLayout)
        } else {
            // The ad container wraps its content height, with 8dp above and below.
            val frameLayout = FrameLayout(parent.context)
            frameLayout.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = ConvertUtils.dp2px(8.0f)
                bottomMargin = ConvertUtils.dp2px(8.0f)
            }
            return FrameViewHolder(frameLayout)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Runs when the list drops this adapter, loading a native ad with no callback.
        AdManager.instance.loadNative(recyclerView.context, null)
    }

    class FrameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
