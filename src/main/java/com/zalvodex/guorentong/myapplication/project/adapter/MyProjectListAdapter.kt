/*
 * Lists Project items with BaseFooterAdapter, passing true as its third argument. Each row is
 * inflated from `item_my_project_layout` and held in a TrainLearnViewHolder.
 */
package com.zalvodex.guorentong.myapplication.project.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.Project
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

class MyProjectListAdapter(val activity : CommonBaseActivity, datas: MutableList<Project>?):
    BaseFooterAdapter<Project>(
    activity,
    datas,
    true
){


    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Passing false for attachToRoot lets RecyclerView add the row view itself.
        val view = inflater.inflate(R.layout.item_my_project_layout, parent, false)
        return TrainLearnViewHolder(view)
    }

    override fun onBindViewHolder(
        project: Project?,
        holder: RecyclerView.ViewHolder,
        type: Int
    ) {
        // Holders of any other type pass through without binding.
        if (holder is TrainLearnViewHolder) {
            val itemView = holder.itemView
        }
    }

    class TrainLearnViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

    }

}
