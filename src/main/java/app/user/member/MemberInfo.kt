package app.user.member

/** The logged-in member as the server sends it (every field has a default, for Gson and Hawk). */
data class MemberInfo(
    var memberId: String = "",
    var phone: String = "",
    var nickName: String = "",
    var avatar: String = "",
    var gender: String = "",
    var birthday: String = "",
    var wxStatus: String = "",
    var status: String = ""
)
