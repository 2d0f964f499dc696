/*
 * Keeps the login flag and the member record in memory, backed by Hawk storage under the two key
 * constants. Reads load from Hawk on first use and cache the result, and setters update both
 * memory and storage.
 */
package app.user.session

import app.user.member.MemberInfo
import com.orhanobut.hawk.Hawk
import com.ralrivik.zyzhuanpan.features.login.api.LoginNetHelper

object LoginSession {
    const val memberKey = "member"
    const val loginStatusKey = "login_status"

    /** -1-未读取、1-已经登录、2-未登录状态 */
    private var loginState = -1

    private var member: MemberInfo? = null

    /**
     * The first call reads the stored flag, caches it as 1 or 2 and returns the stored value;
     * later calls only compare the cache with 1.
     */
    fun isLoggedIn(): Boolean {
        if (loginState == -1) {
            val isLogin: Boolean = Hawk.get(loginStatusKey, false)
            loginState = if (!isLogin) 2 else 1
            return Hawk.get(loginStatusKey, false)
        }
        return loginState == 1
    }

    fun getMember(): MemberInfo? {
        // A stored null is not cached, so each call reads Hawk again until a member is set.
        if (member == null) {
            member = Hawk.get(memberKey, null)
        }

        return member
    }

    /**
     * Only delegates to LoginNetHelper; this method itself does not change the cached flag or
     * member.
     */
    fun logout() {
        LoginNetHelper.logout()
    }

    fun setLoggedIn(loggedIn: Boolean) {
        loginState = if (loggedIn) 1 else 2
        Hawk.put(loginStatusKey, loggedIn)
    }

    fun setMember(member: MemberInfo?) {
        this.member = member
        Hawk.put(memberKey, member)
    }
}
