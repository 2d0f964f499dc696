package app.cancelaccount.bean

/** One cancellation condition and whether the account meets it. */
data class CancelCondition(var title: String, var message: String, var isPass: Boolean)
