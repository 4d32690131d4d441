/*
 * Shows today's leaderboards in a full-screen dialog. The adventure tab switches between a
 * question ranking and a picture ranking, and a second tab shows the wealth ranking. onCreate
 * binds the views, fills in the user's own name and avatar, and builds three adapters over empty
 * lists. It shows the question adapter, wires the tab clicks, starts loadData and reports a page
 * event. When the server reply carries code 1, the callback refills the three lists, folding the
 * top three entries into the first row, and switches to the question view. Each show method swaps
 * the adapter, the tab visuals and the user's own rank text, taken from the cached response.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;
import com.jaldeto.fingerexpo.home.todaystar.adapter.PicRankAdapter;
import com.jaldeto.fingerexpo.home.todaystar.adapter.QuesionRankAdapter;
import com.jaldeto.fingerexpo.home.todaystar.adapter.RewardRankAdapter;
import com.jaldeto.fingerexpo.home.todaystar.entity.TodayStarEntity;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TodayStarDialog extends Dialog {
    /**
     * Used to build the adapters and the layout manager in onCreate.
     */
    private Context context;

    private RecyclerView recyclerView;//任务
    private RelativeLayout twoTab;
    /**
     * Picture and normal style toggles, shown only inside the adventure tab's two-button strip.
     */
    private TextView normalStyle, picStyle;//排行样式
    private PicRankAdapter picRankAdapter;
    private QuesionRankAdapter questionRankAdapter;
    private RewardRankAdapter rewardRankAdapter;

    /**
     * Each tab has a selected view and a normal view; the show methods make one visible and hide
     * the other. Clicks are wired only to the normal images, so tapping the tab that is already
     * selected does nothing.
     */
    private RelativeLayout passTabSelect, wealthTabSelect;//冒险、财富排行榜标签
    private ImageView passTabNormal, wealthTabNormal;//冒险、财富排行榜标签

    /**
     * The same list objects are handed to the adapters, so the response handler clears and refills
     * what the adapters hold.
     */
    private List<TodayStarEntity.DataBean.GameRankBean.PicRankBean> picRankList;
    private List<TodayStarEntity.DataBean.GameRankBean.QuestionRankBean> questionRankList;
    private List<TodayStarEntity.DataBean.RewardRankBean> rewardRankList;

    /**
     * Latest parsed response. It is null until loadData gets a reply, so the show methods skip the
     * rank text and event reports before then.
     */
    private TodayStarEntity data;

    private TextView myLevel, myTips, myName;
    private ImageView myHeadImg;

    public TodayStarDialog(Context context) {
        super(context, R.style.BaseDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstancesState) {
        super.onCreate(savedInstancesState);
        setContentView(R.layout.dialog_today_star);
        // The window is stretched to the full screen and the background is dimmed to 80%; taps
        // outside do not close it, so only the close view dismisses it.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(false);
        getWindow().setDimAmount(0.80f);

        passTabSelect = findViewById(R.id.pass_tab_select);
        passTabNormal = findViewById(R.id.pass_tab_normal);

        wealthTabSelect = findViewById(R.id.wealth_tab_select);
        wealthTabNormal = findViewById(R.id.wealth_tab_normal);

        recyclerView = findViewById(R.id.recycler_task);
        twoTab = findViewById(R.id.two_tab);
        normalStyle = findViewById(R.id.normal_style);
        picStyle = findViewById(R.id.pic_style);

        myTips = findViewById(R.id.my_tips);
        myName = findViewById(R.id.my_name);
        myLevel = findViewById(R.id.my_level);
        myHeadImg = findViewById(R.id.my_head_img);

        // Name and avatar come from the local account, so they appear even if the ranking request
        // fails.
        myName.setText(AccountManager.getInstance().getNickName());
        ImageLoader.loadImage(myHeadImg,AccountManager.getInstance().getAvatarImage(),R.drawable.avatar_default);

        View close = findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //初始化排行榜
        picRankList = new ArrayList<>();
        picRankAdapter = new PicRankAdapter(context, picRankList);

        //初始化冒险排行榜
        questionRankList = new ArrayList<>();
        questionRankAdapter = new QuesionRankAdapter(context, questionRankList);

        //初始化财富排行榜
        rewardRankList = new ArrayList<>();
        rewardRankAdapter = new RewardRankAdapter(context, rewardRankList);

        // One vertical layout manager serves all three adapters, which are swapped on the same
        // RecyclerView.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The question ranking is the default view, matching the showQuestionRank call made after
        // a successful load.
        recyclerView.setAdapter(questionRankAdapter);

        findViewById(R.id.pass_tab_normal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showQuestionRank();
            }
        });
        normalStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showQuestionRank();
            }
        });
        picStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPicRank();
            }
        });
        findViewById(R.id.wealth_tab_normal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRewardRank();
            }
        });

        // The request is asynchronous; the page event below is reported right away, whether or not
        // the request succeeds.
        loadData();
        //进入页面埋点
        HashMap<String, String> extra = new HashMap<>();
        extra.put("pg_type", RedRewardApi.todayStarPage);
        EventReporter.report("b_home_icon_click_pg", extra);
    }

    private void showQuestionRank() {
        passTabNormal.setVisibility(View.GONE);
        passTabSelect.setVisibility(View.VISIBLE);
        wealthTabNormal.setVisibility(View.VISIBLE);
        wealthTabSelect.setVisibility(View.GONE);
        // The strip is restored here because showRewardRank hides it; showPicRank is reached only
        // from inside the visible strip, so it leaves the strip alone.
        twoTab.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(questionRankAdapter);
        normalStyle.setBackgroundResource(R.drawable.btn_round_white_bg);
        picStyle.setBackgroundResource(R.color.trans);

        if (data != null && data.getData() != null) {
            myTips.setText(data.getData().getMy_question_rank());
            // Appends the level suffix to the count, so 12 is shown as "12关".
            myLevel.setText(data.getData().getMy_question_count() + "关");

            EventReporter.report("b_today_star_normal", new HashMap<String, String>());
        }

    }

    private void showPicRank() {
        passTabNormal.setVisibility(View.GONE);
        passTabSelect.setVisibility(View.VISIBLE);
        wealthTabNormal.setVisibility(View.VISIBLE);
        wealthTabSelect.setVisibility(View.GONE);
        recyclerView.setAdapter(picRankAdapter);
        picStyle.setBackgroundResource(R.drawable.btn_round_white_bg);
        normalStyle.setBackgroundResource(R.color.trans);

        if (data != null && data.getData() != null) {
            myTips.setText(data.getData().getMy_pic_rank());
            myLevel.setText(data.getData().getMy_pic_count() + "关");
            EventReporter.report("b_today_star_picture", new HashMap<String, String>());
        }

    }

    private void showRewardRank() {
        passTabNormal.setVisibility(View.VISIBLE);
        passTabSelect.setVisibility(View.GONE);
        wealthTabNormal.setVisibility(View.GONE);
        wealthTabSelect.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(rewardRankAdapter);
        twoTab.setVisibility(View.GONE);

        if (data != null && data.getData() != null) {
            myTips.setText(data.getData().getMy_reward_rank());
            // Concatenating with an empty string makes the count text, and the wealth count gets
            // no level suffix.
            myLevel.setText(data.getData().getMy_reward_count() + "");
            EventReporter.report("b_today_star_wealth", new HashMap<String, String>());
        }
    }

    private void loadData() {
        HashMap<String, String> params = new HashMap<>();

        // A POST with an empty parameter map.
        PostRequest postRequest = RetrofitHttpManager.post("http://api.server.example/main/today_rank")
                .params(params);
        postRequest.execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object o) {
                // The callback delivers the raw body, which is cast to String and parsed as JSON
                // below.
                handleResponse((String) o);
            }

            @Override
            public void onError(ApiException e) {
                // Errors are only logged; the lists stay empty and the user's own rank text stays
                // blank.
                Logger.logError(e);
            }

            public void handleResponse(String response) {
                Logger.d("TodayStarDialog", "TodayStarDialog=" + response);
                try {
                    data = GsonUtils.getGson().fromJson(response, TodayStarEntity.class);
                    // Code 1 marks success; any other code leaves the lists as they were.
                    if (data != null && data.getCode() == 1) {
                        // Clearing first keeps a repeated load from appending duplicates.
                        picRankList.clear();
                        questionRankList.clear();
                        rewardRankList.clear();
                        //对图片模式排行榜前三做特殊处理
                        List<TodayStarEntity.DataBean.GameRankBean.PicRankBean> picTop3 = new ArrayList<>();
                        // Lists with fewer than three entries are shown unchanged; longer lists
                        // have their top three folded into the first row.
                        if (data.getData().getGame_rank().getPic_rank() != null && data.getData().getGame_rank().getPic_rank().size() > 0) {
                            if (data.getData().getGame_rank().getPic_rank().size() >= 3) {
                                picTop3.add(data.getData().getGame_rank().getPic_rank().get(0));
                                picTop3.add(data.getData().getGame_rank().getPic_rank().get(1));
                                picTop3.add(data.getData().getGame_rank().getPic_rank().get(2));
                                // Trace with [A,B,C,D,E]: picTop3 becomes [A,B,C]; remove(0)
                                // leaves [B,C,D,E]; remove(1) acts on the shortened list, leaving
                                // [B,D,E]; then B carries [A,B,C].
                                data.getData().getGame_rank().getPic_rank().remove(0);
                                data.getData().getGame_rank().getPic_rank().remove(1);
                                // The adapter presumably draws the attached top-three group as a
                                // single header row.
                                data.getData().getGame_rank().getPic_rank().get(0).setPicRankBeans(picTop3);
                            }
                            // setData receives the same list object the adapter was built with.
                            picRankList.addAll(data.getData().getGame_rank().getPic_rank());
                            picRankAdapter.setData(picRankList);
                        }

                        //对普通模式排行榜前三做特殊处理
                        List<TodayStarEntity.DataBean.GameRankBean.QuestionRankBean> questionTop3 = new ArrayList<>();
                        // Same folding as the picture ranking: [A,B,C,D] ends as [B,D], with B
                        // carrying [A,B,C].
                        if (data.getData().getGame_rank().getQuestion_rank() != null && data.getData().getGame_rank().getQuestion_rank().size() > 0) {
                            if (data.getData().getGame_rank().getQuestion_rank().size() >= 3) {
                                questionTop3.add(data.getData().getGame_rank().getQuestion_rank().get(0));
                                questionTop3.add(data.getData().getGame_rank().getQuestion_rank().get(1));
                                questionTop3.add(data.getData().getGame_rank().getQuestion_rank().get(2));
                                data.getData().getGame_rank().getQuestion_rank().remove(0);
                                data.getData().getGame_rank().getQuestion_rank().remove(1);
                                data.getData().getGame_rank().getQuestion_rank().get(0).setQuestionRankBeans(questionTop3);
                            }
                            questionRankList.addAll(data.getData().getGame_rank().getQuestion_rank());
                            questionRankAdapter.setData(questionRankList);
                        }

                        //对财富排行榜前三做特殊处理
                        List<TodayStarEntity.DataBean.RewardRankBean> incomeTop3 = new ArrayList<>();
                        // Same folding for the wealth ranking: exactly three entries [A,B,C] end
                        // as [B], with B carrying all three.
                        if (data.getData().getReward_rank() != null && data.getData().getReward_rank().size() > 0) {
                            if (data.getData().getReward_rank().size() >= 3) {
                                incomeTop3.add(data.getData().getReward_rank().get(0));
                                incomeTop3.add(data.getData().getReward_rank().get(1));
                                incomeTop3.add(data.getData().getReward_rank().get(2));
                                data.getData().getReward_rank().remove(0);
                                data.getData().getReward_rank().remove(1);
                                data.getData().getReward_rank().get(0).setRewardRankBeans(incomeTop3);
                            }
                            rewardRankList.addAll(data.getData().getReward_rank());
                            rewardRankAdapter.setData(rewardRankList);
                        }

                        // Called after the lists are filled so the user's own question rank and
                        // count appear once data is set.
                        showQuestionRank();
                    } else if(data.getCode()!=-404){
                        Toast.makeText(BaseApplication.getContext(), TextUtils.isEmpty(data.getMessage()) ? "请重试" : data.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Parse or field-access errors are only logged, and lists that were already
                    // cleared stay empty.
                    Logger.d("TodayStarDialog", e.toString());
                }
            }
        });
    }

}
