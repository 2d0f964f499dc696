/*
 * Shows the games from GameListViewModel as a two-column card grid and opens the matching game
 * activity when a card is tapped. setupViewModel obtains the fragment-scoped view model, initData
 * sets up the RecyclerView and click routing, and initListener feeds each emitted game list into
 * the adapter. viewModel is lateinit, so setupViewModel must run before initListener reads it.
 */
package app.game.ui

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.NamedImageAdapter
import app.cancelaccount.decoration.GridSpaceItemDecoration
import app.game.viewmodel.GameListViewModel
import app.ui.binding.RecyclerBinding
import com.prinorio.lb_common.base.BaseVFragment
import com.prinorio.lb_common.utils.AndroidUtils
import com.ralrivik.zyzhuanpan.R
import com.ralrivik.zyzhuanpan.features.game.view.GameBombActivity
import com.ralrivik.zyzhuanpan.features.game.view.GameCoinActivity
import com.ralrivik.zyzhuanpan.features.game.view.GameDiceActivity
import com.ralrivik.zyzhuanpan.features.game.view.GameFingerActivity
import com.ralrivik.zyzhuanpan.features.game.view.GameGuessNumActivity
import com.ralrivik.zyzhuanpan.features.game.view.GamePokerActivity
import com.ralrivik.zyzhuanpan.features.home.viewmode.GameType
import app.ui.utils.createIntent

class GameListFragment : BaseVFragment<RecyclerBinding>() {

    private lateinit var viewModel: GameListViewModel
    /**
     * Created with an empty list, so the grid shows nothing until gameList first delivers; the
     * click handler reads this same adapter's data.
     */
    val adapter = NamedImageAdapter(mutableListOf())

    override fun getResourceId(): Int = R.layout.fragment_party

    override fun setupViewModel() {
        viewModel = ViewModelProvider(this)[GameListViewModel::class.java]
        initViewModeData(viewModel)
    }

    /**
     * Looks up rvParty on the fragment's view three times to set a 2-column grid, a
     * GridSpaceItemDecoration whose 20dp gap is converted to whole pixels by toInt(), and then the
     * shared adapter.
     */
    override fun initData() {
        (view?.findViewById<View>(R.id.rvParty) as RecyclerView).layoutManager = GridLayoutManager(mContext, 2)
        (view?.findViewById<View>(R.id.rvParty) as RecyclerView).addItemDecoration(GridSpaceItemDecoration(2, AndroidUtils.dp2px(mContext, 20f).toInt(), false))
        (view?.findViewById<View>(R.id.rvParty) as RecyclerView).adapter = adapter

        // Only taps on the card (clRoot) react. Position indexes the adapter's current data. A type
        // outside these six opens nothing.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.clRoot) {
                // Open the activity of the chosen game
                when (this.adapter.data[position].type) {
                    // requireActivity() throws if the fragment is detached. ROULETTE opens
                    // GameFingerActivity, and every branch passes an empty array to createIntent.
                    GameType.DICE -> startActivity(createIntent(requireActivity(), GameDiceActivity::class.java, arrayOf()))
                    GameType.ROULETTE -> startActivity(createIntent(requireActivity(), GameFingerActivity::class.java, arrayOf()))
                    GameType.BOMB -> startActivity(createIntent(requireActivity(), GameBombActivity::class.java, arrayOf()))
                    GameType.NUM -> startActivity(createIntent(requireActivity(), GameGuessNumActivity::class.java, arrayOf()))
                    GameType.POKER -> startActivity(createIntent(requireActivity(), GamePokerActivity::class.java, arrayOf()))
                    GameType.COIN -> startActivity(createIntent(requireActivity(), GameCoinActivity::class.java, arrayOf()))
                    else -> {}
                }
            }
        }
    }

    override fun initListener() {
        // With the fragment as owner, updates arrive only while it is started. Because the view
        // model fills gameList in its init, the six entries arrive as soon as the observer becomes
        // active.
        viewModel.gameList.observe(this) {
            adapter.setNewData(it)
        }
    }
}
