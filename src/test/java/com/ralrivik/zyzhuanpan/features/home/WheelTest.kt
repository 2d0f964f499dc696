/*
 * Exercises the wheel on MainActivity, the template list in TurntableSetActivity and the editor in
 * TurntableEditActivity through their views. Templates are read back from Hawk under
 * "TurntableModelList" and the shake switch under "turntable_shake". Helpers chain the screens.
 * templates() clicks ivSet on a given main screen and builds the list from the intent that click
 * started, and edit() builds the editor from whatever the given activity started last. Changes
 * made on a child screen are checked on main only after idle(), so that posted updates have
 * arrived. The fixed 360×900 dp screen keeps the geometry used by optionUnderPointer the same from
 * run to run.
 */
package com.ralrivik.zyzhuanpan.features.home

import android.graphics.Color
import android.os.Looper
import android.os.Vibrator
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.collect.model.TurntableModel
import app.turntable.data.TurntableRepository
import app.ui.callback.CheckboxDialog
import app.ui.callback.InputDialog
import com.orhanobut.hawk.Hawk
import com.prinorio.lb_common.utils.GsonUtil
import com.prinorio.lb_common.utils.TypeFactory
import com.ralrivik.zyzhuanpan.BackendTest
import com.ralrivik.zyzhuanpan.R
import com.ralrivik.zyzhuanpan.features.home.view.MainActivity
import com.ralrivik.zyzhuanpan.features.home.view.TurntableEditActivity
import com.ralrivik.zyzhuanpan.features.home.view.TurntableSetActivity
import com.ralrivik.zyzhuanpan.widgets.LuckyWheelView
import java.time.Duration
import kotlin.math.atan2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The wheel page, the templates list and the edit screen, driven through their views. */
@Config(qualifiers = "w360dp-h900dp")
class WheelTest : BackendTest() {

