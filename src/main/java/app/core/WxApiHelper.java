/*
 * Returns a new WeChatApp around the stored context as the IWXAPI on every getApi call; nothing is
 * cached.
 */
package app.core;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import wechatstandin.WeChatApp;

/** Gives the WeChat API the login goes through; here the stand-in WeChat app answers it. */
public class WxApiHelper {

    private final Context context;

    public WxApiHelper(Context context) {
        this.context = context;
    }

    public IWXAPI getApi() {
        return new WeChatApp(context);
    }
}
