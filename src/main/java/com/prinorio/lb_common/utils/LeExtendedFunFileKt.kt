/*
 * Collects Android helpers: guarded execution, logging, resource lookup by name, Glide image
 * loading, debounced clicks and an RxJava runner that does its work on the IO scheduler and
 * delivers results on the main thread. The logging, SD-card writing and toast helpers act only
 * while LbCommon.isShowLog is true.
 */
@file:JvmName("LeExtendedFunFileKt")

package com.prinorio.lb_common.utils

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ViewTarget
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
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
 * Catches only Exception and logs it; Errors still propagate.
 */
fun cTry(block:()->Unit){
    try {
        block()
    }catch (e:Exception){
        e.printStackTrace()
        Log.e("ctry_error","msg -> ${e.message}")
    }
}

/**
 * The tag is the receiver's runtime class name; returns Log.e's result.
 */
fun Any.deBug(msg:String): Int {
    return Log.e("${this::class.java.simpleName}------->",msg)
}

/**
 * s1 is the resource type and s2 the name; yields 0 when nothing matches.
 */
fun Activity.getResId(s1: String, s2: String):Int{
   return this.resources.getIdentifier(s2, s1, this.packageName)
}

fun Activity.getResourcesStr(strId:Int):String{
   return resources.getString(strId)
}

fun Activity.getStringRes(s1:String):String{
    // An unknown name gives id 0, and getString then throws Resources.NotFoundException.
    var id = resources.getIdentifier(s1, "string", this.packageName)
    return resources.getString(id)
}

fun Activity.glide(path:String, view:ImageView): ViewTarget<ImageView, Drawable> = Glide.with(this).load(path).into(view)!!

fun glide(context:Context, path:String, view:ImageView): ViewTarget<ImageView, Drawable> = Glide.with(context).load(path).into(view)

fun glide(context:Context, resId:Int, view:ImageView): ViewTarget<ImageView, Drawable> = Glide.with(context).load(resId).into(view)

fun Fragment.glide(path:String, view:ImageView): ViewTarget<ImageView, Drawable> = Glide.with(this).load(path).into(view)!!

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
 * One timestamp is shared by every view using setOnSingleClickListener: after a handled click at 0
 * ms, a click on another view at 1500 ms is ignored and one at 2001 ms is handled; a gap of
 * exactly 2000 ms is ignored.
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
        observable: Observable<T>, next: (entry: T) -> Unit, error: (throwable: Throwable?) -> Unit
  ,completed: () -> Unit = { Log.e("completed", "completed") }){

    observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<T> {
                override fun onSubscribe(d: Disposable) {}

                // A throwing next callback reports error(null) instead of ending the stream, so
                // later items still arrive.
                override fun onNext(t: T) {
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
 * Mutates and returns obj when given; a null obj yields a fresh JSONObject.
 */
fun putJsonElement(obj:JSONObject?,key:String, value:Any):JSONObject{
    var json = obj
    if (json == null){
        json = JSONObject()
    }
    json.put(key,value)
    return json
}
