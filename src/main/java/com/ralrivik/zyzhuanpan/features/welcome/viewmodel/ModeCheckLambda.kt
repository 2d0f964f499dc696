/*
 * Callback passed to the user-info request in checkMode; it ignores all three arguments.
 */
package com.ralrivik.zyzhuanpan.features.welcome.viewmodel

import app.user.member.MemberInfo

object ModeCheckLambda : (Boolean, String, MemberInfo?) -> Unit {
    override fun invoke(p1: Boolean, p2: String, p3: MemberInfo?) {
    }
}
