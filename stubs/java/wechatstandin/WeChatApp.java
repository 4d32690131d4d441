package wechatstandin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.utils.ILog;

/**
 * Stand-in for the WeChat app (a sign-in service): it approves an auth request at once and delivers the
 * answer, a code naming its signed-in user (system property box.wechat.user), to the app's WXEntryActivity.
 */
public class WeChatApp implements IWXAPI {

    public static final String USER_PROPERTY = "box.wechat.user";

    private final Context context;

    public WeChatApp(Context context) {
        this.context = context;
    }

    /** Delivers an auth answer with this code to the app, as WeChat does after the user approves. */
    public static void deliverAuth(Context context, String code, String state) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = state;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        Intent intent = new Intent().setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
        intent.putExtras(bundle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!(req instanceof SendAuth.Req)) return false;
        deliverAuth(context, "wx_" + System.getProperty(USER_PROPERTY, "wechat_user"), ((SendAuth.Req) req).state);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        // Any intent with extras is read here as a SendAuth.Resp for onResp, whereas the SDK
        // checks the command type and may call onReq instead.
        if (intent.getExtras() == null) return false;
        handler.onResp(new SendAuth.Resp(intent.getExtras()));
        return true;
    }

    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public boolean registerApp(String appId, long flags) {
        return true;
    }

    @Override
    public void unregisterApp() {
    }

    @Override
    public boolean isWXAppInstalled() {
        // This is always true here, whether or not WeChat is installed, unlike the SDK, which
        // checks the device.
        return true;
    }

    @Override
    public int getWXAppSupportAPI() {
        return 0;
    }

    @Override
    public boolean openWXApp() {
        return true;
    }

    @Override
    public boolean sendResp(BaseResp resp) {
        return false;
    }

    @Override
    public void detach() {
    }

    @Override
    public void setLogImpl(ILog log) {
    }
}
