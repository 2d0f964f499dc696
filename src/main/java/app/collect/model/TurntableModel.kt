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
        val model = other as TurntableModel
        if (id != model.id) {
            return false
        }
        return true
    }

    // From the id alone, as equals compares, so equal models hash alike in sets and maps.
    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * Always type 0, the only type CollectAdapter registers.
     */
    override fun getItemType(): Int {
        return 0
    }
}
