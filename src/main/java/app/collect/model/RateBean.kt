/*
 * A named entry of item type 0 whose rate stays null unless the two-argument constructor supplies
 * it.
 */
package app.collect.model

import com.chad.library.adapter.base.entity.MultiItemEntity

class RateBean(var name:String?):MultiItemEntity {
    constructor(name: String?,rate: Int?):this(name){
        this.rate=rate
    }
    var rate: Int? = null
    override fun getItemType(): Int {
        return 0;
    }
}
