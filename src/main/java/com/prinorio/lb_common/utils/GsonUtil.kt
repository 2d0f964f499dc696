/*
 * Shares one Gson instance for typed JSON parsing and serialization.
 */
package com.prinorio.lb_common.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object GsonUtil {

    @JvmField
    val gson = Gson()

    fun getGson() = gson

    /**
     * The anonymous TypeToken captures reified T, so Gson builds real element objects.
     */
    inline fun <reified T> formatList(str:String):List<T>{
        return gson.fromJson(str,object : TypeToken<List<T>>(){}.type)
    }

    inline fun <reified T> formatObj(str:String):T{
        return gson.fromJson(str,object : TypeToken<T>(){}.type)
    }

    fun toJson(t:Any):String{
        return gson.toJson(t)
    }

}
