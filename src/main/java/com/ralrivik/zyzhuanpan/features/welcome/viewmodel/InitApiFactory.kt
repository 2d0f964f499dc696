/*
 * Each invoke asks the shared Retrofit for a new InitApi implementation; nothing here keeps the
 * result.
 */
package com.ralrivik.zyzhuanpan.features.welcome.viewmodel

import app.init.api.InitApi
import com.prinorio.lb_common.net.RetrofitFactory

/**
 * Lazy initializer that builds InitApi from the shared Retrofit instance.
 */
object InitApiFactory : () -> InitApi {
    override fun invoke(): InitApi = RetrofitFactory.getInstance().create(InitApi::class.java)
}
