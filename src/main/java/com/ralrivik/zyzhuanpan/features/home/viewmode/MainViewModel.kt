/*
 * Home-screen view model that fetches two remote configs and exposes a home fragment list.
 * Construction runs the version check once. That check and the business-cooperation request both
 * run through one lazily built Retrofit service: work on the io scheduler, results delivered on
 * the main thread. Each request hands its results to a nested Observer that holds the view model
 * and writes into its MutableData fields or its tip message. Each observer calls the shared
 * completion callback only when its stream completes.
 */
package com.ralrivik.zyzhuanpan.features.home.viewmode

import app.common.data.MutableData
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.logout.api.LogoutApi
import app.bean.BusinessCooperationBean
import app.collect.api.ApiService
import app.game.ui.GameDetailFragment
import app.game.ui.GameListFragment
import app.game.ui.TurntableFragment
import app.model.LabelProvider
import app.model.BaseUpdateAppBean

import androidx.fragment.app.Fragment

import com.prinorio.lb_common.LbCommon
import com.prinorio.lb_common.base.BaseViewMode
import com.prinorio.lb_common.bean.BaseNetResponse
import com.prinorio.lb_common.net.RetrofitFactory
import com.ralrivik.zyzhuanpan.R

class MainViewModel : BaseViewMode() {

    /**
     * Created on first use, which is the checkVersion call during construction; both request
     * methods share this instance.
     */
    private val apiService by lazy {
        RetrofitFactory.getInstance().create(ApiService::class.java)
    }

    init {
        RetrofitFactory.getInstance().create(LogoutApi::class.java)
    }

    /**
     * The string resource is resolved through LbCommon.context only the first time an error needs
     * showing.
     */
    private val defaultErrorMessage by lazy {
        LbCommon.context.getString(R.string.params_error)
    }

    //升级
    val versionUpdateData = MutableData<LabelProvider>()

    //商务合作数据
    val businessCooperationData = MutableData<BusinessCooperationBean>()

    /**
     * Kotlin runs initializers in declaration order, so both MutableData fields above already
     * exist when checkVersion subscribes here.
     */
    init {
        checkVersion()
        MutableData<Any>()
        MutableData<Any>()
    }

    /**
     * Because results arrive on the main thread, the observer updates versionUpdateData on the
     * main thread.
     */
    fun checkVersion() {
        apiService.checkAppVersion()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CheckVersionObserver(MainRequestCompleted, this))
    }

    fun getBusinessCooperation() {
        apiService.getCooperationConfig()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BusinessCooperationObserver(MainRequestCompleted, this,this))
    }


    /**
     * RxJava never calls onComplete after onError, so a failed version check never invokes
     * completeCallback.
     */
    class CheckVersionObserver(
        private val completeCallback: () -> Unit,
        private val model: MainViewModel
    ) : Observer<Any> {

        override fun onSubscribe(d: Disposable) {

        }

        override fun onNext(baseNetResponse: Any) {
            try {
                // This cast is unchecked. A null data makes the !! below throw, and the catch only
                // prints the trace, so a bad payload leaves versionUpdateData unchanged.
                val response = baseNetResponse as BaseNetResponse<BaseUpdateAppBean>
                if (response.isSuccess()) {
                    //升级
                    if (response.data!!.version > LbCommon.version &&
                        response.data!!.app.label == "True"
                    ) {
                        model.versionUpdateData.update(response.data!!.app)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onError(e: Throwable) {

        }

        override fun onComplete() {
            completeCallback.invoke()
        }

    }

    class BusinessCooperationObserver(
        private val completeCallback: () -> Unit,
        private val model: MainViewModel,
        otherModel: MainViewModel
    ) : Observer<Any> {

        override fun onSubscribe(d: Disposable) {

        }

        /**
         * Each onNext writes exactly one value. Success data goes to businessCooperationData, a
         * failed response's server message goes to the tip, and a cast or other exception sets the
         * default text.
         */
        override fun onNext(baseNetResponse: Any) {
            try {
                val response = baseNetResponse as BaseNetResponse<BusinessCooperationBean>
                if (response.isSuccess()) {
                    model.businessCooperationData.update(response.data)
                }else{
                    model.mTipMessage.update(response.message)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                //异常信息
                model.mTipMessage.update(model.defaultErrorMessage)
            }
        }

        /**
         * Stream or network errors show the default text, and completeCallback is skipped on this
         * path.
         */
        override fun onError(e: Throwable) {
            //err信息
            model.mTipMessage.update(model.defaultErrorMessage)
        }

        override fun onComplete() {
            completeCallback.invoke()
        }

    }


    /**
     * Each call builds new fragment instances. The list order is the order callers receive, so
     * reordering changes which index maps to which fragment.
     */
    fun getHomeFragments(): List<Fragment> {
        val list:MutableList<Fragment> = ArrayList()
        list.add(TurntableFragment())
        list.add(GameDetailFragment())
        list.add(GameListFragment())
        return list
    }

}
