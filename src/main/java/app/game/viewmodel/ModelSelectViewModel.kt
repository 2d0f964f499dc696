/*
 * Keeps a selected model's title and rate list, loaded from Hawk at construction, plus a result
 * list and a background drawable id that addResult and clearResults switch together.
 */
package app.game.viewmodel

import androidx.lifecycle.MutableLiveData
import app.collect.model.AddableItem
import app.collect.model.RateBean
import app.collect.model.TurntableModel
import app.turntable.data.TurntableRepository
import com.orhanobut.hawk.Hawk
import com.prinorio.lb_common.base.BaseViewMode
import com.prinorio.lb_common.utils.GsonUtil
import com.ralrivik.zyzhuanpan.R

class ModelSelectViewModel : BaseViewMode() {

    val title = MutableLiveData<String>()
    val selectedModels = MutableLiveData<List<RateBean>>()
    val results = MutableLiveData<List<AddableItem>>()

    // Drawable resource id of the background
    val backgroundId = MutableLiveData(R.drawable.bg_wheel_reset_off)

    fun addResult(name: String) {
        // The current list is extended in place
        val currentResults = (results.value ?: ArrayList()) as MutableList<AddableItem>
        currentResults.add(AddableItem(name))
        // Reassigning the same list object still notifies observers, since LiveData dispatches on
        // every set.
        results.value = currentResults
        // The background stays on this drawable while any result exists. clearResults restores the
        // initial one.
        backgroundId.value = R.drawable.bg_wheel_reset_on
    }

    fun clearResults() {
        results.value = mutableListOf()
        backgroundId.value = R.drawable.bg_wheel_reset_off
    }

    fun loadSavedModel() {
        // With nothing saved under "SelectModel", the first default model supplies both list and
        // title, and createDefaultModels is called once for each field.
        if (Hawk.get("SelectModel", "").isNullOrEmpty()) {
            selectedModels.value = TurntableRepository.createDefaultModels()[0].list
            title.value = TurntableRepository.createDefaultModels()[0].title
        } else {
            val savedModel = Hawk.get("SelectModel", "")
            // The saved string is parsed as JSON into a TurntableModel with the shared Gson
            // instance.
            val model = GsonUtil.getGson().fromJson(savedModel, TurntableModel::class.java)
            selectedModels.value = model.list
            title.value = model.title
        }
    }

    init {
        loadSavedModel()
    }
}