    /**
     * Runs every task already due on the main looper without moving the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * With no main screen nothing is clicked and the intent is null, so the list is built with a
     * default intent. Tests that only need the list use this form.
     */
    private fun templates(main: MainActivity? = null): TurntableSetActivity {
        main?.findViewById<View>(R.id.ivSet)?.performClick()
        return Robolectric.buildActivity(TurntableSetActivity::class.java, main?.let { shadowOf(it).nextStartedActivity })
            .setup().get()
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows that are not laid out, and !! makes
     * the test fail right there.
     */
    private fun row(a: android.app.Activity, list: Int, pos: Int): View =
        a.findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(pos)!!.itemView

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /**
     * An empty JSON array is the default, so nothing stored yields an empty list. The TypeFactory
     * value gives fromJson the element type for the list.
     */
    private fun stored(): List<TurntableModel> =
        GsonUtil.gson.fromJson(Hawk.get("TurntableModelList", "[]"), TypeFactory.`$List`(TurntableModel::class.java))

    private fun spin(main: MainActivity) {
        main.findViewById<View>(R.id.startButton).performClick()
        // The clock is advanced 3500 ms so the rotation has ended before the result, the record or
        // the vibration is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500))
    }

    /** The option drawn under the pointer (startButton) after the wheel's rotation, from the layout's geometry. */
    private fun optionUnderPointer(main: MainActivity): String? {
        val wheel = main.findViewById<LuckyWheelView>(R.id.luckyWheelView)
        val pointer = main.findViewById<View>(R.id.startButton)
        // Screen y grows downward, so atan2 measures angles clockwise from the positive x axis. A
        // pointer straight above the centre gives −90°.
        val angle = Math.toDegrees(atan2(
            (pointer.top + pointer.height / 2.0) - (wheel.top + wheel.height / 2.0),
            (pointer.left + pointer.width / 2.0) - (wheel.left + wheel.width / 2.0)))
        // sector i is drawn from 270° + i·sector, clockwise, then turned by the view's rotation
        val onWheel = ((angle - 270 - wheel.rotation) % 360 + 720) % 360
        // Each option spans 360 / size degrees. With six options, 315 / 60 = 5.25, so index 5 is
        // under the pointer.
        return wheel.dataList[(onWheel / (360.0 / wheel.dataList.size)).toInt()].name
    }

    /**
     * Reads the duration of the last vibration the shadow recorded.
     */
    private fun vibrated(main: MainActivity) = shadowOf(main.getSystemService(Vibrator::class.java)).milliseconds

    @Test
    fun aSpinStopsOnTheOptionUnderThePointerAndIsRecorded() {
        val main = main()
        spin(main)
        val first = optionUnderPointer(main)
        assertEquals(first, main.findViewById<TextView>(R.id.currentSelect).text.toString())
        // The first spin must vibrate for 50 ms while the shake switch is at its default.
        assertEquals(50L, vibrated(main))
        spin(main)
        val second = row(main, R.id.rvRecordList, 1)
        // Records are listed oldest first, and the order label counts from 1, so the second spin
        // sits at position 1 as 第2次.
        assertEquals("第2次", text(second, R.id.orderTv))
        assertEquals(optionUnderPointer(main), text(second, R.id.nameTv))
        assertEquals(first, text(row(main, R.id.rvRecordList, 0), R.id.nameTv))
        // Reset must empty the record list.
        main.findViewById<View>(R.id.ivReset).performClick()
        idle()
        assertEquals(0, main.findViewById<RecyclerView>(R.id.rvRecordList).adapter!!.itemCount)
    }

    @Test
    fun theShakeSwitchIsStoredShownAndStopsTheVibration() {
        val main = main()
        val set = templates(main)
        val switch = set.findViewById<CheckBox>(R.id.cbShockSwitch)
        assertTrue(switch.isChecked)
        switch.performClick()
        // Unticking the switch writes false to storage, and the read uses a default of true so
        // that a missing key cannot pass the assertion.
        assertEquals(false, Hawk.get("turntable_shake", true))
        // A list opened without main reads the stored switch back unticked.
        assertFalse(templates().findViewById<CheckBox>(R.id.cbShockSwitch).isChecked)
        spin(main)
        // With the switch off, a spin requests no vibration at all.
        assertEquals(0L, vibrated(main))
    }

    @Test
    fun choosingATemplateChangesTheWheelAndDeletingItFallsBack() {
        val main = main()
        val set = templates(main)
        // Tapping select on row 1 closes the list and loads that default template into the wheel,
        // with its title and its options in order.
        row(set, R.id.rvDefaultModelList, 1).findViewById<View>(R.id.tvSelect).performClick()
        idle()
        assertTrue(set.isFinishing)
        assertEquals("喝哪家奶茶?", main.findViewById<TextView>(R.id.turntableTitle).text.toString())
        assertEquals(TurntableRepository.createDefaultModels()[1].list!!.map { it.name },
            main.findViewById<LuckyWheelView>(R.id.luckyWheelView).dataList.map { it.name })

        val again = templates(main)
        // A long press on select asks for confirmation in a CheckboxDialog, and mSure deletes the
        // template.
        row(again, R.id.rvDefaultModelList, 1).findViewById<View>(R.id.tvSelect).performLongClick()
        (ShadowDialog.getLatestDialog() as CheckboxDialog).findViewById<View>(R.id.mSure).performClick()
        idle()
        // Removing template 1 from the six defaults leaves ids 0 and 2 to 5, both in storage and
        // in the adapter. The wheel falls back to the first template's title.
        assertEquals(listOf(0L, 2L, 3L, 4L, 5L), stored().map { it.id })
        assertEquals(5, again.findViewById<RecyclerView>(R.id.rvDefaultModelList).adapter!!.itemCount)
        assertEquals("中午吃什么?", main.findViewById<TextView>(R.id.turntableTitle).text.toString())
    }

    @Test
    fun theTemplatesListOpensWithOnlyMyWheelsMarkedAndATapMovesTheMark() {
        val set = templates()
        val tabs = listOf(R.id.tvModel to R.id.tvModelLine, R.id.tvCollect to R.id.tvCollectLine,
            R.id.tvTurntableSet to R.id.tvTurntableSetLine)
        // A tab counts as marked when its text is #4A4A4A and its underline is shown. only(i)
        // expects that pair to be true for tab i and false for every other tab.
        fun marks() = tabs.map { (tab, line) ->
            (set.findViewById<TextView>(tab).currentTextColor == Color.parseColor("#4A4A4A")) to set.findViewById<View>(line).isShown
        }
        fun only(i: Int) = tabs.indices.map { (it == i) to (it == i) }
        assertEquals(only(0), marks())
        // Clicks cycle through tabs 1, 2 and back to 0, checking after each that exactly one tab
        // carries the mark.
        for (i in listOf(1, 2, 0)) {
            set.findViewById<View>(tabs[i].first).performClick()
            idle()
            assertEquals(only(i), marks())
        }
        // After the cycle ends on tab 0, the collect tab shows the unmarked grey.
        assertEquals(Color.parseColor("#B6B6B6"), set.findViewById<TextView>(R.id.tvCollect).currentTextColor)
    }

    @Test
    fun collectingMovesATemplateToTheCollectListAcrossARestart() {
        val set = templates()
        row(set, R.id.rvDefaultModelList, 0).findViewById<View>(R.id.ivCollect).performClick()
        idle()
        // Collecting sets isCollect on the stored template right away.
        assertTrue(stored()[0].isCollect)
        // a new process: nothing published yet, the screen reads what is stored
        TurntableRepository.modelsLiveData.value = emptyList()
        val again = templates()
        again.findViewById<View>(R.id.tvCollect).performClick()
        idle()
        // The collect tab still leaves all six defaults in the default list. The collected
        // template appears separately in rvCollectList, restored from storage.
        assertEquals(6, again.findViewById<RecyclerView>(R.id.rvDefaultModelList).adapter!!.itemCount)
        val collected = row(again, R.id.rvCollectList, 0)
        assertEquals("中午吃什么?", text(collected, R.id.title))
        // Tapping the star again in the collect list removes the template from that list and
        // writes isCollect back as false.
        collected.findViewById<View>(R.id.ivCollect).performClick()
        idle()
        assertEquals(0, again.findViewById<RecyclerView>(R.id.rvCollectList).adapter!!.itemCount)
        assertFalse(stored()[0].isCollect)
    }

    @Test
    fun aTemplateAndItsEditedCopyAreOneInASet() {
        val stored = TurntableRepository.createDefaultModels()[0]
        val edited = TurntableRepository.createModel(0, "午饭吃什么?", "吃", arrayOf("面"))
        // The two models share id 0 but not their titles, yet they are equal and the set finds one
        // through the other. Equality and hashing therefore ignore at least the title.
        assertEquals(stored, edited)
        assertTrue(edited in hashSetOf(stored))
    }

    private fun edit(from: android.app.Activity): TurntableEditActivity =
        Robolectric.buildActivity(TurntableEditActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()

    private fun addOption(edit: TurntableEditActivity, name: String) {
        val input = edit.findViewById<EditText>(R.id.etNewItemName)
        input.setText(name)
        // Sending IME_ACTION_DONE has the same effect as pressing done on the keyboard, and that
        // is how the editor is asked to add the typed option.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE)
        idle()
    }

    private fun tapLabel(edit: TurntableEditActivity, pos: Int) {
        row(edit, R.id.rvAllLabel, pos).findViewById<View>(R.id.ivStatus).performClick()
        idle()
    }

    private fun submit(edit: TurntableEditActivity) {
        // Saving is bound to a click on the binding's panelLayout.
        edit.getVdBinding()!!.panelLayout.performClick()
        idle()
    }

    @Test
    fun aNewTemplateIsSavedWithItsTitleLabelAndOptionsAndListed() {
        val set = templates()
        set.findViewById<View>(R.id.llAddTurntable).performClick()
        val edit = edit(set)
        edit.findViewById<EditText>(R.id.etTitle).setText("周末做什么")
        // Label row 0 is the 吃 label, which is what the saved template is expected to carry.
        tapLabel(edit, 0)
        listOf("爬山", "看电影", "睡觉").forEach { addOption(edit, it) }
        // The option counter is found by its text prefix and must count the three added options.
        val count = edit.getVdBinding()!!.root.let { root -> findText(root) { it.startsWith("选项") } }
        assertEquals("选项（已添加3个）:", count)
        submit(edit)
        assertTrue(edit.isFinishing)
        // A new template is appended, so it is the last stored entry, and after idle() it heads
        // rvModelList on the list screen that opened the editor.
        val saved = stored().last()
        assertEquals("周末做什么" to "吃", saved.title to saved.labels)
        assertEquals(listOf("爬山", "看电影", "睡觉"), saved.list!!.map { it.name })
        idle()
        assertEquals("周末做什么", text(row(set, R.id.rvModelList, 0), R.id.title))
    }

    /**
     * Depth-first search in child-index order that returns the text of the first matching
     * TextView, or null when none matches.
     */
    private fun findText(v: View, match: (String) -> Boolean): String? = when {
        v is TextView && match(v.text.toString()) -> v.text.toString()
        v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findText(v.getChildAt(it), match) }
        else -> null
    }

    @Test
    fun anEmptyTitleNoOptionsOrADuplicateLabelIsRefused() {
        val set = templates()
        set.findViewById<View>(R.id.llAddTurntable).performClick()
        val edit = edit(set)
        submit(edit)
        // Checks run in order: the title first, then the options, and only then the save.
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast())
        edit.findViewById<EditText>(R.id.etTitle).setText("T")
        tapLabel(edit, 0)
        submit(edit)
        assertEquals("请添加选项", ShadowToast.getTextOfLatestToast())
        // A refused submit leaves the editor open.
        assertFalse(edit.isFinishing)
        tapLabel(edit, 4) // 自定义+
        val input = ShadowDialog.getLatestDialog() as InputDialog
        // 吃 is already label 0, so the custom label must be refused as a duplicate.
        input.mContent.setText("吃")
        input.sureView.performClick()
        assertEquals("重复标签", ShadowToast.getTextOfLatestToast())
        // Storage still holds only the six defaults, so no refused step saved anything.
        assertEquals(6, stored().size)
    }

    @Test
    fun editingKeepsACollectedTemplateCollectedAndDropsADeselectedLabel() {
        val set = templates()
        row(set, R.id.rvDefaultModelList, 0).findViewById<View>(R.id.ivCollect).performClick()
        idle()
        // tvEdit on a stored template opens the editor loaded with that template.
        row(set, R.id.rvDefaultModelList, 0).findViewById<View>(R.id.tvEdit).performClick()
        val edit = edit(set)
        tapLabel(edit, 1) // 喝 on
        // Switching off the label the template was loaded with leaves only 喝. The collected flag
        // must survive the save.
        tapLabel(edit, 0) // 吃, loaded from the template, off
        submit(edit)
        val saved = stored()[0]
        assertEquals("喝", saved.labels)
        assertTrue(saved.isCollect)
    }
}
