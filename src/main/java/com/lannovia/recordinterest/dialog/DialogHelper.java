/*
 * Builds and shows the app's modal dialogs as static helpers that take a Context and a callback.
 * Each method follows the same steps: it creates a Dialog with the MyDialog style, inflates a
 * layout, fills its views, wires click listeners that call the callback and dismiss, then sets the
 * width and shows the dialog. Most dialogs are centered at two thirds of the screen width, while
 * the payment dialogs and the photo dialog open at the bottom at full width. The class keeps a few
 * static fields (payment type, goods id, duration flag, rating bar) that the open dialog's
 * listeners write and its submit button reads at click time, so any two dialogs open at once share
 * them.
 */
package com.lannovia.recordinterest.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.model.bean.PublicPersonInfo;
import com.lannovia.recordinterest.model.bean.QuichchatGoodsInfo;
import com.lannovia.recordinterest.model.bean.QuichchatTeacherInfo;
import com.lannovia.recordinterest.model.bean.TeacherInfo;
import com.lannovia.recordinterest.ui.ask.TeacherImgAdapter;
import com.lannovia.recordinterest.ui.ask.TextAdapter;
import com.lannovia.recordinterest.ui.quickchat.UserInfoCache;
import com.lannovia.recordinterest.utils.DisplayUtils;
import com.lannovia.recordinterest.utils.TextColorUtils;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.lannovia.recordinterest.widget.CustomSwitch;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;
import java.util.Map;

public class DialogHelper {

    /**
     * Shared by showPayDialog and showQuickChatPayDialog. Both reset it to "2" on open, and their
     * layout_weixin and layout_alipay rows overwrite it. The submit listener reads it when tapped,
     * so the value passed on is the last row the user picked.
     */
    private static String payType = "2"; // 1支付宝支付 2微信支付
    /**
     * Written only by the duration branch of showQuickChatPayDialog, on open and on each row tap.
     * It is static and is never cleared, so it keeps its value between calls.
     */
    private static String goodsId;
    /**
     * Set to "0" when the duration branch of showQuickChatPayDialog opens, then flipped between
     * "0" and "1" by the switch. Like goodsId, it survives between calls.
     */
    private static String durationFlag;
    /**
     * Assigned by every showRatingDialog call. The rating and submit listeners reach the bar
     * through this field rather than a local, so they always see the bar from the most recent
     * call.
     */
    private static XLHRatingBar ratingBar;

    /**
     * Shows a centered single-button dialog. An iconId of 0 hides the icon and an empty message
     * hides the message line. showClose controls the corner close icon, which dismisses without
     * calling okCallback, so the caller only hears about the main button.
     */
    public static void showConfirmDialog(Context context, int iconId, String title, String message, String buttonText,
                                         int buttonColor, boolean showClose, final OkCallback okCallback) {
        // Returns without showing anything if the host Activity is finishing. A Context that isn't
        // an Activity skips this check and always proceeds.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing())
                return;
        }
        // requestWindowFeature has to run before setContentView, because Android rejects feature
        // requests once content has been added. That is why the title bar is removed first.
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Replaces the window's default background with a transparent one, so only the inflated
        // layout's own background is drawn around the content.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Inflating with a null parent drops the root's layout params. The width is supplied later
        // through lp when setContentView is called.
        View v = layoutInflater.inflate(R.layout.standard_dialog_iknow_from_teacher, null);
        ImageView img = v.findViewById(R.id.standard_dialog_img);
        // Resource id 0 is treated as "no icon". The ImageView is removed from layout with GONE
        // rather than shown empty.
        if (iconId == 0) {
            img.setVisibility(View.GONE);
        } else {
            img.setVisibility(View.VISIBLE);
            img.setImageResource(iconId);
        }
        TextView titleTextView = v.findViewById(R.id.standard_dialog_sucnotice_tv);
        TextView msgTextView = v.findViewById(R.id.standard_dialog_notice_tv);
        TextView btn = v.findViewById(R.id.standard_dialog_iknowclick_tv);

        //关闭按钮
        ImageView closeImg = v.findViewById(R.id.image_close);

