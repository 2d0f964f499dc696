package app.game.ui

import androidx.lifecycle.ViewModelProvider
import app.game.viewmodel.GameDetailViewModel
import app.ui.binding.FoundBinding
import com.prinorio.lb_common.base.BaseVFragment

class GameDetailFragment : BaseVFragment<FoundBinding>() {

    private lateinit var viewModel: GameDetailViewModel

    // Layout resource id
    override fun getResourceId(): Int = 2131427413
    override fun setupViewModel() {
        viewModel = ViewModelProvider(this)[GameDetailViewModel::class.java]
        initViewModeData(viewModel)
        // The binding is force-unwrapped, so this throws if vdBinding is still null when this
        // method runs.
        vdBinding!!.setViewModel(viewModel)
    }
    override fun initListener() {
    }

    override fun initData() {
    }
}
