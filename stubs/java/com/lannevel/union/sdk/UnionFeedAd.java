// Stand-in for the union ad SDK's feed ad: one plain view handed over as the ad; render and dislike do nothing.
package com.lannevel.union.sdk;

import android.view.View;

import java.util.List;

public class UnionFeedAd {

    private final View view;

    public UnionFeedAd(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public void render() {
    }

    public void setDislikeCallback(DislikeCallback callback) {
    }

    public interface UnionFeedAdListener {
        void onLoad(List<UnionFeedAd> ads);

        void onError(int errCode, String errMsg);
    }

    public interface DislikeCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void onRefuse();
    }
}
