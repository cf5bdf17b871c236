/*
 * Shows the user's coin balance and lets them top it up in two ways: by choosing one of six fixed
 * amounts and paying, or by entering an activation card code. On start it fetches user info behind
 * a loading dialog, and getUserInfoSuccess fills in the balance. The amount tiles set
 * selectedAmount through selectAmount, and the submit button sends that amount to
 * rechargePresenter. reqSuccess then hands the returned order id to the inherited payment flow,
 * and a successful payment fetches user info again. A card code goes through activateCardPresenter
 * instead, and a status of "1" also triggers that refresh, so both paths end by updating the
 * balance.
 */
package com.lannovia.recordinterest.ui.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.PayActivity;
import com.lannovia.recordinterest.dialog.DialogManager;
import com.lannovia.recordinterest.dialog.StyledDialog;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.UserInfo;
import com.lannovia.recordinterest.presenter.ActivateCardPresenter;
import com.lannovia.recordinterest.presenter.SimpleRequestPresenter2;
import com.lannovia.recordinterest.presenter.UserInfoPresenter;
import com.lannovia.recordinterest.utils.JsonUtil;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.lannovia.recordinterest.view.CardActivationView;
import com.lannovia.recordinterest.view.ReqView;
import com.lannovia.recordinterest.view.UserInfoView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChongZhiActivity extends PayActivity implements View.OnClickListener, CardActivationView,
        UserInfoView, ReqView {

    private TextView coinText;
    /**
     * Each amount has a tile layout with a top text, a bottom text and a check image; selectAmount
     * restyles all six groups together.
     */
    private AutoLinearLayout layout6, layout18, layout50, layout108, layout198, layout818;
    private TextView text6Top, text6Bottom;
    private ImageView check6;
    private TextView text18Top, text18Bottom;
    private ImageView check18;
    private TextView text50Top, text50Bottom;
    private ImageView check50;
    private TextView text108Top, text108Bottom;
    private ImageView check108;
    private TextView text198Top, text198Bottom;
    private ImageView check198;
    private TextView text818Top, text818Bottom;
    private ImageView check818;
    private TextView submitButton;
    private SimpleRequestPresenter2 rechargePresenter;
    /**
     * Amount sent on submit. It starts at "6" and only selectAmount changes it, so the six
     * tile taps are its only source.
     */
    private String selectedAmount = "6";
    // 激活卡充值
    private ActivateCardPresenter activateCardPresenter;
    /**
     * Set again each time the activate button is tapped, so activateCardSuccess always dismisses
     * the most recently shown card dialog.
     */
    private StyledDialog cardDialog;
    private TextView activateButton;
    private UserInfoPresenter userInfoPresenter;

    /**
     * Creates the presenters this screen reports to. The loading dialog shown before the first
     * user-info request is dismissed by getUserInfoSuccess or getUserInfoError.
     */
    @Override
    public void initPresenter() {
        userInfoPresenter = new UserInfoPresenter(this);
        showLoadingDialog();
        userInfoPresenter.getUserInfo(MyApplication.getInstance().getToken(), "0");
        rechargePresenter = new SimpleRequestPresenter2(this);
        activateCardPresenter = new ActivateCardPresenter(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_chongzhi;
    }

    @Override
    public void initView() {
        showTitle("充值");
        setTitleRightText("充值记录");
        // The right-hand title text opens the recharge history screen.
        setTitleRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, XiaoluRechargeActivity.class));
            }
        });

        coinText = findViewById(R.id.text_mycoin);

        layout6 = findViewById(R.id.layout_6);
        layout18 = findViewById(R.id.layout_18);
        layout50 = findViewById(R.id.layout_50);
        layout108 = findViewById(R.id.layout_108);
        layout198 = findViewById(R.id.layout_198);
        layout818 = findViewById(R.id.layout_818);

        text6Top = findViewById(R.id.text_6_1);
        text6Bottom = findViewById(R.id.text_6_2);
        check6 = findViewById(R.id.img_6);
        text18Top = findViewById(R.id.text_18_1);
        text18Bottom = findViewById(R.id.text_18_2);
        check18 = findViewById(R.id.img_18);
        text50Top = findViewById(R.id.text_50_1);
        text50Bottom = findViewById(R.id.text_50_2);
        check50 = findViewById(R.id.img_50);
        text108Top = findViewById(R.id.text_108_1);
        text108Bottom = findViewById(R.id.text_108_2);
        check108 = findViewById(R.id.img_108);
        text198Top = findViewById(R.id.text_198_1);
        text198Bottom = findViewById(R.id.text_198_2);
        check198 = findViewById(R.id.img_198);
        text818Top = findViewById(R.id.text_818_1);
        text818Bottom = findViewById(R.id.text_818_2);
        check818 = findViewById(R.id.img_818);

        layout6.setOnClickListener(this);
        layout18.setOnClickListener(this);
        layout50.setOnClickListener(this);
        layout108.setOnClickListener(this);
        layout198.setOnClickListener(this);
        layout818.setOnClickListener(this);

        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        // 激活卡充值
        activateButton = findViewById(R.id.btn_activate_recharge_card);
        activateButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // One listener serves the submit button, the activate-card button and all six amount
        // tiles, told apart by view id.
        switch (view.getId()) {
            case R.id.btn_submit:
                // The loading dialog stays up through the payment flow. It is closed by reqError,
                // by payError, or by the user-info callbacks after a successful payment.
                showLoadingDialog();
                rechargePresenter.request(MyApplication.getInstance().getToken(), selectedAmount);
                break;
            case R.id.btn_activate_recharge_card:
                // 激活卡充值
                cardDialog = DialogManager.showCenterDialog(this, R.layout.dialog_rechargecard, false);
                final EditText codeEdit = cardDialog.findViewById(R.id.et_code);
                final TextView cancel = cardDialog.findViewById(R.id.btn_cancle);
                final TextView submitt = cardDialog.findViewById(R.id.btn_sure);

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cardDialog.dismiss();
                    }
                });
                // 提交激活码
                submitt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Trimmed first, so a code of only spaces counts as empty and " AB12 " is
                        // sent as "AB12".
                        String code = codeEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(code)) {
                            ToastUtil.show("请输入有效激活码");
                            return;
                        }

                        // 激活码只能由字母和数字组成
                        String pattern = "^[a-zA-Z\\d]*$";
                        // Letters and digits only. "AB12" passes and "AB-12" is rejected with the
                        // same toast as an empty code. The "*" would match an empty string, but
                        // that case is already rejected above.
                        Matcher matcher = Pattern.compile(pattern).matcher(code);
                        if (!matcher.matches()) {
                            ToastUtil.show("请输入有效激活码");
                            return;
                        }
                        showLoadingDialog();
                        activateCardPresenter.activateCard(MyApplication.getInstance().getToken(), code);
                    }
                });
                break;
            case R.id.layout_6:
                selectAmount("6");
                break;
            case R.id.layout_18:
                selectAmount("18");
                break;
            case R.id.layout_50:
                selectAmount("50");
                break;
            case R.id.layout_108:
                selectAmount("108");
                break;
            case R.id.layout_198:
                selectAmount("198");
                break;
            case R.id.layout_818:
                selectAmount("818");
                break;
        }
    }

    /**
     * Records the amount to submit, resets every tile to the grey unselected style, then
     * highlights only the tile matching amount. Tapping the 108 tile gives selectedAmount "108",
     * turns that tile's background and both texts to the main colour and shows only its check. An
     * amount matching no case would leave all six tiles unselected.
     */
    private void selectAmount(String amount) {
        selectedAmount = amount;
        layout6.setBackgroundResource(R.drawable.circle5_slide_e0e0e0);
        text6Top.setTextColor(context.getResources().getColor(R.color.color_8e8e8e));
        text6Bottom.setTextColor(context.getResources().getColor(R.color.color_333333));
        check6.setVisibility(View.GONE);

        layout18.setBackgroundResource(R.drawable.circle5_slide_e0e0e0);
        text18Top.setTextColor(context.getResources().getColor(R.color.color_8e8e8e));
        text18Bottom.setTextColor(context.getResources().getColor(R.color.color_333333));
        check18.setVisibility(View.GONE);

        layout50.setBackgroundResource(R.drawable.circle5_slide_e0e0e0);
        text50Top.setTextColor(context.getResources().getColor(R.color.color_8e8e8e));
        text50Bottom.setTextColor(context.getResources().getColor(R.color.color_333333));
        check50.setVisibility(View.GONE);

        layout108.setBackgroundResource(R.drawable.circle5_slide_e0e0e0);
        text108Top.setTextColor(context.getResources().getColor(R.color.color_8e8e8e));
        text108Bottom.setTextColor(context.getResources().getColor(R.color.color_333333));
        check108.setVisibility(View.GONE);

        layout198.setBackgroundResource(R.drawable.circle5_slide_e0e0e0);
        text198Top.setTextColor(context.getResources().getColor(R.color.color_8e8e8e));
        text198Bottom.setTextColor(context.getResources().getColor(R.color.color_333333));
        check198.setVisibility(View.GONE);

        layout818.setBackgroundResource(R.drawable.circle5_slide_e0e0e0);
        text818Top.setTextColor(context.getResources().getColor(R.color.color_8e8e8e));
        text818Bottom.setTextColor(context.getResources().getColor(R.color.color_333333));
        check818.setVisibility(View.GONE);
        // Runs after the reset, so exactly one tile ends up highlighted and tapping a new tile
        // clears the previous one.
        switch (amount) {
            case "6":
                layout6.setBackgroundResource(R.drawable.circle5_slide_e36b61);
                text6Top.setTextColor(context.getResources().getColor(R.color.color_main_e36b61));
                text6Bottom.setTextColor(context.getResources().getColor(R.color.color_main_e36b61));
                check6.setVisibility(View.VISIBLE);
                break;
            case "18":
                layout18.setBackgroundResource(R.drawable.circle5_slide_e36b61);
                text18Top.setTextColor(context.getResources().getColor(R.color.color_main_e36b61));
                text18Bottom.setTextColor(context.getResources().getColor(R.color.color_main_e36b61));
                check18.setVisibility(View.VISIBLE);
                break;
            case "50":
                layout50.setBackgroundResource(R.drawable.circle5_slide_e36b61);
                text50Top.setTextColor(context.getResources().getColor(R.color.color_main_e36b61));
                text50Bottom.setTextColor(context.getResources().getColor(R.color.color_main_e36b61));
                check50.setVisibility(View.VISIBLE);
                break;
            case "108":
                layout108.setBackgroundResource(R.drawable.circle5_slide_e36b61);
                text108Top.setTextColor(context.getResources().getColor(R.color.color_main_e36b61));
                text108Bottom.setTextColor(context.getResources().getColor(R.color.color_main_e36b61));
                check108.setVisibility(View.VISIBLE);
                break;
            case "198":
                layout198.setBackgroundResource(R.drawable.circle5_slide_e36b61);
                text198Top.setTextColor(context.getResources().getColor(R.color.color_main_e36b61));
                text198Bottom.setTextColor(context.getResources().getColor(R.color.color_main_e36b61));
                check198.setVisibility(View.VISIBLE);
                break;
            case "818":
                layout818.setBackgroundResource(R.drawable.circle5_slide_e36b61);
                text818Top.setTextColor(context.getResources().getColor(R.color.color_main_e36b61));
                text818Bottom.setTextColor(context.getResources().getColor(R.color.color_main_e36b61));
                check818.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void getUserInfoSuccess(UserInfo data) {
        dismissDialog();
        coinText.setText(data.getLucoin());
    }

    @Override
    public void getUserInfoError() {
        dismissDialog();
        onBackPressed();
    }

    @Override
    public void reqSuccess(String result) {
        String data = JsonUtil.getFieldValue(result, "data");
        String id = JsonUtil.getFieldValue(data, "id");
        setXiaoluHidden(true);
        setDescVisible(false);
        // Registered before requestOrderIdByNumber so that the payment outcome for this order
        // reaches it.
        setPayStatusListener(new PayStatusListener() {
            @Override
            public void paySuccess() {
                userInfoPresenter.getUserInfo(MyApplication.getInstance().getToken(), "0");
            }

            @Override
            public void payError() {
                dismissDialog();
            }
        });
        // Starts the inherited payment flow for the order the recharge request created.
        requestOrderIdByNumber(id);
    }

    @Override
    public void reqError() {
        dismissDialog();
    }

    @Override
    public void activateCardSuccess(String result) {
        dismissDialog();
        final String status = JsonUtil.getFieldValue(result, "status");
        final String message = JsonUtil.getFieldValue(result, "msg");
        // Wrapped in runOnUiThread so the dialog dismissal and toast run on the main thread,
        // whatever thread delivered the callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("1".equals(status)) {
                    cardDialog.dismiss();
                    userInfoPresenter.getUserInfo(MyApplication.getInstance().getToken(), "0");
                }
                Toast.makeText(ChongZhiActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void activateCarcFailed(final String error) {
        dismissDialog();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ChongZhiActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });

    }

}
