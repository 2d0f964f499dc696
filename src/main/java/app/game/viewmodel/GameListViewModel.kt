/*
 * Holds the fixed list of six games that GameListFragment shows, publishing it once from init into
 * observable LiveData.
 */
package app.game.viewmodel

import androidx.lifecycle.MutableLiveData
import app.game.card.model.GameEntry
import com.prinorio.lb_common.base.BaseViewMode
import com.ralrivik.zyzhuanpan.R
import com.ralrivik.zyzhuanpan.features.home.viewmode.GameType

class GameListViewModel : BaseViewMode() {

    val gameList = MutableLiveData<List<GameEntry>>()

    // Each entry: title, icon resource id, game type
    fun loadDefaultGames() {
        // Setting value must happen on the main thread; observers receive the whole new list, and
        // the insertion order here becomes the grid order.
        gameList.value = mutableListOf<GameEntry>().apply {
            add(GameEntry("摇骰子", R.drawable.icon_game_dice, GameType.DICE))
            add(GameEntry("指间轮盘", R.drawable.icon_game_finger, GameType.ROULETTE))
            add(GameEntry("小心炸弹", R.drawable.icon_game_bomb, GameType.BOMB))
            add(GameEntry("随机数字", R.drawable.icon_game_num, GameType.NUM))
            add(GameEntry("抽扑克牌", R.drawable.icon_game_poker, GameType.POKER))
            add(GameEntry("抛硬币", R.drawable.icon_game_coin, GameType.COIN))
        }
    }

    init {
        // Runs at construction, so the list is already present before any observer attaches.
        loadDefaultGames()
    }

}
