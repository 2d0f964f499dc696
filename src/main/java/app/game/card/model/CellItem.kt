package app.game.card.model

import com.chad.library.adapter.base.entity.MultiItemEntity

class CellItem:MultiItemEntity {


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
    override fun getItemType(): Int = 0
}
