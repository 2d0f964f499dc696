/*
 * Keeps the signed-in user's data in Hawk storage and gates balance and gold requests on the
 * stored login flag, answering "0" while logged out. logout clears every stored field only inside
 * LcNetHelper.logout's callback, then broadcasts an LcEvent named "logout" over EventBus.
 */
package com.prinorio.lb_common.utils

import org.greenrobot.eventbus.EventBus
import com.orhanobut.hawk.Hawk
import com.prinorio.lb_common.LbCommon
import app.user.member.MemberInfo
import com.prinorio.lb_common.eventbus.LcEvent
import com.prinorio.lb_common.net.LcNetHelper

object LoginUtil {

    var MEMBER ="member"
    var LOGIN_MODE = "login_mode"
    const val USER_ID = "user_id"
    var USER_PHONE = "user_phone"

    var member: MemberInfo?
        get() = Hawk.get(MEMBER)
        set(value) {
            Hawk.put(MEMBER,value)
        }

    var userPhone:String
        get() = Hawk.get(USER_PHONE,"")
        set(value) {
            Hawk.put(USER_PHONE,value)
        }

    /**
     * Read-only here; defaults to "0" and is reset by logout.
     */
    val allBalance :String //总额度
    get() = Hawk.get("user_all_money","0")

    fun getBalance(status:(param:String)->Unit){
        if (loginMode){
            LcNetHelper.getBalance(status)
        }else{
            status("0")
        }
    }

    fun getGold(status:(param:String)->Unit){
        if (loginMode){
            LcNetHelper.getGold(status)
        }else{
            status("0")
        }
    }

    var loginMode:Boolean
        get() {
           // False until a value has been stored, so a fresh install counts as logged out.
           return Hawk.get(LOGIN_MODE,false)
        }
        set(value) {
            Hawk.put(LOGIN_MODE,value)
        }

    fun logout(){
        // Local state stays untouched until this callback runs.
        LcNetHelper.logout {
            LbCommon.userId = ""
            userPhone = ""
            member = null
            loginMode = false
            Hawk.put("user_all_money", "0")
            Hawk.put("balance", "0")
            Hawk.put("gold", "0")
            EventBus.getDefault().post(LcEvent("logout",""))
        }
    }

}
