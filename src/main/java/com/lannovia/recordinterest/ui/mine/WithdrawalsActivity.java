/*
 * Withdrawal form. The balance arrives as the double extra "money" (0.0 if absent) and is shown in
 * two labels, and the whole-amount view copies it into the amount field. The confirm button
 * validates the typed amount before CodeRequestPresenter sends it with the user token. A
 * successful request closes the screen; a failed one only closes the loading dialog.
 */
package com.lannovia.recordinterest.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.presenter.CodeRequestPresenter;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.lannovia.recordinterest.view.ReqView;

/*
* 提现界面
* */
public class WithdrawalsActivity extends BaseActivity implements View.OnClickListener, ReqView {

    private TextView amountInput,allAmountView, someAmountView, wholeAmountView;

    private Button okButton;//确认

    private double  balance;

    private CodeRequestPresenter presenter;

    @Override
    public int initLayout() {
        return R.layout.activity_withdrawals;
    }

    @Override
    public void initPresenter() {
        presenter = new CodeRequestPresenter(this);
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        balance =  intent.getDoubleExtra("money",0.0);
        showTitle("提现到微信");
        amountInput = findViewById(R.id.text_money);
        allAmountView = findViewById(R.id.text_all);
        someAmountView = findViewById(R.id.text_some);
        wholeAmountView = findViewById(R.id.text_whole);
        okButton = findViewById(R.id.btn_ok);

        wholeAmountView.setOnClickListener(this);
        okButton.setOnClickListener(this);
        allAmountView.setText("全部金额 " + balance);
        someAmountView.setText("可提现 " + balance);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.text_whole://全部
                amountInput.setText(""+balance);
                break;
            case R.id.btn_ok://确认
                double txmoney;
                try {
                    // Empty or non-numeric input makes parseDouble throw, which shows a toast and
                    // stops.
                    txmoney = Double.parseDouble(amountInput.getText().toString());
                } catch (NumberFormatException e) {
                    ToastUtil.show("请输入正确的提现金额");
                    return;
                }
                // The balance check runs before the minimum check. With a balance of 80, typing 90
                // shows the over-balance message. With a balance of 250, 120 passes both checks
                // while 50 fails the 100 minimum.
                if(txmoney > balance) {
                    ToastUtil.show("提现金额不能大于账户余额");
                    return;
                }
                if(txmoney <100){
                    ToastUtil.show("单次提现金额不能小于100元");
                    return;
                }
                showLoadingDialog();
                // The amount is sent as Java's text for a double, so 120 goes out as "120.0".
                presenter.withdraw(MyApplication.getInstance().getToken(),txmoney+"");
                break;
        }
    }

    @Override
    public void reqSuccess(String info) {
        dismissDialog();
        onBackPressed();
    }

    @Override
    public void reqError() {
        dismissDialog();
    }
}
