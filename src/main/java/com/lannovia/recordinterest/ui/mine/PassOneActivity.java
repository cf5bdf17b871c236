/*
 * Shows the first step of a password change: a password field, a forgot link and a next button.
 * Next opens PassTwoActivity without reading the entered password, and the forgot case is empty,
 * so taps on the link do nothing.
 */
package com.lannovia.recordinterest.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;

public class PassOneActivity extends BaseActivity implements View.OnClickListener {

    private EditText passEdit;
    private TextView forgetText;
    private Button nextButton;

    private Intent intent;

    @Override
    public int initLayout() {
        return R.layout.activity_pass_one;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        showTitle("修改密码");
        passEdit = findViewById(R.id.edit_pass);
        forgetText = findViewById(R.id.forget);
        nextButton = findViewById(R.id.next);

        forgetText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forget:

                break;
            case R.id.next:
                // Started with plain startActivity, so this screen stays on the back stack
                // underneath.
                intent = new Intent(this, PassTwoActivity.class);
                startActivity(intent);
                break;
        }
    }
}
