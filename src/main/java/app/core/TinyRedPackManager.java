/*
 * Keeps one shared list of small red packets fetched from the server, shows them in a five-column
 * grid popup under an anchor view, and drives a once-per-second countdown over them.
 * requestRedPacks replaces the list, broadcasts the shortest wait, then either refreshes the open
 * grid or opens the popup, and restarts the countdown. startCountTimer times only the packet with
 * the shortest positive wait. Each tick decrements every packet and notifies listeners, and the
 * popup's listener restarts the timer on finish so the next shortest wait gets timed. Dismissing
 * the popup drops the popup, its adapter and its listener, so the next show builds them again.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.jaldeto.fingerexpo.tinyredpacket.RedData;
import com.jaldeto.fingerexpo.tinyredpacket.TinyRedPack;
import com.jaldeto.fingerexpo.tinyredpacket.TinyRedPackItemView;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;

import java.util.HashMap;
import java.util.LinkedList;

public class TinyRedPackManager {
    public boolean isLoading = false;
    /**
     * Shared by the manager, its adapter and the timer; requestRedPacks swaps in a new list rather
     * than editing this one.
     */
    private static LinkedList<TinyRedPack> redPackList = new LinkedList<>();
    /**
     * Created lazily by getInstance; the constructor is private.
     */
    private static TinyRedPackManager instance;
    private PopupWindow popupWindow = null;
    private boolean dismissed = false;
    private View contentView = null;
    private Toast toast = null;
    private String message = "";
    /**
     * Static so that startCountTimer can cancel the previous timer before creating a new one,
     * keeping one countdown at a time.
     */
    private static CountDownTimer countDownTimer = null;
    private CountDownListener refreshListener;
    private CountDownListener backupListener;
    private View anchorView;
    private RedData redData;
    private TinyRedPackAdapter adapter;
    /**
     * The anchor's screen position and height are captured only when the popup is built.
     */
    private int anchorX;
    private int anchorY;
    private int anchorHeight;
    /**
     * Full duration of the packet being timed, copied from its total_time; it stays Long.MAX_VALUE
     * until a timer has picked a packet.
     */
    public static long totalTime = Long.MAX_VALUE;
    /**
     * Milliseconds left on the running countdown, updated on each tick.
     */
    public static long remainingTime = 0L;

    private TinyRedPackManager() {
    }

    public int getRedPackCount() {
        return redPackList.size();
    }

    public LinkedList<TinyRedPack> getRedPackList() {
        return redPackList;
    }

    public static TinyRedPackManager getInstance() {
        if (instance == null) {
            instance = new TinyRedPackManager();
        }
        return instance;
    }

    /**
     * The popup and its grid are built only when popupWindow is null; the adapter reads the shared
     * redPackList on each bind, so it shows whatever list is current.
     */
    public void showPopup(Context context, View anchor) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (popupWindow == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.view_tiny_red_pack_content, null);
            contentView.findViewById(R.id.other_red_pack).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopup();
                }
            });
            RecyclerView mItemList = contentView.findViewById(R.id.tiny_pack_gird_item);

            GridLayoutManager layoutManager = new GridLayoutManager(context, 5);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            mItemList.setLayoutManager(layoutManager);
            adapter = new TinyRedPackAdapter(context);
            mItemList.setAdapter(adapter);


            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            anchorX = location[0];
            anchorY = location[1];
            anchorHeight = anchor.getHeight();
            // The popup spans the full width, takes the height of its content and is focusable.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);

            popupWindow.setOutsideTouchable(true);
            // On dismiss the window, the adapter and the tick listener are dropped, so later ticks
            // no longer touch the grid and the next showPopup rebuilds everything.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupWindow = null;
                    clearListener();
                    adapter = null;
                }
            });
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

        }

        popupWindow.setAnimationStyle(R.style.pop_animation);
        // The y offset places the popup at the anchor's bottom edge, raised by
        // feed_item_line_height; e.g. an anchor top of 200, a height of 100 and a 2 px dimension
        // give y = 298.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, anchorX,
                anchorY + anchorHeight - context.getResources().getDimensionPixelSize(R.dimen.feed_item_line_height));
        popupWindow.update();
        // This listener replaces any earlier one; on finish it restarts the timer so the next
        // packet with a positive wait gets timed.
        setListener(new CountDownListener() {
            @Override
            public void onCountDownTick(long remainingTime) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCountDownFinished() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                startCountTimer();
            }
        });
        startCountTimer();
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                int width = contentView == null ? 0 : contentView.getWidth();
                int height = contentView == null ? 0 : contentView.getHeight();

                // An ACTION_DOWN outside the content bounds, or an ACTION_OUTSIDE event, dismisses
                // the popup and consumes the event; other touches pass through.
                if (event.getAction() == MotionEvent.ACTION_DOWN && (x < 0 || x >= width || y < 0 || y >= height)) {
                    dismissPopup();
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismissPopup();
                    return true;
                }

                return false;
            }
        });
    }


    /**
     * Any exception from dismiss is swallowed, so calling this with no popup, or twice, has no
     * effect.
     */
    public void dismissPopup() {
        try {
            if (popupWindow != null) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * need_time counts seconds, since the timer runs startTime * 1000 ms. E.g. waits [0, 30, 10]
     * pick 10 and start a 10000 ms timer ticking every 1000 ms; waits of 0 or less are skipped.
     */
    public void startCountTimer() {
        long startTime = Long.MAX_VALUE;
        for (int i = 0; i < redPackList.size(); i++) {
            long need_time = redPackList.get(i).getNeed_time();
            if (need_time < startTime && need_time > 0) {
                startTime = need_time;
                totalTime = redPackList.get(i).getTotal_time();
            }
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // When no packet has a positive wait, startTime stays Long.MAX_VALUE and no timer starts,
        // although the previous one has already been cancelled.
        if (startTime > 0 && startTime  != Long.MAX_VALUE) {
            Logger.d("TinyRedPackManager", "startCountTimer leftTime " + startTime);
            countDownTimer = new CountDownTimer(startTime * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Every packet is counted down on each tick, not only the one being timed.
                    for (int i = 0; i < redPackList.size(); i++) {
                        synchronized (redPackList) {
                            redPackList.get(i).countDownTime();
                        }

                    }
                    remainingTime = millisUntilFinished;
                    if (refreshListener != null) {
                        refreshListener.onCountDownTick(millisUntilFinished);

                    }

                    if (backupListener != null) {
                        backupListener.onCountDownTick(millisUntilFinished);
                    }

                    Logger.d("TinyRedPackManager", "CountDownTimer countdown");
                }

                @Override
                public void onFinish() {
                    for (int i = 0; i < redPackList.size(); i++) {
                        synchronized (redPackList) {
                            redPackList.get(i).countDownTime();
                        }
                    }
                    if (refreshListener != null) {
                        refreshListener.onCountDownFinished();
                    }
                    if (backupListener != null) {
                        backupListener.onCountDownFinished();
                    }
                }
            }.start();

        }

    }


    /**
     * Unlike startCountTimer, this minimum includes zero and negative waits: e.g. [30, 0, 10]
     * sends 0, and an empty list also sends 0.
     */
    private void sendCountRefreshBroadcast() {
        int startTime = 0;
        if (redPackList.size() > 0) {
            startTime = redPackList.get(0).getNeed_time();
            for (int i = 0; i < redPackList.size(); i++) {
                if (i != redPackList.size() - 1) {
                    int nextTime = redPackList.get(i + 1).getNeed_time();
                    if (startTime > nextTime) {
                        startTime = nextTime;
                    }
                }

            }
        }

        Intent intent = new Intent();
        intent.setAction("action_refresh_red_count_state");
        intent.putExtra("count_time", startTime);
        LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(intent);
    }

    /**
     * Only logs the click and dismisses the popup.
     */
    private void onPackClicked(int position, Context context) {
        Logger.d("TinyRedPackManager", "position>>" + position + "mContext " + context);
        dismissPopup();

    }

    /**
     * Pass a null anchor to reuse the last stored anchor view. A network error shows a long toast;
     * a reply without data, or with a code other than 1, leaves the current list untouched.
     */
    public void requestRedPacks(final Context context, View anchor, final boolean needRefresh) {
        if (anchor != null) {
            anchorView = anchor;
        }
        String url = "http://api.server.example/tasks/small_list";
        RetrofitHttpManager.post(url).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                Log.d("TinyRedPackManager", "requestData onError ");
                Toast.makeText(context, "数据加载失败，请重试！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(String result) {
                handleResult(result);
            }

            public void handleResult(String response) {
                Log.d("TinyRedPackManager", "requestData OnSucceed " + response);
                redData = new Gson().fromJson(response, RedData.class);
                if (redData == null || redData.getData() == null || redData.getCode() != 1) {
                    return;
                }

                LinkedList<TinyRedPack> tempList = new LinkedList<TinyRedPack>();
                for (int i = 0; i < redData.getData().getRed_envelope_list().size(); i++) {
                    TinyRedPack localRedPack = redData.getData().getRed_envelope_list().get(i);
                    // Null entries in the reply are dropped.
                    if (localRedPack != null) {
                        tempList.add(localRedPack);
                    }
                }

                redPackList = tempList;
                sendCountRefreshBroadcast();
                // The grid is refreshed in place only when it exists and needRefresh is true; in
                // every other case showPopup is called, which dismisses any popup already showing
                // and shows it again.
                if (adapter != null && needRefresh) {
                    adapter.notifyDataSetChanged();
                } else {
                    TinyRedPackManager.getInstance().showPopup(context, anchorView);
                }
                // Restarted after the list swap so the timer is picked from the new waits.
                startCountTimer();
            }
        });
    }


    /**
     * Only one tick listener is held, so setting a new one replaces the old.
     */
    public void setListener(CountDownListener listener) {
        this.refreshListener = listener;
    }

    public void clearListener() {
        this.refreshListener = null;
    }


    public interface CountDownListener {
        void onCountDownTick(long millisUntilFinished);

        void onCountDownFinished();
    }

    class TinyRedPackViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

        TinyRedPackItemView packView;

        public TinyRedPackViewHolder(View view) {
            super(view);
            packView = view.findViewById(R.id.tiny_red_pack_item);
        }
    }

    class TinyRedPackAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter {

        private Context context;

        public TinyRedPackAdapter(Context context) {
            this.context = context;
        }

        @Override
        public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return createItemView(viewGroup, viewType);
        }

        @Override
        public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int position) {
            bindItem((TinyRedPackViewHolder) viewHolder, position);
        }

        @Override
        public int getItemCount() {
            return redPackList.size();
        }

        /**
         * 创建页面元素
         *
         * @param parent
         * @param viewType
         * @return
         */
        public TinyRedPackViewHolder createItemView(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.tiny_red_pack_item_content, parent, false);
            return new TinyRedPackViewHolder(itemView);
        }

        /**
         * 更新元素信息
         *
         * @param itemViewHolder
         * @param position
         */
        public void bindItem(final TinyRedPackViewHolder itemViewHolder,
                                final int position) {
            // The holder is kept out of the recycle pool, so a row's countdown view is never
            // reused for another position.
            itemViewHolder.setIsRecyclable(false);
            TinyRedPack pack = redPackList.get(position);
            itemViewHolder.packView.setCountDownTime(redPackList.get(position).getNeed_time(), redPackList.get(position).getTotal_time());
            // A packet still waiting shows the unopened image; a wait of 0 or less shows the
            // opened one.
            itemViewHolder.packView.setRedPackImg(pack.getNeed_time() > 0 ? R.drawable.unopen : R.drawable.small_red_open);
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String,String> maps = new HashMap<>();
                    maps.put("position",""+position);
                    // The click is reported before the debounce check, so rapid taps are all
                    // reported even though the fast-click check stops the later ones from reaching
                    // onPackClicked.
                    EventReporter.report("b_click_small_red",maps);
                    if (ClickDebouncer.isFastClick()) {
                        return;
                    }
                    try {
                        TinyRedPackManager.this.onPackClicked(position, context);
                    } catch (Exception e) {

                    }
                }
            });
        }
    }
}
