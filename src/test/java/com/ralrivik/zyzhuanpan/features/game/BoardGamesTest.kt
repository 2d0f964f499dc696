/*
 * Plays the game list on the home screen's party tab and three of its games (bomb, guess number
 * and poker) under Robolectric. It checks adapter data, view visibility, dialogs, toasts and the
 * settings kept in Hawk. The top-level helpers are internal so TouchGamesTest in the same package
 * reuses them. openGameList builds MainActivity and switches tabs, gameCards reads the cards off
 * the GameListFragment's list, and openFromGameList taps a card, checks which activity it asked
 * for and builds that activity from the same intent. Time only moves through idle, and settings
 * are put into Hawk before a game opens so it starts with them.
 */
package com.ralrivik.zyzhuanpan.features.game

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.game.ui.GameListFragment
import app.ui.callback.ConfirmDialog
import com.orhanobut.hawk.Hawk
import com.ralrivik.zyzhuanpan.BackendTest
import com.ralrivik.zyzhuanpan.R
import com.ralrivik.zyzhuanpan.features.game.view.GameBombActivity
import com.ralrivik.zyzhuanpan.features.game.view.GameCoinActivity
import com.ralrivik.zyzhuanpan.features.game.view.GameDiceActivity
import com.ralrivik.zyzhuanpan.features.game.view.GameFingerActivity
import com.ralrivik.zyzhuanpan.features.game.view.GameGuessNumActivity
import com.ralrivik.zyzhuanpan.features.game.view.GamePokerActivity
import com.ralrivik.zyzhuanpan.features.home.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Runs the main looper for the given time (animations, delayed posts), then whatever is due. */
internal fun idle(ms: Long = 0) {
    // idleFor runs every task due within the window while moving the clock; the following idle()
    // runs whatever those tasks posted for the current time. With ms = 0 it only runs what is
    // already due.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * Only the attached children, in layout order; rows that are not laid out are not included.
 */
internal fun RecyclerView.items(): List<View> = (0 until childCount).map { getChildAt(it) }

/** The home screen's party tab: the game list page. */
internal fun openGameList(): MainActivity {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // After the tab tap, idle() lets the fragment change and the list layout run; without it,
    // gameCards could find no fragment or no children.
    main.findViewById<View>(R.id.llCalendar).performClick()
    idle()
    return main
}

/**
 * first throws when no GameListFragment is attached, and requireView throws when it has no view,
 * so this is called after openGameList.
 */
internal fun MainActivity.gameCards(): List<View> =
    (supportFragmentManager.fragments.first { it is GameListFragment }.requireView()
        .findViewById<RecyclerView>(R.id.rvParty)).items()

/** A tap on the card titled [title] in the game list opens its game. */
internal fun <T : Activity> openFromGameList(title: String, game: Class<T>): T {
    val main = openGameList()
    // Matches the title exactly; first throws if no card has it.
    main.gameCards().first { it.findViewById<TextView>(R.id.title).text == title }.performClick()
    // nextStartedActivity takes the intent off the shadow's queue, so it is read once, and the
    // class is checked before the activity is built.
    val intent = shadowOf(main).nextStartedActivity
    assertEquals(game.name, intent.component!!.className)
    // Building from the captured intent carries over whatever extras the card set.
    val activity = Robolectric.buildActivity(game, intent).setup().get()
    idle()
    return activity
}

/** Game list, bomb, guess number and poker, played from the home screen's party tab. */
class BoardGamesTest : BackendTest() {

    @Test
    fun gameListShowsSixGamesAndEachCardOpensItsGame() {
        val main = openGameList()
        // Clicks each card in list order and pairs its title with the class it started. Each
        // nextStartedActivity call consumes one intent, so every pair holds its own card's intent.
        val opened = main.gameCards().map {
            it.performClick()
            it.findViewById<TextView>(R.id.title).text.toString() to shadowOf(main).nextStartedActivity.component!!.className
        }
        // The expected list fixes both the order and the count of six.
        assertEquals(
            listOf(
                "摇骰子" to GameDiceActivity::class.java.name,
                "指间轮盘" to GameFingerActivity::class.java.name,
                "小心炸弹" to GameBombActivity::class.java.name,
                "随机数字" to GameGuessNumActivity::class.java.name,
                "抽扑克牌" to GamePokerActivity::class.java.name,
                "抛硬币" to GameCoinActivity::class.java.name,
            ), opened
        )
    }

    @Test
    fun bombBoardFollowsTheSettingsTurnsPassAndABombEndsTheRoundInTheLosersColour() {
        // The saved value is bombs,rows,columns, as the checks in this file show: here 3 bombs on
        // 4x4 = 16 cells, with 4 spans.
        Hawk.put("game_bomb_set_data", "3,4,4")
        val game = openFromGameList("小心炸弹", GameBombActivity::class.java)
        val rv = game.findViewById<RecyclerView>(R.id.rvBombList)
        assertEquals(16, game.adapter.data.size)
        assertEquals(3, game.adapter.data.count { it.isBomb })
        assertEquals(4, (rv.layoutManager as GridLayoutManager).spanCount)
        // sized from the laid-out list, so every cell and its image show
        assertTrue(rv.items().all { it.height > 0 && it.findViewById<View>(R.id.ivImg).width > 0 })

        // red starts; a safe cell hides and the turn passes to blue
        assertEquals(View.VISIBLE, game.findViewById<View>(R.id.btRed).visibility)
        // Clicking by adapter position needs the holder to be laid out, which the size check above
        // has shown for all 16 cells.
        val safe = game.adapter.data.indexOfFirst { !it.isBomb }
        rv.findViewHolderForAdapterPosition(safe)!!.itemView.performClick()
        idle()
        // The holder is looked up again after idle, because the one at that position may have been
        // rebound.
        assertEquals(View.GONE, rv.findViewHolderForAdapterPosition(safe)!!.itemView.visibility)
        assertEquals(View.VISIBLE, game.findViewById<View>(R.id.btBlue).visibility)
        assertEquals(View.GONE, game.findViewById<View>(R.id.btRed).visibility)

        // blue hits a bomb: after the explosion the dialog comes in blue's colour
        val bomb = game.adapter.data.indexOfFirst { it.isBomb }
        rv.findViewHolderForAdapterPosition(bomb)!!.itemView.performClick()
        // Polls with a 10 s real-time cap. idle(100) advances the looper's clock, and the short
        // real sleep leaves time for work that runs outside the main looper.
        val end = System.currentTimeMillis() + 10_000
        while (ShadowDialog.getLatestDialog() !is ConfirmDialog && System.currentTimeMillis() < end) {
            idle(100)
            Thread.sleep(10)
        }
        val dialog = ShadowDialog.getLatestDialog() as ConfirmDialog
        assertTrue(dialog.isShowing)
        // #3151FF is the expected colour for blue, the player who hit the bomb; the dialog root's
        // background must be a plain ColorDrawable.
        assertEquals(Color.parseColor("#3151FF"), (dialog.rootView.background as ColorDrawable).color)

        // another tap is ignored until the new board
        val before = game.adapter.data.count { it.isClick }
        // The clicked count is compared before and after a tap on any unclicked cell, so a change
        // anywhere on the board fails, not only in the tapped cell.
        rv.findViewHolderForAdapterPosition(game.adapter.data.indexOfFirst { !it.isClick })!!.itemView.performClick()
        assertEquals(before, game.adapter.data.count { it.isClick })

        // Confirming deals a new board from the same saved settings, with no cell clicked and red
        // to move again.
        dialog.sureView.performClick()
        idle()
        assertEquals(16, game.adapter.data.size)
        assertEquals(3, game.adapter.data.count { it.isBomb })
        assertTrue(game.adapter.data.none { it.isClick })
        assertEquals(View.VISIBLE, game.findViewById<View>(R.id.btRed).visibility)
    }

    @Test
    fun bombSettingsOpenOnFirstStartAndRefuseZeroBombs() {
        // With no saved settings, the settings dialog is already the latest dialog when the game
        // opens.
        val game = openFromGameList("小心炸弹", GameBombActivity::class.java)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<EditText>(R.id.etBombNum).setText("0")
        // The field refuses "0" and stays empty, so confirming shows the enter-a-bomb-count toast
        // and saves nothing.
        assertEquals("", dialog.findViewById<EditText>(R.id.etBombNum).text.toString())
        dialog.findViewById<View>(R.id.mSure).performClick()
        assertEquals("请输入炸弹数量", ShadowToast.getTextOfLatestToast())
        assertFalse(Hawk.contains("game_bomb_set_data"))

        // The column field keeps 3, as the saved "12,5,3" shows. With 5 rows that is 15 cells, 12
        // of them bombs.
        dialog.findViewById<EditText>(R.id.etRowNum).setText("5")
        dialog.findViewById<EditText>(R.id.etBombNum).setText("12")
        dialog.findViewById<View>(R.id.mSure).performClick()
        idle()
        assertEquals("12,5,3", Hawk.get<String>("game_bomb_set_data"))
        assertEquals(15, game.adapter.data.size)
        assertEquals(12, game.adapter.data.count { it.isBomb })
    }

    @Test
    fun bombSettingsBoundTheBombsBySavedGridAndCapAPastedLongNumber() {
        Hawk.put("game_bomb_set_data", "3,4,4")
        val game = openFromGameList("小心炸弹", GameBombActivity::class.java)
        game.findViewById<View>(R.id.ivSet).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The bound comes from the saved 4x4 grid: 16 cells give a maximum of 15.
        assertEquals("(1-15)", dialog.findViewById<TextView>(R.id.tvMaxNumInput).text.toString())
        val bombs = dialog.findViewById<EditText>(R.id.etBombNum)
        bombs.setText("12")
        assertEquals("12", bombs.text.toString())
        // A 12-digit paste is replaced by each field's cap: 15 bombs on this grid, and 10 for both
        // rows and columns.
        for ((field, cap) in listOf(R.id.etBombNum to "15", R.id.etRowNum to "10", R.id.etColmunNum to "10")) {
            dialog.findViewById<EditText>(field).setText("123456789012")
            assertEquals(cap, dialog.findViewById<EditText>(field).text.toString())
        }
    }

    @Test
    fun aBombFoundLastStaysShownAndLeavingBeforeTheDialogShowsNone() {
        // 1 bomb on 3x3, with the activity built directly rather than from the list; idle after
        // setup lets the board fill.
        Hawk.put("game_bomb_set_data", "1,3,3")
        val controller = Robolectric.buildActivity(GameBombActivity::class.java).setup()
        idle()
        val game = controller.get()
        val rv = game.findViewById<RecyclerView>(R.id.rvBombList)
        val bomb = game.adapter.data.indexOfFirst { it.isBomb }
        // Every safe cell first, then the bomb appended at the end, so the bomb is the last cell
        // found.
        for (pos in game.adapter.data.indices.filter { it != bomb } + bomb) {
            rv.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
            idle()
        }
        // Safe cells go GONE when tapped, but a bomb found last stays visible.
        assertEquals(View.VISIBLE, rv.findViewHolderForAdapterPosition(bomb)!!.itemView.visibility)

        // the explosion is on screen; the player leaves before the game-over dialog is due
        val gif = game.findViewById<ImageView>(R.id.gifImageView)
        val end = System.currentTimeMillis() + 10_000
        // Waits, with the same 10 s real-time cap, until the explosion view has a drawable.
        while (gif.drawable == null && System.currentTimeMillis() < end) {
            idle(10)
            Thread.sleep(10)
        }
        assertTrue(gif.drawable != null)
        // The screen is torn down before the game-over dialog is due; idle(3000) then runs any
        // delayed post, and no ConfirmDialog may appear.
        controller.pause().stop().destroy()
        idle(3000)
        assertFalse(ShadowDialog.getLatestDialog() is ConfirmDialog)
    }

    @Test
    fun guessNumberDrawsDistinctNumbersInRangeAndRefusesMinAboveMax() {
        val game = openFromGameList("随机数字", GameGuessNumActivity::class.java)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The range 3..7 holds exactly 5 values, so 5 distinct draws must cover all of them.
        dialog.findViewById<EditText>(R.id.etMinNum).setText("3")
        dialog.findViewById<EditText>(R.id.etMaxNum).setText("7")
        dialog.findViewById<EditText>(R.id.etNum).setText("5")
        dialog.findViewById<View>(R.id.mSure).performClick()
        // A valid entry closes the dialog.
        assertFalse(dialog.isShowing)

        game.findViewById<View>(R.id.tvCreat).performClick()
        idle()
        val numbers = game.findViewById<RecyclerView>(R.id.rvNumList).items()
            .map { it.findViewById<TextView>(R.id.tvName).text.toString().toInt() }
        assertEquals((3..7).toSet(), numbers.toSet())
        assertEquals(5, numbers.size)

        // The settings icon reopens the same dialog object, so the held reference still works.
        game.findViewById<View>(R.id.ivSet).performClick()
        dialog.findViewById<EditText>(R.id.etMinNum).setText("9")
        dialog.findViewById<View>(R.id.mSure).performClick()
        // A minimum of 9 above the maximum of 7 shows the min-above-max toast, and the earlier
        // saved value is kept.
        assertEquals("最小值不能大于最大值", ShadowToast.getTextOfLatestToast())
        assertEquals("3,7,5,0", Hawk.get<String>("game_guess_num_set_data"))

        // a pasted long number is capped
        for ((field, cap) in listOf(R.id.etMinNum to "99999", R.id.etMaxNum to "99999", R.id.etNum to "100")) {
            // Caps are 99999 for the minimum and maximum and 100 for the count.
            dialog.findViewById<EditText>(field).setText("123456789012")
            assertEquals(cap, dialog.findViewById<EditText>(field).text.toString())
        }
    }

    @Test
    fun pokerDealsDistinctCardsFaceDownAndATapTurnsOneOver() {
        // poker_num is stored as an Int, unlike the string settings of the other games.
        Hawk.put("poker_num", 6)
        val game = openFromGameList("抽扑克牌", GamePokerActivity::class.java)
        val rv = game.findViewById<RecyclerView>(R.id.rvPokerList)
        // resId is a drawable name; 6 cards must give 6 different names.
        assertEquals(6, game.adapter.data.map { it.resId }.distinct().size)
        assertEquals(4, (rv.layoutManager as GridLayoutManager).spanCount)
        // The first laid-out card shows the card_bg back; createdFromResId tells which resource
        // the drawable came from.
        val card = rv.items()[0].findViewById<ImageView>(R.id.ivImg)
        assertTrue(card.width > 0)
        assertEquals(R.drawable.card_bg, shadowOf(card.drawable).createdFromResId)

        card.performClick()
        // 500 ms gives the turn-over time to finish before the face is checked.
        idle(500)
        // getIdentifier returns 0 when no drawable has that name, so the check proves the card's
        // name resolves.
        val face = game.resources.getIdentifier(game.adapter.data[0].resId, "drawable", game.packageName)
        assertTrue(face != 0)
        assertEquals(face, shadowOf(card.drawable).createdFromResId)
    }

    @Test
    fun pokerCountIsCappedAt54() {
        val game = openFromGameList("抽扑克牌", GamePokerActivity::class.java)
        // With nothing saved, the deck starts at one card.
        assertEquals(1, game.adapter.data.size)
        game.findViewById<View>(R.id.ivSet).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.etMinNum).setText("123456789012")
        assertEquals("54", dialog.findViewById<EditText>(R.id.etMinNum).text.toString())
        // Any value above 54 is capped, whether it is a long paste or 99.
        dialog.findViewById<EditText>(R.id.etMinNum).setText("99")
        assertEquals("54", dialog.findViewById<EditText>(R.id.etMinNum).text.toString())
        dialog.findViewById<View>(R.id.mSure).performClick()
        idle()
        assertEquals(54, Hawk.get<Int>("poker_num"))
        // All 54 cards are distinct, so the deck is dealt without repeats.
        assertEquals(54, game.adapter.data.map { it.resId }.distinct().size)
    }
}
