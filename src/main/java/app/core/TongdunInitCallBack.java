/*
 * Base HTTP callback that ignores errors. On success it looks for a tongdun_info string under data
 * in the JSON body. When that string is present, it starts a background thread that waits 500 ms
 * and then passes the string, with the application context, to FraudSdkInit.init. Subclasses that
 * override onSuccess must call super.onSuccess to keep this behaviour.
 */
package app.core;

import android.text.TextUtils;

import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.lannevel.box.BaseApplication;

import org.json.JSONObject;

public abstract class TongdunInitCallBack<T> extends SimpleCallBack<T> {

    @Override
    public void onError(ApiException e) {
    }

    @Override
    public void onSuccess(T s) {
        try {
            // Relies on toString giving the raw JSON; a parse failure or a missing data object is
            // caught and only logged.
            JSONObject json = new JSONObject(s.toString());
            JSONObject data = json.getJSONObject("data");
            if (data != null) {
                final String tongdunInfo = data.optString("tongdun_info");
                Logger.d("jdoe", "tongdun_info=" + tongdunInfo);
                if (!TextUtils.isEmpty(tongdunInfo)) {
                    BackgroundTaskFactory.createThread("initFMAgent", new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                            FraudSdkInit.init(BaseApplication.getContext().getApplicationContext(), tongdunInfo);
                        }
                    }).start();
                }
            }
        } catch (Exception e) {
            Logger.d("jdoe", "BaseSimpleCallBack error:" + e.getMessage());
        }
    }
}
