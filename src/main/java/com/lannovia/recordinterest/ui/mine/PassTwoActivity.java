/*
 * Shows the second password-change step, with a password field whose eye icon toggles its text
 * between plain and masked display.
 */
package com.lannovia.recordinterest.ui.mine;

import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;

public class PassTwoActivity extends BaseActivity implements View.OnClickListener {

    private EditText passEdit;

    private ImageView eyeIcon;
    private Button confirmButton;

    private boolean passVisible = false;

    @Override
    public int initLayout() {
        return R.layout.activity_pass_two;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        showTitle("修改密码");
        passEdit = findViewById(R.id.edit_pass);
        eyeIcon = findViewById(R.id.yanjing);
        confirmButton = findViewById(R.id.confirm);

        eyeIcon.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.yanjing:
                //切换密码明文/密文显示，光标移到末尾
                if (passVisible) {
                    eyeIcon.setImageResource(R.drawable.yanjing);
                    passEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    EditText text = passEdit;
                    Editable edit = text.getText();
                    // setSelection with the text length puts the cursor after the last character;
                    // for a six-character entry that is index 6.
                    int position = edit.toString().length();
                    text.setSelection(position);
                } else {
                    eyeIcon.setImageResource(R.drawable.yanjing_hui);
                    passEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    EditText text = passEdit;
                    Editable edit = text.getText();
                    int position = edit.toString().length();
                    text.setSelection(position);
                }
                passVisible = !passVisible;
                break;
        }
    }
}
