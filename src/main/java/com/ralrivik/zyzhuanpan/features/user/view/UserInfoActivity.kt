/*
 * Shows the logged-in member's profile and lets the user edit the avatar and gender, bind WeChat
 * and log out. refreshUserInfo copies the LoginSession member into the views; listener wires the
 * row clicks and observes UserInfoViewModel, whose LiveData either writes a value into one view or
 * triggers another full refreshUserInfo. A new avatar goes through a permission check,
 * ImagePicker, a square UCrop crop, an upload in onActivityResult and then mVm.updateAvatar.
 * WeChat binding starts with LoginNetHelper.sendWxAuth, and a main-thread LoginEvent later reads
 * the auth code from Hawk and passes it to mVm.bindWx. listener reads mVm, so setupViewModel must
 * run first.
 */
package com.ralrivik.zyzhuanpan.features.user.view

import androidx.lifecycle.ViewModelProvider
import app.user.session.LoginSession
import app.ui.binding.UserInfoBinding
import app.ui.callback.ClickListener
import app.ui.dialog.message.MessageDialog
import app.event.LoginEvent
import app.event.NoticeEvent
import app.startup.permission.FileUtils
import app.startup.permission.ImageUploader
import app.startup.permission.PickerDialogHelper
import app.startup.permission.StartupHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.yalantis.ucrop.UCrop
import app.picker.ImagePicker

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.orhanobut.hawk.Hawk
import com.fensalia.corners.RoundTextView
import com.prinorio.lb_common.LbCommon
import com.ralrivik.zyzhuanpan.R
import com.ralrivik.zyzhuanpan.base.SwipeBackActivity
import com.ralrivik.zyzhuanpan.features.login.api.LoginNetHelper
import com.ralrivik.zyzhuanpan.features.user.viewmode.UserInfoViewModel

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 个人资料页
 */
class UserInfoActivity : SwipeBackActivity<UserInfoBinding>() {

