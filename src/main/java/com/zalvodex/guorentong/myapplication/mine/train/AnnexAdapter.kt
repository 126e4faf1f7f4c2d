/*
 * Binds attachment entries to rows that show each file name, and opens the file when a row is
 * tapped. A tap first passes through a debounce based on the row's last-click time. It then
 * encrypts the current user's id and account, joined by '#', into a token. ApiUrls builds a URL
 * from the file id and that token, and StringUtils.openFile opens it. Rows whose file id is
 * missing or blank show a toast instead.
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
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseFileJson
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter
import crypto.CryptoUtil
import kotlinx.android.synthetic.main.item_annex_info.view.*
import app.util.ApiUrls
import app.util.StringUtils

/**
 * Description: 附件信息
 */
class AnnexAdapter(context: CommonBaseActivity, datas: List<TrainExperienceDescResponseFileJson>?)
  : BaseFooterAdapter<TrainExperienceDescResponseFileJson>(context, datas, false) {

  private lateinit var itemClickListener: OnItemClickListener
  private var activity: CommonBaseActivity = context

  override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val view = inflater.inflate(R.layout.item_annex_info, parent, false)
    return AnnexViewHolder(view)
  }

  /**
   * Each bind replaces the row's click listener, so a recycled row acts on the entity passed to
   * this call rather than on an earlier one.
   */
  override fun onBindViewHolder(entity: TrainExperienceDescResponseFileJson?, holder: RecyclerView.ViewHolder, position: Int) {
    if (holder is AnnexViewHolder) {
      val itemView = holder.itemView
      itemView.tvTitle.text = entity?.fileName
      itemView.setOnClickListener(object : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(view: View?) {
          val currentTimeMillis = System.currentTimeMillis()
          // ignore repeated clicks within 800 ms
          if (currentTimeMillis - itemView.getLastClickTime() > 800L || itemView is Checkable) {
            itemView.setLastClickTime(currentTimeMillis)
            // A null entity makes fileId null, and isNullOrBlank is true for null, so a missing
            // entity also ends in the toast branch.
            if (!entity?.fileId.isNullOrBlank()) {
              val account = User.getInstance().getAccount(activity)
              // With id 12 and account abc the plain text is 12#abc; it is encrypted with a fixed
              // key and passed as the token argument of fileUrl.
              val text = User.getInstance().getId(activity) + "#" + account
              val encrypt = CryptoUtil.encrypt(text, "YOUR_16_CHAR_KEY")
              val fileUrl = ApiUrls.getInstance().fileUrl(activity, entity?.fileId, encrypt)
              StringUtils.getInstance().openFile(activity, fileUrl)
            } else {
              StringUtils.showToast(activity, "文件不存在")
            }
          }
          // Analytics tracking runs on every tap, including taps the debounce drops.
          SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
      })
    }
  }

  fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
    this.itemClickListener = onItemClickListener
  }

  class AnnexViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

  interface OnItemClickListener {
    fun onItemClick(v: View?, fileJson: TrainExperienceDescResponseFileJson?, position: Int)
  }
}
