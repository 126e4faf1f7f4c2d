/*
 * Backs a RecyclerView list of course materials through BaseFooterAdapter. Each row shows the
 * course name (only for type 0), file name, uploader and upload time, and a tap opens the file's
 * URL through StringUtils.openFile. The Activity passed to the constructor is kept because
 * openFile needs it. buildLayout measures text with a TextView's own paint, width and spacing,
 * using StaticLayout.Builder on API 23 and later and the constructor below that.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.app.Activity
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.FaceProjectCourseMeansListData
import com.zalvodex.guorentong.myapplication.bean.FaceProjectTeacherListResponseData
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

import app.util.StringUtils

import app.util.formatTime

class FaceCourseMeansListAdapter(context: Activity, datas: List<FaceProjectCourseMeansListData>) :
    BaseFooterAdapter<FaceProjectCourseMeansListData>(context, datas, true) {
    private var onItemClickListener: FaceCourseMeansListAdapter.OnItemClickListener? = null
    private var activity: Activity

    companion object {
        const val TYPE_COURSE = 0
        const val TYPE_FILE = 1
    }

    init {
        activity = context
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Every view type that reaches this method inflates the same row layout.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        FaceProjectCourseMeansViewHolder(
            inflater.inflate(
                R.layout.item_face_project_course_means_list,
                parent,
                false
            )
        )

    /**
     * A null bean shows empty name and file, the uploader "无", and a hidden course name and time.
     */
    override fun onBindViewHolder(
        bean: FaceProjectCourseMeansListData?,
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (holder is FaceProjectCourseMeansViewHolder) {
            holder.itemView.apply {
                findViewById<TextView>(R.id.tvCourseName).text = bean?.courseName ?: ""
                // Only an exact type of 0 shows the course name; null and all other values hide
                // it.
                if (bean?.itemType == 0) {
                    findViewById<TextView>(R.id.tvCourseName).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.tvCourseName).visibility = View.GONE
                }
                findViewById<TextView>(R.id.tvMeans).text = bean?.fileName ?: ""
                findViewById<TextView>(R.id.tvUploadAuthor).text =
                    "上传人:${bean?.createUserName ?: "无"}"
                val createTime = bean?.createTime ?: 0L
                if (createTime > 0) {
                    findViewById<TextView>(R.id.tvUploadTime).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvUploadTime).text = createTime.formatTime()
                } else {
                    findViewById<TextView>(R.id.tvUploadTime).visibility = View.GONE
                    findViewById<TextView>(R.id.tvUploadTime).text = createTime.formatTime()
                }

                val llMeans = findViewById<LinearLayout>(R.id.llMeans)
                // A new listener is set on every bind and captures this position's bean, so a
                // recycled row opens its own file.
                llMeans.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val currentClickTime = System.currentTimeMillis()
                        // Same 800 ms tap guard as elsewhere, using the lastClickTime stored for
                        // llMeans.
                        if (currentClickTime - llMeans.getLastClickTime() > 800 || llMeans is Checkable) {
                            llMeans.setLastClickTime(currentClickTime)
                            // A null fileUrl is passed on as is; the last argument is the message
                            // text given to openFile.
                            StringUtils.getInstance().openFile(activity, bean?.fileUrl, "课程资料不存在")
                        }
                    }
                })
            }
        }
    }


    class FaceProjectCourseMeansViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnItemClickListener {
        fun onItemClick(v: View?, bean: FaceProjectTeacherListResponseData?, position: Int)
    }

    /**
     * StaticLayout.Builder.setLineSpacing takes the extra spacing before the multiplier, while the
     * old constructor takes the multiplier first, so the arguments appear in opposite orders.
     * measuredWidth is 0 until the TextView has been measured.
     */
    private fun <T : CharSequence> buildLayout(textView: TextView, text: T): Layout =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout.Builder.obtain(text, 0, text.length, textView.paint, textView.measuredWidth)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setIncludePad(textView.includeFontPadding)
                .setLineSpacing(textView.lineSpacingExtra, textView.lineSpacingMultiplier)
                .build()
        } else {
            StaticLayout(
                text, textView.paint, textView.measuredWidth,
                Layout.Alignment.ALIGN_NORMAL,
                textView.lineSpacingMultiplier,
                textView.lineSpacingExtra,
                textView.includeFontPadding
            )
        }
}
