/*
 * Shows one web page inside this activity: start puts a title and URL into the launching intent,
 * and initData reads them back, shows the title, configures the WebView and loads the URL. The
 * nested WebClient keeps http and https link navigation inside the same view and cancels loading
 * on SSL errors. ChromeClient only defers to the default title handling. The back icon closes the
 * activity.
 */
package com.ralrivik.zyzhuanpan.features.web

import android.annotation.SuppressLint
import android.content.Context
import android.net.http.SslError
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ui.utils.createIntent
import com.prinorio.lb_common.base.BaseActivity
import com.prinorio.lb_common.utils.BarUtils
import com.ralrivik.zyzhuanpan.R
import kotlinx.android.synthetic.main.activity_web_view.*

class WebViewActivity : BaseActivity() {
    companion object {
        /**
         * The extras are keyed "title" and "url", and initData reads the same keys, so renaming
         * either side leaves the page blank.
         */
        fun start(context: Context, title: String, url: String) {
            context.startActivity(
                createIntent(context, WebViewActivity::class.java, "title" to title, "url" to url)
            )
        }
    }

    var title = ""
    var url = ""
    private fun goBack(v: View) {
        finish()
    }

    class ChromeClient : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
        }
    }

    class WebClient : WebViewClient() {
        override fun onLoadResource(view: WebView?, url: String?) {
            super.onLoadResource(view, url)
        }

        /**
         * Measuring with both specs UNSPECIFIED and size 0 makes the view work out its full
         * content size once the page has loaded, before the default handling runs.
         */
        override fun onPageFinished(view: WebView, url: String?) {
            val w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(w, h)
            super.onPageFinished(view, url)
        }

        override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
        ) {
            // Cancelling aborts the load on any certificate problem, so such a page is not shown.
            handler?.cancel()
        }

        /**
         * Returning true for every URL stops the WebView from navigating by itself. http and https
         * links are reloaded in this same view, and any other scheme loads nothing.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            Log.e("webview_url_click", "url----> $url")
            if (url!!.startsWith("http://") || url.startsWith("https://")) {
                view?.loadUrl(url)
            }
            return true
        }
    }

    @SuppressLint("JavascriptInterface")
    fun setupWebView() {
        // Runs before loadUrl in initData, so the first page already loads with JavaScript, DOM
        // storage and these view settings in place.
        val webSettings = wv.settings
        webSettings.javaScriptEnabled = true

        webSettings.javaScriptCanOpenWindowsAutomatically = true

        webSettings.allowFileAccess = true // 设置可以访问文件

        webSettings.layoutAlgorithm =
                WebSettings.LayoutAlgorithm.NORMAL

        webSettings.setSupportZoom(false)

        webSettings.builtInZoomControls = false // 设置内置的缩放控件。
        // 若为false，则该WebView不可缩放

        webSettings.useWideViewPort = true // 设置此属性，可任意比例缩放。大视图模式

        webSettings.loadWithOverviewMode = true // 和setUseWideViewPort(true)一起解决网页自适应问题

        webSettings.setSupportMultipleWindows(true) // 是否使用多窗口

        webSettings.setAppCacheEnabled(true)

        webSettings.domStorageEnabled = true // DOM Storage

        webSettings.setGeolocationEnabled(true)

        webSettings.setAppCacheMaxSize(Long.MAX_VALUE)

        webSettings.pluginState = WebSettings.PluginState.ON_DEMAND

        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE // 关闭webview中缓存
        webSettings.displayZoomControls = false
        wv.isHorizontalScrollBarEnabled = false // 水平不显示滚动条
        wv.isVerticalScrollBarEnabled = false
    }

    override fun setLayoutView() {
        setContentView(R.layout.activity_web_view)
    }

    override fun initData() {
        BarUtils.setStatusBarLightMode(this, false)
        window.setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        )

        // A missing extra comes back null, and toString turns it into the text "null", so title
        // and url are never Kotlin null.
        title = intent.getStringExtra("title").toString()
        url = intent.getStringExtra("url").toString()

        tvTitle.text = title
        setupWebView()
        wv.loadUrl(url)
        wv.webChromeClient = ChromeClient()
        wv.webViewClient = WebClient()
    }

    override fun listener() {
        ivBack.setOnClickListener { goBack(it) }
    }
}
