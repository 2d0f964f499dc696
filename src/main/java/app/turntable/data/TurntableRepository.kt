/*
 * Stores the turntable model list as one JSON string in Hawk under TurntableModelList and mirrors
 * it to modelsLiveData on request. Each change reads the whole list with notification off, edits
 * it, and writes the whole list back through saveModels, which publishes the result. removeModel
 * also clears the stored selected model when the ids match and posts a DeleteModel event.
 * LiveData.setValue must run on the main thread, so notifying calls belong there.
 */
package app.turntable.data

import androidx.lifecycle.MutableLiveData
import app.collect.model.RateBean
import app.collect.model.TurntableModel
import app.feedback.event.CommonEvent
import com.orhanobut.hawk.Hawk
import com.prinorio.lb_common.utils.GsonUtil
import com.prinorio.lb_common.utils.TypeFactory
import org.greenrobot.eventbus.EventBus

object TurntableRepository {

    val modelsLiveData = MutableLiveData<List<TurntableModel>>()

    fun addModel(bean: TurntableModel, shouldNotify: Boolean = true) {
        // A missing id is filled from the clock in milliseconds, so two adds in the same
        // millisecond get equal ids.
        if (bean.id == null) {
            bean.id = System.currentTimeMillis()
        }
        // Notification is off here so only the final list is published, by saveModels.
        val models = getModels(false)
        models.add(bean)
        saveModels(models, shouldNotify)
    }

    fun getModels(shouldNotify: Boolean = true): MutableList<TurntableModel> {
        var models = mutableListOf<TurntableModel>()
        val string = Hawk.get("TurntableModelList", "")
        // An absent key returns the empty default, which gives an empty list.
        if (string.isNullOrEmpty()) {
            models = mutableListOf()
        } else {
            models = GsonUtil.gson.fromJson(string, TypeFactory.`$List`(TurntableModel::class.java))
        }
        if (shouldNotify) {
            modelsLiveData.setValue(models)
        }
        return models
    }

    /**
     * Builds six fixed templates with ids 0 to 5 and isModel set. Nothing here saves them.
     */
    fun createDefaultModels(): List<TurntableModel> {
        val savingModelList = mutableListOf<TurntableModel>()
        savingModelList.add(createModel(0, "中午吃什么?", "吃", arrayOf("套餐饭", "水饺", "汉堡", "麻辣烫", "西北拉面", "沙县小吃", "猪脚饭", "砂锅",)))
        savingModelList.add(createModel(1, "喝哪家奶茶?", "喝", arrayOf("沪上阿姨", "奈雪", "喜茶", "蜜雪冰城", "古茗", "霸王茶姬", "茶百道", "一点点")))
        savingModelList.add(createModel(2, "放假去哪里玩?", "玩", arrayOf("北京", "西安", "广州", "上海", "重庆", "长沙", "杭州", "桂林")))
        savingModelList.add(createModel(3, "真心话大冒险?", "乐", arrayOf("原地转10圈", "跳肚皮舞", "走猫步", "吃下每个人为你夹的菜", "你的小癖好是什么", "初吻是在什么情况下没有的", "你最多同时和几个人恋爱", "你有在感情上劈过腿吗")))
        savingModelList.add(createModel(4, "旅行住哪一家酒店?", "住", arrayOf("离目的地最近的酒店", "最贵的酒店", "评价最好的酒店", "最便宜的酒店", "早餐好吃的酒店", "开业时间最长的酒店",)))
        savingModelList.add(createModel(5, "明天穿什么颜色的衣服?", "穿", arrayOf("红", "橙", "黄", "绿", "蓝", "黑", "白", "灰")))
        return savingModelList
    }

    fun createModel(id: Long, title: String, labels: String, list: Array<String>): TurntableModel = TurntableModel().apply {
        this.id = id
        this.title = title
        this.labels = labels
        isModel = true
        this.list = list.map { RateBean(it) }.toMutableList()
    }

    fun removeModel(bean: TurntableModel, shouldNotify: Boolean = true) {
        val models = getModels(false)
        // remove compares with TurntableModel.equals against freshly decoded objects. The bean
        // must compare equal by value, or the list is saved unchanged.
        models.remove(bean)
        saveModels(models, shouldNotify)
        if (!Hawk.get("SelectModel", "").isNullOrEmpty()) {
            val selectedModel = GsonUtil.gson.fromJson(Hawk.get("SelectModel", ""), TurntableModel::class.java)
            // The selected model is matched by id, not by equality as in the list removal above.
            if (selectedModel.id == bean.id) {
                Hawk.delete("SelectModel")
                EventBus.getDefault().post(CommonEvent("DeleteModel"))
            }
        }
    }

    fun saveModels(list: List<TurntableModel>, shouldNotify: Boolean = true) {
        val newModels = GsonUtil.gson.toJson(list)
        Hawk.put("TurntableModelList", newModels)
        if (shouldNotify) {
            modelsLiveData.setValue(list)
        }
    }

    fun updateModel(bean: TurntableModel, shouldNotify: Boolean = true) {
        // A freshly assigned id matches no stored model, so the loop changes nothing and the list
        // is saved as it was.
        if (bean.id == null) {
            bean.id = System.currentTimeMillis()
        }
        val models = getModels(false)
        // Every entry with a matching id is updated. Only title, labels, list and isCollect are
        // copied; id and isModel stay as stored.
        models.forEach {
            if (it.id == bean.id) {
                it.title = bean.title
                it.labels = bean.labels
                it.list = bean.list
                it.isCollect = bean.isCollect
            }
        }
        saveModels(models, shouldNotify)
    }
}
