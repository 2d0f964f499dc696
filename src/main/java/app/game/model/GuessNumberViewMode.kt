/*
 * Reads guess-number settings from Hawk and draws count random integers from minNum to maxNum
 * inclusive, then publishes them through results as GameEntry items. loadSettings runs once in
 * init and sets showSettings when nothing is stored. generateResults can then be called repeatedly
 * and uses whatever the fields hold at that moment.
 */
package app.game.model

import app.game.card.model.GameEntry
import com.orhanobut.hawk.Hawk
import com.prinorio.lb_common.base.BaseViewMode
import com.ralrivik.zyzhuanpan.features.home.viewmode.GameType
import java.util.Random
import app.common.data.MutableData

class GuessNumberViewMode : BaseViewMode() {

    var minNum: Int = 0
    var maxNum: Int = 0
    var allowRepeat: Boolean = false
    var count: Int = 0

    val results = MutableData<List<GameEntry>>()
    val showSettings = MutableData<Boolean>(false)

    init {
        loadSettings()
    }

    /**
     * Stored as "min,max,count,repeat", where any nonzero repeat allows duplicates. If it is
     * empty, the fields stay 0 and showSettings is set.
     */
    fun loadSettings() {
        val dataStr: String? = Hawk.get("game_guess_num_set_data", "")
        if (dataStr.isNullOrEmpty()) {
            showSettings.value = true
        } else {
            // The stored string is already known to be non-empty, so this default is not used; a
            // value with fewer than four numbers throws here.
            val guessNumData = Hawk.get("game_guess_num_set_data", "1,10,1,0").split(",")
            minNum = guessNumData.get(0).toInt()
            maxNum = guessNumData.get(1).toInt()
            count = guessNumData.get(2).toInt()
            allowRepeat = guessNumData.get(3).toInt() != 0
        }
    }

    fun generateResults() {
        results.value = mutableListOf<GameEntry>().apply {
            randomNumbers(
                minNum until maxNum + 1,
                count,
                allowRepeat
            ).forEach { add(GameEntry(it.toString(), 0, GameType.DICE)) }
        }
    }

    fun randomNumbers(range: IntRange, n: Int, allowDuplicates: Boolean): List<Int> {
        val result = mutableListOf<Int>()
        val rand = Random()

        if (allowDuplicates) {
            for (i in 0 until n) {
                // For 5..8, nextInt(4) gives 0..3 and adding 5 gives 5..8; an empty range such as
                // min 9 and max 8 makes the bound non-positive, and nextInt throws.
                result.add(rand.nextInt(range.last - range.first + 1) + range.first)
            }
        } else {
            val available = range.toMutableList()

            for (i in 0 until n) {
                // Without duplicates, at most the range size comes back: 1..3 with n = 5 returns
                // three distinct values.
                if (available.isEmpty()) break
                val index = rand.nextInt(available.size)
                result.add(available.removeAt(index))
            }
        }

        return result
    }
}