        titleTextView.setText(title);
        // TextUtils.isEmpty is true for both null and "", so either value removes the message view
        // and leaves no blank gap under the title.
        if (TextUtils.isEmpty(message)) {
            msgTextView.setVisibility(View.GONE);
        } else {
            msgTextView.setText(message);
        }
        btn.setText(buttonText);
        // buttonColor goes straight to setTextColor, so it must be a packed ARGB color value, not
        // an R.color resource id. Passing a resource id would be read as an arbitrary color.
        btn.setTextColor(buttonColor);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss. If okCallback is null or throws, the click
                // ends with an exception and the dialog stays on screen.
                okCallback.onConfirm();
                dialog.dismiss();
            }
        });
        // Only the icon's visibility depends on showClose; its listener is attached either way.
        if (showClose) {
            closeImg.setVisibility(View.VISIBLE);
        } else {
            closeImg.setVisibility(View.GONE);
        }
        // Closing here dismisses without notifying okCallback.
        closeImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Integer math multiplies before dividing. A 1080 px screen gives 1080*2/3 = 720, and a
        // 1081 px screen gives 2162/3 = 720 after truncation.
        lp.width = DisplayUtils.getScreenWidth(context) * 2 / 3;
        // Taps outside the dialog don't dismiss it. The back key still cancels it through Dialog's
        // default behavior, and no callback fires in that case.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(v, lp);
        dialog.show();
    }

    /**
     * Same flow as showConfirmDialog but with the standard_dialog_iknow layout. It has no close
     * icon, and the button's text and color come from the layout, so the button is the only
     * in-dialog way out.
     */
    public static void showIknowDialog(Context context, int iconId, String title, String message, final OkCallback okCallback) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing())
                return;
        }
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View v = layoutInflater.inflate(R.layout.standard_dialog_iknow, null);
        ImageView img = v.findViewById(R.id.standard_dialog_img);
        if (iconId == 0) {
            img.setVisibility(View.GONE);
        } else {
            img.setVisibility(View.VISIBLE);
            img.setImageResource(iconId);
        }
        TextView titleTextView = v.findViewById(R.id.standard_dialog_sucnotice_tv);
        TextView msgTextView = v.findViewById(R.id.standard_dialog_notice_tv);
        TextView btn = v.findViewById(R.id.standard_dialog_iknowclick_tv);

        titleTextView.setText(title);
        if (TextUtils.isEmpty(message)) {
            msgTextView.setVisibility(View.GONE);
        } else {
            msgTextView.setText(message);
        }
        // Calls onConfirm first, then dismisses. A null okCallback would throw on tap and leave
        // the dialog open.
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                okCallback.onConfirm();
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = DisplayUtils.getScreenWidth(context) * 2 / 3;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(v, lp);
        dialog.show();
    }

    /**
     * Two-button dialog that reports the outcome through ActionCallback: the cancel view calls
     * onCancel and the sure view calls onConfirm. The icon and message rules match
     * showConfirmDialog (0 or empty hides them).
     */
    public static void showFailDialog(Context context, int iconId, String title, String message, String cancelString,
                                      String sureString, final ActionCallback okCallback) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing())
                return;
        }
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View v = layoutInflater.inflate(R.layout.standard_dialog_fail_notice, null);
        ImageView img = v.findViewById(R.id.dialog_delete_img);
        TextView titleTextView = v.findViewById(R.id.standard_dialog_sucnotice_tv);
        TextView messageTextView = v.findViewById(R.id.standard_dialog_notice_tv);
        TextView cancelTextView = v.findViewById(R.id.dialog_delete_cancle_tv);
        TextView sureTextView = v.findViewById(R.id.dialog_delete_sure_tv);

        // Same icon rule as the other dialogs: 0 removes the image view from layout.
        if (iconId == 0)
            img.setVisibility(View.GONE);
        else {
            img.setVisibility(View.VISIBLE);
            img.setImageResource(iconId);
        }
        titleTextView.setText(title);
        if (TextUtils.isEmpty(message)) {
            messageTextView.setVisibility(View.GONE);
        } else {
            messageTextView.setText(message);
        }
        cancelTextView.setText(cancelString);
        sureTextView.setText(sureString);

        // onCancel runs before dismiss, so the callback still sees the dialog on screen.
        cancelTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                okCallback.onCancel();
                dialog.dismiss();
            }
        });

        // onConfirm then dismiss, mirroring the cancel button.
        sureTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                okCallback.onConfirm();
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = DisplayUtils.getScreenWidth(context) * 2 / 3;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(v, lp);
        dialog.show();
    }

    /**
     * Identical to showFailDialog except for the title type. A SpannableStringBuilder lets the
     * caller pass colored or styled title text.
     */
    public static void showFailDialogSpanned(Context context, int iconId, SpannableStringBuilder title, String message, String cancelString,
                                             String sureString, final ActionCallback okCallback) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing())
                return;
        }
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View v = layoutInflater.inflate(R.layout.standard_dialog_fail_notice, null);
        ImageView img = v.findViewById(R.id.dialog_delete_img);
        TextView titleTextView = v.findViewById(R.id.standard_dialog_sucnotice_tv);
        TextView messageTextView = v.findViewById(R.id.standard_dialog_notice_tv);
        TextView cancelTextView = v.findViewById(R.id.dialog_delete_cancle_tv);
        TextView sureTextView = v.findViewById(R.id.dialog_delete_sure_tv);

        if (iconId == 0)
            img.setVisibility(View.GONE);
        else {
            img.setVisibility(View.VISIBLE);
            img.setImageResource(iconId);
        }
        // setText(CharSequence) keeps the builder's spans, so styling set by the caller appears in
        // the title view.
        titleTextView.setText(title);
        if (TextUtils.isEmpty(message)) {
            messageTextView.setVisibility(View.GONE);
        } else {
            messageTextView.setText(message);
        }
        cancelTextView.setText(cancelString);
        sureTextView.setText(sureString);

        cancelTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                okCallback.onCancel();
                dialog.dismiss();
            }
        });

        sureTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                okCallback.onConfirm();
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = DisplayUtils.getScreenWidth(context) * 2 / 3;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(v, lp);
        dialog.show();
    }

    /**
     * Bottom-anchored sheet at full screen width with a single submit button and a close icon.
     * Both report through BottomPayCallback. Unlike the centered dialogs, it does not check
     * whether an Activity host is finishing.
     */
    public static void showBottomPayDialog(Context context, String buttonText, final BottomPayCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Bottom gravity plus the dialog_animation_bottom window animation makes the sheet slide
        // from the screen's lower edge.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation_bottom);
        View v = layoutInflater.inflate(R.layout.dialog_pay_xiaolu, null);
        TextView submitTv = v.findViewById(R.id.btn_submit);
        submitTv.setText(buttonText);
        submitTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // submit calls onConfirm, close calls onClose; each then dismisses.
                callback.onConfirm();
                dialog.dismiss();
            }
        });
        ImageView closeTv = v.findViewById(R.id.btn_close);
        closeTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClose();
                dialog.dismiss();
            }
        });


        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Uses the whole screen width in pixels here, not two thirds, so the sheet spans edge to
        // edge.
        lp.width = DisplayUtils.getScreenWidth(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(v, lp);
        dialog.show();
    }

    /**
     * Callback for showBottomPayDialog. It is declared without public, so only code in this
     * package can name or implement it.
     */
    interface BottomPayCallback {
        void onConfirm();

        void onClose();
    }

    /**
     * price is shown after 去付款 on the button. It is also passed with the highlight color to
     * TextColorUtils.getNewString for the amount line. An empty orderNum hides its row.
     */
    public static void showPayDialog(Context context, String orderNum, String price, final PayTypeCallback callback) {
        // Shows a bottom payment sheet with an order-number row, an amount line and two
        // payment-method rows. The resulting method code is handed to callback.onPay. payType is
        // reset first so each sheet starts from "2" whatever an earlier sheet left behind.
        payType = "2";
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation_bottom);
        View v = layoutInflater.inflate(R.layout.dialog_pay, null);

        TextView submitTv = v.findViewById(R.id.btn_submit);
        // The button reads "去付款 " followed by price; for example, a price of "19.9" gives "去付款
        // 19.9".
        submitTv.setText("去付款 " + price);
        submitTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // payType is read at tap time, so it reflects the most recent row selection, or
                // the reset value if no row was tapped.
                callback.onPay(payType);
                dialog.dismiss();
            }
        });
        ImageView closeTv = v.findViewById(R.id.btn_close);
        closeTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel();
                dialog.dismiss();
            }
        });

        TextView orderNumView = v.findViewById(R.id.layout2);
        // null or "" removes the order-number view; any other value is shown as given.
        if (TextUtils.isEmpty(orderNum)) {
            orderNumView.setVisibility(View.GONE);
        } else {
            orderNumView.setVisibility(View.VISIBLE);
            orderNumView.setText(orderNum);
        }

        TextView tv_price = v.findViewById(R.id.tv_price);
        // For a price of "19.9" the full string is "支付金额19.9". The price substring and the
        // highlight color go along with it.
        tv_price.setText(TextColorUtils.getNewString("支付金额" + price, price, context.getResources().getColor(R.color.color_main_e36b61)));

        final AutoRelativeLayout layoutWeixin = v.findViewById(R.id.layout_weixin);
        final ImageView radioWeixin = v.findViewById(R.id.radio_weixin);
        final AutoRelativeLayout layoutAlipay = v.findViewById(R.id.layout_alipay);
        final ImageView radioAlipay = v.findViewById(R.id.radio_alipay);
        // The two rows behave as a radio pair: each tap swaps the radio_xz and radio_nomal images
        // and writes the matching code into the shared payType.
        layoutWeixin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                radioWeixin.setImageResource(R.drawable.radio_xz);
                radioAlipay.setImageResource(R.drawable.radio_nomal);
                payType = "2";
            }
        });

        layoutAlipay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                radioWeixin.setImageResource(R.drawable.radio_nomal);
                radioAlipay.setImageResource(R.drawable.radio_xz);
                payType = "1";
            }
        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = DisplayUtils.getScreenWidth(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(v, lp);
        dialog.show();
    }

    /**
     * Callback for showPayDialog. onPay receives "1" or "2" according to the selected row. Like
     * BottomPayCallback, it is package-private.
     */
    interface PayTypeCallback {
        void onPay(String payType);

        void onCancel();
    }

    /**
     * 评价提示
     */
    public static void showRatingDialog(Context context, final RatingCallback callback) {
        // Shows a centered rating dialog whose star bar drives a describing line. The submit
        // button reports the selected count through RatingCallback.onRate, and cancel calls
        // onCancel.
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Centered gravity is combined with the bottom slide animation, so the dialog animates in
        // from below but settles in the middle.
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialog_animation_bottom);
        View v = layoutInflater.inflate(R.layout.dialog_pingjia, null);

        // Stored in the static field, which is what the listeners below read.
        ratingBar = v.findViewById(R.id.ratingBar);
        final TextView descTv = v.findViewById(R.id.tv_desc);
        // Each count from 1 to 5 sets the bar's selection to that count and shows its line of
        // text. Any other count matches no case and leaves both the selection and the text as they
        // were.
        ratingBar.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(int ratingCount) {
                switch (ratingCount) {
                    case 1:
                        ratingBar.setCountSelected(1);
                        descTv.setText("不满意，感觉导师很敷衍");
                        break;
                    case 2:
                        ratingBar.setCountSelected(2);
                        descTv.setText("一般，希望导师更认真专业一些");
                        break;
                    case 3:
                        ratingBar.setCountSelected(3);
                        descTv.setText("基本满意，但仍有些不足");
                        break;
                    case 4:
                        ratingBar.setCountSelected(4);
                        descTv.setText("较满意，帮助我解答了疑惑");
                        break;
                    case 5:
                        ratingBar.setCountSelected(5);
                        descTv.setText("非常满意，非常感谢导师");
                        break;
                }

            }
        });

        TextView submitTv = v.findViewById(R.id.btn_submit);
        submitTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the count through the static field at tap time. If another
                // showRatingDialog has run since this one opened, the value comes from that newer
                // dialog's bar.
                callback.onRate(ratingBar.getCountSelected());
                dialog.dismiss();
            }
        });
        // Cancel calls onCancel then dismisses; no rating is reported.
        TextView cancelTv = v.findViewById(R.id.btn_cancle);
        cancelTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel();
                dialog.dismiss();
            }
        });


        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Full screen width even though the window is centered.
        lp.width = DisplayUtils.getScreenWidth(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(v, lp);
        dialog.show();
    }

    /**
     * 评价回调
     */
    public interface RatingCallback {
        /**
         * Receives the bar's selected count at submit time. The listener above keeps this count
         * within 1 to 5 once the user changes it.
         */
        void onRate(int ratingCount);

        void onCancel();
    }

    /**
     * 说明列表弹出框
     */
    public static void showExplainDialog(Context context, List<String> list, final OkCallback callback) {
        // Centered dialog listing each string of list as one row through TextAdapter, with a
        // single button that calls onConfirm and then dismisses.
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View v = layoutInflater.inflate(R.layout.dialog_explain, null);

        RecyclerView recyclerView = v.findViewById(R.id.recycler_explain);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // Auto-measure lets the RecyclerView size itself to its rows inside the dialog layout
        // instead of needing a fixed height.
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        TextAdapter textAdapter = new TextAdapter(list);
        recyclerView.setAdapter(textAdapter);

        TextView iknowTv = v.findViewById(R.id.btn_iknow);
        iknowTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                callback.onConfirm();
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = DisplayUtils.getScreenWidth(context) * 2 / 3;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(v, lp);
        dialog.show();
    }

    /**
     * 显示选择其他导师
     */
    public static void showChooseTeacherDialog(Context context, SpannableStringBuilder title, List<TeacherInfo> teacherInfoList, final CheckedCallback callback) {
        // Shows a titled grid of teachers in which taps toggle each teacher's checked state. The
        // sure button hands the adapter's checked map to onSelected, and cancel calls onCancel.
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View v = layoutInflater.inflate(R.layout.dialog_choose_other, null);

        RecyclerView recyclerView = v.findViewById(R.id.recycler_choose);
        recyclerView.setVisibility(View.VISIBLE);
        // Three columns per row, so seven teachers fill rows of 3, 3 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        TeacherImgAdapter teacherImgAdapter = new TeacherImgAdapter(teacherInfoList);

        recyclerView.setAdapter(teacherImgAdapter);
        // A tap only toggles that position's checked state; nothing is reported until the sure
        // button is pressed.
        teacherImgAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<TeacherInfo>() {
            @Override
            public void onItemClick(View view, int i, TeacherInfo teacherInfo) {
                teacherImgAdapter.toggleChecked(i);
            }
        });

        TextView titleTv = v.findViewById(R.id.tv_title);
        titleTv.setText(title);

        TextView sureTv = v.findViewById(R.id.btn_sure);
        TextView cancelTv = v.findViewById(R.id.btn_cancle);
        sureTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismisses before calling back, the reverse of most dialogs here, so the callback
                // runs after the dismiss request.
                dialog.dismiss();
                if (teacherImgAdapter != null) {
                    // The map comes from getCheckedMap and is keyed by Integer, built from the
                    // toggled positions.
                    callback.onSelected(teacherImgAdapter.getCheckedMap());
                }
            }
        });
        cancelTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel also dismisses first, then calls onCancel.
                dialog.dismiss();
                callback.onCancel();
            }
        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = DisplayUtils.getScreenWidth(context) * 2 / 3;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(v, lp);
        dialog.show();
    }

    public interface CheckedCallback {
        void onSelected(Map<Integer, Boolean> map);

        void onCancel();
    }

    /**
     * 显示联系客服弹出框
     */
    public static void showOnlineDialog(Context context, String url, String weixin, final ActionCallback callback) {
        // Centered dialog that shows an image loaded from url and the weixin text. The cancel view
        // calls onCancel and the preservation view calls onConfirm, each followed by dismiss.
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View v = layoutInflater.inflate(R.layout.dialog_online, null);

        ImageView imageView = v.findViewById(R.id.image_code);
        TextView weChat = v.findViewById(R.id.text_weChat);
        TextView cancel = v.findViewById(R.id.cancel);
        TextView preservation = v.findViewById(R.id.preservation);

        // Loading is delegated to ImageManager.loadUrlImage with the given url.
        ImageManager.loadUrlImage(imageView, url);
        weChat.setText(weixin);

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel();
                dialog.dismiss();
            }
        });
        preservation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onConfirm();
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = DisplayUtils.getScreenWidth(context) * 2 / 3;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(v, lp);
        dialog.show();
    }

    /**
     * 更换头像：拍照或从相册选择
     */
    public static void showChangePhotoDialog(Context context, final PhotoChooseCallback photoChooseCallback) {
        // Bottom sheet offering three choices. Two of them report through PhotoChooseCallback; the
        // cancel entry only dismisses. It skips showing if the host Activity is finishing.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This dialog does not set the transparent background used elsewhere, so the window
        // background comes from the MyDialog style.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottomEnterAnim);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(R.layout.standard_dialog_changephote, null);
        TextView takePhoto = v.findViewById(R.id.changephote_dialog_paizhao);
        TextView photoPicker = v.findViewById(R.id.changephote_dialog_xiangce);
        TextView cancel = v.findViewById(R.id.changephote_dialog_cancel);
        takePhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                photoChooseCallback.onTakePhoto();
                dialog.dismiss();
            }
        });
        photoPicker.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                photoChooseCallback.onChooseFromAlbum();
                dialog.dismiss();
            }
        });
        // No callback is invoked on cancel, because PhotoChooseCallback has no method for it.
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // MATCH_PARENT is a layout constant, not a pixel count, so the content fills the window's
        // width whatever the screen size.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(v, lp);
        dialog.show();
    }

    /**
     * Has no cancel method; the cancel button and the back key both close the sheet silently.
     */
    public interface PhotoChooseCallback {
        void onTakePhoto();

        void onChooseFromAlbum();
    }

    /**
     * Centered full-width dialog with a bind button that calls onConfirm and a close icon that
     * dismisses without any callback. It skips showing for a finishing Activity.
     */
    public static void showBindWxDialog(Context context, final OkCallback callback) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Like the photo sheet, no transparent background is set here, and the bottomEnterAnim
        // animation is used while the window is centered.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.bottomEnterAnim);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(R.layout.dialog_bind_wx, null);
        TextView bindWx = v.findViewById(R.id.btn_bind);
        ImageView closeImg = v.findViewById(R.id.btn_close);
        bindWx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onConfirm();
                dialog.dismiss();
            }
        });
        closeImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(v, lp);
        dialog.show();
    }

    /**
     * 显示激活弹出框
     */
    public static void showActivationDialog(Context context) {
        // Notice-only dialog: its single button dismisses and reports nothing, so the caller
        // receives no result. It does not check the host Activity's state.
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View v = layoutInflater.inflate(R.layout.dialog_activation, null);

        TextView ok = v.findViewById(R.id.btn_ok);
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = DisplayUtils.getScreenWidth(context) * 2 / 3;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(v, lp);
        dialog.show();
    }

    /**
     * 显示提示弹出框
     */
    public static void showNotesDialog(Context context) {
        // Notice-only dialog like showActivationDialog, but it uses the dialog_notes layout, skips
        // a finishing Activity, and keeps the style's window background.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.bottomEnterAnim);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(R.layout.dialog_notes, null);

        TextView ok = v.findViewById(R.id.tv_ok);
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = DisplayUtils.getScreenWidth(context) * 2 / 3;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(v, lp);
        dialog.show();
    }


    /**
     * 快速问答支付弹出框
     */
    public static void showQuickChatPayDialog(QuichchatTeacherInfo chatTeacherInfo, final List<QuichchatGoodsInfo> goodsInfoList, final Context context,
                                              final PublicPersonInfo leftPersonInfo, final PublicPersonInfo rightPersonInfo, final QuickChatPayCallback callback) {
        // Shows a bottom payment sheet in one of two layouts. A non-null leftPersonInfo selects
        // the pangting layout, which shows two people and a fixed price. Otherwise the duration
        // layout lists up to three goods and a switch. Both share the close icon and the
        // payment-method rows, and the pay button passes payType, goodsId and durationFlag to
        // onPay. payType is reset to "2" on every open.
        payType = "2";
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation_bottom);
        View v;
        ImageView closeTv;
        // rightPersonInfo is read in both branches, so it must be non-null whichever layout is
        // chosen.
        if (leftPersonInfo != null) {
            v = layoutInflater.inflate(R.layout.dialog_pay_quickchat_pangting, null);
            ImageView mycallheadpicleft = v.findViewById(R.id.mycallheadpicleft);
            ImageView mycallheadpicright = v.findViewById(R.id.mycallheadpicright);
            TextView mycallnameleft = v.findViewById(R.id.mycallnameleft);
            TextView mycallnameright = v.findViewById(R.id.mycallnameright);
            TextView mycallduration = v.findViewById(R.id.mycallduration);
            TextView mycallprice = v.findViewById(R.id.tv_order_price);

            ImageManager.loadUrlHead(mycallheadpicleft, leftPersonInfo.getHeadUrl());
            ImageManager.loadUrlHead(mycallheadpicright, rightPersonInfo.getHeadUrl());
            mycallnameleft.setText(leftPersonInfo.getName());
            mycallnameright.setText(rightPersonInfo.getName());
            // The price shown is "¥" plus the teacher's attend value; an attend of "5" shows "¥5".
            mycallprice.setText("¥" + chatTeacherInfo.getAttend());

            closeTv = v.findViewById(R.id.btn_close);

            TextView submitTvnew = v.findViewById(R.id.tv_order_paytip);
            // This branch never assigns goodsId or durationFlag, so onPay gets whatever the last
            // duration-branch call left in those fields, or null if none has run.
            submitTvnew.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 去付款
                    dialog.dismiss();
                    callback.onPay(payType, goodsId, durationFlag);

                }
            });

        } else {
            // Reset to "0" each time the duration layout opens, before the switch is touched.
            durationFlag = "0";
            v = layoutInflater.inflate(R.layout.dialog_pay_quickchat, null);

            TextView teacherName = v.findViewById(R.id.tv_teacher_name);
            ImageView teacherHead = v.findViewById(R.id.iv_teacher_head);
            final CustomSwitch cs_aniamtor = v.findViewById(R.id.cs_animator);
            cs_aniamtor.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the switch, then reads the new state: checked writes "0" and unchecked
                    // writes "1".
                    cs_aniamtor.setChecked(!cs_aniamtor.getChecked(), true);
                    if (cs_aniamtor.getChecked()) {
                        durationFlag = "0";
                    } else {
                        durationFlag = "1";
                    }
                }
            });

            final AutoRelativeLayout layoutDuration1 = v.findViewById(R.id.layout_duration_tenout);
            final AutoRelativeLayout layoutDuration2 = v.findViewById(R.id.layout_duration_twentyout);
            final AutoRelativeLayout layoutDuration3 = v.findViewById(R.id.layout_duration_thirtyout);
            final AutoRelativeLayout layoutten = v.findViewById(R.id.layout_duration_ten);
            final AutoRelativeLayout layouttwenty = v.findViewById(R.id.layout_duration_twenty);
            final AutoRelativeLayout layoutthirty = v.findViewById(R.id.layout_duration_thirty);
            final ImageView checkten = v.findViewById(R.id.iv_checkedten);
            final ImageView checktwenty = v.findViewById(R.id.iv_checkedtwenty);
            final ImageView checkthirty = v.findViewById(R.id.iv_checkedthirty);
            final TextView durationTv1 = v.findViewById(R.id.tv_duration_ten);
            final TextView durationTv2 = v.findViewById(R.id.tv_duration_twenty);
            final TextView durationTv3 = v.findViewById(R.id.tv_duration_thirty);
            final TextView priceTv1 = v.findViewById(R.id.tv_price_twenty);
            final TextView priceTv2 = v.findViewById(R.id.tv_price_forty);
            final TextView priceTv3 = v.findViewById(R.id.tv_price_sixty);

            // The first goods entry is preselected before any tap, so pressing pay right away
            // sends its id. goodsInfoList must hold at least one item, because get(0) runs before
            // the size switch and an empty list throws IndexOutOfBoundsException here.
            goodsId = goodsInfoList.get(0).getLq_sxb_gid();
            // Integer.valueOf needs a decimal string: "10" stores 10 in UserInfoCache, while a
            // non-numeric duration throws NumberFormatException and the sheet is never shown.
            UserInfoCache.getInstance().setRoomNum(Integer.valueOf(goodsInfoList.get(0).getLq_sxb_gduration()));  //默认选择第一项的时长

            // Selecting a row shows its check mark, gives it the f9a59e background and text
            // colors, and returns the other two rows to gray. It then records that entry's goods
            // id and duration. The three listeners differ only in which row and list index they
            // pick.
            OnClickListener listenerTen = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkten.setVisibility(View.VISIBLE);
                    checktwenty.setVisibility(View.INVISIBLE);
                    checkthirty.setVisibility(View.INVISIBLE);
                    layoutten.setBackgroundResource(R.drawable.circle1_slide_f9a59e);
                    layouttwenty.setBackgroundResource(R.drawable.circle5_slide_e0e0e0);
                    layoutthirty.setBackgroundResource(R.drawable.circle5_slide_e0e0e0);
                    durationTv1.setTextColor(context.getResources().getColor(R.color.color_f9a59e));
                    priceTv1.setTextColor(context.getResources().getColor(R.color.color_f9a59e));
                    durationTv2.setTextColor(context.getResources().getColor(R.color.color_8e8e8e));
                    priceTv2.setTextColor(context.getResources().getColor(R.color.color_333333));
                    durationTv3.setTextColor(context.getResources().getColor(R.color.color_8e8e8e));
                    priceTv3.setTextColor(context.getResources().getColor(R.color.color_333333));

                    goodsId = goodsInfoList.get(0).getLq_sxb_gid();
                    UserInfoCache.getInstance().setRoomNum(Integer.valueOf(goodsInfoList.get(0).getLq_sxb_gduration()));  //选择第一项的时长
                }
            };
            layoutten.setOnClickListener(listenerTen);

            // Reads index 1, so a tap on this row needs at least two goods in the list.
            layouttwenty.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkten.setVisibility(View.INVISIBLE);
                    checktwenty.setVisibility(View.VISIBLE);
                    checkthirty.setVisibility(View.INVISIBLE);
                    layoutten.setBackgroundResource(R.drawable.circle5_slide_e0e0e0);
                    layouttwenty.setBackgroundResource(R.drawable.circle1_slide_f9a59e);
                    layoutthirty.setBackgroundResource(R.drawable.circle5_slide_e0e0e0);
                    durationTv1.setTextColor(context.getResources().getColor(R.color.color_8e8e8e));
                    priceTv1.setTextColor(context.getResources().getColor(R.color.color_333333));
                    durationTv2.setTextColor(context.getResources().getColor(R.color.color_f9a59e));
                    priceTv2.setTextColor(context.getResources().getColor(R.color.color_f9a59e));
                    durationTv3.setTextColor(context.getResources().getColor(R.color.color_8e8e8e));
                    priceTv3.setTextColor(context.getResources().getColor(R.color.color_333333));

                    goodsId = goodsInfoList.get(1).getLq_sxb_gid();
                    UserInfoCache.getInstance().setRoomNum(Integer.valueOf(goodsInfoList.get(1).getLq_sxb_gduration()));  //选择第二项的时长
                }
            });

            // Reads index 2, so a tap on this row needs three goods.
            layoutthirty.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkten.setVisibility(View.INVISIBLE);
                    checktwenty.setVisibility(View.INVISIBLE);
                    checkthirty.setVisibility(View.VISIBLE);
                    layoutten.setBackgroundResource(R.drawable.circle5_slide_e0e0e0);
                    layouttwenty.setBackgroundResource(R.drawable.circle5_slide_e0e0e0);
                    layoutthirty.setBackgroundResource(R.drawable.circle1_slide_f9a59e);
                    durationTv1.setTextColor(context.getResources().getColor(R.color.color_8e8e8e));
                    priceTv1.setTextColor(context.getResources().getColor(R.color.color_333333));
                    durationTv2.setTextColor(context.getResources().getColor(R.color.color_8e8e8e));
                    priceTv2.setTextColor(context.getResources().getColor(R.color.color_333333));
                    durationTv3.setTextColor(context.getResources().getColor(R.color.color_f9a59e));
                    priceTv3.setTextColor(context.getResources().getColor(R.color.color_f9a59e));

                    goodsId = goodsInfoList.get(2).getLq_sxb_gid();
                    UserInfoCache.getInstance().setRoomNum(Integer.valueOf(goodsInfoList.get(2).getLq_sxb_gduration()));  //选择第三项的时长
                }
            });

            // The list size decides which rows become visible and get text. An entry with duration
            // "20" and price "39" shows "20分钟" and "¥39". Sizes 0 and greater than 3 match no
            // visibility case, so the rows keep the layout's own settings.
            switch (goodsInfoList.size()) {

                case 0:
                    break;

                case 1:
                    layoutDuration1.setVisibility(View.VISIBLE);
                    layoutDuration2.setVisibility(View.INVISIBLE);
                    layoutDuration3.setVisibility(View.INVISIBLE);
                    durationTv1.setText(goodsInfoList.get(0).getLq_sxb_gduration() + "分钟");
                    priceTv1.setText("¥" + goodsInfoList.get(0).getLq_sxb_gprice());

                    break;

                case 2:
                    layoutDuration1.setVisibility(View.VISIBLE);
                    layoutDuration2.setVisibility(View.VISIBLE);
                    layoutDuration3.setVisibility(View.INVISIBLE);
                    durationTv1.setText(goodsInfoList.get(0).getLq_sxb_gduration() + "分钟");
                    priceTv1.setText("¥" + goodsInfoList.get(0).getLq_sxb_gprice());
                    durationTv2.setText(goodsInfoList.get(1).getLq_sxb_gduration() + "分钟");
                    priceTv2.setText("¥" + goodsInfoList.get(1).getLq_sxb_gprice());

                    break;

                case 3:
                    layoutDuration1.setVisibility(View.VISIBLE);
                    layoutDuration2.setVisibility(View.VISIBLE);
                    layoutDuration3.setVisibility(View.VISIBLE);
                    durationTv1.setText(goodsInfoList.get(0).getLq_sxb_gduration() + "分钟");
                    priceTv1.setText("¥" + goodsInfoList.get(0).getLq_sxb_gprice());
                    durationTv2.setText(goodsInfoList.get(1).getLq_sxb_gduration() + "分钟");
                    priceTv2.setText("¥" + goodsInfoList.get(1).getLq_sxb_gprice());
                    durationTv3.setText(goodsInfoList.get(2).getLq_sxb_gduration() + "分钟");
                    priceTv3.setText("¥" + goodsInfoList.get(2).getLq_sxb_gprice());
                    break;

            }

            // The teacher's head and name come from rightPersonInfo, not from chatTeacherInfo,
            // which this branch does not read.
            ImageManager.loadUrlHead(teacherHead, rightPersonInfo.getHeadUrl());
            teacherName.setText(rightPersonInfo.getName());

            Button submitButton = v.findViewById(R.id.btn_submit);
            // Dismisses first, then reports the three shared values as they stand at tap time.
            submitButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 去付款
                    dialog.dismiss();
                    callback.onPay(payType, goodsId, durationFlag);
                }
            });

            closeTv = v.findViewById(R.id.btn_close);

        }

        // Attached after the branch so both layouts share it. Each branch must have set closeTv
        // from a layout that contains btn_close.
        closeTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel();
                dialog.dismiss();
            }
        });

        // Both layouts are expected to contain these four ids. Whichever one was inflated gets the
        // same radio behavior as showPayDialog.
        final AutoRelativeLayout layoutWeixin = v.findViewById(R.id.layout_weixin);
        final ImageView radioWeixin = v.findViewById(R.id.radio_weixin);
        final AutoRelativeLayout layoutAlipay = v.findViewById(R.id.layout_alipay);
        final ImageView radioAlipay = v.findViewById(R.id.radio_alipay);
        layoutWeixin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                radioWeixin.setImageResource(R.drawable.radio_xz);
                radioAlipay.setImageResource(R.drawable.radio_nomal);
                payType = "2";
            }
        });

        layoutAlipay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                radioWeixin.setImageResource(R.drawable.radio_nomal);
                radioAlipay.setImageResource(R.drawable.radio_xz);
                payType = "1";
            }
        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Full screen width in pixels, matching the other bottom sheets.
        lp.width = DisplayUtils.getScreenWidth(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(v, lp);
        dialog.show();
    }

    public interface QuickChatPayCallback {
        /**
         * goodId carries goodsId and durationFlag carries "0" or "1", both read from the static
         * fields at tap time.
         */
        void onPay(String payType, String goodId, String durationFlag);

        void onCancel();
    }

    /**
     * Single-outcome callback shared by the confirm, I-know, explain, bind and group-notice
     * dialogs.
     */
    public interface OkCallback {
        void onConfirm();
    }

    /**
     * Two-outcome callback: onConfirm for the positive view and onCancel for the negative one.
     */
    public interface ActionCallback {
        void onConfirm();

        void onCancel();
    }

    /**
     * 显示群聊须知弹出框
     */
    public static void showGroupChatNoticeDialog(Context context, String title, String content, final OkCallback callback) {
        // Centered notice with a title, scrollable content and an I-know button. The button
        // dismisses and then calls onConfirm. No finishing-Activity check is made.
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View v = layoutInflater.inflate(R.layout.dialog_groupchat_notice, null);

        TextView ok = v.findViewById(R.id.tv_iknow);
        TextView tv_notice_title = v.findViewById(R.id.tv_notice_title);
        TextView tv_notice_content = v.findViewById(R.id.tv_notice_content);
        // The movement method lets content longer than the view's height scroll inside the
        // TextView instead of being cut off.
        tv_notice_content.setMovementMethod(ScrollingMovementMethod.getInstance());

        tv_notice_title.setText(title);
        tv_notice_content.setText(content);

        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling back, so onConfirm runs after the dismiss request.
                dialog.dismiss();
                callback.onConfirm();
            }
        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = DisplayUtils.getScreenWidth(context) * 2 / 3;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(v, lp);
        dialog.show();
    }


}
