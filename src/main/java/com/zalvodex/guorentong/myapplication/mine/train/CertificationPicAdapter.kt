/*
 * Shows certification pictures from a list of storage paths, each with an optional delete icon.
 * The mode passed to the constructor decides whether binding hides the delete icons. Delete taps
 * go to an optional listener with the path and position. Picture taps open PhotoActivity on the
 * full storage URL with a fade transition. Both taps use the same 800 ms debounce.
 */
package com.zalvodex.guorentong.myapplication.mine.train

import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.project.PhotoActivity
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter
import kotlinx.android.synthetic.main.item_certification_pic.view.*
import app.util.ApiUrls
import java.io.File

/**
 * description: 认证图片adapter
 */
class CertificationPicAdapter(context: CommonBaseActivity, datas: List<String>?, flag: Int) : BaseFooterAdapter<String>(context, datas, false) {

  /**
   * These are the values meant for the constructor's flag argument; only MODE_VIEW_ONLY is checked
   * while binding.
   */
  companion object {
    //仅查看
    const val MODE_VIEW_ONLY = 1
    //编辑
    const val MODE_EDITABLE = 2
  }

  /**
   * This listener is nullable, so delete taps made before a listener is set do nothing.
   */
  private var itemClickListener: OnItemClickListener? = null
  private var mode: Int = MODE_VIEW_ONLY
  private var activity: CommonBaseActivity = context

  /**
   * Any int is accepted. A flag other than MODE_VIEW_ONLY means binding leaves the delete icon's
   * visibility as it is.
   */
  init {
    mode = flag
  }

  fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
    this.itemClickListener = onItemClickListener
  }

  override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val view = inflater.inflate(R.layout.item_certification_pic, parent, false)
    return CertificationPicViewHolder(view)
  }


  override fun onBindViewHolder(item: String?, holder: RecyclerView.ViewHolder, position: Int) {
    if (holder is CertificationPicViewHolder) {
      val itemView = holder.itemView
      // The raw path goes to ImageLoader unchanged, while the picture-tap handler below builds a
      // full URL from it.
      ImageLoader.getInstance().loadImage(activity, item, itemView.ivPic, 1)
      // Only the first item gets left padding and only the last gets right padding, so the row has
      // dp_8 at both ends. With one item, only the left padding applies, because when takes the
      // first matching branch. Other positions get no padding.
      when (position) {
        0 -> {
          itemView.cl.setPadding(activity.resources.getDimensionPixelOffset(R.dimen.dp_8), 0, 0, 0)
        }
        // getDataCount() is checked on every bind. With three items, position 0 gets left padding,
        // position 2 gets right padding and position 1 gets none.
        getDataCount() -1 -> {
          itemView.cl.setPadding(0, 0, activity.resources.getDimensionPixelOffset(R.dimen.dp_8), 0)
        }
        else -> {
          itemView.cl.setPadding(0, 0, 0, 0)
        }
      }
      if (mode == MODE_VIEW_ONLY) {
        itemView.ivDelete.visibility = View.GONE
      }
      val deleteView = itemView.ivDelete
      deleteView.setOnClickListener(object : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(view: View?) {
          val currentTimeMillis = System.currentTimeMillis()
          // ignore repeated clicks within 800 ms
          if (currentTimeMillis - deleteView.getLastClickTime() > 800L || deleteView is Checkable) {
            deleteView.setLastClickTime(currentTimeMillis)
            itemClickListener?.onItemClick(deleteView, item, position)
          }
          SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
      })
      val picView = itemView.ivPic
      picView.setOnClickListener(object : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(view: View?) {
          val currentTimeMillis = System.currentTimeMillis()
          if (currentTimeMillis - picView.getLastClickTime() > 800L || picView is Checkable) {
            picView.setLastClickTime(currentTimeMillis)
            // Joins storage_base and the item path with File.separator, which is / on Android, so
            // item a/b.jpg opens storage_base/a/b.jpg.
            PhotoActivity.launchPhoto(activity, ApiUrls.storage_base + File.separator + item)
            // This is called right after the launch, so the new activity fades in instead of using
            // the default transition.
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
          }
          SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
      })
    }
  }

  class CertificationPicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

  interface OnItemClickListener {
    fun onItemClick(v: View?, picUrl: String?, position: Int)
  }
}
