package app.cancelaccount.storage

import app.user.member.MemberInfo
import com.orhanobut.hawk.Hawk

object LoginStore {
    private const val LOGIN_STATUS_KEY = "login_status"
    private const val MEMBER_KEY = "member"
    private var cachedMember: MemberInfo? = null

    /**
     * Updates the in-memory copy and storage together, so a later getMember never returns stale
     * data.
     */
    fun setMember(member: MemberInfo?) {
        this.cachedMember = member
        Hawk.put(MEMBER_KEY, member)
    }

    fun getMember(): MemberInfo? {
        // A stored null leaves the cache empty, so storage is read again on every call.
        if (cachedMember == null) {
            cachedMember = Hawk.get(MEMBER_KEY, null)
        }
        return cachedMember
    }

    fun setLoginStatus(loginStatus: Boolean) {
        Hawk.put(LOGIN_STATUS_KEY, loginStatus)
    }

    fun reset() {

    }
}
