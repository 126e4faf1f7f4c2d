/*
 * One attached file, given by its id and name.
 */
package com.zalvodex.guorentong.myapplication.bean

data class TrainExperienceDescResponseFileJson(val fileId: String?, val fileName: String?)
