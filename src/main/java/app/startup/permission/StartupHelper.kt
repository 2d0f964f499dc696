/*
 * Gates app startup on the phone-state permission and starts the SDKs once the device is allowed,
 * and also offers helpers for storage-permission prompts and the app settings page.
 * checkPermissionOrPrompt is the entry point: if LbCommon.isAllowDevice is already set, it starts
 * the SDKs at once; otherwise it shows a rationale dialog before API 29, and then checkAllowDevice
 * requests READ_PHONE_STATE. Callers receive a status code: 0 means allowed, 1 means denied but
 * still askable or only partly granted, and 2 means denied permanently. initSdk is guarded by
 * sdkInitialized and does its work on a background thread. The storage helpers are independent of
 * this flow and cast their context to Activity.
 */
package app.startup.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.init.SdkInitializer
import lib.app.core.startup.AppInitializer
import app.permission.PermissionCallback
import app.permission.PermissionRequest
import app.ui.callback.CheckboxDialog
import app.ui.dialog.message.MessageDialog
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSDKConfig
import com.prinorio.lb_common.LbCommon
import com.prinorio.lb_common.utils.DeviceIdUtils
import com.prinorio.lb_common.utils.SpanUtils
import com.prinorio.lb_common.utils.StringUtils
import com.prinorio.lb_common.utils.ToastUtils
import com.ralrivik.zyzhuanpan.R
import com.ralrivik.zyzhuanpan.net.CommonNet
import kotlin.concurrent.thread

object StartupHelper {

    //App启动请求的权限
    private val phonePermissions = arrayListOf(
        Manifest.permission.READ_PHONE_STATE
    )

    // 需要存储权限的功能（如选择图片）
    private val storagePermissions = arrayListOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    //日历权限
    private val calendarPermissions = arrayListOf(
        Manifest.permission.READ_CALENDAR,
        Manifest.permission.WRITE_CALENDAR
    )

    //闹钟权限
    private val alarmPermissions = arrayListOf(
        "com.android.alarm.permission.SET_ALARM"
    )

    /**
     * Counts permanent denials between showings of the settings dialog. Because it starts at 5,
     * the first permanent denial raises it to 6 and shows the dialog. It then resets to 0, so five
     * more permanent denials are needed before the dialog shows again.
     */
    private var rejectCount = 5

    /**
     * True on API 29 and later, evaluated once on first use. On these versions the phone-state
     * permission is never requested, and the device counts as allowed.
     */
    private val androidQLazy = lazy { Build.VERSION.SDK_INT >= 29 }

    private fun isAndroidQ(): Boolean {
        return androidQLazy.value
    }

    /**
     * Set to true before the background thread starts. A second initSdk call therefore returns at
     * once, even while the first initialization is still running.
     */
    var sdkInitialized = false

    fun initSdk() {
        if (sdkInitialized) {
            return // 已初始化过，直接返回
        }

        sdkInitialized = true

        // 在后台线程中初始化
        thread {
            DeviceIdUtils.cacheOaid()
            CommonNet.appLaunchLog()
            SdkInitializer.init(LbCommon.context)
            //初始化im
            initImSdkConfig()
            //初始化其他sdk
            AppInitializer.init(LbCommon.context)
        }

    }

    private fun initImSdkConfig() {
        val v2TIMSDKConfig = V2TIMSDKConfig()
        v2TIMSDKConfig.setLogLevel(4)
        // Fetches the IM app id from the server config key im_sdkappid. The IM SDK is initialized
        // inside this callback, so it starts only once that reply arrives.
        CommonNet.getAppConfigType("im_sdkappid") {
            // 默认的 IM SDKAppID（占位值）
            var sdkAppId = 0
            if (!TextUtils.isEmpty(it) && StringUtils.isInteger(it)) {
                sdkAppId = it.toInt()
            }
            val message = "it =" + it + "  sdkAppId=" + sdkAppId + "  url2=" + LbCommon.baseUrl2
            // The diagnostic line, including the raw reply and LbCommon.baseUrl2, is written only
            // when LbCommon.isShowLog is set.
            if (LbCommon.isShowLog) {
                Log.e("lb_common_log", message)
            }
            V2TIMManager.getInstance().initSDK(LbCommon.context, sdkAppId, v2TIMSDKConfig)
        }

    }


