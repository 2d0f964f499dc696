/*
 * Holds a card's face drawable name, which side is shown, and whether it may flip now.
 */
package app.game.card.model

import com.chad.library.adapter.base.entity.MultiItemEntity

class CardModel(resId:String):MultiItemEntity {
    override fun getItemType(): Int = 0
    var resId: String = "poker_0_0"
    var isFront = false
    var isCanClick = true

    init {
        this.resId = resId
    }
}
