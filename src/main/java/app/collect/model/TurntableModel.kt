package app.collect.model

import com.chad.library.adapter.base.entity.MultiItemEntity

class TurntableModel :MultiItemEntity{
    var id: Long? = null
    var title = ""
    var labels = ""
    var isCollect = false
    var list: List<RateBean>? = null
    var isModel = false
    /**
     * Equality compares only id, so two models with null ids are equal. Title, labels, isCollect
     * and list are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other == null || other.javaClass != javaClass) {
            return false
        }
        val cinema = other as TurntableModel
        if (id != cinema.id) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var hashCode = title.hashCode()
        hashCode =31 * hashCode + labels.hashCode()
        hashCode =31 * hashCode + if (list == null) 0 else list.hashCode()
        return hashCode
    }

    /**
     * Always type 0, the only type CollectAdapter registers.
     */
    override fun getItemType(): Int {
        return 0
    }
}
