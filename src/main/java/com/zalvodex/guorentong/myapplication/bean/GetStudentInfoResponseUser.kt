package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** The student's archive (basic info); passed to the edit screen as a Parcelable. */
@Parcelize
data class GetStudentInfoResponseUser(
    val studentId: String?,
    val realname: String?,
    val gender: GetStudentInfoResponseGender?,
    val nation: String?,
    val politicalStatus: String?,
    val politicalStatusName: String?,
    val identity: String?,
    val birthday: Long?,
    val categoryName: String?,
    val unitName: String?,
    val duties: String?,
    val dutiesName: String?,
    val rank: String?,
    val rankName: String?,
    val diploma: String?,
    val diplomaName: String?,
    val degree: String?,
    val degreeName: String?,
    val mobile: String?,
    val email: String?,
    val postalAddress: String?,
    val files: List<GetStudentInfoResponseFile>?,
    val studentDicts: List<GetStudentInfoResponseStudentDict>?
) : Parcelable
