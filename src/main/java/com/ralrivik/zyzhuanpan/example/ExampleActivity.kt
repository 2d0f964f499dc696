/*
 * Shows R.layout.example with an AppViewModel scoped to this activity. setupViewModel creates the
 * view model, passes it to initViewModeData and then binds it, so the binding must exist by then
 * or the !! throws.
 */
package com.ralrivik.zyzhuanpan.example

import androidx.lifecycle.ViewModelProvider
import com.prinorio.lb_common.base.BaseVActivity
import com.ralrivik.zyzhuanpan.R
import app.ui.binding.ExampleBinding
import app.viewmodel.AppViewModel

class ExampleActivity : BaseVActivity<ExampleBinding>() {

    lateinit var viewmode: AppViewModel

    override fun getLayoutId(): Int = R.layout.example

    override fun listener() {

    }

    override fun initData() {

    }

    override fun setupViewModel() {
        viewmode = ViewModelProvider(this).get(AppViewModel::class.java)
        initViewModeData(viewmode)
        vdBinding!!.setViewModel(viewmode)
    }
}
