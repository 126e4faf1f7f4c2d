/*
 * Builds a slider check in code: a frame with the background picture and a puzzle piece drawn over
 * it, a seek bar from 0 to 1000, and a tip line. Seek progress maps linearly to a pixel offset
 * across the frame width minus the piece width, and that offset moves the piece. During a user
 * drag each change is also recorded in picture pixels. The release reports the elapsed
 * milliseconds, the final offset and a copy of that trail. Both images are fetched with OkHttp on
 * a background thread and set on the main thread.
 */
package com.zalvodex.guorentong.myapplication.widget.verify

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.Executors

/**
 * Slider captcha: a background picture with a puzzle piece that follows the seek bar. On release
 * the listener gets the drag time, the piece's x offset (in picture pixels) and the trail of x
 * positions; "换一张" asks for a new picture.
 */
class VerifyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface RemoteVerifyListener {
        fun onResult(time: Long, moveX: Int, trailList: ArrayList<Int>)
        fun onRefresh()
    }

    private val bgFrame = FrameLayout(context)
    private val bgView = ImageView(context)
    private val sliderView = ImageView(context)
    private val seekBar = SeekBar(context)
    private val tipView = TextView(context)
    private val trail = ArrayList<Int>()
    private var startTime = 0L
    private var listener: RemoteVerifyListener? = null
    /**
     * Bitmaps decoded on the loader thread are posted through this handler to the main thread,
     * where views may be touched.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        orientation = VERTICAL
        bgView.scaleType = ImageView.ScaleType.FIT_XY
        bgView.setBackgroundColor(Color.parseColor("#DDE6F7"))
        sliderView.adjustViewBounds = true // the piece is scaled with the picture: as high as it, its width in proportion
        bgFrame.addView(bgView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        bgFrame.addView(sliderView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT))
        addView(bgFrame, LayoutParams(LayoutParams.MATCH_PARENT, (150 * resources.displayMetrics.density).toInt()))
        seekBar.max = 1000
        addView(seekBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        tipView.text = "向右拖动滑块完成拼图  换一张"
        tipView.gravity = Gravity.CENTER
        tipView.setOnClickListener { listener?.onRefresh() }
        addView(tipView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                val x = offsetFor(progress)
                sliderView.translationX = x.toFloat()
                // Only user moves are recorded, so reset() setting progress to 0 moves the piece
                // without adding to the trail.
                if (fromUser) trail.add(pictureX(x))
            }

            override fun onStartTrackingTouch(bar: SeekBar) {
                startTime = System.currentTimeMillis()
                // Cleared at each touch start so the trail holds only this drag.
                trail.clear()
            }

            override fun onStopTrackingTouch(bar: SeekBar) {
                // A copy is passed so a later drag cannot change the listener's list.
                listener?.onResult(System.currentTimeMillis() - startTime, pictureX(offsetFor(bar.progress)), ArrayList(trail))
            }
        })
    }

    private fun offsetFor(progress: Int): Int {
        // Example: a 300 px frame and a 60 px piece give a range of 240, and progress 500 gives
        // 240 * 500 / 1000 = 120. Multiplying before dividing keeps the integer steps. Before
        // layout the range is 0 or less and the offset stays 0.
        val range = bgFrame.width - sliderView.width
        return if (range <= 0) 0 else range * progress / seekBar.max
    }

    /** An x of the view in picture pixels (the picture is stretched to the view's width). */
    private fun pictureX(x: Int): Int {
        // Without a loaded bitmap the view x is returned unchanged; with a 600 px picture in a 300
        // px frame, x 120 becomes 240.
        val picture = (bgView.drawable as? BitmapDrawable)?.bitmap?.width ?: return x
        return if (bgFrame.width <= 0) x else Math.round(x * picture.toFloat() / bgFrame.width)
    }

    fun getBgView(): View = bgView

    fun setWidthAndHeight(width: Int, height: Int) {
        bgFrame.layoutParams = LayoutParams(width, height)
    }

    fun setRemoteVerifyListener(listener: RemoteVerifyListener) {
        this.listener = listener
    }

    fun setBg(url: String) = load(url, bgView)

    fun setSlider(url: String) = load(url, sliderView)

    /** 1: passed, 2: failed. */
    fun setState(state: Int) {
        // Any state other than 1 shows the failure text.
        tipView.text = if (state == 1) "验证通过" else "验证失败，请重试"
        tipView.setTextColor(if (state == 1) Color.parseColor("#07CB99") else Color.parseColor("#F24724"))
    }

    fun reset() {
        seekBar.progress = 0
        sliderView.translationX = 0f
        trail.clear()
        tipView.text = "向右拖动滑块完成拼图  换一张"
        tipView.setTextColor(Color.parseColor("#999999"))
    }

    private fun load(url: String, target: ImageView) {
        loader.execute {
            val bitmap: Bitmap? = try {
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    response.body?.bytes()?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
                }
            } catch (e: Exception) {
                // A failed request or undecodable bytes leave the previous image in place.
                null
            }
            if (bitmap != null) mainHandler.post { target.setImageBitmap(bitmap) }
        }
    }

    companion object {
        private val client = OkHttpClient()
        /**
         * One thread is shared by every instance, so loads run one at a time in the order asked.
         */
        private val loader = Executors.newSingleThreadExecutor()
    }
}
