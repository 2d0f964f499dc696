@file:JvmName("LeExtendedFunFileKt")

package com.prinorio.lb_common.utils

import OooO0o.OooO00o.OooOOO0_2
import OooO0o.OooO00o.Oooo00o.OooO0O0_2
import OooO0o.OooO00o.Oooo00O.OooO0O0.OooO00o
import OooO0o.OooO00o.Oooo0oo.OooOOO
import OooO0o0.OooO0O0.OooO00o.OooO0OO_2
import OooO0o0.OooO0O0.OooO00o.OooOo00.OooOOOO.OooOOOO
import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.prinorio.lb_common.LbCommon
import org.json.JSONObject

/**
 * Only Exception is caught and swallowed. An Error still propagates.
 */
fun cTry(block:()->Unit){
    try {
        block()
    }catch (e:Exception){
        e.printStackTrace()
        Log.e("ctry_error","msg -> ${e.message}")
    }
}

fun Any.deBug(msg:String): Int {
    return Log.e("${this::class.java.simpleName}------->",msg)
}

/**
 * s1 is the resource type and s2 is the name, which is the reverse of getIdentifier's argument
 * order.
 */
fun Activity.getResId(s1: String, s2: String):Int{
   return this.resources.getIdentifier(s2, s1, this.packageName)
}

fun Activity.getResourcesStr(strId:Int):String{
   return resources.getString(strId)
}

fun Activity.getStringRes(s1:String):String{
    // getIdentifier returns 0 for an unknown name, and getString then throws
    // Resources.NotFoundException.
    var id = resources.getIdentifier(s1, "string", this.packageName)
    return resources.getString(id)
}

fun Activity.glide(path:String, view:ImageView): OooOOOO<ImageView, Drawable> = OooO0OO_2.OooOo00(this).OooOOoo(path).o00oO0o(view)!!

fun glide(context:Context, path:String, view:ImageView): OooOOOO<ImageView, Drawable> = OooO0OO_2.OooOo0O(context).OooOOoo(path).o00oO0o(view)

fun glide(context:Context, resId:Int, view:ImageView): OooOOOO<ImageView, Drawable> = OooO0OO_2.OooOo0O(context).OooOOo(resId).o00oO0o(view)

fun Fragment.glide(path:String, view:ImageView): OooOOOO<ImageView, Drawable> = OooO0OO_2.OooOo0(this).OooOOoo(path).o00oO0o(view)!!

// Ignores clicks that come within 2 seconds of the last handled click
fun View.setOnSingleClickListener(block:(v: View) -> Unit){
    this.setOnClickListener {
         val diff = System.currentTimeMillis() - singleClickTime
        if (diff > 2000){
            singleClickTime = System.currentTimeMillis()
            block(it)
        }
    }
}
/**
 * This one timestamp is shared by every view. A handled click on any view blocks clicks on all
 * views for 2 seconds. It starts at 0, so the first click always passes.
 */
var singleClickTime:Long = 0

fun showLog(msg: String) {
    if (LbCommon.isShowLog) {
        Log.e("lb_common_log",msg)
    }
}

fun writeToSD(tag:String,msg: String) {
    if (LbCommon.isShowLog) {
        LogFileMan.writeToSDCard(tag,msg)
    }
}

fun showTips(msg:String){
    if (LbCommon.isShowLog) {
        ToastUtils.showToast(msg)
    }
}

fun <T> runRxLambda(
        observable: OooOOO0_2<T>, next: (entry: T) -> Unit, error: (throwable: Throwable?) -> Unit
  ,completed: () -> Unit = { Log.e("completed", "completed") }){

    observable.OooO(OooOOO.OooO00o()).OooO0Oo(OooO00o.OooO00o())
            .OooO00o(object : OooO0o.OooO00o.OooOOOO<T> {
                override fun onSubscribe(d: OooO0O0_2) {}

                override fun onNext(t: T) {
                    // An exception thrown inside next is reported as error(null). A null throwable
                    // therefore means the handler failed, not the stream.
                    try {
                        next(t)
                    }catch (e:Exception){
                        e.printStackTrace()
                        error(null)
                    }
                }

                override fun onComplete() {
                    completed()
                }

                override fun onError(e: Throwable) {
                    error(e)
                }

            })

}

/**
 * A non-null obj is changed in place and returned. A null obj gets a fresh JSONObject.
 */
fun putJsonElement(obj:JSONObject?,key:String, value:Any):JSONObject{
    var json = obj
    if (json == null){
        json = JSONObject()
    }
    json.put(key,value)
    return json
}
