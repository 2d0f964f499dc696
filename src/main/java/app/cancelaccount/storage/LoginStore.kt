package app.cancelaccount.storage

import app.user.member.MemberInfo
import app.user.session.LoginSession

/**
 * The cancellation screens' view of the login. It goes through LoginSession, which keeps the
 * member and the login flag in memory as well as in Hawk, so a change made here is seen at once.
 */
object LoginStore {

    fun setMember(member: MemberInfo?) {
        LoginSession.setMember(member)
    }

    fun getMember(): MemberInfo? {
        return LoginSession.getMember()
    }

    fun setLoginStatus(loginStatus: Boolean) {
        LoginSession.setLoggedIn(loginStatus)
    }

    fun reset() {

    }
}