    /**
     * Assigned only in setupViewModel; because it is lateinit, any earlier access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mVm: UserInfoViewModel

    override fun getLayoutId(): Int {
        return R.layout.activity_user_info
    }

    override fun initData() {
        refreshUserInfo()
        afterInit()
    }

    /**
     * Reads the member from LoginSession again on every call, so it reflects whatever the view
     * model saved there; when there is no member, the views keep their current contents.
     */
    fun refreshUserInfo() {
        var mInfo = LoginSession.getMember()
        if (mInfo != null) {
            // A null or empty avatar URL falls back to the default head image; otherwise Glide
            // loads it cropped to a circle.
            if(TextUtils.isEmpty(mInfo.avatar)){
                findViewById<ImageView>(R.id.ivAvatar).setImageResource(R.mipmap.ic_head_default)
            }else{
                Glide.with(this).load(mInfo.avatar).apply(RequestOptions().circleCrop()).into(findViewById<ImageView>(R.id.ivAvatar))
            }

            if(TextUtils.isEmpty(mInfo.nickName)){
                // With no nickname, the last four digits of the phone (all of a shorter one) are
                // shown, e.g. phone "13800001234" gives "用户1234".
                findViewById<TextView>(R.id.tvName).text = "用户"+mInfo.phone.takeLast(4)
            }else{
                findViewById<TextView>(R.id.tvName).text = mInfo.nickName
            }
            findViewById<TextView>(R.id.tvGender).text = mInfo.gender
            findViewById<TextView>(R.id.tvBirthday).text = mInfo.birthday

            // Once a phone number exists, the row is locked: its arrow is hidden and llPhone is
            // disabled so taps do nothing, and nothing in this class enables it again.
            if(!TextUtils.isEmpty(mInfo.phone)){
                findViewById<TextView>(R.id.tvPhone).text = mInfo.phone
                findViewById<ImageView>(R.id.ivPhoneArrow).visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.llPhone).isEnabled = false
            }
            // Only the exact string "yes" counts as bound; any other value leaves the row text and
            // click handler as they are.
            if(mInfo.wxStatus == "yes"){
                findViewById<TextView>(R.id.tvWx).text = "已绑定"
                findViewById<ImageView>(R.id.ivWxArrow).visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.llWx).isEnabled = false
            }

        }
    }

    private fun afterInit() {
    }

    override fun listener() {

        findViewById<View>(R.id.includeTitleLayout).findViewById<TextView>(R.id.includeTitle).text = "个人资料"
        findViewById<View>(R.id.includeTitleLayout).findViewById<View>(R.id.ivBack).setOnClickListener { onBackClick(it) }

        findViewById<LinearLayout>(R.id.llAvatar).setOnClickListener {
            // The row stays disabled for 1000 ms so a quick double tap cannot open two permission
            // prompts or pickers.
            it.isEnabled = false

            StartupHelper.checkPermissionOrPrompt(this) {
                // A callback value of 0 opens the single-image picker; any other value shows the
                // permission_already_allowed tip.
                if (it == 0){
                    //打开相册选择一张图片
                    ImagePicker.pickImages(this, 1) { paths ->
                        if (paths.size > 0 && !TextUtils.isEmpty(paths[0])) {
                            startCrop(Uri.fromFile(File(paths[0])))
                        }
                    }
                }else{
                    showTips(getString(R.string.permission_already_allowed))
                }
            }

            (it.handler?:Handler()).postDelayed({
                it.isEnabled = true
            },1000)
        }

        findViewById<LinearLayout>(R.id.llGender).setOnClickListener {
            it.isEnabled = false

            // The chosen option goes only to the view model; the label changes later, through the
            // gender observer.
            PickerDialogHelper.showOptionsPicker(this
            ) { str ->
                mVm.updateGender(str)
            }


            (it.handler?:Handler()).postDelayed({
                it.isEnabled = true
            },1000)

        }

        findViewById<LinearLayout>(R.id.llWx).setOnClickListener { onWxLoginClick(it) }

        // These observers are bound to this activity's lifecycle, so values are delivered only
        // while it is at least started.
        mVm.nickName.observe(this) {
            onNameChanged(it)
        }
        mVm.birthday.observe(this) {
            onBirthdayChanged(it)
        }
        mVm.gender.observe(this) {
            onGenderChanged(it)
        }
        // A label change ignores the emitted value and reloads every field from LoginSession.
        mVm.label.observe(this) {
            onUserInfoChanged(it)
        }
        mVm.avatar.observe(this) {
            onAvatarUrlChanged(it)
        }

        // After a bind the member is fetched again; the row then shows it as bound.
        mVm.bindWxResult.observe(this) {
            onUserInfoChanged(it)
        }

        findViewById<RoundTextView>(R.id.btLoginOut).setOnClickListener {
            it.isEnabled = false
            // On confirm, the session is cleared and marked logged out, the LbCommon user id is
            // cleared, and NoticeEvent("logout") is posted so other subscribers can react before
            // this screen finishes.
            MessageDialog(this).apply {
                setContent("是否要退出当前账号？")
                setCancel("取消",null)
                setConfirm("确定", object : ClickListener {
                    override fun onClick() {
                        LoginSession.logout()
                        LoginSession.setMember(null)
                        LoginSession.setLoggedIn(false)

                        LbCommon.setUserId("")

                        EventBus.getDefault().post(NoticeEvent("logout"))

                        finish()
                    }
                })
                show()
            }

            (it.handler?:Handler()).postDelayed({
                it.isEnabled = true
            },1000)

        }

    }

    private fun onAvatarUrlChanged(it: String) {
        Glide.with(this).load(it).apply(RequestOptions().circleCrop()).into(findViewById<ImageView>(R.id.ivAvatar))
    }

    private fun onBirthdayChanged(it: String) {
        findViewById<TextView>(R.id.tvBirthday).text = it
    }

    private fun onGenderChanged(it: String) {
        findViewById<TextView>(R.id.tvGender).text = it
    }

    private fun onNameChanged(it: String) {
        findViewById<TextView>(R.id.tvName).text = it
    }

    /**
     * Only starts WeChat authorization; the result comes back through onEvent, not through this
     * click.
     */
    private fun onWxLoginClick(it: View) {
        LoginNetHelper.sendWxAuth()
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onUserInfoChanged(it: String?) {
        //刷新用户信息
        refreshUserInfo()

    }

    /**
     * createCacheDir runs first so the folder exists before UCrop writes. The output name carries
     * the current milliseconds, so each crop writes a new file, such as ucrop_avatar_<millis>.jpg.
     */
    private fun startCrop(url:Uri){
        //打开剪切页面
        FileUtils.createCacheDir()

        //选择完图片需要对其进行编辑
        val options = UCrop.Options()
        options.setFreeStyleCropEnabled(true)
        options.setToolbarColor(Color.WHITE)
        options.setStatusBarColor(Color.WHITE)


        val p = File(FileUtils.getCropCacheDir(), "ucrop_" +"avatar"+
                "_" + System.currentTimeMillis() + ".jpg")

        val request = UCrop.of(
            url,
            Uri.fromFile(p)
        )
        request.withOptions(options)

        // Requests a square crop, and withMaxResultSize caps the output at 500 pixels on each
        // side.
        request.withAspectRatio(1.0f, 1.0f)
        request.withMaxResultSize(500,500)

        // UCrop returns its result to onActivityResult with UCrop.REQUEST_CROP.
        request.start(this)

    }

    override fun setupViewModel() {
        //创建viewModel
        mVm = ViewModelProvider(this).get(UserInfoViewModel::class.java)

        //绑定viewModel
        initViewModeData(mVm)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled crop or any other non-OK result is ignored, so the avatar stays unchanged.
        if(resultCode == RESULT_OK){
            //69 为剪切页面的请求码
            if (requestCode == UCrop.REQUEST_CROP && data != null) {
                val url = UCrop.getOutput(data)
                //进行图片上传，失败即为失败
                val avatarPath = FileUtils.getPath(this, url)
                showNetDialog()
                ImageUploader.uploadImage(avatarPath){
                    dismissNetDialog()
                    if(TextUtils.isEmpty(it)){
                        showTips(getString(R.string.qish_this_avatar_again))
                    }else{
                        mVm.updateAvatar(it)
                    }
                }



            }
        }

    }

    /**
     * Delivered on the main thread, so the view model call is safe to make from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginEvent){
        if(event.message == "wx_login_success"){
            // The auth code is read from Hawk under "wx_code", defaulting to an empty string when
            // none is stored.
            val code = Hawk.get<String>("wx_code","")
            mVm.bindWx(code)
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Any result for request code 10 (the storage request's) shows the storage-denied dialog,
        // whatever grantResults holds.
        if(requestCode == 10){
            StartupHelper.showStorageDeniedDialog(this)
        }
    }

}
