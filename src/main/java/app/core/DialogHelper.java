/*
 * Builds the app's modal dialogs and custom toasts as static factory methods. Each dialog method
 * creates a new BaseDialog-styled Dialog, wires its views and usually shows it before returning.
 * Many reward dialogs share one chain: a pulsing button starts a rewarded video through AdManager,
 * and the result goes to RedRewardApi with a 0 or 1 flag value. The returned amount then opens
 * showLiteracyRewardDialog, whose dismissal posts a MessageEvent on EventBus so screens refresh.
 * The only state kept across calls is the static upgradeTimer, which showMaterialUpgradeDialog
 * creates and its dismiss listener clears; most methods cast the Context to Activity to size the
 * window, so they need an Activity.
 */
package app.core;

import org.greenrobot.eventbus.EventBus;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.jaldeto.fingerexpo.customview.StrokeTextView;
import com.jaldeto.fingerexpo.home.HomeActivity;
import com.jaldeto.fingerexpo.home.entity.HomeData;
import com.jaldeto.fingerexpo.home.getsalary.adapter.CashingInfoAdapter;
import com.jaldeto.fingerexpo.home.goanswer.activity.AnswerActivity;
import com.jaldeto.fingerexpo.home.goanswer.activity.SubmitActivity;
import com.jaldeto.fingerexpo.home.goanswer.adapter.PinyinAdapter;
import com.jaldeto.fingerexpo.home.goanswer.entity.SubmitEntity;
import com.jaldeto.fingerexpo.home.homeui.SiginItemView;
import com.jaldeto.fingerexpo.home.homeui.TitleView;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.lannevel.box.literacyloot.LiteraccyLootReceiveEntity;
import com.lannevel.box.literacyloot.LiteracyLootActivity;
import com.lannevel.box.literacyloot.MyCollectionActivity;
import com.lannevel.box.message.BoxGuideMessage;
import com.lannevel.box.message.MessageEvent;
import com.lannevel.box.toppoetry.TopPoetryActivity;
import com.lannevel.box.toppoetry.TopPoetryQuestionDialogAdapter;
import com.lannevel.box.utils.GridSpacingItemDecoration;
import com.lannevel.box.watchpic.WatchPicGuessActivity;
import com.lannevel.box.x5Webview.X5WebViewActivity;
import com.lannevel.union.sdk.UnionFeedAd;
import com.sunfusheng.marqueeview.MarqueeView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogHelper {

    /**
     * Kept across calls so showMaterialUpgradeDialog can tell whether a countdown from an earlier
     * upgrade dialog is still live. It is created there only when null, and that dialog's dismiss
     * listener cancels it and sets it back to null.
     */
    private static CountDownTimer upgradeTimer;

    /**
     * Convenience overload that passes null tips, so the layout's default wording stays. Like the
     * two-argument form, it returns the dialog without showing it, so the caller must call show().
     */
    public static Dialog showPermissionNeverAskDialog(Context context) {
       return showPermissionNeverAskDialog(context, null);
    }

    /**
     * Builds the dialog for a permission the user has permanently denied and returns it unshown;
     * the caller must call show(). Tips replace the layout text only when they are non-empty, so
     * null or an empty string keeps the default wording.
     */
    public static Dialog showPermissionNeverAskDialog(Context context, String tips) {
        final Dialog dialog = new Dialog(context,R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_permission_never_ask);
        // Back presses cannot close it, so the two buttons below are the only ways out of the
        // dialog.
        dialog.setCancelable(false);
        TextView tvPermisstionContent = dialog.findViewById(R.id.tv_permisstion_content);
        TextView btnCancel = dialog.findViewById(R.id.btn_close);
        TextView btnConfirm = dialog.findViewById(R.id.btn_ok);
        if(!TextUtils.isEmpty(tips)){
            tvPermisstionContent.setText(tips);
        }
        //去设置
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the app's system settings page through PermissionUtils before dismissing,
                // so the user can grant the permission by hand and come back.
                PermissionUtils.openAppSettings(context);
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Builds the privacy consent dialog and returns it unshown; the caller must call show(). The
     * page-view event is reported at build time, so it is counted even if the caller never shows
     * the dialog.
     */
    public static Dialog showOpenInfoProtectedDialog(Context context, SimpleCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_open_info_protected_layout);
        EventReporter.report("u_user_privacy_pg", null);
        // The agree path reports the click and dismisses. The method takes no callback for this
        // path, so callers learn of it only through a dismiss listener they add to the returned
        // dialog.
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.report("b_click_enter", TrackParams.buildParams(null,null,null,null,null));
                dialog.dismiss();

            }
        });

        // The decline path reports the click and hands control to the callback without dismissing.
        // The dialog stays up unless the callback closes it or finishes the host, and a null
        // callback leaves the button only reporting.
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.report("b_click_cancel", TrackParams.buildParams(null,null,null,null,null));
                if (callback != null) {
                    callback.onAction();
                }
            }
        });

        // The description is built from four appended pieces: the lead sentence, a privacy-policy
        // link, the conjunction and a user-agreement link. Append places them after any text the
        // layout already put in this view.
        TextView descView = dialog.findViewById(R.id.dialog_description3);
        SpannableString protectedString = new SpannableString(context.getResources().getString(R.string.info_protected_desc3));
        SpannableString andString = new SpannableString(context.getResources().getString(R.string.and));
        SpannableString protectedString1 = new SpannableString(context.getResources().getString(R.string.info_protected_agreement_1));
        // The span covers the whole link string, so tapping anywhere on it reports the privacy
        // click and a rule-view event tagged privacy, then opens AppConfig.userPrivacyUrl in
        // X5WebViewActivity.
        protectedString1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                EventReporter.report("u_click_user_privacy", null);
                Map<String, String> params = new HashMap<>();
                params.put("rule_type", "privacy");
                EventReporter.report("u_watch_rule", params);
                Logger.d("milo", "close openPop");
                // The initializer adds extras to the launch intent: the source tag p_user, a blank
                // title and the flag for a black title colour.
                X5WebViewActivity.startWebViewActivity(context, AppConfig.userPrivacyUrl, new X5WebViewActivity.IntentInitializer() {
                    @Override
                    public void configure(Intent intent) {
                        intent.putExtra("from", "p_user");
                        intent.putExtra("title", "");
                        intent.putExtra("key_title_color_black", true);
                    }
                });
            }

            // Overrides the default clickable-text look; turning underline off means the link is
            // marked only by its paint settings.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(""));
                ds.setUnderlineText(false);

            }
        }, 0, protectedString1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString protectedString2 = new SpannableString(context.getResources().getString(R.string.info_protected_user_1));
        // Same shape as the privacy span, but it reports the agreement click, tags the rule-view
        // event agreement and opens AppConfig.userAgreementUrl.
        protectedString2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                EventReporter.report("u_click_user_agreement", null);
                Map<String, String> params = new HashMap<>();
                params.put("rule_type", "agreement");
                EventReporter.report("u_watch_rule", params);
                Logger.d("milo", "close openPop");
                X5WebViewActivity.startWebViewActivity(context, AppConfig.userAgreementUrl, new X5WebViewActivity.IntentInitializer() {
                    @Override
                    public void configure(Intent intent) {
                        intent.putExtra("from", "p_user");
                        intent.putExtra("title", "");
                        intent.putExtra("key_title_color_black", true);
                    }
                });
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(""));
                ds.setUnderlineText(false);

            }
        }, 0, protectedString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        descView.append(protectedString);
        descView.append(protectedString1);
        descView.append(andString);
        descView.append(protectedString2);
        // LinkMovementMethod is what routes touches to the ClickableSpans; without it the links
        // render but do not respond to taps.
        descView.setMovementMethod(LinkMovementMethod.getInstance());

        // Outside touches cannot close it either, so the user must pick one of the two buttons.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Builds and shows a two-button dialog and returns it. The left button calls choice.onConfirm
     * and the right calls choice.onCancel, so callers pass the confirm label as btnLeftTxt. Empty
     * content or desc hides that line, and an iconRes of 0 or -1 hides the icon.
     */
    public static Dialog showLeftRightDialog(Context context, String content, String desc, String btnLeftTxt,
                                             String btnRightTxt, int iconRes, DialogInterface.OnDismissListener onDismissListener, final ChoiceListener choice) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_show_left_and_right_btn);

        TextView tvContent = dialog.findViewById(R.id.content_text);
        TextView btnLeft = dialog.findViewById(R.id.btn_left);
        TextView btnRight = dialog.findViewById(R.id.btn_right);

        // GONE rather than INVISIBLE, so an empty message takes no space and the rest of the
        // layout moves up.
        if (TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        }
        btnLeft.setText(btnLeftTxt);
        btnRight.setText(btnRightTxt);
        TextView tvDesc = dialog.findViewById(R.id.desc);

        if (TextUtils.isEmpty(desc)) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(desc);
        }

        ImageView icon = dialog.findViewById(R.id.icon);
        // Both 0 and -1 count as no icon, so callers may pass either to hide it.
        if (iconRes != -1 && iconRes != 0) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(iconRes);
        } else {
            icon.setVisibility(View.GONE);
        }

        // The optional listener is installed before any button can be pressed, so it also fires
        // for the dismisses done by the two button handlers below.
        if (onDismissListener != null) {
            dialog.setOnDismissListener(onDismissListener);
        }
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes before the callback, so the callback can open another dialog
                // without it stacking on top of this one.
                dialog.dismiss();
                if (choice != null) {
                    choice.onConfirm();
                }
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (choice != null) {
                    choice.onCancel();
                }
            }
        });
        // Shown here before returning, unlike the permission and privacy dialogs above, which
        // leave show() to the caller.
        dialog.show();
        return dialog;
    }

    /**
     * Builds and shows the login dialog and returns it. A consent checkbox gates the login button:
     * when ticked it sends an authorization request through WxApiHelper, and when not ticked it
     * opens showWxLoginCheckDialog instead.
     */
    public static Dialog showWxLoginDialog(Context context) {
        EventReporter.report("login_dialog_show", null);
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.wx_login_dialog);
        dialog.setCancelable(false);
        // The dismiss listener does nothing; it only fills the slot, so a listener set later by
        // the caller replaces it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        // A one-element array because locals captured by anonymous classes must be effectively
        // final; the element itself can still change on each tap.
        final boolean[] checked = {false};
        final ImageView checkBox = dialog.findViewById(R.id.check_box);
        final RelativeLayout checkLayout = dialog.findViewById(R.id.check_box_rl);
        checkBox.setVisibility(View.VISIBLE);
        // Starts unchecked on every call, so the user must tick the box again each time this
        // dialog is built.
        checked[0] = false;

        // Tapping the whole row toggles the flag and swaps the box image to match, giving a larger
        // touch target than the icon alone.
        checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checked[0] = !checked[0];
                if (checked[0]) {
                    checkBox.setImageResource(R.drawable.login_check_select);
                } else {
                    checkBox.setImageResource(R.drawable.login_check_normal);
                }
            }
        });
        TextView btnPermisstionText = dialog.findViewById(R.id.tv_desc);
        // INVISIBLE keeps the view's space, so the layout does not shift when
        // AppConfig.reviewingName is 1.
        if (AppConfig.reviewingName == 1) {
            btnPermisstionText.setVisibility(View.INVISIBLE);
        } else {
            btnPermisstionText.setVisibility(View.VISIBLE);
        }
        dialog.findViewById(R.id.ib_wx_login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes in both branches; the unchecked branch replaces it with the
                // confirmation dialog.
                dialog.dismiss();
                if (checked[0]) {
                    EventReporter.report("login_dialog_wx_click", null);
                    //保存登录的方式
                    Logger.d("WXTest", "dialog show");
                    // The login type is recorded before the request goes out, so code handling the
                    // response can read which login path started it.
                    ProviderConfig.loginType = "login_weChat";
                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    // The state value is the word state followed by the current millisecond count,
                    // so each request carries a different token.
                    req.state = "state" + System.currentTimeMillis();
                    WxApiHelper wxApiHelper =  new WxApiHelper(context);
                    boolean isRequest = wxApiHelper.getApi().sendReq(req);
                    // sendReq returns false when the request could not be handed off; the user
                    // then gets a short toast and the login dialog is already gone.
                    if (!isRequest) {
                        Toast.makeText(context,"",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Unchecked tap: the consent prompt takes over, and its cancel button rebuilds
                    // this dialog.
                    showWxLoginCheckDialog(context);

                }

            }
        });
        // The rules line under the button gets the lead sentence plus the same two clickable
        // policy links.
        TextView textView = dialog.findViewById(R.id.tv_user_rules);
        applyUserRulesText(context, textView);
        if (!dialog.isShowing() || !AccountManager.getInstance().isLoggedIn()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Second-chance prompt shown when the user taps login without ticking the box. Its title
     * repeats the two policy links; cancel goes back to a new login dialog, and confirm proceeds
     * with the same authorization request as a ticked box.
     */
    private static void showWxLoginCheckDialog(Context context) {
        EventReporter.report("login_dialog_check_show", null);
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.wx_login_check_dialog);
        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        // Only the conjunction between the two links; this title has no lead sentence, unlike
        // applyUserRulesText.
        SpannableString webSpannable = new SpannableString(context.getResources().getString(R.string.and));


        SpannableString protectedString = new SpannableString(context.getResources().getString(R.string.info_protected_agreement_1));
        protectedString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Logger.d("milo", "close openPop");
                X5WebViewActivity.startWebViewActivity(context, AppConfig.userPrivacyUrl, new X5WebViewActivity.IntentInitializer() {
                    @Override
                    public void configure(Intent intent) {
                        intent.putExtra("from", "p_user");
                        intent.putExtra("title", "");
                        intent.putExtra("key_title_color_black", true);
                    }
                });
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(""));
                ds.setUnderlineText(false);

            }
        }, 0, protectedString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString protectedString2 = new SpannableString(context.getResources().getString(R.string.info_protected_user_1));
        protectedString2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Logger.d("milo", "close openPop");
                X5WebViewActivity.startWebViewActivity(context, AppConfig.userAgreementUrl, new X5WebViewActivity.IntentInitializer() {
                    @Override
                    public void configure(Intent intent) {
                        intent.putExtra("from", "p_user");
                        intent.putExtra("title", "");
                        intent.putExtra("key_title_color_black", true);
                    }
                });
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(""));
                ds.setUnderlineText(false);

            }
        }, 0, protectedString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTitle.append(protectedString);
        tvTitle.append(webSpannable);
        tvTitle.append(protectedString2);
        tvTitle.setMovementMethod(LinkMovementMethod.getInstance());
        // Returning true consumes long presses, so only taps reach the links in this text.
        tvTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        dialog.findViewById(R.id.lay_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel builds a brand-new login dialog rather than reopening the old one, which
                // was dismissed before this prompt appeared; its checkbox starts unchecked again.
                dialog.dismiss();
                DialogHelper.showWxLoginDialog(context);
            }
        });

        dialog.findViewById(R.id.lay_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guide message 2 is posted on EventBus before the dialog closes and the request
                // goes out, so subscribers hear of this step first.
                EventBus.getDefault().post(new BoxGuideMessage(2));
                dialog.dismiss();
                //保存登录的方式
                Logger.d("WXTest", "dialog show");
                ProviderConfig.loginType = "login_weChat";
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "state" + System.currentTimeMillis();
                WxApiHelper wxApiHelper =  new WxApiHelper(context);
                boolean isRequest = wxApiHelper.getApi().sendReq(req);
                if (!isRequest) {
                    Toast.makeText(context,"",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The prompt is shown here and not returned, so callers cannot attach listeners to it.
        dialog.show();
    }

    /**
     * Appends the lead text, privacy link, conjunction and agreement link to the given view, in
     * that order. Because it appends, each call adds the full text again, so every new login
     * dialog passes its own newly inflated view.
     */
    private static void applyUserRulesText(Context context, TextView tvUserRules) {
        SpannableString userRulesAnd = new SpannableString(context.getResources().getString(R.string.login_protected_desc));
        SpannableString webSpannable = new SpannableString(context.getResources().getString(R.string.and));


        SpannableString protectedString = new SpannableString(context.getResources().getString(R.string.info_protected_agreement_1));
        protectedString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Logger.d("milo", "close openPop");
                X5WebViewActivity.startWebViewActivity(context, AppConfig.userPrivacyUrl, new X5WebViewActivity.IntentInitializer() {
                    @Override
                    public void configure(Intent intent) {
                        intent.putExtra("from", "p_user");
                        intent.putExtra("title", "");
                        intent.putExtra("key_title_color_black", true);
                    }
                });
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(""));
                ds.setUnderlineText(false);

            }
        }, 0, protectedString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString protectedString2 = new SpannableString(context.getResources().getString(R.string.info_protected_user_1));
        protectedString2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Logger.d("milo", "close openPop");
                X5WebViewActivity.startWebViewActivity(context, AppConfig.userAgreementUrl, new X5WebViewActivity.IntentInitializer() {
                    @Override
                    public void configure(Intent intent) {
                        intent.putExtra("from", "p_user");
                        intent.putExtra("title", "");
                        intent.putExtra("key_title_color_black", true);
                    }
                });
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(""));
                ds.setUnderlineText(false);

            }
        }, 0, protectedString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Order matters: the lead sentence must come first so the two links read as the end of it.
        tvUserRules.append(userRulesAnd);
        tvUserRules.append(protectedString);
        tvUserRules.append(webSpannable);
        tvUserRules.append(protectedString2);
        tvUserRules.setMovementMethod(LinkMovementMethod.getInstance());
        tvUserRules.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * Shows a word entry: a horizontal row of pinyin cells from PinyinAdapter, then the meaning
     * and source text read from resultDescBean, which must be non-null.
     */
    public static void showDictionaryDialog(Context context, SubmitEntity.DataBean.ResultDescBean resultDescBean) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_dictionary);
        RecyclerView recyclerViewContainer = dialog.findViewById(R.id.idiom_recycler);
        RecyclerView info = dialog.findViewById(R.id.idiom_recycler);
        // Horizontal and not reversed, so cells read left to right in the order the adapter
        // supplies them.
        recyclerViewContainer.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        PinyinAdapter adapter = new PinyinAdapter(context, resultDescBean);
        recyclerViewContainer.setAdapter(adapter);
        TextView siyi = dialog.findViewById(R.id.siyi_tv);
        // getDesc fills the meaning label and getSource the source label below it; the confirm
        // button only dismisses.
        siyi.setText(resultDescBean.getDesc());
        TextView chuchu = dialog.findViewById(R.id.chuchu_tv);
        chuchu.setText(resultDescBean.getSource());
        View dismiss = dialog.findViewById(R.id.confirm_btn);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows the task reward popup with the amount, a pulsing watch-video button, a plain claim
     * button and an optional feed ad. Plain claim saves the task with flag value 0; the video
     * route saves with 1 after a finished video and then shows the earned gold.
     */
    public static void showTaskRewardDialog(Context context, final String taskId, String rewardNum) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_task_reward);
        // Full-screen window setup shared by most dialogs below: an empty BitmapDrawable makes the
        // window background transparent, the translucent-status flag lets content reach under the
        // status bar, and width and height are set to the display size. The cast needs an Activity
        // context.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        lp.height = display.getHeight(); // 高度
        lp.width = display.getWidth(); // 宽度
        dialog.getWindow().setAttributes(lp);
        // Dims what is behind the window to 0.8; several later dialogs use 0.85 instead.
        dialog.getWindow().setDimAmount(0.8f);
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final ImageView bt = dialog.findViewById(R.id.look_ad);
        // Pulse animation: both scale axes go 1 → 1.15 → 1 over 1000 ms with deceleration and
        // repeat without end, so the set never finishes by itself and must be cancelled.
        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(bt, "scaleX", 1, 1.15f, 1);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(bt, "scaleY", 1, 1.15f, 1);
        scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        animSet.setDuration(1000);
        animSet.setInterpolator(new DecelerateInterpolator());
        animSet.play(scaleXAnimator).with(scaleYAnimator);
        animSet.start();//开始
        // Cancelling on dismiss covers every exit, including the close button, which does not
        // cancel the pulse itself.
        dialog.setOnDismissListener(d -> animSet.cancel());

        TextView rewardGold = dialog.findViewById(R.id.gold_num);
        rewardGold.setText(rewardNum + "");
        dialog.findViewById(R.id.normal_reward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("task_id", taskId);
                params.put("", "0");
                // Plain claim passes no callback, so no follow-up reward dialog appears; it
                // cancels the pulse before dismissing.
                RedRewardApi.saveTask(params, null);
                if (animSet != null) {
                    animSet.cancel();
                }
                dialog.dismiss();
            }
        });

        final RelativeLayout rl = dialog.findViewById(R.id.ad_rl);
        final RelativeLayout innerRl = dialog.findViewById(R.id.ad_rl_inner);
        // The feed ad is only requested when the layout leaves the ad area visible, so hiding that
        // area in the layout turns the request off.
        if (rl.getVisibility() == View.VISIBLE) {
            AdManager.getInstance().loadUnionFeedAd(new UnionFeedAd.UnionFeedAdListener() {
                @Override
                public void onLoad(List<UnionFeedAd> nativeAds) {
                    // A null list or a null first entry leaves the slot as laid out; only the
                    // first ad of the list is ever used.
                    if (nativeAds == null || nativeAds.get(0) == null) {
                        return;
                    }
                    // Clearing the inner container first keeps repeat loads from stacking ad
                    // views.
                    innerRl.removeAllViews();
                    innerRl.addView(nativeAds.get(0).getView());
                    // The 7 dp margins on all sides are written onto the container's existing
                    // layout params object, converted to pixels through DisplayUtils.dp2px.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) innerRl.getLayoutParams();
                    params.topMargin = DisplayUtils.dp2px(context, 7);
                    params.bottomMargin = DisplayUtils.dp2px(context, 7);
                    params.leftMargin = DisplayUtils.dp2px(context, 7);
                    params.rightMargin = DisplayUtils.dp2px(context, 7);
                    Map<String, String> params1 = new HashMap<>();
                    EventReporter.report("b_show_reward_img", params1);
                    // render is called after the ad view is already attached to the dialog,
                    // followed by the dislike handler.
                    nativeAds.get(0).render();
                    nativeAds.get(0).setDislikeCallback(new UnionFeedAd.DislikeCallback() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onSelected(int position, String value, boolean enforce) {
                            Log.d("DialogHelper", "onSelected:" + position + "" + value);
                            rl.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onRefuse() {

                        }
                    });
                    EventReporter.report("", TrackParams.buildParams(null,null,null,null,null));
                }

                @Override
                public void onError(int errCode, String errMsg) {
                }
            });
        }

        //看广告
        dialog.findViewById(R.id.look_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickDebouncer drops a tap that follows the previous one too quickly, so a
                // double tap cannot start two reward videos.
                if (ClickDebouncer.isFastClick()) {
                    return;
                }
                // The dialog stays open while the video runs and closes from onResult; an ad error
                // calls nothing here, so the dialog stays up with both buttons still usable.
                AdManager.getInstance().showRewardAd(new AdManager.RewardAdListener() {
                    @Override
                    public void onAdShow(String placement) {

                    }

                    @Override
                    public void onAdClose(String placement) {

                    }

                    @Override
                    public void onVideoOpen(String placement) {
                        Map<String, String> params = new HashMap<>();
                        params.put("dialogType", "showFhReward");
                        EventReporter.report("b_show_video", params);

                    }

                    @Override
                    public void onResult(String placement, boolean rewardOk) {
                        Map<String, String> params = new HashMap<>();
                        params.put("task_id", taskId);
                        if (!rewardOk) {
                            params.put("", "0");
                            RedRewardApi.saveTask(params, null);
                        } else {
                            params.put("", "1");
                            RedRewardApi.saveTask(params, new IntCallback() {
                                @Override
                                public void onEnergy(int gold) {
                                     // The refresh events wait until the user closes the amount
                                     // dialog, so the task list and home animation update only
                                     // after the popup is gone.
                                     DialogHelper.showLiteracyRewardDialog(context, gold).setOnDismissListener(
                                          new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_TASK));
                                                    EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_HOME_ANIM_DATA));

                                                }
                                            });
                                }
                            });
                        }
                        // Closing here, after the request is sent, means the amount dialog from
                        // the callback appears on the screen behind, not over this one.
                        dialog.dismiss();
                    }

                    @Override
                    public void onAdError(String errMsg) {

                    }
                }, AdManager.getAdSlot(), null, RedRewardApi.taskRewardAd);
            }
        });
        dialog.show();
    }

    /**
     * Reuses the task reward layout for a gold reward tied to androidAdUnit. The plain claim
     * passes messageType to the request; the video route passes -1 and instead posts messageType
     * on EventBus when the amount dialog closes.
     */
    public static void showGoldRewardDialog(Context context, int reward, String androidAdUnit, final int messageType) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_task_reward);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        lp.height = display.getHeight(); // 高度
        lp.width = display.getWidth(); // 宽度
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setDimAmount(0.8f);
        TextView rewardGold = dialog.findViewById(R.id.gold_num);
        // The number becomes text by concatenation, e.g. reward 30 shows as 30.
        rewardGold.setText(reward + "");
        //x按钮
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final ImageView bt = dialog.findViewById(R.id.look_ad);
        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(bt, "scaleX", 1, 1.15f, 1);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(bt, "scaleY", 1, 1.15f, 1);
        scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        animSet.setDuration(1000);
        animSet.setInterpolator(new DecelerateInterpolator());
        animSet.play(scaleXAnimator).with(scaleYAnimator);
        animSet.start();//开始
        // As in showTaskRewardDialog, the dismiss listener stops the pulse for every exit path.
        dialog.setOnDismissListener(d -> animSet.cancel());

        dialog.findViewById(R.id.normal_reward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("ad_type", androidAdUnit);
                params.put("", "0");
                params.put("gold", reward + "");
                // The plain claim sends the ad unit, flag 0 and the shown amount as text, e.g.
                // gold 30, with messageType and no callback.
                RedRewardApi.requestAdRewardWithCallback(params, messageType, null);
                if (animSet != null) {
                    animSet.cancel();
                }
                dialog.dismiss();
            }
        });
        final RelativeLayout rl = dialog.findViewById(R.id.ad_rl);
        final RelativeLayout innerRl = dialog.findViewById(R.id.ad_rl_inner);
        // Same optional feed-ad slot as showTaskRewardDialog, except render is called before the
        // margins are set and a dislike is not logged.
        if (rl.getVisibility() == View.VISIBLE) {
            AdManager.getInstance().loadUnionFeedAd(new UnionFeedAd.UnionFeedAdListener() {
                @Override
                public void onLoad(List<UnionFeedAd> nativeAds) {
                    if (nativeAds == null || nativeAds.get(0) == null) {
                        return;
                    }
                    innerRl.removeAllViews();
                    innerRl.addView(nativeAds.get(0).getView());
                    Map<String, String> params1 = new HashMap<>();
                    EventReporter.report("b_show_reward_img", params1);
                    nativeAds.get(0).render();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) innerRl.getLayoutParams();
                    params.topMargin = DisplayUtils.dp2px(context, 7);
                    params.bottomMargin = DisplayUtils.dp2px(context, 7);
                    params.leftMargin = DisplayUtils.dp2px(context, 7);
                    params.rightMargin = DisplayUtils.dp2px(context, 7);
                    nativeAds.get(0).setDislikeCallback(new UnionFeedAd.DislikeCallback() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onSelected(int position, String value, boolean enforce) {
                            rl.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onRefuse() {

                        }
                    });
                    EventReporter.report("", TrackParams.buildParams(null,null,null,null,null));
                }

                @Override
                public void onError(int errCode, String errMsg) {
                }
            });
        }

        //看广告
        dialog.findViewById(R.id.look_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickDebouncer.isFastClick()) {
                    return;
                }
                AdManager.getInstance().showRewardAd(new AdManager.RewardAdListener() {
                    @Override
                    public void onAdShow(String placement) {

                    }

                    @Override
                    public void onAdClose(String placement) {

                    }

                    @Override
                    public void onVideoOpen(String placement) {
                        Map<String, String> params = new HashMap<>();
                        params.put("dialogType", "showFhReward");
                        EventReporter.report("b_show_video", params);

                    }

                    // Unlike showTaskRewardDialog, both outcomes go through the same request with
                    // a callback; only the flag differs, 0 for a skipped video and 1 for a
                    // finished one.
                    @Override
                    public void onResult(String placement, boolean rewardOk) {
                        Map<String, String> params = new HashMap<>();
                        params.put("ad_type", androidAdUnit);
                        params.put("gold", reward + "");
                        if (!rewardOk) {
                            params.put("", "0");
                        } else {
                            params.put("", "1");
                        }
                        RedRewardApi.requestAdRewardWithCallback(params, -1, new DoubleCallback() {
                            @Override
                            public void onReward(Double money) {
                                // The amount arrives as a Double and intValue() truncates it, e.g.
                                // 12.9 shows as 12.
                                DialogHelper.showLiteracyRewardDialog(context, money.intValue()).setOnDismissListener(
                                        new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                // Posting messageType lets each caller choose which
                                                // screen refreshes once the reward has been seen.
                                                EventBus.getDefault().post(new MessageEvent(messageType));
                                            }
                                        }
                                );
                            }
                        });
                        // The dialog closes once the request is made, without waiting for the
                        // callback.
                        dialog.dismiss();
                    }

                    @Override
                    public void onAdError(String errMsg) {

                    }
                }, AdManager.getAdSlot(), null, androidAdUnit);
            }
        });

        // Shown only after every listener is wired, so no tap can reach a half-built dialog.
        dialog.show();
    }


    /**
     * 获得现金池提现奖励
     */
    public static void showSalaryRewardDialog(Context context) {
        // Shows the cash-pool reward notice full screen. It sets no dim amount, so the style's
        // default applies, and its only control is the button area, which dismisses.
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_salary_reward);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        lp.height = display.getHeight(); // 高度
        lp.width = display.getWidth(); // 宽度
        dialog.getWindow().setAttributes(lp);
        dialog.findViewById(R.id.salary_btn_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 现金池提现
     */
    public static void showSalaryWithdrawDialog(Context context) {
        // Shows the cash-pool withdrawal page: a rolling marquee of six fixed tips and a
        // two-column grid of six placeholder entries. Both exits stop the marquee before
        // dismissing, so it does not keep flipping after the dialog is gone.
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_salary_withdraw);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        lp.height = display.getHeight(); // 高度
        lp.width = display.getWidth(); // 宽度
        dialog.getWindow().setAttributes(lp);
        List<String> datas = new ArrayList<>();
        // The padding spaces inside these strings are part of the text and centre each line in the
        // marquee.
        datas.add("    观看任何视频都能获得工资奖励！   ");
        datas.add("    与视频互动越多，工资奖励越高！   ");
        datas.add("今日看都视频越多，明日领取都工资越多！");
        datas.add("     工资可提现，赚多少，提多少！    ");
        datas.add("      工资天天赚，提现到手软！      ");
        datas.add("      活动限时开启！机不可失！      ");

        MarqueeView marqueeView = dialog.findViewById(R.id.marqueeView);
        // startWithList loads the lines with the given flip-in and flip-out animations, and
        // startFlipping then begins the rotation.
        marqueeView.startWithList(datas,  R.anim.flipper_in,R.anim.flipper_out);
        marqueeView.startFlipping();

        RecyclerView gridView = dialog.findViewById(R.id.grid_cashing);
        // Focus is cleared and turned off so the grid cannot grab focus and scroll the page when
        // the dialog opens; nested scrolling is off so the grid moves with its parent.
        gridView.clearFocus();
        gridView.setFocusable(false);
        gridView.setFocusableInTouchMode(false);
        gridView.setNestedScrollingEnabled(false);

        // Six entries whose values are the strings 0 through 5, so CashingInfoAdapter always gets
        // six cells: three rows of two.
        List<StringBox> lists = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            StringBox box = new StringBox();
            box.setValue(i + "");
            lists.add(box);
        }

        CashingInfoAdapter adapter = new CashingInfoAdapter(context, lists);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        gridView.setLayoutManager(gridLayoutManager);
        gridView.setAdapter(adapter);
        // The spacing uses the same 2-column count as the layout manager, with the gap taken from
        // the lottery_guess_small_item dimension.
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(2,
                context.getResources().getDimensionPixelSize(R.dimen.lottery_guess_small_item), true);
        gridView.addItemDecoration(decoration);
        dialog.findViewById(R.id.salary_btn_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping the flipper before dismissing keeps its flip animation from running on
                // after the dialog is gone.
                marqueeView.stopFlipping();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marqueeView.stopFlipping();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 新手任务完成获取现金
     */
    public static void showNewComerRewardDialog(Context context, final Double reward) {
        // Shows the newcomer cash reward; both buttons only dismiss.
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_new_comer_reward);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        lp.height = display.getHeight(); // 高度
        lp.width = display.getWidth(); // 宽度
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setDimAmount(0.8f);
        TextView rewardGold = dialog.findViewById(R.id.reward_money__tv);
        // Concatenating a Double uses its decimal form, e.g. 0.3 shows as 0.3 and a whole 5.0
        // shows as 5.0.
        rewardGold.setText(reward + "");
        dialog.findViewById(R.id.btn_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Shows the seven-day sign-in board. Each of the seven SiginItemView cells is bound to one
     * entry of AccountManager's sign list, day numbers 1 to 7 against indices 0 to 6, so the list
     * must hold at least seven entries.
     */
    public static void showDaysSigninDialog(Context context) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);

        dialog.setContentView(R.layout.dialog_days_signin);
        Map<String, String> params = new HashMap<>();
        // The show event is reported with an empty parameter map before the window is set up.
        EventReporter.report("b_sigin_show", params);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Dims the background to 0.85 before the size attributes are applied.
        dialog.getWindow().setDimAmount(0.85f);
        lp.height = display.getHeight(); // 高度
        lp.width = display.getWidth(); // 宽度
        dialog.getWindow().setAttributes(lp);
        // Same optional feed-ad slot as the reward dialogs; a dislike hides it.
        final RelativeLayout rl = dialog.findViewById(R.id.ad_rl);
        final RelativeLayout innerRl = dialog.findViewById(R.id.ad_rl_inner);
        if (rl.getVisibility() == View.VISIBLE) {
            AdManager.getInstance().loadUnionFeedAd(new UnionFeedAd.UnionFeedAdListener() {
                @Override
                public void onLoad(List<UnionFeedAd> nativeAds) {
                    if (nativeAds == null || nativeAds.get(0) == null) {
                        return;
                    }
                    innerRl.removeAllViews();
                    innerRl.addView(nativeAds.get(0).getView());
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) innerRl.getLayoutParams();
                    params.topMargin = DisplayUtils.dp2px(context, 7);
                    params.bottomMargin = DisplayUtils.dp2px(context, 7);
                    params.leftMargin = DisplayUtils.dp2px(context, 7);
                    params.rightMargin = DisplayUtils.dp2px(context, 7);
                    Map<String, String> params1 = new HashMap<>();
                    EventReporter.report("b_show_reward_img", params1);
                    nativeAds.get(0).render();
                    nativeAds.get(0).setDislikeCallback(new UnionFeedAd.DislikeCallback() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onSelected(int position, String value, boolean enforce) {
                            Log.d("DialogHelper", "onSelected:" + position + "" + value);
                            rl.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onRefuse() {

                        }
                    });
                    EventReporter.report("", TrackParams.buildParams(null,null,null,null,null));
                }

                @Override
                public void onError(int errCode, String errMsg) {
                }
            });
        }
        SiginItemView sigin1 = dialog.findViewById(R.id.sigin_item1);
        // Each bind passes the dialog, the day number, the context, an empty label, the entry's
        // max amount as text, its is_ad flag and its status.
        sigin1.bindItem(dialog, 1, context, "", AccountManager.getInstance().getSignList().get(0).getMax() + "",
                AccountManager.getInstance().getSignList().get(0).getIs_ad(), AccountManager.getInstance().getSignList().get(0).getStatus());
        SiginItemView sigin2 = dialog.findViewById(R.id.sigin_item2);
        sigin2.bindItem(dialog, 2, context, "", AccountManager.getInstance().getSignList().get(1).getMax() + "",
                AccountManager.getInstance().getSignList().get(1).getIs_ad(), AccountManager.getInstance().getSignList().get(1).getStatus());
        SiginItemView sigin3 = dialog.findViewById(R.id.sigin_item3);
        sigin3.bindItem(dialog, 3, context, "", AccountManager.getInstance().getSignList().get(2).getMax() + "",
                AccountManager.getInstance().getSignList().get(2).getIs_ad(), AccountManager.getInstance().getSignList().get(2).getStatus());
        SiginItemView sigin4 = dialog.findViewById(R.id.sigin_item4);
        sigin4.bindItem(dialog, 4, context, "", AccountManager.getInstance().getSignList().get(3).getMax() + "",
                AccountManager.getInstance().getSignList().get(3).getIs_ad(), AccountManager.getInstance().getSignList().get(3).getStatus());
        SiginItemView sigin5 = dialog.findViewById(R.id.sigin_item5);
        sigin5.bindItem(dialog, 5, context, "", AccountManager.getInstance().getSignList().get(4).getMax() + "",
                AccountManager.getInstance().getSignList().get(4).getIs_ad(), AccountManager.getInstance().getSignList().get(4).getStatus());
        SiginItemView sigin6 = dialog.findViewById(R.id.sigin_item6);
        sigin6.bindItem(dialog, 6, context, "", AccountManager.getInstance().getSignList().get(5).getMax() + "",
                AccountManager.getInstance().getSignList().get(5).getIs_ad(), AccountManager.getInstance().getSignList().get(5).getStatus());
        SiginItemView sigin7 = dialog.findViewById(R.id.sigin_item7);
        sigin7.bindItem(dialog, 7, context, "", AccountManager.getInstance().getSignList().get(6).getMax() + "",
                AccountManager.getInstance().getSignList().get(6).getIs_ad(), AccountManager.getInstance().getSignList().get(6).getStatus());

        dialog.findViewById(R.id.get_sigin_reward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scans in list order and stops at the first entry with status 1, e.g. statuses
                // [2, 2, 1, 0, 0, 0, 0] open the result for index 2. If no entry has status 1 the
                // tap does nothing and the board stays open.
                for (int i = 0; i < AccountManager.getInstance().getSignList().size(); i++) {
                    if (AccountManager.getInstance().getSignList().get(i).getStatus() == 1) {
                        // The index, not the day number, is passed on, so showSigninResultDialog
                        // reads the same entry from the sign list.
                        DialogHelper.showSigninResultDialog(context, i);
                        dialog.dismiss();
                        break;
                    }

                }
            }
        });

        //x按钮
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Shows the result for one sign-in day; state is the index into the sign list whose max and
     * min amounts fill the two labels. Plain sign-in sends flag 0 at once, while the pulsing
     * button goes through a rewarded video first.
     */
    public static void showSigninResultDialog(Context context, final int state) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_sigin_result);
        Map<String, String> params = new HashMap<>();
        // Reported with an empty map before the window is set up.
        EventReporter.report("b_sigin_result", params);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        dialog.getWindow().setDimAmount(0.85f);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        lp.height = display.getHeight(); // 高度
        lp.width = display.getWidth(); // 宽度
        dialog.getWindow().setAttributes(lp);
        TextView maxReward = dialog.findViewById(R.id.max_reward);
        TextView minReward = dialog.findViewById(R.id.min_reward);
        // state must be a valid index into the sign list, e.g. 2 for the third day.
        maxReward.setText(AccountManager.getInstance().getSignList().get(state).getMax() + "");
        minReward.setText(AccountManager.getInstance().getSignList().get(state).getMin() + "");
        final ImageView bt = dialog.findViewById(R.id.advance_btn);
        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(bt, "scaleX", 1, 1.15f, 1);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(bt, "scaleY", 1, 1.15f, 1);
        scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        animSet.setDuration(1000);
        animSet.setInterpolator(new DecelerateInterpolator());
        animSet.play(scaleXAnimator).with(scaleYAnimator);
        animSet.start();//开始
        dialog.findViewById(R.id.normal_sigin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("", "0");
                // Plain sign-in sends flag 0, event code -1 and no callback, then posts
                // UPDATE_HOME_ANIM_ONLY itself, so the home screen refreshes without waiting for
                // the request.
                RedRewardApi.requestSignIn(params, -1, null);
                if (animSet != null) {
                    animSet.cancel();
                }
                EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_HOME_ANIM_ONLY));
                dialog.dismiss();
            }
        });

        // The video is requested and the dialog closed in the same tap, so the result handlers
        // below run after the dialog is already gone and their dismiss call repeats one already
        // made.
        dialog.findViewById(R.id.advance_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickDebouncer.isFastClick()) {
                    return;
                }
                AdManager.getInstance().showRewardAd(new AdManager.RewardAdListener() {
                    @Override
                    public void onAdShow(String placement) {

                    }

                    @Override
                    public void onAdClose(String placement) {

                    }

                    @Override
                    public void onVideoOpen(String placement) {
                        Map<String, String> params = new HashMap<>();
                        params.put("dialogType", "showFhReward");
                        EventReporter.report("b_show_video", params);

                    }

                    // A skipped video sends flag 0 with -1 and no callback. A finished one sends
                    // flag 1 with 23 and a callback that logs the gold and shows it in the amount
                    // dialog.
                    @Override
                    public void onResult(String placement, boolean rewardOk) {
                        Map<String, String> params = new HashMap<>();
                        if (!rewardOk) {
                            params.put("", "0");
                            RedRewardApi.requestSignIn(params, -1, null);
                        } else {
                            params.put("", "1");
                            RedRewardApi.requestSignIn(params, 23, new IntCallback() {
                                @Override
                                public void onEnergy(int gold) {
                                    Logger.d("DialogHelper", "getSignIn energy " + gold);
                                    DialogHelper.showLiteracyRewardDialog(context, gold).setOnDismissListener(
                                            new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    // The home animation refresh waits until the amount
                                                    // dialog is closed.
                                                    EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_HOME_ANIM_ONLY));
                                                }
                                            }
                                    );
                                }
                            });

                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onAdError(String errMsg) {

                    }
                }, AdManager.getAdSlot(), null, RedRewardApi.signInAd);

                // The pulse is cancelled here because this dialog has no dismiss listener to do
                // it.
                if (animSet != null) {
                    animSet.cancel();
                }
                dialog.dismiss();
            }
        });
        // Same optional feed-ad slot as the other reward dialogs; a dislike hides the whole area.
        final RelativeLayout rl = dialog.findViewById(R.id.ad_rl);
        final RelativeLayout innerRl = dialog.findViewById(R.id.ad_rl_inner);
        if (rl.getVisibility() == View.VISIBLE) {
            AdManager.getInstance().loadUnionFeedAd(new UnionFeedAd.UnionFeedAdListener() {
                @Override
                public void onLoad(List<UnionFeedAd> nativeAds) {
                    if (nativeAds == null || nativeAds.get(0) == null) {
                        return;
                    }
                    innerRl.removeAllViews();
                    innerRl.addView(nativeAds.get(0).getView());
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) innerRl.getLayoutParams();
                    params.topMargin = DisplayUtils.dp2px(context, 7);
                    params.bottomMargin = DisplayUtils.dp2px(context, 7);
                    params.leftMargin = DisplayUtils.dp2px(context, 7);
                    params.rightMargin = DisplayUtils.dp2px(context, 7);
                    Map<String, String> params1 = new HashMap<>();
                    EventReporter.report("b_show_reward_img", params1);
                    nativeAds.get(0).render();
                    nativeAds.get(0).setDislikeCallback(new UnionFeedAd.DislikeCallback() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onSelected(int position, String value, boolean enforce) {
                            Log.d("DialogHelper", "onSelected:" + position + "" + value);
                            rl.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onRefuse() {

                        }
                    });
                    EventReporter.report("", TrackParams.buildParams(null,null,null,null,null));
                }

                @Override
                public void onError(int errCode, String errMsg) {
                }
            });
        }
        // Close cancels the pulse before dismissing, matching the other two exits, since nothing
        // else stops it.
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (animSet != null) {
                    animSet.cancel();
                }

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows the withdrawal result full screen and returns it, so callers can attach a dismiss
     * listener; both buttons only dismiss.
     */
    public static Dialog showWithdrawResultDialog(Context context) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_withdraw_result);
        Window dialogWindow = dialog.getWindow();
        dialog.getWindow().setDimAmount(0.85f);
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        lp.height = display.getHeight(); // 高度
        lp.width = display.getWidth(); // 宽度
        dialog.getWindow().setAttributes(lp);
        dialog.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }


    /**
     * First new-user guide step: plays the red-packet sound, shows the novice reward amount, and
     * from either the claim area or close requests the hundredRed reward with flag 0. Both then
     * open showNewUserRewardDialog with the returned amount; they differ only in the event code,
     * -1 for claim and UPDATE_HOME_RED_ANIM for close.
     */
    public static void showNewUserGuideDialog(Context context) {
        Logger.d("DialogHelper", "addAdReward showNewsGuideDialog ");
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        ClickTracker.playSound(R.raw.sound_redpack_show, 0);
        EventReporter.report("u_show_new_guid", null);
        dialog.setContentView(R.layout.guide_new_user_dialog);
        // Not cancelable from the start, so the sound and guide step cannot be skipped with back.
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        lp.height = display.getHeight(); // 高度
        lp.width = display.getWidth(); // 宽度
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setDimAmount(0.85f);
        TextView money = dialog.findViewById(R.id.money_tv);
        Map<String, String> params = new HashMap<>();
        params.put("guide_position", "1");
        // Reported at build time with guide_position 1; the later guide dialogs in this class
        // report 2, 6 and 8 under the same event name.
        EventReporter.report("u_click_new_user_guide", params);
        // Without a loaded user config the amount label keeps its layout text.
        if (AccountManager.getInstance().getUserConfig() != null) {
            money.setText(AccountManager.getInstance().getUserConfig().getData().getNovice_reward() + "");
        }
        dialog.findViewById(R.id.dialog_balance_cash_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("DialogHelper", "addAdReward onClick ");
                EventReporter.report("u_click_new_guid", null);
                Map<String, String> params = new HashMap<>();
                params.put("ad_type", RedRewardApi.hundredRed);
                params.put("", "0");
                // The next dialog appears only when the callback runs; this dialog is dismissed
                // right after the request is sent.
                RedRewardApi.requestAdRewardWithCallback(params, -1, new DoubleCallback() {
                    @Override
                    public void onReward(Double fenNum) {
                        Logger.d("DialogHelper", "addAdReward onSuccess reward " + fenNum);
                        DialogHelper.showNewUserRewardDialog(context, fenNum);

                    }
                });
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.report("u_click_new_guid", null);
                Map<String, String> params = new HashMap<>();
                params.put("ad_type", RedRewardApi.hundredRed);
                params.put("", "0");
                // Close takes the same reward path as the claim area, so closing does not skip the
                // reward step.
                RedRewardApi.requestAdRewardWithCallback(params, MessageEvent.UPDATE_HOME_RED_ANIM, new DoubleCallback() {
                    @Override
                    public void onReward(Double fenNum) {
                        DialogHelper.showNewUserRewardDialog(context, fenNum);
                    }
                });
                dialog.dismiss();
            }
        });
        // The cancel flags are set both before and after show, so back presses and outside taps
        // are ignored throughout.
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    /**
     * Second guide step: shows the granted amount and current cash balance. Its start button plays
     * the collect animation and, when that ends, posts SHOW_HOME_GUIDE and closes.
     */
    public static void showNewUserRewardDialog(Context context, final Double fenNum) {
        Logger.d("DialogHelper", "addAdReward onSuccess showNewsGuideDialog2 ");
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        ClickTracker.playSound(R.raw.sound_redpack_open, 0);
        EventReporter.report("u_show_new_guid", null);
        dialog.setContentView(R.layout.guide_new_user_dialog2);
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        lp.height = display.getHeight(); // 高度
        lp.width = display.getWidth(); // 宽度
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setDimAmount(0.85f);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView money = dialog.findViewById(R.id.money_tv);
        LinearLayout balanceCashTop = dialog.findViewById(R.id.dialog_balance_cash_top);
        ImageView close = dialog.findViewById(R.id.close);
        RelativeLayout redRl = dialog.findViewById(R.id.red_package_rl);
        LottieAnimationView ingotsTop = dialog.findViewById(R.id.ingots_top);
        TextView cash = dialog.findViewById(R.id.cash_tv);
        // The balance comes from AccountManager at build time and is not updated while the dialog
        // is open.
        cash.setText(AccountManager.getInstance().getCashBalance() + "");
        money.setText(fenNum + "");
        Map<String, String> params = new HashMap<>();
        params.put("guide_position", "2");
        EventReporter.report("u_click_new_user_guide", params);
        TextView tips = dialog.findViewById(R.id.tips);
        if (AccountManager.getInstance().getUserConfig() != null) {
            // The week reward is formatted into the get_reward_week string, then the same number
            // is enlarged to 18 sp through SpanBuilder. If building the span throws, the plain
            // formatted text is used instead.
            String content = String.format(context.getResources().getString(R.string.get_reward_week), AccountManager.getInstance().getUserConfig().getData().getWeek_reward() + "");
            try {
                List<SpanBuilder.Span> spans = new ArrayList<>();
                SpanBuilder.Span span = new SpanBuilder.Span(AccountManager.getInstance().getUserConfig().getData().getWeek_reward() + "",
                        DisplayUtils.sp2px(context, 18), Color.parseColor(""), true);
                spans.add(span);
                tips.setText(SpanBuilder.build(context, content, spans));
            } catch (Exception e) {
                tips.setText(content);
            }
        }

        // Hides close and the cash area so nothing can be tapped mid-animation, then shows the red
        // packet and starts the Lottie animation.
        dialog.findViewById(R.id.guide_start_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close.setVisibility(View.GONE);
                ClickTracker.playSound(R.raw.sound_redpack_collect, 0);
                ClickTracker.playSound(R.raw.red, 1000);
                balanceCashTop.setVisibility(View.GONE);
                redRl.setVisibility(View.VISIBLE);
                ingotsTop.setVisibility(View.VISIBLE);
                ingotsTop.playAnimation();
                // The listener is added right after playAnimation; the end callback still fires
                // because the animation runs for some time after it starts.
                ingotsTop.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Ending the animation is the only way this dialog closes once started,
                        // since close is hidden and the dialog is not cancelable.
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.SHOW_HOME_GUIDE));
                        dialog.dismiss();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        });
        dialog.show();
    }


    /**
     * Red packet popup for a fixed fen amount. Claim and close both request the hundredRed reward
     * with flag 0 and continue to showNewUserProgressDialog with SHOW_ANSWER_GUIDE.
     */
    public static void showRedRewardDialog(Context context, final int fenNum) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        ClickTracker.playSound(R.raw.sound_redpack_show, 0);
        EventReporter.report("u_show_new_guid", null);
        dialog.setContentView(R.layout.dialog_red_reward);
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        lp.height = display.getHeight(); // 高度
        lp.width = display.getWidth(); // 宽度
        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setDimAmount(0.85f);
        LottieAnimationView redUp = dialog.findViewById(R.id.red_up);
        TextView money = dialog.findViewById(R.id.money_tv);
        money.setText(fenNum + "");
        LinearLayout balanceCashTop = dialog.findViewById(R.id.dialog_balance_cash_top);
        RelativeLayout close = dialog.findViewById(R.id.close);
        dialog.findViewById(R.id.dialog_balance_cash_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("ad_type", RedRewardApi.hundredRed);
                params.put("", "0");
                RedRewardApi.requestAdRewardWithCallback(params, -1, new DoubleCallback() {
                    @Override
                    public void onReward(Double fenNum) {
                        DialogHelper.showNewUserProgressDialog(context, MessageEvent.SHOW_ANSWER_GUIDE, fenNum);
                        // The claim area keeps this dialog open until the callback arrives, while
                        // close below dismisses at once.
                        dialog.dismiss();
                    }
                });
            }
        });
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("ad_type", RedRewardApi.hundredRed);
                params.put("", "0");
                RedRewardApi.requestAdRewardWithCallback(params, -1, new DoubleCallback() {
                    @Override
                    public void onReward(Double fenNum) {
                        DialogHelper.showNewUserProgressDialog(context, MessageEvent.SHOW_ANSWER_GUIDE, fenNum);
                    }
                });
                // Dismissing right after the request means the progress dialog may appear after
                // this one is already gone.
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Shows progress toward the 100 cash threshold: the balance, the activity dates, the granted
     * amount with a plus sign and the remaining gap. type is both the event posted on exit and a
     * switch: SHOW_ANSWER_GUIDE adds a guide report and a collect animation before posting.
     */
    public static void showNewUserProgressDialog(Context context, final int type, Double fenNum) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        ClickTracker.playSound(R.raw.sound_redpack_open, 0);
        EventReporter.report("u_show_new_guid", null);
        dialog.setContentView(R.layout.guide_new_user_dialog4);
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        lp.height = display.getHeight(); // 高度
        lp.width = display.getWidth(); // 宽度
        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setDimAmount(0.85f);
        RelativeLayout content = dialog.findViewById(R.id.dialog_content);
        RelativeLayout redRl = dialog.findViewById(R.id.red_package_rl);
        LottieAnimationView ingotsTop = dialog.findViewById(R.id.ingots_top);
        TextView ruleTips = dialog.findViewById(R.id.rule_tips);
        TextView money = dialog.findViewById(R.id.money_tv);
        TextView time = dialog.findViewById(R.id.activity_time);
        TextView money1 = dialog.findViewById(R.id.money_tips1);
        TextView remainMoney = dialog.findViewById(R.id.progress_tips);
        ProgressBar progressBar = dialog.findViewById(R.id.task_progress);
        TextView cash = dialog.findViewById(R.id.cash_tv);
        // The balance is read several times from AccountManager at build time; the labels do not
        // follow later changes.
        cash.setText(AccountManager.getInstance().getCashBalance() + "");

        // The bar runs 0 to 100, so the balance maps straight onto it; intValue() truncates, e.g.
        // 37.9 fills 37, and ProgressBar caps a balance over 100 at the maximum.
        progressBar.setMax(100);
        progressBar.setProgress(new Double(AccountManager.getInstance().getCashBalance()).intValue());
        // The two activity dates are joined with a hyphen into one label.
        time.setText(AccountManager.getInstance().getCashStartDate() + "-" + AccountManager.getInstance().getCashEndDate());
        // e.g. fenNum 0.5 shows as +0.5.
        money.setText("+" + fenNum);
        money1.setText(AccountManager.getInstance().getCashBalance() + "");
        // Only the answer-guide type reports guide position 6 when the dialog is built.
        if (type == MessageEvent.SHOW_ANSWER_GUIDE) {
            Map<String, String> params = new HashMap<>();
            params.put("guide_position", "6");
            EventReporter.report("u_click_new_user_guide", params);
        }
        if (AccountManager.getInstance().getCashBalance() > 100) {
            remainMoney.setText("");
        } else {
            // The gap is rounded to three decimals: balance 37.3 gives 62.7, which the float cast
            // turns into 62.7000007…, rounded half-up to 62.700 and shown as 62.7.
            remainMoney.setText((new BigDecimal((float) (100 - AccountManager.getInstance().getCashBalance())).setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue()) + "");
        }
        // The rule icon toggles the rules text; any state other than GONE counts as shown, so
        // INVISIBLE toggles to GONE.
        dialog.findViewById(R.id.rule_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ruleTips.getVisibility() == View.GONE) {
                    ruleTips.setVisibility(View.VISIBLE);
                } else {
                    ruleTips.setVisibility(View.GONE);
                }

            }
        });
        dialog.findViewById(R.id.go_answer_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.stopSound();
                // Sound stops first; then a missing network stops the tap with a toast and leaves
                // the dialog open so the user can retry.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils.show(context, "");
                    return;
                }
                // Only the answer-guide type hides the content, shows the red packet and plays the
                // collect animation, posting type when it ends; other types post and close at
                // once.
                if (type == MessageEvent.SHOW_ANSWER_GUIDE) {
                    content.setVisibility(View.GONE);
                    redRl.setVisibility(View.VISIBLE);
                    ClickTracker.playSound(R.raw.sound_redpack_collect, 0);
                    ClickTracker.playSound(R.raw.red, 1000);
                    ingotsTop.setVisibility(View.VISIBLE);
                    ingotsTop.playAnimation();
                    ingotsTop.addAnimatorListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The event is posted before dismissing, so subscribers act while the
                            // dialog is still closing.
                            EventBus.getDefault().post(new MessageEvent(type));
                            dialog.dismiss();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                } else {
                    EventBus.getDefault().post(new MessageEvent(type));
                    dialog.dismiss();
                }
            }
        });

        // Close also posts type, so the screen behind continues its flow whichever button is used.
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MessageEvent(type));
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Read-only view of the cash pool in the same progress layout. It stops sound on open, the
     * money label shows the balance rather than a granted amount, and the main button never
     * withdraws.
     */
    public static void showRedPackageDialog(Context context) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        ClickTracker.stopSound();
        EventReporter.report("u_show_new_guid", null);
        dialog.setContentView(R.layout.dialog_red_package);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        lp.height = display.getHeight(); // 高度
        lp.width = display.getWidth(); // 宽度
        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setDimAmount(0.85f);
        TextView ruleTips = dialog.findViewById(R.id.rule_tips);
        TextView money = dialog.findViewById(R.id.money_tv);
        TextView time = dialog.findViewById(R.id.activity_time);
        TextView money1 = dialog.findViewById(R.id.money_tips1);
        TextView remainMoney = dialog.findViewById(R.id.progress_tips);
        ProgressBar progressBar = dialog.findViewById(R.id.task_progress);
        progressBar.setMax(100);
        progressBar.setProgress(new Double(AccountManager.getInstance().getCashBalance()).intValue());
        time.setText(AccountManager.getInstance().getCashStartDate() + "-" + AccountManager.getInstance().getCashEndDate());
        // Both money labels show the same balance here, unlike the guide dialog, where one shows
        // the granted amount.
        money.setText(AccountManager.getInstance().getCashBalance() + "");
        money1.setText(AccountManager.getInstance().getCashBalance() + "");
        if (AccountManager.getInstance().getCashBalance() > 100) {
            remainMoney.setText("");
        } else {
            remainMoney.setText((new BigDecimal((float) (100 - AccountManager.getInstance().getCashBalance())).setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue()) + "");
        }
        dialog.findViewById(R.id.rule_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ruleTips.getVisibility() == View.GONE) {
                    ruleTips.setVisibility(View.VISIBLE);
                } else {
                    ruleTips.setVisibility(View.GONE);
                }

            }
        });
        dialog.findViewById(R.id.go_answer_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.stopSound();
                // The main button only shows the threshold toast and leaves the dialog open.
                DialogHelper.showErrorToast("满100元才能提现哦！");

            }
        });
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }


    /**
     * Third guide step for an ingot reward. type is shown as the cash amount when non-zero and
     * otherwise leaves the layout text, while ingotsNum is padded with two spaces on each side.
     * Collecting plays the animation, refreshes user info, posts SHOW_SUBMIT_GUIDE and closes.
     */
    public static void showIngotsRewardDialog(Context context, int type, int ingotsNum) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        EventReporter.report("u_show_new_guid", null);
        dialog.setContentView(R.layout.guide_new_user_dialog5);
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        lp.height = display.getHeight(); // 高度
        lp.width = display.getWidth(); // 宽度
        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setDimAmount(0.85f);
        Map<String, String> params = new HashMap<>();
        params.put("guide_position", "8");
        EventReporter.report("u_click_new_user_guide", params);

        TextView coins = dialog.findViewById(R.id.ingots_num);
        coins.setText("  " + ingotsNum + "  ");

        TitleView titleView = dialog.findViewById(R.id.title_layout);
        // Refreshed before showing, so the title bar already holds current values when it becomes
        // visible during the animation.
        titleView.refreshInfo();

        LottieAnimationView ingotsTop = dialog.findViewById(R.id.ingots_top);
        TextView getRewardBtn = dialog.findViewById(R.id.get_reward_btn);
        RelativeLayout balanceCashTop = dialog.findViewById(R.id.dialog_balance_cash_top);
        TextView money = dialog.findViewById(R.id.money_tv);
        if (type != 0) {
            money.setText(type + "");
        }

        dialog.findViewById(R.id.get_reward_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the button first keeps a second tap from starting the animation again.
                getRewardBtn.setVisibility(View.GONE);
                balanceCashTop.setVisibility(View.GONE);
                ClickTracker.playRewardSound();
                ingotsTop.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
                ingotsTop.playAnimation();
                ingotsTop.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The user info refresh is started before the guide event is posted and
                        // the dialog closes.
                        AccountManager.getInstance().refreshUserInfo();
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.SHOW_SUBMIT_GUIDE));
                        dialog.dismiss();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        });

        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        // As in the other guide dialogs, the cancel flags are set again after show.
        dialog.setCancelable(false);
    }

    /**
     * Shows a limited-time activity with three reward tiers from lists, so lists needs at least
     * three entries. Each tier has its own progress bar, reward and threshold; the button's look
     * and action depend on tier statuses, and a countdown shows the remaining time as hh:mm:ss.
     */
    public static Dialog showLimitActivityDialog(Context context, final long countDownTime, String title, String dateTip, String desc, final int activityLevel, List<HomeData.DataBean.ActivityDataBean.ActivityRewardListBean> lists) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        ClickTracker.stopSound();
        EventReporter.report("u_show_new_guid", null);
        dialog.setContentView(R.layout.dialog_limit_activity);
        Map<String, String> params = new HashMap<>();
        // Reports a page view with the newer88ClickPage type when the dialog is built.
        params.put("pg_type", RedRewardApi.newer88ClickPage);
        EventReporter.report("b_home_icon_click_pg", params);
        final StrokeTextView dateTips = dialog.findViewById(R.id.activity_date);
        StrokeTextView titleTips = dialog.findViewById(R.id.activity_title);
        TextView description = dialog.findViewById(R.id.activity_desc);
        ProgressBar progress1 = dialog.findViewById(R.id.activity_progress1);
        ProgressBar progress2 = dialog.findViewById(R.id.activity_progress2);
        ProgressBar progress3 = dialog.findViewById(R.id.activity_progress3);
        final TextView countTimeTv = dialog.findViewById(R.id.count_time);
        dateTips.setText(dateTip);
        titleTips.setText(title);
        description.setText(desc);
        // Each bar's maximum is its tier's answer_count, so the three bars fill at different
        // speeds from the same level.
        progress1.setMax(lists.get(0).getAnswer_count());
        progress2.setMax(lists.get(1).getAnswer_count());
        progress3.setMax(lists.get(2).getAnswer_count());
        // Each bar gets the raw level and is then set to its own maximum once the level reaches
        // it, e.g. thresholds 10, 30, 50 and level 35 give 10/10, 30/30 and 35/50.
        progress1.setProgress(activityLevel);
        progress2.setProgress(activityLevel);
        progress3.setProgress(activityLevel);
        if (activityLevel >= lists.get(0).getAnswer_count()) {
            progress1.setProgress(lists.get(0).getAnswer_count());
        }
        if (activityLevel >= lists.get(1).getAnswer_count()) {
            progress2.setProgress(lists.get(1).getAnswer_count());
        }
        if (activityLevel >= lists.get(2).getAnswer_count()) {
            progress3.setProgress(lists.get(2).getAnswer_count());
        }

        StrokeTextView miniMoney = dialog.findViewById(R.id.reward_num1);
        // A leading space is added before each reward number.
        miniMoney.setText(" " + lists.get(0).getReward() + "");
        StrokeTextView middleMoney = dialog.findViewById(R.id.reward_num2);
        middleMoney.setText(" " + lists.get(1).getReward() + "");
        StrokeTextView maxMoney = dialog.findViewById(R.id.reward_num3);
        maxMoney.setText(" " + lists.get(2).getReward() + "");

        TextView level1 = dialog.findViewById(R.id.level_tv1);
        level1.setText(lists.get(0).getAnswer_count() + "");
        TextView level2 = dialog.findViewById(R.id.level_tv2);
        level2.setText(lists.get(1).getAnswer_count() + "");
        TextView level3 = dialog.findViewById(R.id.level_tv3);
        level3.setText(lists.get(2).getAnswer_count() + "");
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        lp.height = display.getHeight(); // 高度
        lp.width = display.getWidth(); // 宽度
        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setDimAmount(0.85f);
        final Button btn = dialog.findViewById(R.id.get_reward_btn);
    // The timer is created after the button listeners below, so they reach it through this
    // one-element array, which is filled before the dialog is shown and any tap can happen.
    final  CountDownTimer [] countDownTimers = {null};
        // The first tier with status 1 wins: the button becomes a claim button and the loop stops.
        // Every other tier seen sets the same fallback, chosen only by whether the level reached
        // the third threshold, so their order does not change the result.
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).getActivity_status() == 1) {
                btn.setBackgroundResource(R.drawable.limit_reward_btn);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.d("showLimitActivityDialog>>>>onClick1 ");
                        Map<String, String> params = new HashMap<>();
                        params.put("ad_type", RedRewardApi.activityKey);
                        params.put("", "0");
                        params.put("activity_level", activityLevel + "");
                        // Each host gets its own refresh pair on reward: all post
                        // UPDATE_HOME_ANIM_DATA, then the home, answer or submit animation event.
                        // From any other Activity no request is made, but the dialog still closes.
                        if (context instanceof HomeActivity) {
                            RedRewardApi.requestAdRewardWithCallback(params, -1, new DoubleCallback() {
                                @Override
                                public void onReward(Double fenNum) {
                                    EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_HOME_ANIM_DATA));
                                    EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_HOME_ANIM_ONLY));
                                }
                            });
                        } else if (context instanceof AnswerActivity) {
                            RedRewardApi.requestAdRewardWithCallback(params, -1, new DoubleCallback() {
                                @Override
                                public void onReward(Double fenNum) {
                                    EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_HOME_ANIM_DATA));
                                    EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_ANSWER_IGNOT_ANIM));
                                }
                            });
                        } else if (context instanceof SubmitActivity) {
                            RedRewardApi.requestAdRewardWithCallback(params, -1, new DoubleCallback() {
                                @Override
                                public void onReward(Double fenNum) {
                                    EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_HOME_ANIM_DATA));
                                    EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_SUBMIT_ANIM));
                                }
                            });
                        }

                        // Every button path stops the countdown before closing, so it stops
                        // writing the remaining time.
                        countDownTimers[0].cancel();
                        dialog.dismiss();
                    }
                });
                break;
            } else {
                // All three tiers done but none claimable: the button takes the come-back-tomorrow
                // background and only stops the timer and closes.
                if (activityLevel >= lists.get(2).getAnswer_count()) {
                    btn.setBackgroundResource(R.drawable.come_back_tom);
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Logger.d("showLimitActivityDialog>>>>onClick2 ");

                            countDownTimers[0].cancel();
                            dialog.dismiss();
                        }
                    });

                } else {
                    // Otherwise it becomes a play button; only from HomeActivity does it open
                    // AnswerActivity, and elsewhere it only closes.
                    btn.setBackgroundResource(R.drawable.stat_play_btn);
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Logger.d("showLimitActivityDialog>>>>onClick2 ");

                            if (context instanceof HomeActivity) {
                                AnswerActivity.startAnswerActivity(context, "");
                            }
                            countDownTimers[0].cancel();
                            dialog.dismiss();
                        }
                    });
                }
            }
        }



        final TextView ruleTips = dialog.findViewById(R.id.rule_tips);
        dialog.findViewById(R.id.rule_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ruleTips.getVisibility() == View.GONE) {
                    ruleTips.setVisibility(View.VISIBLE);
                } else {
                    ruleTips.setVisibility(View.GONE);
                }

            }
        });

        //开启倒计时
        countDownTimers[0] = new CountDownTimer(countDownTime, 1000) {
            // Ticks every 1000 ms for countDownTime ms. Each tick splits the remaining ms into
            // days, hours, minutes and seconds, and days are left out of the label. e.g.
            // 93,784,000 ms: 1 day (86,400,000), hours 7,384,000/3,600,000 = 2, minutes
            // 184,000/60,000 = 3, seconds 4, shown as 02:03:04.
            @Override
            public void onTick(long millisUntilFinished) {
                // Skips the update once the host is finishing, so no label is written for a
                // closing screen; the timer itself keeps running until cancelled.
                if (((Activity) context).isFinishing()) {
                     return;
                }
                // 剩余天数
                long residualTime = millisUntilFinished /(1000*60*60*24);
                long residuleHour =  residualTime*1000*60*60*24;
                // 剩余小时
                long residualHours = (millisUntilFinished -residuleHour)/ (1000 * 60 * 60);
                // 剩余分钟
                long residualMinutes = (millisUntilFinished - (residualHours*1000 * 60 * 60) - residuleHour) / (1000 * 60);
                // 剩余秒数
                long residualSecond = (millisUntilFinished - (residualHours*1000 * 60 * 60) - residuleHour- (residualMinutes * 1000 * 60))/1000;

                String hour = "";
                String minute = "";
                String second = "";

                //不足两位数在前面加0
                if (residualHours < 10) {
                    hour = ("0" + residualHours);
                }else {
                    hour = residualHours + "";
                }
                //不足两位数在前面加0
                if (residualMinutes < 10) {
                    minute = ("0" + residualMinutes);
                }else {
                    minute = residualMinutes + "";
                }
                // Seconds get the same zero padding as hours and minutes, e.g. 4 becomes 04.
                if (residualSecond < 10) {
                    second = ("0" + residualSecond);
                }else {
                    second = residualSecond+"";
                }
                // Each tick stores the latest remaining ms in AccountManager as the last play
                // time, so the stored value lags the real one by at most a tick.
                AccountManager.getInstance().setLastPlayTime(millisUntilFinished);

                countTimeTv.setText( hour+":" + minute+":" + second );


            }
            // Nothing happens when time runs out; the label keeps its last tick's value.
            @Override
            public void onFinish() {
            }
        };
        // Started after all listeners are wired and before show, so the label updates from the
        // first second.
        countDownTimers[0].start();
        //x按钮
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Close is the only handler that checks for null and clears the slot after
                    // cancelling.
                    if (countDownTimers[0] !=null){
                        countDownTimers[0].cancel();
                        countDownTimers[0] =null;
                    }
                dialog.dismiss();

            }
        });
        dialog.show();
        return dialog;

    }

    /**
     * Shows a wrong-answer review for a four-character answer: each character goes in its own
     * cell, and cells listed in indexList turn red. answer needs at least four characters.
     */
    public static Dialog showAnswerKnowErrorDialog(Context context, String answer, String content, List<Integer> indexList) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_answer_know_error);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        lp.height = display.getHeight(); // 高度
        lp.width = display.getWidth(); // 宽度
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setDimAmount(0.85f);

        TextView answerTV1 = dialog.findViewById(R.id.answer_content_first_tv);
        TextView answerTV2 = dialog.findViewById(R.id.answer_content_second_tv);
        TextView answerTV3 = dialog.findViewById(R.id.answer_content_third_tv);
        TextView answerTV4 = dialog.findViewById(R.id.answer_content_fourth_tv);
        TextView contentInfo = dialog.findViewById(R.id.answer_content_content);
        // charAt reads positions 0 to 3; any characters past the fourth are not shown.
        answerTV1.setText(String.valueOf(answer.charAt(0)));
        answerTV2.setText(String.valueOf(answer.charAt(1)));
        answerTV3.setText(String.valueOf(answer.charAt(2)));
        answerTV4.setText(String.valueOf(answer.charAt(3)));
        if (indexList != null) {
            for (int i = 0; i < indexList.size(); i++) {
                // Indices 0 to 2 mark the first three cells; any other value, 3 or beyond, marks
                // the fourth. e.g. [1, 5] marks the second and fourth cells, and a null list marks
                // none.
                switch (indexList.get(i)) {
                    case 0:
                        answerTV1.setBackgroundResource(R.drawable.choice_item_red_bg);
                        answerTV1.setTextColor(Color.parseColor(""));
                        break;
                    case 1:
                        answerTV2.setBackgroundResource(R.drawable.choice_item_red_bg);
                        answerTV2.setTextColor(Color.parseColor(""));
                        break;
                    case 2:
                        answerTV3.setBackgroundResource(R.drawable.choice_item_red_bg);
                        answerTV3.setTextColor(Color.parseColor(""));
                        break;
                    default:
                        answerTV4.setBackgroundResource(R.drawable.choice_item_red_bg);
                        answerTV4.setTextColor(Color.parseColor(""));
                        break;
                }
            }
        }

        contentInfo.setText(content);
        // No button is wired here and the dialog cannot be cancelled, so the caller must close the
        // returned dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * 退出问答弹窗
     *
     * @param context
     */
    public static Dialog showAnswerKnowExitDialog(Context context) {
        // Builds and shows the exit prompt. Both continue and close only dismiss, so any exit
        // action belongs in a dismiss listener the caller adds to the returned dialog.
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_answer_know_exit);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        lp.height = display.getHeight(); // 高度
        lp.width = display.getWidth(); // 宽度
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setDimAmount(0.85f);
        // The lambdas pass the clicked view on, though the helpers only use the dialog.
        dialog.findViewById(R.id.dialog_continue).setOnClickListener(view -> dismissContinueDialog(dialog, view));

        dialog.findViewById(R.id.answer_konw_exit_close).setOnClickListener(view -> dismissExitDialog(dialog, view));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    private static void dismissContinueDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private static void dismissExitDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }


    /**
     * Shows the loot reward: one button watches a video via watchAdForLoot using adType, and the
     * other collects data.getReward() directly and shows the amount dialog. The close icon gets
     * two listeners in turn; the later one replaces the first, and both only dismiss.
     */
    public static Dialog showLootRewardDialog(Context context, LiteraccyLootReceiveEntity.DataDTO data,String adType) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_answer_know_gold_right);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        lp.height = display.getHeight(); // 高度
        lp.width = display.getWidth(); // 宽度
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setDimAmount(0.85f);
        dialog.findViewById(R.id.reward_preview_close_iv).setOnClickListener(view -> dismissRewardPreviewDialog(dialog, view));

        dialog.findViewById(R.id.receive_gold_tv_first).setOnClickListener(view -> watchAdForLoot(dialog, data, adType, view));
        TextView tvSecond = dialog.findViewById(R.id.receive_gold_tv_second);
        // The reward number is rendered through Html.fromHtml into the second button's label.
        tvSecond.setText(Html.fromHtml("" + data.getReward() + ""));
        tvSecond.setOnClickListener(view -> collectLootGold(context, data, dialog, view));
        // setOnClickListener replaces the earlier close listener, so dismissLootPreviewDialog is
        // the one that runs.
        dialog.findViewById(R.id.reward_preview_close_iv).setOnClickListener(view -> dismissLootPreviewDialog(dialog, view));

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
    private static void dismissRewardPreviewDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Closes the preview before the video starts. A skipped video shows a long toast on the host
     * context; a finished one reports the reward with the ad type from data's ad reward info, flag
     * 1 and id -1.
     */
    private static void watchAdForLoot(Dialog dialog, LiteraccyLootReceiveEntity.DataDTO data, String adType, View view) {
        dialog.dismiss();
            AdManager.getInstance().showRewardAd(new AdManager.RewardAdListener() {
                @Override
                public void onAdShow(String placement) {

                }

                @Override
                public void onAdClose(String placement) {

                }

                @Override
                public void onVideoOpen(String placement) {
                    
                }

                @Override
                public void onResult(String placement, boolean rewardOk) {
                    if (!rewardOk) {
                        // BaseApplication's host context is used because this dialog is already
                        // gone when the result arrives.
                        ToastUtils.show(BaseApplication.getHostContext(), "跳过视频,操作失败", Toast.LENGTH_LONG);
                    } else {
                        RedRewardApi.reportAdReward(data.getAd_reward_info().getAd_type(), 1, -1);
                    }
                }

                @Override
                public void onAdError(String errMsg) {

                }
            }, AdManager.getAdSlot(), null, adType);
    }

    /**
     * Shows the amount dialog first and then closes this one, so the amount dialog stays on the
     * same host after this one is gone.
     */
    private static void collectLootGold(Context context, LiteraccyLootReceiveEntity.DataDTO data, Dialog dialog, View view) {
        DialogHelper.showLiteracyRewardDialog(context,data.getReward());
        dialog.dismiss();
    }


    private static void dismissLootPreviewDialog(Dialog dialog, View view) {
        dialog.dismiss();

    }
    /**
     * Shows a received card with its name and picture, passing grid_item_iv_bg to ImageLoader as
     * the placeholder resource; both buttons only dismiss.
     */
    public static Dialog showCardReceiveSuccessDialog(Context context, LiteraccyLootReceiveEntity.DataDTO.CardInfoDTO data) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_answer_know_pic_right);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        lp.height = display.getHeight(); // 高度
        lp.width = display.getWidth(); // 宽度
        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setDimAmount(0.85f);
        TextView answerContent = dialog.findViewById(R.id.receive_success_title);
        // Concatenation turns the card name into text even when it is not a String.
        answerContent.setText(data.getCard_name() + "");
        ImageLoader.loadImage(dialog.findViewById(R.id.receive_success_iv),
                data.getPic_url(), R.drawable.grid_item_iv_bg);
        dialog.findViewById(R.id.receive_success_bt).setOnClickListener(view -> dismissReceiveSuccessDialog(dialog, view));
        dialog.findViewById(R.id.reward_preview_close_iv).setOnClickListener(view -> dismissCardPreviewDialog(dialog, view));
        dialog.show();
        return dialog;
    }

    private static void dismissReceiveSuccessDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private static void dismissCardPreviewDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Shows the time-out summary: the correct count in an HTML colour span and the remaining
     * chances. Both buttons only dismiss.
     */
    public static Dialog showTimeOutDialog(Context context, int correct, int opportunityNum) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_answer_know_time_out);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        lp.height = display.getHeight(); // 高度
        lp.width = display.getWidth(); // 宽度
        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setDimAmount(0.85f);

        dialog.findViewById(R.id.answer_konw_timeout_close).setOnClickListener(view -> dismissTimeOutCloseDialog(dialog, view));
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(view -> dismissTimeOutOkDialog(dialog, view));
        TextView answerContent = dialog.findViewById(R.id.answer_time_out_content);
        // The font tag colours the count that follows the Chinese lead text.
        answerContent.setText(Html.fromHtml("你答对了<font color = '#BA3540'>" +correct +""));
        TextView content = dialog.findViewById(R.id.dialog_today_surplus_tv);
        content.setText("" + opportunityNum + "");
        dialog.show();
        return dialog;
    }


    private static void dismissTimeOutCloseDialog(Dialog dialog, View view) {
        dialog.dismiss();

    }

    private static void dismissTimeOutOkDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Shows a missed poetry answer as a grid of single characters. With two answer lines in
     * alreadyAnswer the grid lays them out as two rows, centring the shorter one; otherwise it
     * uses idiom.length()/2 columns and passes -1 lengths to the adapter.
     */
    public static Dialog showTopPoetryErrorDialog(Context context, String idiom, final int remainingCount,
                                                  List<String> alreadyAnswer) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_top_proetry_error);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        lp.height = display.getHeight(); // 高度
        lp.width = display.getWidth(); // 宽度
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setDimAmount(0.85f);

        RecyclerView myRecyclerView = dialog.findViewById(R.id.mRecyclerView);
        // Default column count, e.g. a 10-character idiom gives 5 columns, two rows of five.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, idiom.length() / 2);
        final int maxLength;
        final int currentLength;
        // Anything other than exactly two lines, including null, keeps the default columns and
        // sends -1 for both lengths.
        if (alreadyAnswer == null || alreadyAnswer.size() != 2) {
            maxLength = -1;
            currentLength = -1;
        } else {
            maxLength = alreadyAnswer.get(0).length();
            currentLength = alreadyAnswer.get(1).length();
            // Equal lines: one column per character and each cell one span wide, e.g. 5 and 5 give
            // two rows of five.
            if (maxLength == currentLength) {
                gridLayoutManager.setSpanCount(maxLength);
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return 1;
                    }
                });
            } else {
                // Unequal lines: every cell is 2 spans and a row is twice the longer line. The
                // shorter line's first and last cells widen to fill the rest, e.g. lengths 7 and
                // 5: 14 spans, row one 7×2, row two 4+2+2+2+4 = 14.
                final int realTotalCount = Math.max(maxLength * 2, currentLength * 2);
                gridLayoutManager.setSpanCount(realTotalCount);
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {

                        // Longer line first: positions 0 to maxLength-1 fill row one, and
                        // maxLength and maxLength+currentLength-1 are the shorter line's two ends.
                        if (maxLength > currentLength) {
                            if (position < maxLength) {
                                return 2;
                            } else if (position == maxLength || position == maxLength + currentLength - 1) {
                                return (realTotalCount - (currentLength - 2) * 2) / 2;
                            } else {
                                return 2;
                            }
                        } else {
                            // Shorter line first: positions 0 and maxLength-1 are its ends, e.g.
                            // lengths 5 and 7 give 4+2+2+2+4 on row one, then 7×2 = 14 on row two.
                            if (position >= maxLength) {
                                return 2;
                            } else if (position == 0 || position == maxLength - 1) {
                                return (realTotalCount - (maxLength - 2) * 2) / 2;
                            } else {
                                return 2;
                            }
                        }


                    }
                });
            }
        }
        myRecyclerView.setLayoutManager(gridLayoutManager);
        ArrayList<String> data = new ArrayList<>();
        // One list item per character in idiom order, so positions line up with the span lookup
        // above.
        for (int i = 0; i < idiom.length(); i++) {
            data.add("" + idiom.charAt(i));
        }
        // The adapter receives both line lengths, or -1 for each when the default layout is used.
        TopPoetryQuestionDialogAdapter myAdapter = new TopPoetryQuestionDialogAdapter(context, data, maxLength, currentLength);
        myRecyclerView.setAdapter(myAdapter);
        TextView content = dialog.findViewById(R.id.answer_content_content);
        content.setText("" + remainingCount + "");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }


    /**
     * Shows the energy offer: a pulsing button starts a reward video and closes the dialog at
     * once. When the result arrives the callback gets 5 for a finished video and 0 for a skipped
     * one; an ad error leaves it uncalled.
     */
    public static Dialog showEnergyDialog(Context context, final IntCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        EventReporter.report("u_show_new_guid", null);
        dialog.setContentView(R.layout.dialog_energy);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        lp.height = display.getHeight(); // 高度
        lp.width = display.getWidth(); // 宽度
        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setDimAmount(0.85f);
        // This pulse has no dismiss listener, so both buttons cancel it themselves.
        AnimatorSet animSet = new AnimatorSet();
        Button confirmBtn = dialog.findViewById(R.id.confirm_btn);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(confirmBtn, "scaleX", 1, 1.15f, 1);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(confirmBtn, "scaleY", 1, 1.15f, 1);
        scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        animSet.setDuration(1000);
        animSet.setInterpolator(new DecelerateInterpolator());
        animSet.play(scaleXAnimator).with(scaleYAnimator);
        animSet.start();//开始
        final RelativeLayout rl = dialog.findViewById(R.id.ad_rl);
        final RelativeLayout innerRl = dialog.findViewById(R.id.ad_rl_inner);
        // Same optional feed-ad slot as the other reward dialogs; a dislike hides the area.
        if (rl.getVisibility() == View.VISIBLE) {
            AdManager.getInstance().loadUnionFeedAd(new UnionFeedAd.UnionFeedAdListener() {
                @Override
                public void onLoad(List<UnionFeedAd> nativeAds) {
                    if (nativeAds == null || nativeAds.get(0) == null) {
                        return;
                    }
                    innerRl.removeAllViews();
                    innerRl.addView(nativeAds.get(0).getView());
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) innerRl.getLayoutParams();
                    params.topMargin = DisplayUtils.dp2px(context, 7);
                    params.bottomMargin = DisplayUtils.dp2px(context, 7);
                    params.leftMargin = DisplayUtils.dp2px(context, 7);
                    params.rightMargin = DisplayUtils.dp2px(context, 7);
                    Map<String, String> params1 = new HashMap<>();
                    EventReporter.report("b_show_reward_img", params1);
                    nativeAds.get(0).render();
                    nativeAds.get(0).setDislikeCallback(new UnionFeedAd.DislikeCallback() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onSelected(int position, String value, boolean enforce) {
                            Log.d("DialogHelper", "onSelected:" + position + "" + value);
                            rl.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onRefuse() {

                        }
                    });
                    EventReporter.report("", TrackParams.buildParams(null,null,null,null,null));
                }

                @Override
                public void onError(int errCode, String errMsg) {
                }
            });
        }
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animSet.cancel();
                dialog.dismiss();

            }
        });
        dialog.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickDebouncer.isFastClick()) {
                    return;
                }
                AdManager.getInstance().showRewardAd(new AdManager.RewardAdListener() {
                    @Override
                    public void onAdShow(String placement) {

                    }

                    @Override
                    public void onAdClose(String placement) {

                    }

                    @Override
                    public void onVideoOpen(String placement) {
                        Map<String, String> params = new HashMap<>();
                        params.put("dialogType", "showFhReward");
                        EventReporter.report("b_show_video", params);

                    }

                    @Override
                    public void onResult(String placement, boolean rewardOk) {
                        // A null callback makes both outcomes do nothing beyond the video itself.
                        if (!rewardOk) {
                            if (callback != null) {
                                callback.onEnergy(0);
                            }
                        } else {
                            if (callback != null) {
                                callback.onEnergy(5);
                            }
                        }
                    }

                    @Override
                    public void onAdError(String errMsg) {

                    }
                }, AdManager.getAdSlot(), null, RedRewardApi.energyAd);
                // The pulse stops and the dialog closes in the same tap that requests the video,
                // so the result arrives after the dialog is gone.
                animSet.cancel();
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Shows the ingot reward after a level, with the max reward on a pulsing button that starts a
     * video via watchAdSubmitReward. adbtn and moneyTV are the same view, found twice by one id.
     */
    public static Dialog showIgnoreRewardDialog(Context context, SubmitEntity.DataBean dataBean) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_ignort_reward);
        // Music is paused when this dialog is built, before anything is shown.
        ClickTracker.pauseMusic();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        lp.height = display.getHeight(); // 高度
        lp.width = display.getWidth(); // 宽度
        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setDimAmount(0.85f);
        final StrokeTextView adbtn = dialog.findViewById(R.id.level_success_ad_btn);
        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(adbtn, "scaleX", 1, 1.15f, 1);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(adbtn, "scaleY", 1, 1.15f, 1);
        scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        animSet.setDuration(1000);
        animSet.setInterpolator(new DecelerateInterpolator());
        animSet.play(scaleXAnimator).with(scaleYAnimator);
        animSet.start();//开始
        final StrokeTextView moneyTV = dialog.findViewById(R.id.level_success_ad_btn);
        moneyTV.setText(dataBean.getGold_red_max_reward() + "");
        moneyTV.setOnClickListener(view -> watchAdSubmitReward(dialog, dataBean, context, view));
        View close = dialog.findViewById(R.id.close);
        close.setVisibility(View.VISIBLE);
        // Close only dismisses; the pulse set up above is not tied to dismissal.
        close.setOnClickListener(view -> dismissLevelSuccessDialog(dialog, view));
        dialog.show();
        return dialog;
    }

    /**
     * Debounced; the dialog closes as soon as the ad shows and again on the result. A skipped
     * video sends flag 0 with UPDATE_SUBMIT_ANIM and no callback; a finished one sends flag 1 with
     * -1 and shows the amount dialog, which posts UPDATE_SUBMIT_ANIM when closed.
     */
    private static void watchAdSubmitReward(Dialog dialog, SubmitEntity.DataBean dataBean, Context context, View view) {
        if (ClickDebouncer.isFastClick()) {
            return;
        }
        AdManager.getInstance().showRewardAd(new AdManager.RewardAdListener() {
            @Override
            public void onAdShow(String placement) {
                dialog.dismiss();
            }

            @Override
            public void onAdClose(String placement) {

            }

            @Override
            public void onVideoOpen(String placement) {
                Map<String, String> params = new HashMap<>();
                params.put("dialogType", "showFhReward");
                EventReporter.report("b_show_video", params);
            }

            @Override
            public void onResult(String placement, boolean rewardOk) {
                Map<String, String> params = new HashMap<>();
                params.put("ad_type", RedRewardApi.ybRed);
                // The answer level from dataBean goes with every request so the reward is tied to
                // the finished level.
                params.put("answer_level", dataBean.getAnswer_level() + "");
                dialog.dismiss();
                if (!rewardOk) {
                    params.put("", "0");
                    RedRewardApi.requestAdRewardWithCallback(params, MessageEvent.UPDATE_SUBMIT_ANIM, null);
                } else {
                    params.put("", "1");
                    RedRewardApi.requestAdRewardWithCallback(params, -1, new DoubleCallback() {
                        @Override
                        public void onReward(Double money) {
                            Logger.d("DialogHelper", "addAdReward onSuccess reward " + money.intValue());
                            DialogHelper.showLiteracyRewardDialog(context, money.intValue()).setOnDismissListener(
                                    new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            Logger.d("DialogHelper", "addAdReward onDismiss ");
                                            EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_SUBMIT_ANIM));
                                        }
                                    }
                            );
                        }
                    });
                }

            }

            @Override
            public void onAdError(String errMsg) {

            }
        }, AdManager.getAdSlot(), null, RedRewardApi.ybRedAd);
    }

    private static void dismissLevelSuccessDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }


    /**
     * Red reward popup for a given amount. The claim area first posts ANSWER_ADVIDEO_SHOW; with
     * isShowAd false it requests the hundredRed reward with flag 0 directly, otherwise through a
     * picGuessNotice video with flag 0 or 1. Either way the reward opens showNewUserProgressDialog
     * with UPDATE_ANSWER_RED_ANIM.
     */
    public static Dialog showRedRewardAdDialog(Context context, int money, boolean isShowAd) {
        Logger.d("DialogHelper", "showRedRewardDialog=isShowAd " + isShowAd);
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        EventReporter.report("u_show_new_guid", null);
        ClickTracker.playSound(R.raw.sound_redpack_show, 0);
        dialog.setContentView(R.layout.dialog_red_reward);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        lp.height = display.getHeight(); // 高度
        lp.width = display.getWidth(); // 宽度
        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setDimAmount(0.85f);
        TextView moneyText = dialog.findViewById(R.id.money_tv);
        moneyText.setText(money + "");
        dialog.findViewById(R.id.dialog_balance_cash_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickDebouncer.isFastClick()) {
                    return;
                }
                // Posted before either branch, so subscribers hear of the tap even when no video
                // will play.
                EventBus.getDefault().post(new MessageEvent(MessageEvent.ANSWER_ADVIDEO_SHOW));
                if (!isShowAd) {
                    Map<String, String> params = new HashMap<>();
                    params.put("ad_type", RedRewardApi.hundredRed);
                    params.put("", "0");
                    RedRewardApi.requestAdRewardWithCallback(params, -1, new DoubleCallback() {
                        @Override
                        public void onReward(Double fenNum) {
                            DialogHelper.showNewUserProgressDialog(context, MessageEvent.UPDATE_ANSWER_RED_ANIM, fenNum);
                        }
                    });
                    dialog.dismiss();
                } else {
                    AdManager.getInstance().showRewardAd(new AdManager.RewardAdListener() {
                        @Override
                        public void onAdShow(String placement) {

                        }

                        @Override
                        public void onAdClose(String placement) {

                        }

                        @Override
                        public void onVideoOpen(String placement) {
                            Map<String, String> params = new HashMap<>();
                            params.put("dialogType", "showFhReward");
                            EventReporter.report("b_show_video", params);

                        }

                        @Override
                        public void onResult(String placement, boolean rewardOk) {
                            Map<String, String> params = new HashMap<>();
                            params.put("ad_type", RedRewardApi.hundredRed);
                            if (!rewardOk) {
                                params.put("", "0");
                            } else {
                                params.put("", "1");
                            }
                            RedRewardApi.requestAdRewardWithCallback(params, -1, new DoubleCallback() {
                                @Override
                                public void onReward(Double fenNum) {
                                    DialogHelper.showNewUserProgressDialog(context, MessageEvent.UPDATE_ANSWER_RED_ANIM, fenNum);
                                }
                            });
                        }

                        @Override
                        public void onAdError(String errMsg) {

                        }
                    }, AdManager.getAdSlot(), null, RedRewardApi.picGuessNotice);
                    // The dialog closes as soon as the video is requested, not when it finishes.
                    dialog.dismiss();
                }
            }
        });
        //x按钮
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Shows an upgrade offer with current and next images, a pulsing video-upgrade button and a
     * plain upgrade label showing money. Outside HomeActivity the close button is held back by a
     * shared countdown. Dismissal cancels the pulse and clears upgradeTimer, so the next dialog
     * starts a fresh one.
     */
    public static Dialog showMaterialUpgradeDialog(Context context, String currentImg, String upgradeImg, String money) {
        Logger.d("DialogHelper", "showMaterialUpgradeDialog=");
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        EventReporter.report("u_show_new_guid", null);
        dialog.setContentView(R.layout.dialog_material_upgrade);
        Map<String, String> params = new HashMap<>();
        params.put("pg_type", RedRewardApi.updateClickPage);
        // Reports a page view with the updateClickPage type when the dialog is built.
        EventReporter.report("b_home_icon_click_pg", params);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        lp.height = display.getHeight(); // 高度
        lp.width = display.getWidth(); // 宽度
        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setDimAmount(0.85f);
        ImageView current = dialog.findViewById(R.id.cucrrentimg);
        ImageView upgrade = dialog.findViewById(R.id.upgradeimg);
        TextView common_update = dialog.findViewById(R.id.common_update);

        final ImageView bt = dialog.findViewById(R.id.upgrade_btn);

        View viewLine = dialog.findViewById(R.id.view_line);

        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(bt, "scaleX", 1, 1.15f, 1);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(bt, "scaleY", 1, 1.15f, 1);
        scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        animSet.setDuration(1000);
        animSet.setInterpolator(new DecelerateInterpolator());
        animSet.play(scaleXAnimator).with(scaleYAnimator);
        animSet.start();//开始
        common_update.setText(money);
        // The separator line shows only on the home screen; elsewhere INVISIBLE keeps its space.
        if (context instanceof HomeActivity) {
            viewLine.setVisibility(View.VISIBLE);

        } else {
            viewLine.setVisibility(View.INVISIBLE);
        }


        // A missing image URL falls back to the lock picture as the view's background, leaving its
        // image unset.
        if (StringUtils.isNotEmpty(currentImg)) {
            ImageLoader.loadImage(current, currentImg);
        } else {
            current.setBackgroundResource(R.drawable.house_lock);
        }

        if (StringUtils.isNotEmpty(upgradeImg)) {
            ImageLoader.loadImage(upgrade, upgradeImg);
        } else {
            upgrade.setBackgroundResource(R.drawable.house_lock);
        }

        //立即升级
        dialog.findViewById(R.id.upgrade_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickDebouncer.isFastClick()) {
                    return;
                }
                AdManager.getInstance().showRewardAd(new AdManager.RewardAdListener() {
                    @Override
                    public void onAdShow(String placement) {

                    }

                    @Override
                    public void onAdClose(String placement) {

                    }

                    @Override
                    public void onVideoOpen(String placement) {
                        Map<String, String> params = new HashMap<>();
                        params.put("dialogType", "showFhReward");
                        EventReporter.report("b_show_video", params);

                    }

                    // Both outcomes call upgradeItem and only the flag differs. The home screen
                    // gets UPDATE_HOME_ANIM_MET and any other host UPDATE_SUBMIT_ANIM.
                    @Override
                    public void onResult(String placement, boolean rewardOk) {
                        Map<String, String> params = new HashMap<>();
                        if (!rewardOk) {
                            params.put("", "0");
                        } else {
                            params.put("", "1");
                        }
                        if (context instanceof HomeActivity) {
                            RedRewardApi.upgradeItem(context, params, MessageEvent.UPDATE_HOME_ANIM_MET);
                        } else {
                            RedRewardApi.upgradeItem(context, params, MessageEvent.UPDATE_SUBMIT_ANIM);
                        }

                    }

                    @Override
                    public void onAdError(String errMsg) {

                    }
                }, AdManager.getAdSlot(), null, RedRewardApi.updateAd);
                // The dialog closes in the same tap that requests the video, so its dismiss
                // listener clears upgradeTimer before the result comes.
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.common_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //普通升级
                if (!money.contains("")) {
                    Map<String, String> params = new HashMap<>();
                    params.put("", "0");
                    // Plain upgrade uses flag 0 and the home event UPDATE_HOME_ANIM_MET_NORMAL,
                    // which differs from the video route's home event.
                    if (context instanceof HomeActivity) {
                        RedRewardApi.upgradeItem(context, params, MessageEvent.UPDATE_HOME_ANIM_MET_NORMAL);
                    } else {
                        RedRewardApi.upgradeItem(context, params, MessageEvent.UPDATE_SUBMIT_ANIM);
                    }

                    dialog.dismiss();
                }
            }
        });

          // A countdown of four ticks, held in an array so the timer's onTick can decrement it.
          int[] time = {4};
          Logger.d("DialogHelper", "showMaterialUpgradeDialog=time[0]  " + time[0] + ""+upgradeTimer);
        // Only one countdown lives at a time: when a timer from an earlier dialog is still held,
        // this whole block is skipped and close keeps its layout visibility.
        if (upgradeTimer ==null){

            if (time[0] >= 3) {
                dialog.findViewById(R.id.close).setVisibility(View.GONE);

            }
            // Integer.MAX_VALUE ms, about 24.8 days, leaves the end out of reach; the timer stops
            // itself from onTick once the count reaches 0, after four ticks.
            upgradeTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    time[0]--;
                    Logger.d("DialogHelper", "showMaterialUpgradeDialog》》》=time[0]  " + time[0]);
                    if (time[0] <= 0) {
                        // Close is shown and wired to dismiss in the same tick that stops the
                        // timer.
                        dialog.findViewById(R.id.close).setVisibility(View.VISIBLE);
                        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        });

                        this.cancel();
                    }
                }

                @Override
                public void onFinish() {
                }
            };

            // On the home screen close shows at once and the timer is never started, though it
            // stays assigned until dismissal clears it.
            if (context instanceof HomeActivity) {
                dialog.findViewById(R.id.close).setVisibility(View.VISIBLE);

            } else {
                upgradeTimer.start();
            }
        }


        // Set during build so close works as soon as it is visible; the timer later sets an
        // equivalent listener.
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissal is the single place that stops the pulse and releases the static timer
                // for every exit path.
                animSet.cancel();
                if (upgradeTimer !=null){
                    upgradeTimer.cancel();
                    upgradeTimer =null;

                }
            }
        });


        dialog.show();
        return dialog;
    }

    /**
     * Shows a picture-guess level reward with money on the ad button. Close is hidden and
     * reappears 3000 ms later if the dialog is still showing.
     */
    public static void showPicGuessLevelSuccessDialog(Context context, final int money) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.pic_guess_level_success);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        lp.height = display.getHeight(); // 高度
        lp.width = display.getWidth(); // 宽度
        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setDimAmount(0.85f);
        final StrokeTextView adbtn = dialog.findViewById(R.id.level_success_ad_btn);
        adbtn.setText("" + money + "");

        adbtn.setOnClickListener(view -> watchAdPicGuessReward(dialog, view));
        View close = dialog.findViewById(R.id.close);
        close.setVisibility(View.GONE);

        // 三秒后显示关闭按钮
        close.postDelayed(() -> scheduleCloseButton(dialog, close), 3000);
        close.setOnClickListener(view -> dismissPicGuessDialog(dialog, view));
        dialog.show();
    }

    /**
     * Debounced; closes the dialog in the same tap. Only a finished video reports the picBox
     * reward with flag 1 and id -1; a skipped one reports nothing.
     */
    private static void watchAdPicGuessReward(Dialog dialog, View view) {
        if (ClickDebouncer.isFastClick()) {
            return;
        }
        AdManager.getInstance().showRewardAd(new AdManager.RewardAdListener() {
            @Override
            public void onAdShow(String placement) {

            }

            @Override
            public void onAdClose(String placement) {

            }

            @Override
            public void onVideoOpen(String placement) {
                
            }

            @Override
            public void onResult(String placement, boolean rewardOk) {
                if (rewardOk) {
                    RedRewardApi.reportAdReward(RedRewardApi.picBox, 1, -1);
                }
            }

            @Override
            public void onAdError(String errMsg) {

            }
        }, AdManager.getAdSlot(), null, RedRewardApi.picBox);
        dialog.dismiss();
    }

    /**
     * The check covers a dialog closed during the 3 s delay: the posted runnable still fires but
     * then changes nothing.
     */
    private static void scheduleCloseButton(Dialog dialog, View close) {
        if (dialog != null && dialog.isShowing()) {
            if (close != null) {
                close.setVisibility(View.VISIBLE);
            }
        }
    }


    private static void dismissPicGuessDialog(Dialog dialog, View view) {
        dialog.dismiss();

    }
    /**
     * Shows an earned gold amount and returns the dialog, so callers can attach a dismiss listener
     * that posts their refresh event. From WatchPicGuessActivity, close also triggers its
     * animation, with false where claim passes true.
     */
    public static Dialog showLiteracyRewardDialog(Context context, final int gold) {
       final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_literacy_reward);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        lp.height = display.getHeight(); // 高度
        lp.width = display.getWidth(); // 宽度
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setDimAmount(0.8f);
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (context instanceof WatchPicGuessActivity) {
                    ((WatchPicGuessActivity) context).showYbAnimation(gold, false,false);
                }
            }
        });
        dialog.findViewById(R.id.happy_receive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView content = dialog.findViewById(R.id.happy_receive_gold);
        content.setText(""+gold);
        // setOnClickListener replaces the dismiss-only listener set above, so claimLiteracyReward
        // is what runs.
        dialog.findViewById(R.id.happy_receive).setOnClickListener(view -> claimLiteracyReward(dialog, context, gold, view));
        final RelativeLayout rl = dialog.findViewById(R.id.ad_rl);
        final RelativeLayout innerRl = dialog.findViewById(R.id.ad_rl_inner);
        // Same optional feed-ad slot as the other reward dialogs; a dislike hides the area.
        if (rl.getVisibility() == View.VISIBLE) {
            AdManager.getInstance().loadUnionFeedAd(new UnionFeedAd.UnionFeedAdListener() {
                @Override
                public void onLoad(List<UnionFeedAd> nativeAds) {
                    if (nativeAds == null || nativeAds.get(0) == null) {
                        return;
                    }
                    innerRl.removeAllViews();
                    innerRl.addView(nativeAds.get(0).getView());
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) innerRl.getLayoutParams();
                    params.topMargin = DisplayUtils.dp2px(context, 7);
                    params.bottomMargin = DisplayUtils.dp2px(context, 7);
                    params.leftMargin = DisplayUtils.dp2px(context, 7);
                    params.rightMargin = DisplayUtils.dp2px(context, 7);
                    Map<String, String> params1 = new HashMap<>();
                    EventReporter.report("b_show_reward_img", params1);
                    nativeAds.get(0).render();
                    nativeAds.get(0).setDislikeCallback(new UnionFeedAd.DislikeCallback() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onSelected(int position, String value, boolean enforce) {
                            Log.d("DialogHelper", "onSelected:" + position + "" + value);
                            rl.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onRefuse() {

                        }
                    });
                    EventReporter.report("", TrackParams.buildParams(null,null,null,null,null));
                }

                @Override
                public void onError(int errCode, String errMsg) {
                }
            });
        }
        dialog.show();
        return dialog;
    }

    /**
     * Dismisses first, then asks the host to play its reward animation. Only four host types are
     * handled, and WatchPicGuessActivity also gets the gold and a true flag; any other host only
     * closes.
     */
    private static void claimLiteracyReward(Dialog dialog, Context context, int gold, View view) {
        dialog.dismiss();
        if (context instanceof LiteracyLootActivity) {
            ((LiteracyLootActivity) context).showYbAnimation();
        } else if (context instanceof MyCollectionActivity) {
            ((MyCollectionActivity) context).showYbAnimation();
        } else  if (context instanceof TopPoetryActivity) {
            ((TopPoetryActivity) context).showYbAnimation();
        } else if (context instanceof WatchPicGuessActivity) {
            ((WatchPicGuessActivity) context).showYbAnimation(gold, true,false);
        }

    }



    /**
     * Shows a fixed reward preview whose text is built from HTML colour spans; both buttons only
     * dismiss.
     */
    public static Dialog showRewardPreviewDialog(Context context) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_reward_preview);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        lp.height = display.getHeight(); // 高度
        lp.width = display.getWidth(); // 宽度
        dialog.getWindow().setAttributes(lp);
        dialog.findViewById(R.id.reward_preview_close_iv).setOnClickListener(view -> dismissPreviewCloseDialog(dialog, view));
        dialog.findViewById(R.id.review_preview_sure).setOnClickListener(view -> dismissPreviewSureDialog(dialog, view));
        TextView reviewPreviewGold = dialog.findViewById(R.id.review_preview_content_gold_tv);
        reviewPreviewGold.setText(Html.fromHtml("元宝<font color = '#EB4A3E'>X3600(最高)</font>"));
        TextView reviewPictureTv = dialog.findViewById(R.id.review_preview_content_gold_pic_tv);
        reviewPictureTv.setText(Html.fromHtml("<font color = '#EB4A3E'>1</font>张卡片"));
        dialog.show();
        return dialog;
    }

    private static void dismissPreviewCloseDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private static void dismissPreviewSureDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Shows a card reward with gold. The plain button reports the card with flag 0 and cardId; the
     * video button does so with flag 1 after a finished video, with from choosing the placement: 1
     * for poem guessing, anything else for word guessing.
     */
    public static Dialog showCardReceiveDialog(Context context, int gold, int cardId, int from) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_card_receive);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        lp.height = display.getHeight(); // 高度
        lp.width = display.getWidth(); // 宽度
        dialog.getWindow().setAttributes(lp);
        TextView content = dialog.findViewById(R.id.happy_receive_gold);
        content.setText(String.valueOf(gold));
        dialog.findViewById(R.id.close).setOnClickListener(view -> dismissCardReceiveDialog(dialog, view));

        dialog.findViewById(R.id.normal_iv).setOnClickListener(view -> claimCardReward(dialog, cardId, view));

        dialog.findViewById(R.id.look_ad).setOnClickListener(view -> watchAdCardReward(from, cardId, dialog, view));

        dialog.show();
        return dialog;
    }

    private static void dismissCardReceiveDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private static void claimCardReward(Dialog dialog, int id, View view) {
        dialog.dismiss();
        // The dialog is dismissed before the report is sent, so the report's outcome is not shown
        // here.
        RedRewardApi.reportAdReward(RedRewardApi.card, 0, id);
    }

    /**
     * The placement is picked before the debounce check, and a debounced tap returns with the
     * dialog still open; otherwise the dialog closes in the same tap that requests the video.
     */
    private static void watchAdCardReward(int from, int id, Dialog dialog, View view) {
            String adType = RedRewardApi.myCardDoubleFromWordGuess;
            if (from == 1) {
                adType = RedRewardApi.myCardDoubleFromPoemGuess;
            }
            if (ClickDebouncer.isFastClick()) {
                return;
            }
            AdManager.getInstance().showRewardAd(new AdManager.RewardAdListener() {
                @Override
                public void onAdShow(String placement) {

                }

                @Override
                public void onAdClose(String placement) {

                }

                @Override
                public void onVideoOpen(String placement) {
                    
                }

                @Override
                public void onResult(String placement, boolean rewardOk) {
                    if (!rewardOk) {
                        // A skipped video shows a long toast on the host context, since this
                        // dialog is already gone.
                        ToastUtils.show(BaseApplication.getHostContext(), "跳过视频,操作失败", Toast.LENGTH_LONG);
                    } else {
                        RedRewardApi.reportAdReward(RedRewardApi.card, 1, id);
                    }
                }

                @Override
                public void onAdError(String errMsg) {
                }
            }, AdManager.getAdSlot(), null, adType);
            dialog.dismiss();
    }

    /**
     * Shows a tip text full screen with a close button that only dismisses.
     */
    public static Dialog showWithdrawTipsDialog(Context context, String tips) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_withdraw_tips);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        lp.height = display.getHeight(); // 高度
        lp.width = display.getWidth(); // 宽度
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setDimAmount(0.8f);
        TextView content = dialog.findViewById(R.id.withdraw_tips);
        content.setText(tips);
        dialog.findViewById(R.id.close).setOnClickListener(view -> dismissWithdrawTipsDialog(dialog, view));
        dialog.show();
        return dialog;
    }

    private static void dismissWithdrawTipsDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Shows a withdrawal prize; its button posts UPDATE_HOME_ANIM_ONLY before dismissing, and
     * there is no other exit control.
     */
    public static Dialog showWithdrawPrizeDialog(Context context, String prize) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_withdraw_prize);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        lp.height = display.getHeight(); // 高度
        lp.width = display.getWidth(); // 宽度
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setDimAmount(0.8f);
        TextView prizeMoney = dialog.findViewById(R.id.prize_money);
        ImageView prizeBtn = dialog.findViewById(R.id.prize_btn);
        prizeMoney.setText(prize);
        prizeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_HOME_ANIM_ONLY));
                dialog.dismiss();
            }
        });

        dialog.show();
        return dialog;
    }

    /**
     * Offers energy for a video. Finished and skipped videos both call fetchEnergy with flag 1 or
     * 0 and the caller's callback. Close cancels the pulse, finishes an AnswerActivity host and,
     * when cardIndex is not -1, shows showCardDialog 500 ms later on whichever Activity is
     * current.
     */
    public static Dialog showGetEnergyDialog(Context context, int cardIndex, final IntCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_get_energy);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        lp.height = display.getHeight(); // 高度
        lp.width = display.getWidth(); // 宽度
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setDimAmount(0.8f);
        final Button bt = dialog.findViewById(R.id.confirm_btn);
        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(bt, "scaleX", 1, 1.15f, 1);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(bt, "scaleY", 1, 1.15f, 1);
        scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        animSet.setDuration(1000);
        animSet.setInterpolator(new DecelerateInterpolator());
        animSet.play(scaleXAnimator).with(scaleYAnimator);
        animSet.start();//开始
        // Same optional feed-ad slot as the other reward dialogs; a dislike hides the area.
        final RelativeLayout rl = dialog.findViewById(R.id.ad_rl);
        final RelativeLayout innerRl = dialog.findViewById(R.id.ad_rl_inner);
        if (rl.getVisibility() == View.VISIBLE) {
            AdManager.getInstance().loadUnionFeedAd(new UnionFeedAd.UnionFeedAdListener() {
                @Override
                public void onLoad(List<UnionFeedAd> nativeAds) {
                    if (nativeAds == null || nativeAds.get(0) == null) {
                        return;
                    }
                    innerRl.removeAllViews();
                    innerRl.addView(nativeAds.get(0).getView());
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) innerRl.getLayoutParams();
                    params.topMargin = DisplayUtils.dp2px(context, 7);
                    params.bottomMargin = DisplayUtils.dp2px(context, 7);
                    params.leftMargin = DisplayUtils.dp2px(context, 7);
                    params.rightMargin = DisplayUtils.dp2px(context, 7);
                    Map<String, String> params1 = new HashMap<>();
                    EventReporter.report("b_show_reward_img", params1);
                    nativeAds.get(0).render();
                    nativeAds.get(0).setDislikeCallback(new UnionFeedAd.DislikeCallback() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onSelected(int position, String value, boolean enforce) {
                            Log.d("DialogHelper", "onSelected:" + position + "" + value);
                            rl.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onRefuse() {

                        }
                    });
                    EventReporter.report("", TrackParams.buildParams(null,null,null,null,null));
                }

                @Override
                public void onError(int errCode, String errMsg) {
                }
            });
        }

        dialog.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickDebouncer.isFastClick()) {
                    return;
                }
                AdManager.getInstance().showRewardAd(new AdManager.RewardAdListener() {
                    @Override
                    public void onAdShow(String placement) {

                    }

                    @Override
                    public void onAdClose(String placement) {

                    }

                    @Override
                    public void onVideoOpen(String placement) {

                    }

                    @Override
                    public void onResult(String placement, boolean rewardOk) {
                        Map<String, String> params = new HashMap<>();
                        if (!rewardOk) {
                            params.put("", "0");
                            RedRewardApi.fetchEnergy(params, callback);
                        } else {
                            params.put("", "1");
                            RedRewardApi.fetchEnergy(params, callback);
                        }
                    }

                    @Override
                    public void onAdError(String errMsg) {

                    }
                }, AdManager.getAdSlot(), null, RedRewardApi.freeGold);
                // The pulse stops and the dialog closes in the same tap that requests the video.
                animSet.cancel();
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                animSet.cancel();
                dialog.dismiss();
                // Finishing an AnswerActivity host means closing this dialog also leaves that
                // screen.
                if (context instanceof AnswerActivity) {
                    ((AnswerActivity) context).finish();
                }

                if (cardIndex != -1) {
                    // After the 500 ms delay the card dialog opens on UserActivityTracker's
                    // current Activity, not on context, which may have just been finished above.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showCardDialog(UserActivityTracker.getInstance().getCurrentActivity(), cardIndex);
                        }
                    }, 500);
                }

            }
        });

        dialog.show();
        return dialog;
    }


    /**
     * Shows a game card: type 3 uses the picture style, 5 the word style and 6 the poem style, and
     * other values keep the layout's look. Its button forwards to the matching HomeActivity skip
     * method only when the current Activity is HomeActivity, then closes.
     */
    public static Dialog showCardDialog(Context context, int type) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.dialog_card);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        lp.height = display.getHeight(); // 高度
        lp.width = display.getWidth(); // 宽度
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setDimAmount(0.8f);
        RelativeLayout layout = dialog.findViewById(R.id.content_rl);

        TextView bt = dialog.findViewById(R.id.card_btn);
        Logger.d("showCardDialog>>>>>ActivityManagerUtils.getInstance().getCurrentActivity() " + UserActivityTracker.getInstance().getCurrentActivity());
        if (type == 3) {
            //图片竞猜
            layout.setBackgroundResource(R.drawable.picture_card);
            bt.setBackgroundResource(R.drawable.picture_btn);
        } else if (type == 5) {
            //文字竞猜
            layout.setBackgroundResource(R.drawable.word_card);
            bt.setBackgroundResource(R.drawable.word_btn);
        } else if (type == 6) {
            //古诗词竞猜
            layout.setBackgroundResource(R.drawable.peom_card);
            bt.setBackgroundResource(R.drawable.peom_btn);
        }

        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current Activity is read at tap time, not at build time, so the check
                // follows whatever screen is in front then.
                if (type == 3) {
                    if (UserActivityTracker.getInstance().getCurrentActivity() instanceof HomeActivity) {
                        ((HomeActivity) UserActivityTracker.getInstance().getCurrentActivity()).skipWatchPicGuess();
                    }
                } else if (type == 5) {
                    if (UserActivityTracker.getInstance().getCurrentActivity() instanceof HomeActivity) {
                        ((HomeActivity) UserActivityTracker.getInstance().getCurrentActivity()).skipLiteracyLoot();
                    }
                } else if (type == 6) {
                    if (UserActivityTracker.getInstance().getCurrentActivity() instanceof HomeActivity) {
                        ((HomeActivity) UserActivityTracker.getInstance().getCurrentActivity()).skipTopPoetry();
                    }
                }
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.close).setOnClickListener(view -> dismissCardDialog(dialog, view));

        dialog.show();
        return dialog;
    }

    private static void dismissCardDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }


    /**
     * Shows a centred custom toast with HTML content and short duration, only when the current
     * Activity exists and is neither destroyed nor finishing. Any exception during inflation or
     * display is swallowed, so a failure means no toast.
     */
    public static void showErrorToast(String content) {
        Log.e("DialogHelper", "showToast: " + content);
        if (UserActivityTracker.getInstance().getCurrentActivity() != null && !UserActivityTracker.getInstance().getCurrentActivity().isDestroyed() && !UserActivityTracker.getInstance().getCurrentActivity().isFinishing()) {
            try {
                // The toast is built on the application context, while its view is inflated from
                // the current Activity's context.
                Toast toast = new Toast(BaseApplication.getContext());
                View toastView = LayoutInflater.from(UserActivityTracker.getInstance().getCurrentActivity()).inflate(R.layout.toast_show, null);
                TextView toastText = toastView.findViewById(R.id.tv_reward_gold);

                toastText.setText(Html.fromHtml(content));
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setView(toastView);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            } catch (Exception e) {

            }
        }
    }


    /**
     * Same as showErrorToast, but with the ad toast layout and a long duration.
     */
    public static void showAdToast(String content) {
        Log.e("DialogHelper", "showToast: " + content);
        if (UserActivityTracker.getInstance().getCurrentActivity() != null && !UserActivityTracker.getInstance().getCurrentActivity().isDestroyed() && !UserActivityTracker.getInstance().getCurrentActivity().isFinishing()) {
            try {
                Toast toast = new Toast(BaseApplication.getContext());
                View toastView = LayoutInflater.from(UserActivityTracker.getInstance().getCurrentActivity()).inflate(R.layout.ad_toast_show, null);
                TextView toastText = toastView.findViewById(R.id.tv_reward_gold);
                toastText.setText(Html.fromHtml(content));
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setView(toastView);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.show();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Shows a layout-only dialog that ignores back presses and outside touches; it registers no
     * listeners and returns nothing.
     */
    public static void showRunningVirtualDialog(Context context) {
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.running_virtual_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * Single-action callback; showOpenInfoProtectedDialog calls it from the decline button.
     */
    public interface SimpleCallback {
        public void onAction();
    }

    /**
     * Two-choice callback for showLeftRightDialog: onConfirm runs for the left button and onCancel
     * for the right, each after the dialog is dismissed.
     */
    public interface ChoiceListener {
        //确定
        void onConfirm();

        //取消
        void onCancel();
    }

    /**
     * Integer result callback: energy amounts from showEnergyDialog (0 or 5) and gold amounts from
     * reward requests.
     */
    public interface IntCallback {
        public void onEnergy(int energy);
    }

    /**
     * Decimal reward callback; callers either display the Double as is or truncate it with
     * intValue().
     */
    public interface DoubleCallback {
        public void onReward(Double fenNum);
    }

}
