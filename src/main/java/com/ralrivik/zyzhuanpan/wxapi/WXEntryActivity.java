/*
 * Receives WeChat SDK callbacks on a screen that closes itself once a request or response is
 * handled. A successful auth response stores its code with Hawk under "wx_code" and posts a
 * LoginEvent on the default EventBus. A denied or cancelled response shows a toast first.
 */
package com.ralrivik.zyzhuanpan.wxapi;

import app.event.LoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.orhanobut.hawk.Hawk;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ralrivik.zyzhuanpan.R;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI wxApi;
    /**
     * Holds the first response this instance received; later responses do not replace it.
     */
    public BaseResp lastResp = null;
    public EventBus eventBus;

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the closing transition is replaced by none, and this screen
        // disappears without animation.
        overridePendingTransition(0, 0);
    }

    @Override
    @Subscribe
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventBus = EventBus.getDefault();
        // Paired with unregister in onDestroy.
        eventBus.register(this);
        wxApi = WXAPIFactory.createWXAPI(this, "", false);
        // handleIntent dispatches the launch intent's payload to onReq or onResp on this handler.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // A new intent delivered to an existing instance is dispatched the same way, and the
        // screen then closes whatever the result.
        wxApi.handleIntent(intent, this);
        finish();
    }

    // 请求回调
    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    // 结果回调
    @Override
    public void onResp(BaseResp resp) {
        if (lastResp == null) {
            lastResp = resp;
        }
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                //用户同意
                if (resp instanceof SendAuth.Resp) {
                    Hawk.put("wx_code", ((SendAuth.Resp) resp).code);
                    //发送登录事件
                    EventBus.getDefault().post(new LoginEvent("wx_login_success"));
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //用户取消发送或拒绝授权
                runOnUiThread(() -> Toast.makeText(WXEntryActivity.this, getString(R.string.wx_auth_denied), Toast.LENGTH_LONG).show());
                finish();
                break;
            default:
                finish();
                break;
        }
    }
}
