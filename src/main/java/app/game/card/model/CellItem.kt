package app.game.card.model

import app.library.recycler.adapter.base.entity.MultiItem

class CellItem:MultiItem {


    /**
     * 该 Item 是否被点击过
     */
    var isClick:Boolean = false
    /**
     * 该 Item 是否为炸弹
     */
    var isBomb:Boolean = false

    /**
     * Single item type, so it always returns 0.
     */
    override val itemType:Int
        get() = 0
}
