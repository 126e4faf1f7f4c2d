/*
 * Binds payment options to rows that show a logo, a name and a checked or unchecked mark, and
 * reports row taps to a single listener. The adapter does not change the selection on a tap. The
 * caller chooses a row with setSelected, which redraws every row so that only the row at
 * selectedIndex is checked. Repeated taps on a row within 800 ms are dropped.
 */
package com.zalvodex.guorentong.myapplication.wxapi

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.PaymentConfigDataX
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

import android.widget.Checkable

import kotlinx.android.synthetic.main.item_pay_config.view.*

class PayConfigAdapter(context: CommonBaseActivity, datas: MutableList<PaymentConfigDataX>) :
	BaseFooterAdapter<PaymentConfigDataX>(context, datas, false) {
	var activity = context
	var selectedId = ""
	// -1 matches no position, so no row is checked until setSelected is called.
	var selectedIndex = -1
	private var onItemClickListener: OnItemClickListener? = null
	
	override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val view =
			inflater.inflate(R.layout.item_pay_config, parent, false)
		return PayConfigViewHolder(view)
	}
	
	override fun onBindViewHolder(
		item: PaymentConfigDataX?,
		viewHolder: RecyclerView.ViewHolder,
		position: Int
	) {
		if (viewHolder is PayConfigViewHolder) {
			viewHolder.itemView.apply {
				ImageLoader.getInstance()
					.loadImage(activity, item?.mtLogoUrl ?: "", ivPayIcon, 9)
				tvPayName.text = item?.payforName ?: ""
				if (selectedIndex == position) {
					ivPay.setBackgroundResource(R.drawable.checked)
				} else {
					ivPay.setBackgroundResource(R.drawable.choose_course)
				}
				rlPay.setOnClickListener {
					// 800ms 内的重复点击不处理
					val currentTimeMillis = System.currentTimeMillis()
					// The last click time is stored on the view. For example, with taps at 1000
					// and 1500 ms the second gives 500, which is not over 800, so it is ignored
					// and the time stays 1000. A tap at 1900 ms gives 900 and passes. The check is
					// skipped when rlPay is a Checkable.
					if (currentTimeMillis - rlPay.getLastClickTime() > 800L || rlPay is Checkable) {
						rlPay.setLastClickTime(currentTimeMillis)
						// The listener gets the item and position bound here. With no listener
						// set, the tap is still recorded for the 800 ms check.
						onItemClickListener?.onItemClick(rlPay, item, position)
					}
				}
			}
		}
	}
	
	fun setSelected(id: String, index: Int) {
		selectedId = id
		selectedIndex = index
		// notifyDataSetChanged rebinds all rows, so the row that was checked before is cleared
		// too.
		notifyDataSetChanged()
	}
	
	fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
		this.onItemClickListener = onItemClickListener
	}
	
	class PayConfigViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
	
	interface OnItemClickListener {
		fun onItemClick(view: View?, item: PaymentConfigDataX?, position: Int)
	}
}
