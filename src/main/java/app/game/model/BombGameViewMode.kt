package app.game.model

import app.game.card.model.CellItem
import com.orhanobut.hawk.Hawk
import com.prinorio.lb_common.base.BaseViewMode
import kotlin.random.Random
import app.common.data.MutableData

/**
 * Builds a rows × cols grid of cells, with `bombs` of them marked as bombs.
 */
class BombGameViewMode : BaseViewMode() {
    val bombList = MutableData<List<CellItem>>()
    val enabled = MutableData(true)

    var bombs = 3
    var rows = 3
    var cols = 3

    val showSettings = MutableData(false)

    init {
        loadBombs()
    }

    fun loadBombs() {
        // Stored as "bombs,rows,cols". When it is empty, the 3/3/3 field values are used and
        // showSettings is set.
        val gameBombSetData: String? = Hawk.get("game_bomb_set_data", "")
        if (gameBombSetData.isNullOrEmpty()) {
            showSettings.value = true
        } else {
            val split = Hawk.get("game_bomb_set_data", "2,3,3").split(",")
            bombs = split.get(0).toInt()
            rows = split.get(1).toInt()
            cols = split.get(2).toInt()
        }
        val result = mutableListOf<CellItem>()
        for (i in 1..rows) {
            for (j in 1..cols) {
                result.add(CellItem())
            }
        }
        // Distinct cells, so the board holds exactly `bombs` bombs.
        result.indices.shuffled(Random).take(bombs).forEach { rdm ->
            result[rdm].isBomb = true
        }
        bombList.value = result
    }

    fun toggleEnabled() {
        // The !! is safe here because `enabled` starts as true and is only ever flipped.
        enabled.value = !enabled.value!!
    }
}
