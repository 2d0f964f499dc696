/*
 * Binds the fragment_found layout to a fragment-scoped GameDetailViewModel; listener and data
 * setup are empty, so the screen has no behaviour beyond that binding.
 */
package app.game.ui

import androidx.lifecycle.ViewModelProvider
import app.game.viewmodel.GameDetailViewModel
import app.ui.binding.FoundBinding
import com.prinorio.lb_common.base.BaseVFragment
import com.ralrivik.zyzhuanpan.R

class GameDetailFragment : BaseVFragment<FoundBinding>() {

    private lateinit var viewModel: GameDetailViewModel

    override fun getResourceId(): Int = R.layout.fragment_found
    override fun setupViewModel() {
        viewModel = ViewModelProvider(this)[GameDetailViewModel::class.java]
        initViewModeData(viewModel)
        // vdBinding!! throws if the binding is absent.
        vdBinding!!.setViewModel(viewModel)
    }
    override fun initListener() {
    }

    override fun initData() {
    }
}
