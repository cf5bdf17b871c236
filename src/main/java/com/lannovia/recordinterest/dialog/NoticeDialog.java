/*
 * Builds and shows modal Android dialogs through static methods, each creating a new Dialog with
 * the MyDialog theme, inflating its own layout with no parent view, wiring its buttons to a
 * caller-supplied listener and sizing the window through WindowManager.LayoutParams before show.
 * Nothing carries over between calls except the static payType string, which the payment dialog's
 * two option rows write and its submit button reads. Some methods first return early when the
 * Context is an Activity that is finishing. Every dialog here turns off closing on an outside
 * touch, while the back key keeps the Dialog default of cancelling without calling any listener.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.model.bean.TeacherInfo;
import com.lannovia.recordinterest.ui.ask.TeacherImgAdapter;
import com.lannovia.recordinterest.ui.ask.TextAdapter;
import com.lannovia.recordinterest.utils.DisplayUtils;
import com.lannovia.recordinterest.utils.TextColorUtils;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;
import java.util.Map;

/**
 * Every method is static and builds a fresh Dialog per call, so calling one twice stacks two
 * separate windows; payType is the only field.
 */
public class NoticeDialog {


    /**
     * Shows a centered single-button notice: imgResource 0 hides the image, an empty or null
     * noticeText hides the second text line, and the listener must be non-null because the button
     * calls it without a check.
     */
    public static void showOneBtnDialog(Context context, int imgResource, String sucText, String noticeText,
                                        OneClickListener iknowClickinterface) {
        // Returns without showing when the Context is an Activity that is already finishing, since
        // adding a dialog window to a closing Activity can fail; a non-Activity Context skips this
        // check.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        final Dialog mDialog = new Dialog(context, R.style.MyDialog);
        // Must come before setContentView below, because window features can only be requested
        // before content is added; it removes the title bar from the window.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 获取Dialog布局
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Replaces the window background from the theme with a transparent one, so only what the
        // inflated layout draws is visible.
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // 设置Dialog布局
        View view = inflater.inflate(R.layout.standard_dialog_iknow, null);
        ImageView noticeImg = view.findViewById(R.id.standard_dialog_img);
        // Resource id 0 means no image: the view is removed from layout with GONE instead of being
        // left blank, and any other id is shown as given.
        if (imgResource == 0) {
            noticeImg.setVisibility(View.GONE);
        } else {
            noticeImg.setVisibility(View.VISIBLE);
            noticeImg.setImageResource(imgResource);
        }
        TextView sucNotice = view.findViewById(R.id.standard_dialog_sucnotice_tv);
        TextView notice = view.findViewById(R.id.standard_dialog_notice_tv);
        TextView click = view.findViewById(R.id.standard_dialog_iknowclick_tv);
        sucNotice.setText(sucText);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the second line entirely
        // instead of leaving an empty gap.
        if (TextUtils.isEmpty(noticeText)) {
            notice.setVisibility(View.GONE);
        } else {
            notice.setText(noticeText);
        }
        // 点击监听接口
        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it still sees the dialog showing; a null
                // listener throws here at click time, not when the dialog is built.
                iknowClickinterface.onBtnClick();
                mDialog.dismiss();
            }
        });

        // 设置布局大小
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Two thirds of the screen width in pixels, multiplied before dividing so integer
        // truncation happens once: a 1001-pixel screen gives 2002 / 3 = 667, where 1001 / 3 * 2
        // would give 666.
        lp.width = DisplayUtils.getScreenWidth(context) * 2 / 3;

        mDialog.setCanceledOnTouchOutside(false);
        // 设置对话框布局...

        mDialog.setContentView(view, lp);
        // lp is the only size source for the root view, because inflating with a null parent drops
        // the layout root's own size attributes.
        mDialog.show();
    }

    // 左右两个按钮
    public interface TwoBtnClickListener {
        /**
         * Called by the left button of the two-button dialogs (cancleTv in showTwoBtnDialog and
         * showTwoBtnDialogChangeColor, cancel in showOnLineDialog), just before dismiss.
         */
        void onBtnOneClick();

        /**
         * Called by the right button (sureTv, or preservation in showOnLineDialog), also just
         * before dismiss.
         */
        void onBtnTwoClick();
    }

    // 一个按钮
    public interface OneClickListener {
        /**
         * Invoked by the single action button of showOneBtnDialog, showExplainDialog and
         * showBindWx; the close button of showBindWx does not call it.
         */
        void onBtnClick();
    }


    /**
     * Callbacks for showXiaoluBuyDialog: onCloseBtnClick for the btn_close image, onSubmitBtnClick
     * for btn_submit, each followed by dismiss.
     */
    public interface XiaoluBuyClickListener {
        void onCloseBtnClick();

        void onSubmitBtnClick();
    }

    // 弹框
    public static void showTwoBtnDialog(Context context, int imgResource, String sucText, String noticeText,
                                        String cancleText, String sureText, TwoBtnClickListener iknowClickinterface) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        final Dialog mDialog = new Dialog(context, R.style.MyDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 获取Dialog布局
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // 设置Dialog布局
        View view = inflater.inflate(R.layout.standard_dialog_fail_notice, null);
        // The standard_dialog_fail_notice layout supplies the image, two text lines and two
        // buttons; showTwoBtnDialogChangeColor reads the same ids from the same layout.
        ImageView noticeImg = view.findViewById(R.id.dialog_delete_img);
        TextView sucNotice = view.findViewById(R.id.standard_dialog_sucnotice_tv);
        TextView notice = view.findViewById(R.id.standard_dialog_notice_tv);
        TextView cancleTv = view.findViewById(R.id.dialog_delete_cancle_tv);
        TextView sureTv = view.findViewById(R.id.dialog_delete_sure_tv);
        if (imgResource == 0) {
            noticeImg.setVisibility(View.GONE);
        } else {
            noticeImg.setVisibility(View.VISIBLE);
            noticeImg.setImageResource(imgResource);
        }
        sucNotice.setText(sucText);
        if (TextUtils.isEmpty(noticeText)) {
            notice.setVisibility(View.GONE);
        } else {
            notice.setText(noticeText);
        }
        // Button labels are set exactly as passed; a null label leaves that button showing no
        // text.
        cancleTv.setText(cancleText);
        sureTv.setText(sureText);
        // 点击监听接口
        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Left button reports onBtnOneClick and then dismisses; the right button below
                // mirrors it with onBtnTwoClick.
                iknowClickinterface.onBtnOneClick();
                mDialog.dismiss();
            }
        });
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iknowClickinterface.onBtnTwoClick();
                mDialog.dismiss();
            }
        });
        // 设置布局大小
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Same two-thirds width as the single-button dialog, e.g. 720 pixels on a 1080-pixel-wide
        // screen.
        lp.width = DisplayUtils.getScreenWidth(context) * 2 / 3;
        mDialog.setCanceledOnTouchOutside(false);
        // 设置对话框布局...
        mDialog.setContentView(view, lp);
        mDialog.show();
    }

    // 弹框
    public static void showTwoBtnDialogChangeColor(Context context, int imgResource, SpannableStringBuilder sucText, String noticeText,
                                                   String cancleText, String sureText, TwoBtnClickListener iknowClickinterface) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        final Dialog mDialog = new Dialog(context, R.style.MyDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 获取Dialog布局
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // 设置Dialog布局
        View view = inflater.inflate(R.layout.standard_dialog_fail_notice, null);
        ImageView noticeImg = view.findViewById(R.id.dialog_delete_img);
        TextView sucNotice = view.findViewById(R.id.standard_dialog_sucnotice_tv);
        TextView notice = view.findViewById(R.id.standard_dialog_notice_tv);
        TextView cancleTv = view.findViewById(R.id.dialog_delete_cancle_tv);
        TextView sureTv = view.findViewById(R.id.dialog_delete_sure_tv);
        if (imgResource == 0) {
            noticeImg.setVisibility(View.GONE);
        } else {
            noticeImg.setVisibility(View.VISIBLE);
            noticeImg.setImageResource(imgResource);
        }
        // sucText is a SpannableStringBuilder here, so any spans the caller attached survive
        // setText; apart from this line the method repeats showTwoBtnDialog step for step.
        sucNotice.setText(sucText);
        if (TextUtils.isEmpty(noticeText)) {
            notice.setVisibility(View.GONE);
        } else {
            notice.setText(noticeText);
        }
        cancleTv.setText(cancleText);
        sureTv.setText(sureText);
        // 点击监听接口
        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iknowClickinterface.onBtnOneClick();
                mDialog.dismiss();
            }
        });
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iknowClickinterface.onBtnTwoClick();
                mDialog.dismiss();
            }
        });

        // 设置布局大小
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = DisplayUtils.getScreenWidth(context) * 2 / 3;
        mDialog.setCanceledOnTouchOutside(false);
        // 设置对话框布局...
        mDialog.setContentView(view, lp);
        mDialog.show();
    }

    // 底部购买弹框
    public static void showXiaoluBuyDialog(Context context, String btnText, XiaoluBuyClickListener xiaoluBuyClickListener) {
        final Dialog mDialog = new Dialog(context, R.style.MyDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 获取Dialog布局
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 设置自定义Dialog位置
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        // Anchors the window to the bottom edge and sets the dialog_animation_bottom window
        // animation, both before show so the entry animation applies.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_animation_bottom);// 添加动画
        // 设置Dialog布局
        View view = inflater.inflate(R.layout.dialog_pay_xiaolu, null);
        TextView submitBtn = view.findViewById(R.id.btn_submit);
        // btnText is the only text this method sets in dialog_pay_xiaolu.
        submitBtn.setText(btnText);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit and close each report to their own callback and then dismiss; neither
                // callback receives any data.
                xiaoluBuyClickListener.onSubmitBtnClick();
                mDialog.dismiss();
            }
        });
        ImageView closeBtn = view.findViewById(R.id.btn_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xiaoluBuyClickListener.onCloseBtnClick();
                mDialog.dismiss();
            }
        });
        // 设置布局大小
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Full screen width, unlike the two-thirds centered dialogs, so this bottom sheet spans
        // edge to edge.
        lp.width = DisplayUtils.getScreenWidth(context);

        mDialog.setCanceledOnTouchOutside(false);
        // 设置对话框布局...

        mDialog.setContentView(view, lp);
        mDialog.show();
    }

    //第三方支付弹框
    public interface PayListener {
        void onCloseBtnClick();

        /**
         * Receives the payType string held at the moment submit is pressed.
         */
        void onSubmitBtnClick(String payType);
    }

    /**
     * Shared by every showPayDialog call because it is static: it starts as "2", the layout_weixin
     * row sets "2" and layout_alipay sets "1", and opening a new dialog does not reassign it, so a
     * later dialog submits the last choice made in any earlier one.
     */
    private static String payType = "2";

    /**
     * Bottom-anchored payment sheet showing orderNum and price; price is concatenated into two
     * labels, so a null price appears as the text "null".
     */
    public static void showPayDialog(Context context, String orderNum, String price, PayListener payListener) {
        final Dialog mDialog = new Dialog(context, R.style.MyDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 获取Dialog布局
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 设置自定义Dialog位置
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_animation_bottom);// 添加动画
        // 设置Dialog布局
        View view = inflater.inflate(R.layout.dialog_pay, null);
        TextView submitBtn = view.findViewById(R.id.btn_submit);
        submitBtn.setText("去付款 " + price);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the static payType when clicked rather than a value captured at build
                // time, then dismisses.
                payListener.onSubmitBtnClick(payType);
                mDialog.dismiss();
            }
        });
        ImageView closeBtn = view.findViewById(R.id.btn_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payListener.onCloseBtnClick();
                mDialog.dismiss();
            }
        });

        TextView orderNumView = view.findViewById(R.id.layout2);
        // An empty or null orderNum removes the order row; otherwise the raw string is shown.
        if (TextUtils.isEmpty(orderNum)) {
            orderNumView.setVisibility(View.GONE);
        } else {
            orderNumView.setVisibility(View.VISIBLE);
            orderNumView.setText(orderNum);
        }

        TextView tv_price = view.findViewById(R.id.tv_price);
        // Passes the full label, the price substring to pick out inside it and a resolved color to
        // TextColorUtils.getNewString; price "9.9" gives label "支付金额9.9" with "9.9" as the marked
        // part.
        tv_price.setText(TextColorUtils.getNewString("支付金额" + price, price, context.getResources().getColor(R.color.color_main_e36b61)));


        AutoRelativeLayout weixinLayout = view.findViewById(R.id.layout_weixin);
        ImageView weixinRadio = view.findViewById(R.id.radio_weixin);
        AutoRelativeLayout alipayLayout = view.findViewById(R.id.layout_alipay);
        ImageView alipayRadio = view.findViewById(R.id.radio_alipay);
        // The two rows act as a radio pair: each click swaps both radio images and overwrites
        // payType, and tapping the row already selected just reapplies the same state.
        weixinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weixinRadio.setImageResource(R.drawable.radio_xz);
                alipayRadio.setImageResource(R.drawable.radio_nomal);
                payType = "2";
            }
        });
        alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weixinRadio.setImageResource(R.drawable.radio_nomal);
                alipayRadio.setImageResource(R.drawable.radio_xz);
                payType = "1";
            }
        });
        // 设置布局大小
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = DisplayUtils.getScreenWidth(context);

        mDialog.setCanceledOnTouchOutside(false);
        // 设置对话框布局...

        mDialog.setContentView(view, lp);
        mDialog.show();
    }

    // 平价弹框点击
    public interface PingjiaClickListener {
        /**
         * Sent by btn_cancle in showPingJiaDialog before dismiss.
         */
        void onBtnOneClick();

        /**
         * Sent by btn_submit with the rating bar's selected count, read at click time.
         */
        void onBtnTwoClick(int countSelected);
    }

    // 平价弹框
    public static void showPingJiaDialog(Context context, PingjiaClickListener pingjiaClickListener) {
        final Dialog mDialog = new Dialog(context, R.style.MyDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 获取Dialog布局
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 设置自定义Dialog位置
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        // Centered rather than bottom-anchored, though it reuses the bottom entry animation style.
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialog_animation_bottom);// 添加动画
        // 设置Dialog布局
        View view = inflater.inflate(R.layout.dialog_pingjia, null);
        final XLHRatingBar ratingBar = view.findViewById(R.id.ratingBar);
        final TextView tv_desc = view.findViewById(R.id.tv_desc);
        // Maps each selected count from 1 to 5 to a fixed description in tv_desc; any other value
        // leaves the previous text unchanged.
        ratingBar.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(int countSelected) {
                switch (countSelected) {
                    case 1:
                        ratingBar.setCountSelected(1);
                        tv_desc.setText("不满意，感觉老师很敷衍");
                        break;
                    case 2:
                        ratingBar.setCountSelected(2);
                        tv_desc.setText("一般，希望老师更认真专业一些");
                        break;
                    case 3:
                        ratingBar.setCountSelected(3);
                        tv_desc.setText("基本满意，但仍有些不足");
                        break;
                    case 4:
                        ratingBar.setCountSelected(4);
                        tv_desc.setText("较满意，帮助我解答了疑惑");
                        break;
                    case 5:
                        ratingBar.setCountSelected(5);
                        tv_desc.setText("非常满意，非常感谢老师");
                        break;
                    default:
                        break;
                }
            }
        });
        TextView submitBtn = view.findViewById(R.id.btn_submit);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is read when submit is pressed, so it reflects the last onChange or,
                // if the bar was never touched, the count it started with.
                pingjiaClickListener.onBtnTwoClick(ratingBar.getCountSelected());
                mDialog.dismiss();
            }
        });

        // btn_cancle triggers onBtnOneClick; the submit button above triggers onBtnTwoClick with
        // the count.
        TextView closeBtn = view.findViewById(R.id.btn_cancle);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pingjiaClickListener.onBtnOneClick();
                mDialog.dismiss();
            }
        });
        // 设置布局大小
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = DisplayUtils.getScreenWidth(context);

        mDialog.setCanceledOnTouchOutside(false);
        // 设置对话框布局...

        mDialog.setContentView(view, lp);
        mDialog.show();
    }

    /**
     * Explanation dialog listing each string of explainTexts as a row; one button calls the listener
     * and closes.
     */
    public static void showExplainDialog(Context context, List<String> explainTexts, OneClickListener oneClickListener) {
        final Dialog mDialog = new Dialog(context, R.style.MyDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 获取Dialog布局
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // 设置Dialog布局
        View view = inflater.inflate(R.layout.dialog_explain, null);

        RecyclerView recycler_explain = view.findViewById(R.id.recycler_explain);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Auto-measure lets the RecyclerView size itself from its rows when its height wraps its
        // content inside the dialog.
        layoutManager.setAutoMeasureEnabled(true);
        recycler_explain.setLayoutManager(layoutManager);

        // Each string becomes one row; an empty list shows no rows while btn_iknow still reports
        // and dismisses.
        TextAdapter textAdapter = new TextAdapter(explainTexts);
        recycler_explain.setAdapter(textAdapter);

        TextView btn_iknow = view.findViewById(R.id.btn_iknow);
        // 点击监听接口
        btn_iknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oneClickListener.onBtnClick();
                mDialog.dismiss();
            }
        });

        // 设置布局大小
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = DisplayUtils.getScreenWidth(context) * 2 / 3;
        mDialog.setCanceledOnTouchOutside(false);
        // 设置对话框布局...
        mDialog.setContentView(view, lp);
        mDialog.show();
    }

    /**
     * Callbacks for showChooseTeacherDialog: onBtnOneClick for btn_cancle, onBtnTwoClick for
     * btn_sure with the adapter's checked map.
     */
    public interface ChooseTeacherClickListener {
        void onBtnOneClick();

        void onBtnTwoClick(Map<Integer, Boolean> checkedMap);
    }

    // 切换老师弹框
    public static void showChooseTeacherDialog(Context context, SpannableStringBuilder titleText, List<TeacherInfo> list,
                                               ChooseTeacherClickListener twoBtnClickListener) {
        final Dialog mDialog = new Dialog(context, R.style.MyDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 获取Dialog布局
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // 设置Dialog布局
        View view = inflater.inflate(R.layout.dialog_choose_other, null);

        RecyclerView chooseRecyclerView = view.findViewById(R.id.recycler_choose);
        // Three columns, so seven teachers fill rows of 3, 3 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        chooseRecyclerView.setLayoutManager(gridLayoutManager);
        final TeacherImgAdapter teacherAdapter = new TeacherImgAdapter(list);
        chooseRecyclerView.setAdapter(teacherAdapter);
        // Each item tap only toggles that position in the adapter; selections build up until a
        // button is pressed, and no tap is reported to the listener on its own.
        teacherAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<TeacherInfo>() {
            @Override
            public void onItemClick(View view, int position, TeacherInfo model) {
                teacherAdapter.toggleChecked(position);
            }
        });

        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(titleText);
        TextView btn_sure = view.findViewById(R.id.btn_sure);
        TextView btn_cancle = view.findViewById(R.id.btn_cancle);

        // 点击监听接口
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here dismiss comes before the callback, the reverse of most dialogs in this
                // class, and the checked map is taken from the adapter at click time.
                mDialog.dismiss();
                if (null != teacherAdapter) {
                    twoBtnClickListener.onBtnTwoClick(teacherAdapter.getCheckedMap());
                }
            }
        });

        // 点击监听接口
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel also dismisses first and reports no selection.
                mDialog.dismiss();
                twoBtnClickListener.onBtnOneClick();
            }
        });

        // 设置布局大小
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = DisplayUtils.getScreenWidth(context) * 2 / 3;
        mDialog.setCanceledOnTouchOutside(false);
        // 设置对话框布局...
        mDialog.setContentView(view, lp);
        mDialog.show();
    }

    // 弹框, 微信二维码
    public static void showOnLineDialog(Context context, String qrCodeUrl, String textWeChat, TwoBtnClickListener iknowClickinterface) {
        // QR code dialog: the qrCodeUrl argument is a URL string loaded into the image, with two
        // buttons mapped to onBtnOneClick and onBtnTwoClick.
        final Dialog mDialog = new Dialog(context, R.style.MyDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 获取Dialog布局
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // 设置Dialog布局
        View view = inflater.inflate(R.layout.dialog_online, null);

        ImageView image_code = view.findViewById(R.id.image_code);
        TextView text_weChat = view.findViewById(R.id.text_weChat);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView preservation = view.findViewById(R.id.preservation);

        ImageManager.loadUrlImage(image_code, qrCodeUrl);
        text_weChat.setText(textWeChat);

        // 点击监听接口
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iknowClickinterface.onBtnOneClick();
                mDialog.dismiss();
            }
        });

        // 点击监听接口
        preservation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iknowClickinterface.onBtnTwoClick();
                mDialog.dismiss();
            }
        });

        // 设置布局大小
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = DisplayUtils.getScreenWidth(context) * 2 / 3;
        mDialog.setCanceledOnTouchOutside(false);
        // 设置对话框布局...
        mDialog.setContentView(view, lp);
        mDialog.show();
    }


    /**
     * 定义一个拍照和选择相册的接口的回调
     */
    public interface DialogSureInThree {
        //执行拍照方法
        void bottonBtnRunOne();

        //执行选择相册方法
        void bottonBtnRunTwo();
    }

    /**
     * 个人资料修改头像类型选择弹框
     */
    public static void showChangePhoteDialog(Context context, DialogSureInThree callback) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        final Dialog mDialog = new Dialog(context, R.style.MyDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Unlike the dialogs above, this window background is not made transparent, so whatever
        // background the MyDialog theme gives stays behind the layout.
        Window dialogWindow = mDialog.getWindow();
        // 设置自定义Dialog位置
        dialogWindow.setGravity(Gravity.BOTTOM);
        // 添加动画
        dialogWindow.setWindowAnimations(R.style.bottomEnterAnim);

        View view = inflater.inflate(R.layout.standard_dialog_changephote, null);
        // 拍照
        TextView paizhao = view.findViewById(R.id.changephote_dialog_paizhao);
        // 相册
        TextView xiangce = view.findViewById(R.id.changephote_dialog_xiangce);
        // 取消
        TextView cancel = view.findViewById(R.id.changephote_dialog_cancel);
        //拍照按钮
        paizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.bottonBtnRunOne();
                mDialog.dismiss();
            }
        });
        //选择相册按钮
        xiangce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.bottonBtnRunTwo();
                mDialog.dismiss();
            }
        });
        //取消
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; neither callback method runs.
                mDialog.dismiss();
            }
        });
        // 设置布局大小
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // MATCH_PARENT fills the window width without measuring the screen, unlike the pixel
        // widths computed elsewhere.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        mDialog.setCanceledOnTouchOutside(false);
        // 设置对话框布局...
        mDialog.setContentView(view, lp);
        mDialog.show();
    }

    /**
     * 绑定微信弹框
     */
    public static void showBindWx(Context context, OneClickListener callback) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        final Dialog mDialog = new Dialog(context, R.style.MyDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Centered, with the bottomEnterAnim animation and the theme's own window background, as
        // in the photo dialog.
        Window dialogWindow = mDialog.getWindow();
        // 设置自定义Dialog位置
        dialogWindow.setGravity(Gravity.CENTER);
        // 添加动画
        dialogWindow.setWindowAnimations(R.style.bottomEnterAnim);

        View view = inflater.inflate(R.layout.dialog_bind_wx, null);
        // 绑定微信
        TextView bindBtn = view.findViewById(R.id.btn_bind);
        ImageView closeBtn = view.findViewById(R.id.btn_close);
        //绑定微信按钮
        bindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onBtnClick();
                mDialog.dismiss();
            }
        });
        //关闭按钮
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing reports nothing to the callback; only btn_bind calls onBtnClick.
                mDialog.dismiss();
            }
        });
        // 设置布局大小
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        mDialog.setCanceledOnTouchOutside(false);
        // 设置对话框布局...
        mDialog.setContentView(view, lp);
        mDialog.show();
    }

    //开通弹框
    public static void showActivationDialog(Context context) {
        // Takes no listener: the single btn_ok only dismisses, so the caller is not told when or
        // how the dialog closes.
        final Dialog mDialog = new Dialog(context, R.style.MyDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 获取Dialog布局
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // 设置Dialog布局
        View view = inflater.inflate(R.layout.dialog_activation, null);
        TextView btn_ok = view.findViewById(R.id.btn_ok);
        // 点击监听接口
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        // 设置布局大小
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = DisplayUtils.getScreenWidth(context) * 2 / 3;
        mDialog.setCanceledOnTouchOutside(false);
        // 设置对话框布局...
        mDialog.setContentView(view, lp);
        mDialog.show();
    }
}
