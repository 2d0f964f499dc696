package app.game.card.model

import app.library.recycler.adapter.base.entity.MultiItem

class CardModel(resId:String):MultiItem {
    override val itemType: Int
        get() = 0
    /**
     * Always replaced by the constructor value in init.
     */
    var resId: String = "poker_0_0"
    /**
     * Cards start showing the back image.
     */
    var isFront = false
    var isCanClick = true

    init {
        this.resId = resId
    }
}
