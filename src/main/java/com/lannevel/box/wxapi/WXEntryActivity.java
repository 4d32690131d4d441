/*
 * Screen-less entry point that the WeChat SDK's reply reaches. onCreate passes the intent to the
 * SDK with this activity as the handler and finishes at once. Only a successful auth reply does
 * anything: its code goes to AccountManager, which either binds it to the current tourist or logs
 * in with it.
 */
package com.lannevel.box.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.core.AccountManager;
import app.core.WxApiHelper;

/** Receives WeChat's answer to a login request: logs in with the code, or binds it to the tourist account. */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new WxApiHelper(this).getApi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Cancelled or denied auths, other reply types and all requests end here with no effect
        // and no message.
        if (!(resp instanceof SendAuth.Resp) || resp.errCode != BaseResp.ErrCode.ERR_OK) return;
        String code = ((SendAuth.Resp) resp).code;
        // A login counts as tourist binding only when both checks hold. A logged-in WeChat
        // account, or no login at all, takes the login path.
        if (AccountManager.getInstance().isLoggedIn() && AccountManager.getInstance().isTourist()) {
            AccountManager.getInstance().bindWechatForTourist(code);
        } else {
            AccountManager.getInstance().loginWithWeChat(code);
        }
    }
}
