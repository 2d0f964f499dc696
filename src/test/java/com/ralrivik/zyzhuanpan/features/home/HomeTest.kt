/*
 * Drives MainActivity under Robolectric against the backend from BackendTest, covering the login
 * overlay, the drawer header, the tab pager, the agreement page, the cooperation QR dialog, logout
 * and the version check. Each test builds a fresh activity with start(). Login state is changed
 * through login(), which writes LoginSession, posts a LoginEvent and then drains the main looper,
 * so the header can be asserted straight afterwards. Steps that wait on a server reply use the
 * inherited await. They then read backend fields or backend.request to see what reached the
 * server.
 */
package com.ralrivik.zyzhuanpan.features.home

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.dialog.WechatQrDialog
import app.event.LoginEvent
import app.game.ui.GameDetailFragment
import app.game.ui.GameListFragment
import app.game.ui.TurntableFragment
import app.ui.dialog.message.MessageDialog
import app.user.member.MemberInfo
import app.user.session.LoginSession
import com.ralrivik.zyzhuanpan.BackendTest
import com.ralrivik.zyzhuanpan.R
import com.ralrivik.zyzhuanpan.features.home.view.MainActivity
import com.ralrivik.zyzhuanpan.features.login.view.WxLoginActivity
import com.ralrivik.zyzhuanpan.features.web.WebViewActivity
import com.ralrivik.zyzhuanpan.widgets.ViewPagerSlide
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The home screen and its drawer against the backend. */
class HomeTest : BackendTest() {