    /**
     * 检查设备权限
     */
    fun checkAllowDevice(context: Context, showSettingsDialog: Boolean, status: (Int) -> Unit) {
        // From API 29 on, no request is made: the device is marked allowed, the SDKs start and
        // status 0 is reported synchronously.
        if (isAndroidQ()) {
            LbCommon.isAllowDevice = true
            initSdk()
            status(0)
        } else {
            PermissionRequest.with(context)
                .permission(phonePermissions)
                .request(object : PermissionCallback {
                    override fun onGranted(permissions: List<String>, all: Boolean) {
                        // all is false when only part of the requested list was granted. In that
                        // case the SDKs are not started and status 1 is reported.
                        LbCommon.isAllowDevice = all
                        val statusValue = if (all) {
                            initSdk()
                            0
                        } else {
                            1
                        }
                        status(statusValue)
                    }

                    override fun onDenied(permissions: List<String>, never: Boolean) {
                        LbCommon.isAllowDevice = false
                        // never distinguishes a permanent denial (status 2) from a denial that can
                        // still be asked again (status 1). The toast below receives the inverse of
                        // never.
                        var statusValue = if (never) {
                            2
                        } else {
                            1
                        }

                        // 显示权限提示
                        showDeniedToast(!never)

                        // 永久拒绝时，累计次数达到后显示前往设置的弹窗
                        if (never && showSettingsDialog) {
                            // 是否需要显示存储权限说明
                            val shouldShowStorageRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                                context as Activity,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ) || ActivityCompat.shouldShowRequestPermissionRationale(
                                context,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            )

                            // The counter advances only on a permanent denial with
                            // showSettingsDialog set. It resets only when the dialog is actually
                            // shown.
                            rejectCount += 1
                            if (!shouldShowStorageRationale && rejectCount >= 5) {
                                rejectCount = 0


                                val spanUtils = SpanUtils().append(context.getString(R.string.lb_common_perm_setting_tip))
                                    .append(context.getString(R.string.lb_common_perm_setting_hint))
                                    .setFontSize(13, true)
                                    .setForegroundColor(Color.parseColor("#999999"))
                                    .create()

                                val dialog = MessageDialog(context)
                                dialog.setStyledContent(spanUtils)
                                dialog.setContentGravity(Gravity.START)
                                // Confirming opens this app's system settings page, where the
                                // permission can be granted by hand. Cancel only dismisses the
                                // dialog.
                                dialog.setConfirm(context.getString(R.string.lb_common_perm_setting_confirm)) {
                                    openAppSettings(context)
                                }
                                dialog.setCancel(context.getString(R.string.lb_common_perm_setting_cancel), null)
                                dialog.show()
                            }
                        }
                        // Called right after the toast and any dialog are shown; the dialog's
                        // outcome is not awaited and does not change the status.
                        status(statusValue)
                    }
                })
        }
    }


    /**
     * 跳转应用详情设置页
     * @param mContext Context
     */
    fun openAppSettings(mContext: Context) {
        // Builds a package: URI for this app's details screen. mContext must be an Activity
        // because of the cast.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", (mContext as Activity).packageName, null)
        intent.data = uri
        mContext.startActivity(intent)
    }


    /**
     * 根据不同渠道和权限状态显示提示Toast
     * @param canAskAgain 是否仍可再次请求（未勾选不再询问）
     */
    private fun showDeniedToast(canAskAgain: Boolean) {
        // Chooses one of six strings. The yingyongbao channel gets its own texts, then the API 29
        // check decides, and below that, whether the user can still be asked.
        val deniedMsg = if (LbCommon.channel == "yingyongbao") {
            // 应用宝渠道
            if (isAndroidQ()) {
                LbCommon.context.getString(R.string.lb_common_perm_grant_tip)
            } else {
                if (canAskAgain) {
                    LbCommon.context.getString(R.string.lb_common_perm_denied_tip_yyb)
                } else {
                    LbCommon.context.getString(R.string.lb_common_perm_never_ask_tip_yyb)
                }
            }
        } else {
            // 其他渠道
            if (isAndroidQ()) {
                LbCommon.context.getString(R.string.lb_common_perm_grant_success_tip)
            } else {
                if (canAskAgain) {
                    LbCommon.context.getString(R.string.lb_common_perm_denied_tip)
                } else {
                    LbCommon.context.getString(R.string.lb_common_perm_never_ask_tip)
                }
            }
        }
        ToastUtils.showToast(deniedMsg)
    }

    /**
     * If either storage permission is not yet granted, shows a CheckboxDialog with content (or the
     * default text when null), whose confirm action calls requestStoragePermissions. When both are
     * granted, status(0) is called immediately.
     */
    fun requestStorageWithRationale(
        mContext: Context,
        content: String? = "选择照片需要存储权限",
        status: (Int) -> Unit
    ) {
        // 检查是否有未授予的存储权限
        val needRationale = storagePermissions.any { permission ->
            val result = ContextCompat.checkSelfPermission(mContext, permission)
            result != PackageManager.PERMISSION_GRANTED
        }

        if (storagePermissions.isNotEmpty() && needRationale) {
            // 显示说明对话框
            val dialog = CheckboxDialog(mContext)
            dialog.show()

            dialog.setContent(content ?: "选择照片需要存储权限")
            dialog.setSureListener { requestStoragePermissions(mContext) }
        } else {
            // 已全部授权
            status(0)
        }

    }

    fun requestStoragePermissions(mContext: Context) {
        // 执行权限请求
        val activity = mContext as Activity
        // Uses request code 10. The grant result goes to the activity's
        // onRequestPermissionsResult, not to any callback in this object.
        ActivityCompat.requestPermissions(
            activity, storagePermissions.toTypedArray(), 10
        )
    }


    /**
     * 检查权限，未授权则提示并请求权限
     * @param mContext 上下文
     * @param showSettingsDialog 是否在权限被拒绝时显示设置对话框
     */
    fun checkPermissionOrPrompt(
        mContext: Context,
        showSettingsDialog: Boolean = true,
        status: (Int) -> Unit
    ) {
        // An already allowed device skips every dialog. initSdk itself ignores repeat calls, so
        // repeating this check is harmless.
        if (LbCommon.isAllowDevice) {
            initSdk()
            status(0)
            return
        }

        // Before API 29, a rationale dialog comes first. Here checkAllowDevice, and so status, is
        // reached only through its confirm action.
        if (!isAndroidQ()) {
            val dialog = MessageDialog(mContext)
            dialog.setTitle(mContext.getString(R.string.lb_common_permissions_rationale_title_all))
            dialog.setContent(mContext.getString(R.string.lb_common_permissions_rationale_message_all))
            dialog.setConfirm(mContext.getString(R.string.lb_common_permissions_rationale_confirm_all)) {
                checkAllowDevice(mContext, showSettingsDialog, status)
            }
            dialog.show()
        } else {
            // 直接请求权限
            checkAllowDevice(mContext, showSettingsDialog, status)
        }
    }

    /**
     * 显示存储权限被拒绝的对话框
     * @param mContext 上下文
     */
    fun showStorageDeniedDialog(
        mContext: Context
    ) {
        // 检查是否其中有存储权限被拒绝
        val activity = mContext as Activity
        // Because && binds tighter than ||, this is true when either storage permission is denied
        // and the system would not show a rationale for it, for example after the user chose not
        // to be asked again.
        val storagePermDenied = !ActivityCompat.shouldShowRequestPermissionRationale(
            activity,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) && ContextCompat.checkSelfPermission(
            activity,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_DENIED || !ActivityCompat.shouldShowRequestPermissionRationale(
            activity,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) && ContextCompat.checkSelfPermission(
            activity,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_DENIED

        if (storagePermDenied) {
            val spanUtils = SpanUtils().append("上传图片需获取存储权限，请先打开存储访问权限")
                .append(mContext.getString(R.string.lb_common_perm_setting_hint))
                .setFontSize(13, true)
                .setForegroundColor(Color.parseColor("#999999"))
                .create()
            val dialog = MessageDialog(mContext)
            dialog.setStyledContent(spanUtils)
            dialog.setContentGravity(Gravity.START)
            // Builds the same settings intent as openAppSettings, from the activity cast above.
            dialog.setConfirm(mContext.getString(R.string.lb_common_perm_setting_confirm)) {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri = Uri.fromParts("package", activity.packageName, null)
                intent.data = uri
                mContext.startActivity(intent)
            }
            dialog.setCancel(mContext.getString(R.string.lb_common_perm_setting_cancel), null)
            dialog.show()
        }
    }
}
