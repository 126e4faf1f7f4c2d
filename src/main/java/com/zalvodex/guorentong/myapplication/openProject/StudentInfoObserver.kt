/*
 * Observer for the student-information request that reshapes the required-field list before
 * handing it to CompleteInfoViewModel. On success it applies a read-only state to every item
 * through model.applyRequiredState and splits the items into type 0 (basic) and all other types
 * (work). It may add a name row, sorts the basic group by sequence, and rebuilds requiredList as
 * headed groups. It then posts studentRequired through CompleteInfoViewModel.studentRequiredOf. On
 * failure it posts a message through errorMessageOf.
 */
package com.zalvodex.guorentong.myapplication.openProject

import com.zalvodex.guorentong.myapplication.bean.CompleteInfoResponseBean
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoResponseRequired
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState

class StudentInfoObserver(
    private val mode: Int,
    private val model: CompleteInfoViewModel,
    private val workType: Int,
    private val tenantId: String,
    private val projectId: String,
    state: BaseNetUIState,
    errorModel: BaseObserver.ERROR_MODEL,
    style: BaseObserver.LOADING_STYLE
) : BaseObserver<CompleteInfoResponseBean>(state, errorModel, style, 0L) {

    override fun onFailure(bean: CompleteInfoResponseBean?, e: Throwable?) {
        super.onFailure(bean, e)
        // A bean's message is used when present. Any throwable without a bean maps to the fixed
        // "network unavailable" text regardless of its cause, and with neither an empty string is
        // posted.
        val errorMessage = if (bean != null) bean.message else if (e != null) "当前网络不可用，请检查你的网络" else ""
        CompleteInfoViewModel.errorMessageOf(model).value = errorMessage
    }

    override fun onSuccess(t: CompleteInfoResponseBean) {
        super.onSuccess(t)
        val studentRequired = t.data.studentRequired
        studentRequired.fillState

        // 获取原始数据列表
        val requiredResponseLists = studentRequired.requiredList
        val student = studentRequired.student

        // 分类集合
        val basicItems = mutableListOf<CompleteInfoResponseRequired>() // 基本信息
        val workItems = mutableListOf<CompleteInfoResponseRequired>()   // 工作信息
        val itemsWithHeader = mutableListOf<CompleteInfoResponseRequired>()

        // --- 第一步：处理原始列表并分类 ---
        requiredResponseLists?.takeIf { it.isNotEmpty() }?.forEach { item ->
            val type = item.type
            val requireCode = item.id

            // 标记信息完整性：mode != 3 且（已完善 或 填写状态为1）
            val isReadOnly = mode != 3 && (studentRequired.perfect == true || studentRequired.fillState == 1)
            // 通用设置
            model.applyRequiredState(requireCode, item, workType, tenantId, projectId, isReadOnly)

            // 分类：type 不为 0 即归入工作信息
            when (type) {
                0 -> basicItems.add(item)
                else -> workItems.add(item)
            }
        }

        // 统一添加“姓名”字段：mode != 2 && !isNameCollected
        if (mode != 2 && !model.isNameCollected()) {
            val name = student.name
            val required = CompleteInfoResponseRequired(
                true, "1", "姓名", "", "", 0, name, 1,
                false, "", "", "", "", "", "姓名", null, null, null, 1
            )
            basicItems.add(required)
        }

        // --- 3. 排序（仅为基本信息排序）---
        if (basicItems.size > 1) {
            // sortWith is stable, so items with equal sequence keep their arrival order.
            // compareValues places nulls first.
            basicItems.sortWith(SequenceComparator())
        }

        // --- 4. 组合最终列表 ---
        // 为基本信息和工作信息各加一个标题项后合并到 itemsWithHeader

        val headerInfo = -1000
        // 基本信息
        if (basicItems.isNotEmpty()) {
            // A header goes in only for a non-empty group. For example, two type-0 items plus the
            // name row and one type-2 item give [basic header, three basic rows, work header, one
            // work row]. An empty or null source list can still yield a header with just the name
            // row.
            itemsWithHeader.add(
                CompleteInfoResponseRequired(
                    true,"","基本信息","","",headerInfo,"基本信息",0,false,"","","","","","基本信息"
                )
            )
            itemsWithHeader.addAll(basicItems)
        }

        // 工作信息
        if (workItems.isNotEmpty()) {
            itemsWithHeader.add(
                CompleteInfoResponseRequired(
                    true,"","工作信息","","",headerInfo,"工作信息",0,false,"","","","","","工作信息"
                )
            )
            itemsWithHeader.addAll(workItems)
        }

        // The bean's own list is replaced, so the posted studentRequired carries the headed,
        // sorted layout rather than the server order.
        studentRequired.requiredList = itemsWithHeader // 更新数据列表

        CompleteInfoViewModel.studentRequiredOf(model).value = studentRequired
    }

    inner class SequenceComparator : Comparator<CompleteInfoResponseRequired> {
        override fun compare(
            o1: CompleteInfoResponseRequired,
            o2: CompleteInfoResponseRequired
        ): Int {
            // The ordering is ascending by sequence and looks at no other field.
            return compareValues(o1.sequence, o2.sequence)
        }
    }
}
