package com.zalvodex.guorentong.myapplication.bean

/**
 * 网院的登录信息
 */

data class WangYuanLoginInfoBean(val p: String, // APP
                                 val ak: String,
                                 val ct: Long, // 时间戳(秒)
                                 val r: Long, // 随机串
                                 val type: String, // TEL（手机号）JOBNO（工号）IDCARD（身份证号）
                                 val accessToken: String,
                                 val thirdLoginFlag: Int, // 1 在职或者离职员工登陆 2 面试学员及实习生登陆 3 代理商账号（身份证+手机号登录） 4 管理员账号 5劳务员工（工号+手机号登录）
                                 val thirdPackageName: String?)
