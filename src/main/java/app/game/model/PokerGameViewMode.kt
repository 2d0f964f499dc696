/*
 * Builds a 54-card deck of named card models and publishes a random hand whose size is stored
 * under poker_num, with one card by default. loadCards runs in init and builds a fresh deck on
 * each call.
 */
package app.game.model

import app.game.card.model.CardModel
import com.orhanobut.hawk.Hawk
import com.prinorio.lb_common.base.BaseViewMode
import java.util.Collections
import app.common.data.MutableData

class PokerGameViewMode : BaseViewMode() {

    val cards = MutableData<List<CardModel>>()

    init {
        loadCards()
    }

    fun buildDeck(): List<CardModel> {
        return (1..13).flatMap { number ->
            (1..4).map { suite ->
                CardModel("poker_${number}_${suite}")
            }
        }.toMutableList().let {
            it.add(0, CardModel("poker_0_1"))
            it.add(0, CardModel("poker_0_2"))
            it
        }
    }

    fun loadCards() {
        val randomNum = Hawk.get("poker_num", 1)
        cards.value = pickRandom(buildDeck(),randomNum).toList()
    }

    fun pickRandom(array: List<CardModel>, n: Int): List<CardModel> {
        if (n > array.size) throw IllegalArgumentException("n should not be greater than the array size")
        // Shuffles the passed list in place, so it must be mutable at runtime, as the MutableList
        // from buildDeck is.
        Collections.shuffle(array)
        return array.take(n)
    }
}
