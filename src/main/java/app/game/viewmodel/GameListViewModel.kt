package app.game.viewmodel

import androidx.lifecycle.MutableLiveData
import app.game.card.model.GameEntry
import com.prinorio.lb_common.base.BaseViewMode
import com.ralrivik.zyzhuanpan.features.home.viewmode.GameType

class GameListViewModel : BaseViewMode() {

    val gameList = MutableLiveData<List<GameEntry>>()

    // Each entry: title, icon resource id, game type
    fun loadDefaultGames() {
        // The order of these entries is the order shown in the grid. The type decides which
        // activity opens on play.
        gameList.value = mutableListOf<GameEntry>().apply {
            add(GameEntry("摇骰子", 2131165354, GameType.DICE))
            add(GameEntry("指间轮盘", 2131165351, GameType.ROULETTE))
            add(GameEntry("小心炸弹", 2131165348, GameType.BOMB))
            add(GameEntry("随机数字", 2131165352, GameType.NUM))
            add(GameEntry("抽扑克牌", 2131165353, GameType.POKER))
            add(GameEntry("抛硬币", 2131165349, GameType.COIN))
        }
    }

    /**
     * The list is filled at construction, so an observer attached later receives it at once.
     */
    init {
        loadDefaultGames()
    }

}
