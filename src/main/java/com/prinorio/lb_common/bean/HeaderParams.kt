/*
 * Groups eight mutable string values in one data class with generated equality and copying.
 */
package com.prinorio.lb_common.bean

data class HeaderParams(
        var appCode: String,
        var servername: String,
        var version: String,
        var imei: String,
        var oaid: String,
        var ua: String,
        var userid: String,
        var appStore: String
)
