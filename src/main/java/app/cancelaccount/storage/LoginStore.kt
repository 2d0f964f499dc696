package app.cancelaccount.storage

import app.cancelaccount.bean.Member
import com.orhanobut.hawk.Hawk

object LoginStore {
    private const val LOGIN_STATUS_KEY = "login_status"
    private const val MEMBER_KEY = "member"
    private var cachedMember: Member? = null

    /**
     * Updates the in-memory copy and storage together, so a later getMember never returns stale
     * data.
     */
    fun setMember(member: Member?) {
        this.cachedMember = member
        Hawk.put(MEMBER_KEY, member)
    }

    fun getMember(): Member? {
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
