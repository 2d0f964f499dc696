/*
 * Runs the home screen: a pager of home fragments switched by three bottom tabs, a side drawer of
 * account and information entries, and a login overlay (viewCheckLogin). setupViewModel creates
 * the MainViewModel that initData and listener then read. initData fills the pager and draws the
 * user, and listener wires every click plus the cooperation observer. Login state is read from
 * LoginSession, and refreshUserInfo redraws the avatar and name from it. The EventBus handlers
 * call refreshUserInfo and show or hide the overlay when login, logout or profile-update notices
 * arrive.
 */
package com.ralrivik.zyzhuanpan.features.home.view

import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import app.ui.binding.MainBinding
import app.event.NoticeEvent
import app.event.LoginEvent
import app.collect.adapter.FragmentPagerAdapterImpl
import app.dialog.WechatQrDialog
import app.ui.nav.NavigationHelper
import app.user.session.LoginSession
import app.ui.callback.ClickListener
import app.ui.dialog.message.MessageDialog
import app.feedback.event.CommonEvent
import com.fensalia.cancelaccount.view.AccountCancellationActivity
import com.fensalia.corners.RoundRelativeLayout
import com.fensalia.feedback.view.FeedbackActivity
import com.prinorio.lb_common.LbCommon
import com.prinorio.lb_common.base.BaseVActivity
import com.prinorio.lb_common.net.RetrofitFactory
import com.ralrivik.zyzhuanpan.R
import com.ralrivik.zyzhuanpan.features.home.viewmode.MainViewModel
import com.ralrivik.zyzhuanpan.features.user.view.UserInfoActivity
import com.ralrivik.zyzhuanpan.features.web.WebViewActivity
import com.ralrivik.zyzhuanpan.widgets.ViewPagerSlide
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseVActivity<MainBinding>() {

    /**
     * Created in initData over the fragments from mainViewModel, using supportFragmentManager.
     * Reading it before initData runs throws UninitializedPropertyAccessException.
     */
    lateinit var viewPagerAdapter: FragmentPagerAdapterImpl
    /**
     * Set only in setupViewModel. initData and listener both dereference it, so they depend on
     * setupViewModel having run first.
     */
    lateinit var mainViewModel : MainViewModel

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun setupViewModel() {
        // ViewModelProvider scoped to this activity returns the same MainViewModel instance across
        // configuration changes, not a new one each time.
        mainViewModel = ViewModelProvider(this).get(MainViewModel::class.java)
        initViewModeData(mainViewModel)
        // Hands the view model to the data-binding layout. The !! throws if the binding is not yet
        // available.
        getVdBinding()!!.setViewModel(mainViewModel)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NoticeEvent) {
        // Only these two messages are acted on, and any other NoticeEvent message is ignored. On
        // "logout" the overlay is shown again before the avatar and name are reset.
        if ("update_user_info" == event.message) {
            refreshUserInfo()
        }else if ("logout" == event.message) {
            findViewById<View>(R.id.viewCheckLogin).visibility = View.VISIBLE
            refreshUserInfo()
        }
    }

    override fun initData() {
        RetrofitFactory.getHeaderSign("url",System.currentTimeMillis());
        val fragments = mainViewModel.getHomeFragments()
        viewPagerAdapter = FragmentPagerAdapterImpl(supportFragmentManager,fragments);
        // Setting the limit to the fragment count keeps every page retained, so switching tabs
        // never destroys and rebuilds a page.
        findViewById<ViewPagerSlide>(R.id.viewPager).offscreenPageLimit = fragments.size
        findViewById<ViewPagerSlide>(R.id.viewPager).adapter = viewPagerAdapter
        refreshUserInfo()
    }

    override fun listener() {

        // Sets the overlay's starting state from the session. Later changes come only from the
        // event handlers and the overlay's own click.
        if (LoginSession.isLoggedIn()){
            findViewById<View>(R.id.viewCheckLogin).visibility = View.GONE
        }else{
            findViewById<View>(R.id.viewCheckLogin).visibility = View.VISIBLE
        }

        // Each click disables the view and re-enables it one second later
        findViewById<View>(R.id.viewCheckLogin).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                v!!.isEnabled = false
                // When logged out, the tap opens login. When already logged in, the overlay is
                // stale and is simply hidden.
                if (!LoginSession.isLoggedIn()) {
                    NavigationHelper.startLoginActivity(this@MainActivity)
                }else{
                    findViewById<View>(R.id.viewCheckLogin).visibility = View.GONE
                }
                (v.handler ?: Handler()).postDelayed(object : Runnable {
                    override fun run() {
                        v.isEnabled = true
                    }
                }, 1000)
            }

        })

        findViewById<LinearLayout>(R.id.llRecord).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                v!!.isEnabled = false
                // Tabs pass the enum constant's name string, which selectPage compares against
                // each MainPageType name.
                selectPage(MainPageType.TURNTABLE.name)
                (v.handler ?: Handler()).postDelayed(object : Runnable {
                    override fun run() {
                        v.isEnabled = true
                    }
                }, 1000)
            }

        })

        findViewById<LinearLayout>(R.id.llPeople).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                v!!.isEnabled = false
                selectPage(MainPageType.FOUND.name)
                (v.handler ?: Handler()).postDelayed(object : Runnable {
                    override fun run() {
                        v.isEnabled = true
                    }
                }, 1000)
            }

        })

        findViewById<LinearLayout>(R.id.llCalendar).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                v!!.isEnabled = false
                selectPage(MainPageType.PARTY.name)
                (v.handler ?: Handler()).postDelayed(object : Runnable {
                    override fun run() {
                        v.isEnabled = true
                    }
                }, 1000)
            }

        })

        findViewById<ConstraintLayout>(R.id.clUser).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                v!!.isEnabled = false
                WebViewActivity.start(
                    mContext,
                    mContext.getString(R.string.user_agreement),
                    "http://docs.example/zcxy-zyzp.html"
                )
                (v.handler ?: Handler()).postDelayed(object : Runnable {
                    override fun run() {
                        v.isEnabled = true
                    }
                }, 1000)
            }

        })

        findViewById<ConstraintLayout>(R.id.clCustom).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                v!!.isEnabled = false
                WebViewActivity.start(
                    mContext,
                    mContext.getString(R.string.privacy_agreement),
                    "http://docs.example/ysz-zyzp.html"
                )
                (v.handler ?: Handler()).postDelayed(object : Runnable {
                    override fun run() {
                        v.isEnabled = true
                    }
                }, 1000)
            }

        })

        findViewById<ConstraintLayout>(R.id.clFeedback).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                v!!.isEnabled = false
                startActivity(Intent(this@MainActivity, FeedbackActivity::class.java))
                (v.handler ?: Handler()).postDelayed(object : Runnable {
                    override fun run() {
                        v.isEnabled = true
                    }
                }, 1000)
            }

        })

        findViewById<ImageView>(R.id.ivHead).setOnClickListener {
            startActivity(Intent(this@MainActivity, UserInfoActivity::class.java))
        }

        // Observed with this activity as lifecycle owner, so values arrive only while it is
        // started. Each emitted bean opens a new WechatQrDialog, while the click below only issues
        // the request.
        mainViewModel.businessCooperationData.observe(this){bean ->
            WechatQrDialog(mContext,  bean.qrCode, bean.wechat).show()
        }
        findViewById<ConstraintLayout>(R.id.clCooperative).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                v!!.isEnabled = false
                // Only requests the data. The dialog appears later, when businessCooperationData
                // emits to the observer registered above.
                mainViewModel.getBusinessCooperation()
                (v.handler ?: Handler()).postDelayed(object : Runnable {
                    override fun run() {
                        v.isEnabled = true
                    }
                }, 1000)
            }

        })

        findViewById<ConstraintLayout>(R.id.clBindInfo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                v!!.isEnabled = false
                startActivity(Intent(this@MainActivity, UserInfoActivity::class.java))
                (v.handler ?: Handler()).postDelayed(object : Runnable {
                    override fun run() {
                        v.isEnabled = true
                    }
                }, 1000)
            }

        })

        findViewById<RoundRelativeLayout>(R.id.rlLogout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                v!!.isEnabled = false
                // The cancel button gets a null listener. Only the confirm branch changes any
                // state.
                val logoutDialog = MessageDialog(this@MainActivity)
                logoutDialog.setContent("是否要退出当前账号？")
                logoutDialog.setCancel("取消", null)
                logoutDialog.setConfirm("确定", object : ClickListener {
                    override fun onClick() {
                        // Clears the session and member, marks the user logged out and blanks the
                        // user id. It then broadcasts NoticeEvent("logout") before finishing this
                        // activity, so other subscribers learn of it.
                        LoginSession.logout()
                        LoginSession.setMember(null)
                        LoginSession.setLoggedIn(false)
                        LbCommon.setUserId("")
                        EventBus.getDefault().post(NoticeEvent("logout"))
                        finish()
                    }

                })
                logoutDialog.show()
                (v.handler ?: Handler()).postDelayed(object : Runnable {
                    override fun run() {
                        v.isEnabled = true
                    }
                }, 1000)
            }

        })
        findViewById<TextView>(R.id.cancelAccount).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                v!!.isEnabled = false
                startActivity(Intent(this@MainActivity, AccountCancellationActivity::class.java))
                (v.handler ?: Handler()).postDelayed(object : Runnable {
                    override fun run() {
                        v.isEnabled = true
                    }
                }, 1000)
            }

        })

    }

    /**
     * Maps a page name to a pager index and highlights that tab. For example, FOUND selects index
     * 1, swaps ivPeople to its selected icon and colours tvPeople #333333. An unknown name leaves
     * all tabs in the reset style and the page unchanged.
     */
    private fun selectPage(pageType : String){
        // Clears all three tabs first, so exactly one tab ends up highlighted for a known page
        // name.
        resetTabIcons()
        if (MainPageType.TURNTABLE.name == pageType){
            // Passing false switches pages without the scroll animation.
            findViewById<ViewPagerSlide>(R.id.viewPager).setCurrentItem(0,false)
            findViewById<ImageView>(R.id.ivRecord).setImageResource(R.drawable.icon_tab_record_selected)
            findViewById<TextView>(R.id.tvRecord).setTextColor(Color.parseColor("#333333"))
        }else if (MainPageType.FOUND.name == pageType){
            findViewById<ViewPagerSlide>(R.id.viewPager).setCurrentItem(1,false)
            findViewById<ImageView>(R.id.ivPeople).setImageResource(R.drawable.icon_tab_people_selected)
            findViewById<TextView>(R.id.tvPeople).setTextColor(Color.parseColor("#333333"))
        }else if (MainPageType.PARTY.name == pageType){
            findViewById<ViewPagerSlide>(R.id.viewPager).setCurrentItem(2,false)
            findViewById<ImageView>(R.id.ivCalendar).setImageResource(R.drawable.icon_tab_calendar_selected)
            findViewById<TextView>(R.id.tvCalendar).setTextColor(Color.parseColor("#333333"))
        }

    }

    /**
     * Restores the unselected icon and the grey #8A8A8A label on all three tabs.
     */
    private fun resetTabIcons(){
        findViewById<ImageView>(R.id.ivRecord).setImageResource(R.drawable.icon_tab_record)
        findViewById<ImageView>(R.id.ivPeople).setImageResource(R.drawable.icon_tab_people)
        findViewById<ImageView>(R.id.ivCalendar).setImageResource(R.drawable.icon_tab_calendar)
        findViewById<TextView>(R.id.tvRecord).setTextColor(Color.parseColor("#8A8A8A"))
        findViewById<TextView>(R.id.tvPeople).setTextColor(Color.parseColor("#8A8A8A"))
        findViewById<TextView>(R.id.tvCalendar).setTextColor(Color.parseColor("#8A8A8A"))
    }

    /**
     * Redraws the drawer header from LoginSession. When logged in with a null member, nothing is
     * changed, so the previous avatar and name stay on screen.
     */
    private fun refreshUserInfo(){
        if (LoginSession.isLoggedIn()) {
            val user = LoginSession.getMember()
            if (user != null) {
                // An empty or null avatar shows the default head. Otherwise Glide loads the avatar
                // and crops it to a circle.
                if (TextUtils.isEmpty(user.avatar)) {
                    findViewById<ImageView>(R.id.ivHead).setImageResource(R.drawable.icon_default_head)
                } else {
                    Glide.with(mContext).load(user.avatar)
                        .apply(RequestOptions().circleCrop())
                        .into(findViewById<ImageView>(R.id.ivHead))
                }
                if (TextUtils.isEmpty(user.nickName)){
                    // Takes the last four characters of phone (all of a shorter one); for example
                    // "13800001234" gives "用户1234".
                    findViewById<TextView>(R.id.tvName).setText("用户"+user.phone.takeLast(4))
                }else{
                    findViewById<TextView>(R.id.tvName).setText(user.nickName)
                }

            }
        } else {
            // When logged out, the default head is shown and the name is cleared.
            findViewById<ImageView>(R.id.ivHead).setImageResource(R.drawable.icon_default_head)
            findViewById<TextView>(R.id.tvName).setText("")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event : CommonEvent) {
        // Each type string selects one branch, and types not listed here are ignored.
        when (event.type){
            "open_drawer" ->{
                findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(Gravity.START)
            }
            "logout" -> {
                // Performs the same session reset as the drawer's logout button, without finishing
                // the activity. It then shows the overlay and resets the header.
                LoginSession.logout()
                LbCommon.setUserId("")
                LoginSession.setMember(null)
                LoginSession.setLoggedIn(false)
                findViewById<View>(R.id.viewCheckLogin).visibility = View.VISIBLE
                refreshUserInfo()
            }
            "login_success" ->{
                // The header is refreshed from the now-populated session before the overlay is
                // hidden.
                refreshUserInfo()
                findViewById<View>(R.id.viewCheckLogin).visibility = View.GONE
            }
        }
    }

    /** Every login path posts LoginEvent("login_success"): it is handled as the CommonEvent of that name. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginEvent) {
        // The login message becomes the CommonEvent type. A message of "logout" or "open_drawer"
        // would therefore take those branches, and any unmatched message does nothing.
        onEvent(CommonEvent(event.message))
    }


}
