/*
 * A named entry of item type 0 whose isAdd flag stays false unless the two-argument constructor
 * sets it.
 */
package app.collect.model

import com.chad.library.adapter.base.entity.MultiItemEntity

class AddableItem(var name:String?="") :MultiItemEntity{
    constructor(name: String?,isAdd:Boolean):this(name){
        this.isAdd=isAdd
    }
    var isAdd=false
    override fun getItemType(): Int {
        return 0;
    }
}
