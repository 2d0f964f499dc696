package app.game.viewmodel

import app.turntable.data.TurntableRepository
import com.orhanobut.hawk.Hawk
import com.prinorio.lb_common.base.BaseViewMode

class DefaultDataViewModel : BaseViewMode() {

    init {
        // Default models are stored only on the first run
        if (!Hawk.get("isGetDefaultModel", false)) {
            val models = TurntableRepository.createDefaultModels()
            TurntableRepository.saveModels(models)
            // The flag is set only after saving, so a run that stops before this point saves the
            // defaults again.
            Hawk.put("isGetDefaultModel", true)
        } else {
            // Later runs publish the stored list to the screen.
            TurntableRepository.getModels()
        }
    }
}
