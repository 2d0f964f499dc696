/*
 * Backs a form for creating or editing a TurntableModel, holding a title, selected labels and a
 * list of RateBean options. loadFromBean fills the state from an existing model. addOption and
 * addSelectedLabel grow the lists. submit validates the form, builds a model and adds or updates
 * it through TurntableRepository, then signals the activity to finish. User-made label names
 * persist in Hawk under "MyLabel" as a JSON list of strings. saveLabel and removeLabel rewrite
 * that list, and initLabelOptions reads it at construction.
 */
package app.game.viewmodel

import app.common.data.MutableData
import app.collect.model.AddableItem
import app.collect.model.RateBean
import app.collect.model.TurntableModel
import app.turntable.data.TurntableRepository
import com.orhanobut.hawk.Hawk
import com.prinorio.lb_common.base.BaseViewMode
import com.prinorio.lb_common.utils.GsonUtil
import com.prinorio.lb_common.utils.TypeFactory
import android.text.TextUtils

class LabelEditViewModel :BaseViewMode(){

    /**
     * Null means a new model; submit picks addModel or updateModel from it.
     */
    var itemId: Long? = null
    // kept so that saving an edited template doesn't un-collect it
    var isCollect = false
    val title = MutableData<String>()
    val selectedLabels = MutableData<MutableList<AddableItem>>()
    val labelSet = mutableSetOf<String>()
    val labelOptions = MutableData<MutableList<AddableItem>>()
    val customOptions = MutableData<MutableList<RateBean>>()
    val newOption = MutableData<String>()

    init {
        // Options are built once here, so a label stored later by saveLabel shows up only if
        // initLabelOptions runs again.
        initLabelOptions()


    }

    fun addOption() {
        val name = newOption.value
        if (name.isNullOrEmpty()) return
        
        // The same list is edited in place and then reassigned so observers of customOptions are
        // notified; a duplicate name is silently skipped, e.g. adding "A" twice keeps one
        // RateBean, and newOption is cleared either way.
        val currentList = customOptions.value ?: mutableListOf()
        val exists = currentList.any { it.name == name }
        if (!exists) {
            currentList.add(RateBean(name))
        }
        customOptions.value = currentList
        newOption.value = ""
    }

    fun addSelectedLabel(bean: AddableItem) {
        // Unlike addOption, there is no duplicate check here, so the same item can be selected
        // twice.
        val selectedLabel = selectedLabels.value?: mutableListOf()
        selectedLabel.add(bean)
        selectedLabels.value = selectedLabel
    }

    fun removeLabel(st:String){
        // A set keeps each stored name once while mutableSetOf keeps insertion order; removing a
        // name that isn't stored writes the same list back.
        val existingLabels = mutableSetOf<String>()
        val savedJson = Hawk.get("MyLabel", "")
        val savedLabels: MutableList<String> = if (TextUtils.isEmpty(savedJson)) {
            mutableListOf<String>()
        } else {
            GsonUtil.gson.fromJson(savedJson, TypeFactory.`$List`(String::class.java))
        }
        existingLabels.addAll(savedLabels)
        existingLabels.remove(st)
        val newLabels = existingLabels.toList()
        Hawk.put("MyLabel", GsonUtil.gson.toJson(newLabels))
    }

    fun initLabelOptions() {
        val baseLabels = mutableListOf<AddableItem>(
            AddableItem(name = "吃"), AddableItem(name = "喝"), AddableItem(name = "玩"), AddableItem(name = "乐")
        )
        val labelsInBean = loadSavedLabels()
        baseLabels.addAll(labelsInBean)
        // The entry flagged isAdd is always placed last, after the fixed and saved labels.
        baseLabels.add(AddableItem(name = "自定义+", isAdd = true))

        labelOptions.value = baseLabels
    }

    fun loadSavedLabels(): MutableList<AddableItem> {
        val saved = mutableListOf<AddableItem>()

        val existingLabels = mutableListOf<String>()
        val savedJson = Hawk.get("MyLabel", "")
        val savedLabels: MutableList<String> = if (TextUtils.isEmpty(savedJson)) {
            mutableListOf<String>()
        } else {
            GsonUtil.gson.fromJson(savedJson, TypeFactory.`$List`(String::class.java))
        }

        savedLabels.forEach {
            saved.add(AddableItem(name = it))
        }
        return saved
    }

    fun loadFromBean(bean: TurntableModel) {
        itemId = bean.id
        isCollect = bean.isCollect
        title.value = bean.title

        val selectedList = mutableListOf<AddableItem>()
        // An empty labels string still splits into one empty name, giving one selected item.
        bean.labels.split(",").forEach { label ->
            selectedList.add(AddableItem(name = label))

            labelSet.add(label)


        }
        selectedLabels.value = selectedList

        // Copied into a fresh mutable list, so addOption never edits bean.list itself.
        customOptions.value = bean.list?.toMutableList() ?: mutableListOf()
    }

    fun saveLabel(st:String) {
        // Works like removeLabel; saving "A" when ["A","B"] is stored leaves ["A","B"] unchanged.
        val existingLabels = mutableSetOf<String>()
        val savedJson = Hawk.get("MyLabel", "")
        val savedLabels: MutableList<String> = if (TextUtils.isEmpty(savedJson)) {
            mutableListOf<String>()
        } else {
            GsonUtil.gson.fromJson(savedJson, TypeFactory.`$List`(String::class.java))
        }
        existingLabels.addAll(savedLabels)
        existingLabels.add(st)
        val newLabels = existingLabels.toList()
        Hawk.put("MyLabel", GsonUtil.gson.toJson(newLabels))


    }

    fun submit() {
        val titleValue = title.value
        if (titleValue.isNullOrEmpty()) {
            mTipMessage.value = "请输入标题"
            return
        }
        // Checks run in order, and only the first failure sets mTipMessage before returning.
        if (selectedLabels.value.isNullOrEmpty()) {
            mTipMessage.value = "请选择标签"
            return
        }
        if (customOptions.value.isNullOrEmpty()) {
            mTipMessage.value = "请添加选项"
            return
        }

        // For labels "a" and "b" the fold gives "a,b,", trimmed to "a,b", the form loadFromBean
        // splits on commas.
        val model = TurntableModel().apply {
            id = itemId
            title = titleValue ?: ""
            // comma-joined label names
            labels = selectedLabels.value!!.fold("") { acc, item -> "$acc${item.name}," }
                .let { if (it.isNotEmpty()) it.substring(0, it.length - 1) else "" }
            list = customOptions.value
            isCollect = this@LabelEditViewModel.isCollect
        }

        if (model.id != null) {
            TurntableRepository.updateModel(model)
        } else {
            TurntableRepository.addModel(model)
        }
        // Finish is signalled right after the repository call, without waiting for any result from
        // it.
        mActivityFinish.value = true
    }
}