    /**
     * setup() takes the activity through create, start, resume and visible, so views exist and
     * observers are registered before a test touches them.
     */
    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun text(a: MainActivity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * The session is filled before the event is posted, because the assertions after this call
     * expect the header to show this member. Idling the looper runs whatever the event handling
     * queued on the UI thread.
     */
    private fun login(member: MemberInfo) {
        LoginSession.setMember(member)
        LoginSession.setLoggedIn(true)
        EventBus.getDefault().post(LoginEvent("login_success"))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun loggedOutTheOverlayLeadsToTheLoginHub() {
        val main = start()
        val overlay = main.findViewById<View>(R.id.viewCheckLogin)
        assertEquals(View.VISIBLE, overlay.visibility)
        assertEquals("", text(main, R.id.tvName))
        // With nobody logged in, a tap on the overlay must start WxLoginActivity rather than reach
        // the drawer beneath it.
        overlay.performClick()
        assertEquals(WxLoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun aLoginFillsTheHeaderWithTheNicknameOrThePhone() {
        val main = start()
        // A nickname wins over the phone number for the header name.
        login(MemberInfo(memberId = "1", phone = "13800001234", nickName = "小明"))
        assertEquals("小明", text(main, R.id.tvName))
        assertEquals(View.GONE, main.findViewById<View>(R.id.viewCheckLogin).visibility)
        // Without a nickname, the header shows "用户" followed by the last four digits of the phone,
        // so 13800001234 gives 用户1234. With neither a nickname nor a phone, "用户" stands alone.
        login(MemberInfo(memberId = "2", phone = "13800001234"))
        assertEquals("用户1234", text(main, R.id.tvName))
        login(MemberInfo(memberId = "3"))
        assertEquals("用户", text(main, R.id.tvName))
    }

    @Test
    fun eachTabShowsItsPage() {
        val main = start()
        val pager = main.findViewById<ViewPagerSlide>(R.id.viewPager)
        val pages = listOf(
            Triple(R.id.llPeople, R.id.tvPeople, GameDetailFragment::class.java),
            Triple(R.id.llCalendar, R.id.tvCalendar, GameListFragment::class.java),
            Triple(R.id.llRecord, R.id.tvRecord, TurntableFragment::class.java))
        for ((tab, label, page) in pages) {
            main.findViewById<View>(tab).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // The pager may keep more than one fragment attached, so the page on screen is taken
            // to be the first resumed one.
            val shown = main.supportFragmentManager.fragments.first { it.isResumed }
            assertEquals(page, shown.javaClass)
            assertEquals(page, main.viewPagerAdapter.getItem(pager.currentItem).javaClass)
            // 0xFF333333 is larger than Int.MAX_VALUE, so Kotlin reads it as a Long. toInt() keeps
            // the low 32 bits, which gives the negative ARGB int that currentTextColor returns.
            assertEquals(0xFF333333.toInt(), main.findViewById<TextView>(label).currentTextColor)
        }
        // The loop ends on the record tab, so only its icon should be the selected drawable and
        // the people tab's icon is back to the plain one. createdFromResId identifies which
        // resource each ImageView holds.
        assertEquals(R.drawable.icon_tab_record_selected,
            shadowOf(main.findViewById<ImageView>(R.id.ivRecord).drawable).createdFromResId)
        assertEquals(R.drawable.icon_tab_people, shadowOf(main.findViewById<ImageView>(R.id.ivPeople).drawable).createdFromResId)
    }

    @Test
    fun theAgreementOpensTheWebPageWhichBackCloses() {
        val main = start()
        main.findViewById<View>(R.id.clUser).performClick()
        val intent = shadowOf(main).nextStartedActivity
        // The started intent is passed to buildActivity so that WebViewActivity receives the
        // extras the home screen put on it.
        val web = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        assertEquals("用户协议", web.findViewById<TextView>(R.id.tvTitle).text.toString())
        // The shadow WebView records the last URL handed to loadUrl, so no page is actually
        // fetched.
        assertEquals("http://docs.example/zcxy-zyzp.html", shadowOf(web.findViewById<android.webkit.WebView>(R.id.wv)).lastLoadedUrl)
        web.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(web.isFinishing)
    }

    @Test
    fun cooperationShowsTheQrDialogWithTheBackendsWechatId() {
        // The id is set on the backend before the activity is built, so every request made after
        // start already sees it.
        backend.wechat = "biz_wx_01"
        val main = start()
        main.findViewById<View>(R.id.clCooperative).performClick()
        // The dialog only appears after the backend reply is handled, so the test polls for it
        // instead of checking at once.
        await { ShadowDialog.getLatestDialog() is WechatQrDialog }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("微信号:biz_wx_01", dialog.findViewById<TextView>(R.id.tvWxName).text.toString())
        // Copy places the bare id on the clipboard, without the 微信号: prefix shown in the dialog,
        // and confirms with a toast.
        dialog.findViewById<View>(R.id.tvCopy).performClick()
        val clip = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("biz_wx_01", clip.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun confirmedLogoutReachesTheServerAndClearsTheHeader() {
        val main = start()
        login(MemberInfo(memberId = "1", phone = "13800001234", nickName = "小明"))
        main.findViewById<View>(R.id.rlLogout).performClick()
        val confirm = (ShadowDialog.getLatestDialog() as MessageDialog).findViewById<View>(R.id.mConfirm)
        val now = SystemClock.uptimeMillis()
        // The confirm button gets a down and an up event at the same point and time, a real touch
        // sequence, instead of a direct performClick.
        confirm.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        confirm.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1f, 1f, 0))
        // Logout counts as done once the backend has logged a request on the logout path.
        await { backend.request("api/login/out") != null }
        assertEquals("", text(main, R.id.tvName))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.viewCheckLogin).visibility)
        assertTrue(!LoginSession.isLoggedIn() && main.isFinishing)
    }

    @Test
    fun onlyANewerVersionIsOffered() {
        val main = start()
        // A ViewModelProvider scoped to the activity returns the same MainViewModel instance the
        // activity uses, so its LiveData reflects the check the activity started.
        val vm = androidx.lifecycle.ViewModelProvider(main).get(com.ralrivik.zyzhuanpan.features.home.viewmode.MainViewModel::class.java)
        // the check's observer logs "completed" once the reply was handled
        await { org.robolectric.shadows.ShadowLog.getLogsForTag("completed").isNotEmpty() }
        // With the backend's default version, the check that ran at startup offers nothing.
        assertNull(vm.versionUpdateData.value)
        // Raising the backend's version and checking again must now publish update data.
        backend.version = 101
        vm.checkVersion()
        await { vm.versionUpdateData.value != null }
        assertEquals("True", vm.versionUpdateData.value!!.label)
    }
}
