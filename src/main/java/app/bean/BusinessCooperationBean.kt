/*
 * Pairs a QR code string with a wechat string; both fields are mutable.
 */
package app.bean

data class BusinessCooperationBean(var qrCode: String, var wechat: String)
