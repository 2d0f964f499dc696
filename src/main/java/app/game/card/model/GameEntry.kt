/*
 * Game list entry with a display name, an icon drawable and a GameType; the constructor values
 * replace the field defaults, and every entry reports item type 0.
 */
package app.game.card.model

import com.ralrivik.zyzhuanpan.R
import com.ralrivik.zyzhuanpan.features.home.viewmode.GameType
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 游戏列表实体类
 */
class GameEntry(name: String, res: Int, type: GameType):
    MultiItemEntity {


    var name: String = "游戏"
    var res: Int = R.drawable.icon_game_wu
    var type: GameType

    init {
        this.name = name
        this.res = res
        this.type = type
    }

    override fun getItemType(): Int = 0
}
