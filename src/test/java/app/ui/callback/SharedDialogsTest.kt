/*
 * Drives the app's shared dialogs in Robolectric the way a screen would. Each test builds a dialog
 * on a freshly set-up plain Activity, shows it and finds its views by id. It then performs clicks
 * or touch events and checks two things: the listener calls recorded so far, and whether the
 * dialog closed itself. Every listener appends a marker to the shared calls list, so the list's
 * order and length show which callback ran and how often. The last test drives the DialogUtil
 * queue by advancing the main looper's clock, because queued dialogs only appear after a delay.
 */
package app.ui.callback

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.ui.dialog.message.MessageDialog
import com.prinorio.lb_common.utils.DialogUtil
import com.prinorio.lb_common.utils.showForQueue
import com.ralrivik.zyzhuanpan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The shared dialogs as a user meets them: shown, read, a button pressed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SharedDialogsTest {
    private lateinit var activity: Activity
    /**
     * JUnit builds a new test instance per method, so this list starts empty in every test.
     * Listeners add a string marker, or the typed text for the input dialog.
     */
    private val calls = mutableListOf<Any?>()

    @Before
    fun setUp() {
        // setup() takes the activity through create, start and resume, so a dialog has a live
        // window to attach to.
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The app theme is set before any dialog is built, so dialog layouts that refer to its
        // attributes can resolve them.
        activity.setTheme(R.style.Theme_ZyZhuanPan)
    }

    @Test
    fun checkboxDialogShowsItsTextAndEachButtonRunsItsListenerAndCloses() {
        // as TurntableSetActivity does: show() first, then the setters
        val dialog = CheckboxDialog(activity)
        dialog.show()
        dialog.setContent("是否删除该转盘模板")
        dialog.setSureListener { calls.add("sure") }
        dialog.cancelListener = ClickListener { calls.add("cancel") }
        assertEquals("是否删除该转盘模板", dialog.findViewById<TextView>(R.id.mContent).text.toString())

        // After the sure click the list holds only "sure", so the cancel listener did not run. The
        // dialog has also dismissed itself.
        dialog.findViewById<View>(R.id.mSure).performClick()
        assertEquals(listOf<Any?>("sure"), calls)
        assertFalse(dialog.isShowing)

        // The same instance is shown again and keeps the listeners set earlier, so the cancel path
        // is tested without setting them anew.
        dialog.show()
        dialog.findViewById<View>(R.id.tvCancel).performClick()
        assertEquals(listOf<Any?>("sure", "cancel"), calls)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun inputDialogHandsTheTypedTextToItsListener() {
        val dialog = InputDialog(activity)
        dialog.show()
        dialog.titleView.text = "新增标签名"
        // The listener receives the EditText's content as it is at the moment of the sure click,
        // here "火锅".
        dialog.setInputListener { calls.add(it) }
        dialog.setCancelListener { calls.add("cancel") }

        dialog.findViewById<EditText>(R.id.mContent).setText("火锅")
        dialog.findViewById<View>(R.id.mSure).performClick()
        assertEquals(listOf<Any?>("火锅"), calls)
        assertFalse(dialog.isShowing)

        dialog.show()
        dialog.findViewById<View>(R.id.tvCancel).performClick()
        assertEquals(listOf<Any?>("火锅", "cancel"), calls)
    }

    @Test
    fun confirmDialogButtonRunsItsListenerAndCloses() {
        val dialog = ConfirmDialog(activity)
        dialog.show()
        dialog.setListener { calls.add("again") }
        assertTrue(dialog.isShowing)

        dialog.findViewById<View>(R.id.tvSure).performClick()
        assertEquals(listOf<Any?>("again"), calls)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun messageDialogShowsWhatWasSetBeforeShowAndConfirmsOnRelease() {
        val dialog = MessageDialog(activity)
            .setTitle("提示")
            .setContent("是否要退出当前账号？")
            .setCancel("取消") { calls.add("cancel") }
            .setConfirm("确定") { calls.add("confirm") }
        dialog.show()
        val title = dialog.findViewById<TextView>(R.id.id_title)
        assertEquals(View.VISIBLE, title.visibility)
        assertEquals("提示", title.text.toString())
        assertEquals("是否要退出当前账号？", dialog.findViewById<TextView>(R.id.mContent).text.toString())
        assertEquals("取消", dialog.findViewById<TextView>(R.id.mCancel).text.toString())

        // the confirm button reacts to the finger lifting, not to a click
        val confirm = dialog.findViewById<TextView>(R.id.mConfirm)
        // ACTION_DOWN alone must not confirm, so calls stays empty.
        confirm.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertEquals(emptyList<Any?>(), calls)
        // The matching UP 10 ms later at the same point completes the gesture. Only now does the
        // confirm listener run and the dialog close.
        confirm.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1f, 1f, 0))
        assertEquals(listOf<Any?>("confirm"), calls)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun messageDialogWithoutCancelTextHasNoCancelButton() {
        // A null confirm listener is accepted. With no setTitle and no setCancel, both the title
        // and the cancel view end up GONE.
        val dialog = MessageDialog(activity).setContent("x").setConfirm("确定", null)
        dialog.show()
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.mCancel).visibility)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.id_title).visibility)
    }

    @Test
    fun queuedDialogsShowOneAtATimeWhenTheQueueChangesDuringTheDelay() {
        // Plain Dialogs are enough, because the queue is driven only through showForQueue and
        // dismiss.
        val (a, b, c, d) = List(4) { Dialog(activity) }
        val looper = shadowOf(Looper.getMainLooper())
        // a shows at once because nothing is showing yet; b waits behind it.
        a.showForQueue()
        b.showForQueue()
        assertTrue(a.isShowing)
        // b is due 300 ms after a closes; c is queued meanwhile and shows after b
        a.dismiss()
        // idle() processes a's dismissal. That schedules b 300 ms later instead of showing it
        // immediately.
        looper.idle()
        c.showForQueue()
        // Advancing exactly 300 ms shows b. c was queued while b was still pending, so it stays
        // hidden behind b.
        looper.idleFor(Duration.ofMillis(300))
        assertTrue(b.isShowing)
        assertFalse(c.isShowing)
        b.dismiss()
        looper.idle()
        // Same two steps as before: process the dismissal, then let the 300 ms delay pass before c
        // appears.
        looper.idleFor(Duration.ofMillis(300))
        assertTrue(c.isShowing)

        // a reset during the delay drops d
        d.showForQueue()
        c.dismiss()
        looper.idle()
        // The reset lands between c's dismissal and the end of the delay. After the 300 ms pass, d
        // is still not showing.
        DialogUtil.resetActivityDialog()
        looper.idleFor(Duration.ofMillis(300))
        assertFalse(d.isShowing)
    }
}
