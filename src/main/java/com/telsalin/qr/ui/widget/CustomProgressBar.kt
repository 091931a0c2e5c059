/*
 * Draws a progress indicator in layers: the track bitmap centred in the view, a 7dp-high rounded
 * fill with a three-colour gradient, a stroked outline 0.5dp outside that fill, and the thumb
 * bitmap at the fill's end. The fill runs from 5dp inside the track's left edge to a point
 * proportional to progress/maxProgress. The init block reads both bitmaps and the maximum and
 * starting progress from styled attributes before any draw. setProgress changes the fill and
 * requests a redraw.
 */
package com.telsalin.qr.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.FrameLayout
import com.blankj.utilcode.util.ConvertUtils
import com.telsalin.qr.R

class CustomProgressBar(context: Context, attributeSet: AttributeSet?) :
    FrameLayout(context, attributeSet, 0) {
    private val thumb: Bitmap
    private val background: Bitmap
    /**
     * Denominator of every fill length in onDraw; the fill can span the track width minus 5dp on
     * each side.
     */
    private var maxProgress: Int = 0
    private var progress: Int = 0

    /**
     * Both paints are created on first draw and then reused; the fill paint's shader is replaced
     * on every draw.
     */
    private val paintLazy = lazy { Paint(Paint.ANTI_ALIAS_FLAG) }
    private val paint: Paint
        get() = paintLazy.value

    private val shadowPaintLazy = lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
        }
    }
    private val shadowPaint: Paint
        get() = shadowPaintLazy.value

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Worked example at 3 px per dp: a 400-wide view, a 300-wide track and progress 50 of 100
        // give left 0.5*100+15 = 65 and right 65 + 270/100*50 = 200; with height 60 the fill runs
        // from 19.5 to 40.5.
        val leftOfProgress =
            0.5f * (width - background.width) + ConvertUtils.dp2px(5.0f)
        val topOfProgress = (height - ConvertUtils.dp2px(7.0f)) * 0.5f
        val rightOfProgress =
            0.5f * (width - background.width) + ConvertUtils.dp2px(5.0f) + 1.0f * (background.width - 2 * ConvertUtils.dp2px(5.0f)) / maxProgress * progress
        val bottomOfProgress = (height - ConvertUtils.dp2px(7.0f)) * 0.5f + ConvertUtils.dp2px(7.0f)
        // track, centred in the view
        canvas?.drawBitmap(
            background,
            (width - background.width) * 0.5f,
            (height - background.height) * 0.5f, null
        )
        // gradient fill up to the current progress
        canvas?.drawRoundRect(
            leftOfProgress,
            topOfProgress,
            rightOfProgress,
            bottomOfProgress,
            ConvertUtils.dp2px(3.5f).toFloat(),
            ConvertUtils.dp2px(3.5f).toFloat(),
            paint.apply {
                // The gradient's end points are the fill's own bounds, so all three colours are
                // squeezed into the filled part and stretch as progress grows.
                shader = LinearGradient(
                    0.5f * (width - background.width) + ConvertUtils.dp2px(5.0f),
                    (height - ConvertUtils.dp2px(7.0f)) * 0.5f,
                    0.5f * (width - background.width) + ConvertUtils.dp2px(5.0f) + 1.0f * (background.width - 2 * ConvertUtils.dp2px(5.0f)) / maxProgress * progress,
                    (height - ConvertUtils.dp2px(7.0f)) * 0.5f + ConvertUtils.dp2px(7.0f),
                    intArrayOf(
                        Color.parseColor("#FF7315"),
                        Color.parseColor("#FE45BE"),
                        Color.parseColor("#7959F7")
                    ), null, Shader.TileMode.CLAMP
                )
            })
        // shadow around the filled part
        canvas?.drawRoundRect(
            0.5f * (width - background.width) + ConvertUtils.dp2px(5.0f) - ConvertUtils.dp2px(0.5f),
            (height - ConvertUtils.dp2px(7.0f)) * 0.5f - ConvertUtils.dp2px(0.5f),
            0.5f * (width - background.width) + ConvertUtils.dp2px(5.0f) + 1.0f * (background.width - 2 * ConvertUtils.dp2px(5.0f)) / maxProgress * progress + ConvertUtils.dp2px(0.5f),
            (height - ConvertUtils.dp2px(7.0f)) * 0.5f + ConvertUtils.dp2px(7.0f) + ConvertUtils.dp2px(0.5f),
            ConvertUtils.dp2px(3.5f).toFloat() + ConvertUtils.dp2px(0.5f),
            ConvertUtils.dp2px(3.5f).toFloat() + ConvertUtils.dp2px(0.5f),
            shadowPaint
        )
        // thumb centred on the end of the fill
        canvas?.drawBitmap(
            thumb,
            0.5f * (width - background.width) + ConvertUtils.dp2px(5.0f)
                    + 1.0f * (background.width - 2 * ConvertUtils.dp2px(5.0f)) / maxProgress * progress - thumb.width * 0.5f
                    - ConvertUtils.dp2px(2.0f), 0.0f, null
        )
    }

    /**
     * Takes the sizes from both measure specs whatever their mode, so wrap_content fills the space
     * the parent offers.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(
            MeasureSpec.getSize(widthMeasureSpec),
            MeasureSpec.getSize(heightMeasureSpec)
        )
    }

    /**
     * Clamps only from above: with maxProgress 100, 150 is stored as 100 while 40 is kept;
     * invalidate then schedules onDraw.
     */
    fun setProgress(n: Int) {
        progress = if (n > maxProgress) maxProgress else n
        invalidate()
    }

    init {
        // FrameLayout skips onDraw by default; without this call none of the layers would appear.
        setWillNotDraw(false)
        val obtainStyledAttributes = context.obtainStyledAttributes(
            attributeSet,
            R.styleable.CustomProgressBar, 0, 0
        )
        // Indices 0 to 3 are positions in the CustomProgressBar styleable array: track drawable,
        // thumb drawable, then maximum and starting progress, both defaulting to 0.
        val drawable = obtainStyledAttributes.getDrawable(0)
        val drawable2 = obtainStyledAttributes.getDrawable(1)
        maxProgress = obtainStyledAttributes.getInt(2, 0)
        progress = obtainStyledAttributes.getInt(3, 0)
        background = ConvertUtils.drawable2Bitmap(drawable)
        thumb = ConvertUtils.drawable2Bitmap(drawable2)
        obtainStyledAttributes.recycle()
    }
}
