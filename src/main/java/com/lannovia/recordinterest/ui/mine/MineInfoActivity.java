/*
 * Edits the signed-in user's profile (avatar, nickname, gender, bio and province/city), starting
 * from the UserInfo passed in the "userInfo" extra. fillInfo copies that object into fields and
 * views, and edits stay in those fields until saveInfo validates them. If a new avatar was picked,
 * saveInfo uploads it through OSSUtil, then submits everything via LocationPresenter. Address
 * picks come back through the static AppFlags chosen* fields rather than the result Intent.
 * reqSuccess writes the edits into the UserInfo, the application object and preferences, clears
 * AppFlags, and returns RESULT_OK, which makes MineFragment refetch the profile; a back press with
 * unsaved changes asks whether to save.
 */
package com.lannovia.recordinterest.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.event.EventBus;
import com.lannovia.recordinterest.dialog.DialogHelper;
import com.lannovia.recordinterest.presenter.LocationPresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.global.AppFlags;
import com.lannovia.recordinterest.view.ReqView;
import com.lannovia.recordinterest.model.bean.UserInfo;
import com.lannovia.recordinterest.ui.address.ChooseProvinceActivity;
import com.lannovia.recordinterest.utils.Logger;
import com.lannovia.recordinterest.utils.OSSUtil;
import com.lannovia.recordinterest.utils.SpUtil;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.lannovia.recordinterest.widget.CircleImageView;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class MineInfoActivity extends BaseActivity implements View.OnClickListener, ReqView {

    private CircleImageView headerImage;
    private EditText nameEdit, introEdit;
    private TextView accountText, typeText, addressText;
    private AutoRelativeLayout addressLayout;
    private RadioButton manRadio, womanRadio;

    private final int REQUEST_HEADER = 34;
    /**
     * Remote avatar address sent to the server; it starts as the profile's own and is replaced by
     * the uploaded file's address.
     */
    private String headerUrl = "";
    /**
     * Local path of an avatar picked in ReplaceActivity. A non-empty value means an upload must
     * run before saving, and it also counts as an unsaved change.
     */
    private String headerPath;

    private String nickname = "";
    /**
     * Holds "1" for the man button and "0" for the woman button, the same codes fillInfo reads
     * from getSex; it stays "1" if neither button is checked.
     */
    private String sexCode = "1";

    private String intro = "";
    private String provinceId = "";
    private String provinceName = "";
    private String cityId = "";
    private String cityName = "";

    private LocationPresenter infoPresenter;
    private UserInfo userInfo;
    /**
     * Set by reqSuccess so that its own onBackPressed call closes the screen without the
     * unsaved-changes check.
     */
    private boolean saved = false;

    private Intent intent;
    private final int REQUEST_ADDRESS = 35;

    @Override
    public int initLayout() {
        return R.layout.activity_mine_info;
    }

    @Override
    public void initPresenter() {
        // fillInfo needs both userInfo and the views looked up in initView, so it must run after
        // initView.
        fillInfo(userInfo);
        infoPresenter = new LocationPresenter(this);
    }

    @Override
    public void initView() {
        // Read from the extra that MineFragment sets; onClick ignores every tap while this is
        // null.
        userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");

        showTitle("个人资料");
        setTitleRightText("保存");
        setRightTextColor(Color.parseColor("#E36B61"));
        // Tapping "保存" runs saveInfo, which checks the input and submits the edits.
        setTitleRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveInfo();
            }
        });
        headerImage = findViewById(R.id.header_image);
        nameEdit = findViewById(R.id.info_name);
        accountText = findViewById(R.id.account_user);
        typeText = findViewById(R.id.info_type);
        addressText = findViewById(R.id.info_address);
        introEdit = findViewById(R.id.info_jianjie);

        introEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String edit = introEdit.getText().toString();
                // This warns from 100 characters on but does not cut the text. saveInfo is what
                // refuses an intro longer than 100.
                if (edit.length() >= 100) {

                    ToastUtil.show("个人简介不能超过100字");

                }
            }
        });

        headerImage.setOnClickListener(this);
        addressText.setOnClickListener(this);
        RadioGroup radioGroup = findViewById(R.id.radiogroup);
        manRadio = findViewById(R.id.radio_man);
        womanRadio = findViewById(R.id.radio_woman);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.radio_man:
                        sexCode = "1";
                        break;
                    case R.id.radio_woman:
                        sexCode = "0";
                        break;
                }
            }
        });
        addressLayout = findViewById(R.id.layout_address);
        addressLayout.setOnClickListener(this);
    }

    /**
     * 校验输入并提交资料修改，有新头像时先上传
     */
    private void saveInfo() {
        // Only the nickname is trimmed, so an all-space nickname counts as empty and is refused.
        // The intro is kept exactly as typed and refused only past 100 characters, so exactly 100
        // passes.
        nickname = nameEdit.getText().toString().trim();
        intro = introEdit.getText().toString();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.show("请输入昵称");
            return;
        }
        if (intro.length() > 100) {
            ToastUtil.show("个人简介不能超过100字");
            return;
        }
        showLoadingDialog();
        // Without a new local avatar, the current headerUrl is sent as it is. With one, the save
        // waits for the upload and then sends the returned address.
        if (TextUtils.isEmpty(headerPath)) {
            infoPresenter.editUserInfo(MyApplication.getInstance().getToken(), headerUrl, nickname,
                    sexCode, intro, provinceId, cityId);
        } else {
            List<String> pathList = new ArrayList<>();
            pathList.add(headerPath);
            OSSUtil ossUtil = new OSSUtil(pathList, ".jpg");
            ossUtil.setUploadListener(new OSSUtil.UploadListener() {
                @Override
                public void onUploadComplete(List<String> fileList) {
                    // Taking index 0 matches the single path added to pathList above.
                    headerUrl = fileList.get(0);
                    infoPresenter.editUserInfo(MyApplication.getInstance().getToken(), headerUrl, nickname,
                            sexCode, intro, provinceId, cityId);
                }

                @Override
                public void onUploadError() {
                    dismissDialog();
                }
            });
        }
    }

    @Override
    public void onClick(View view) {

        if (userInfo != null) {
            switch (view.getId()) {
                case R.id.header_image:
                    intent = new Intent(this, ReplaceActivity.class);
                    intent.putExtra("headerUrl", userInfo.getUheader());
                    startActivityForResult(intent, REQUEST_HEADER);
                    break;

                // There is no break here, so a tap on the address text falls through to the layout
                // case and opens the same picker.
                case R.id.info_address:


                case R.id.layout_address:
                    intent = new Intent(this, ChooseProvinceActivity.class);
                    intent.putExtra("hasNext", true);
                    startActivityForResult(intent, REQUEST_ADDRESS);
                    break;
            }
        }
    }

    private void fillInfo(UserInfo userInfo) {
        headerUrl = userInfo.getUheader();
        nickname = userInfo.getUnickname();
        intro = userInfo.getUinfo();
        provinceId = userInfo.getUprovid();
        cityId = userInfo.getUcityid();
        dismissDialog();
        ImageManager.loadUrlHead(headerImage, headerUrl);
        nameEdit.setText(nickname);
        String phone = userInfo.getUphone();
        if (!TextUtils.isEmpty(phone)) {
            // Keeps characters 0 to 2 and everything from index 7 on, with four stars between; an
            // 11-character number shows its first three and last four characters.
            phone = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
            accountText.setText(phone);
        }
        typeText.setText(userInfo.getUtype());
        introEdit.setText(intro);

        // Checking a button here also fires the group listener set in initView, which brings
        // sexCode into line. Any value other than "1" or "0" leaves both buttons as the layout has
        // them.
        if (!Logger.isEmpty(userInfo.getSex())) {
            switch (userInfo.getSex()) {
                case "1":
                    manRadio.setChecked(true);
                    womanRadio.setChecked(false);
                    break;
                case "0":
                    manRadio.setChecked(false);
                    womanRadio.setChecked(true);
                    break;
            }
        }

        addressText.setText(userInfo.getUprov() + " " + userInfo.getUcity());
    }

    @Override
    public void reqSuccess(String result) {
        userInfo.setUheader(headerUrl);
        userInfo.setUnickname(nickname);
        userInfo.setSex(sexCode);
        userInfo.setUinfo(intro);

        userInfo.setUprovid(provinceId);
        userInfo.setUcityid(cityId);

        // A non-empty AppFlags.chosenProvince means a picker result is pending; only then are the
        // display names and the location preferences replaced.
        if (!TextUtils.isEmpty(AppFlags.chosenProvince)) {
            userInfo.setUprov(AppFlags.chosenProvince);
            userInfo.setUcity(AppFlags.chosenCity);

            //SharePre保存
            SpUtil.putString("user", "user_uprov", AppFlags.chosenProvince);
            SpUtil.putString("user", "user_ucity", AppFlags.chosenCity);

            //更新发现页定位信息
            SpUtil.putString("Location_adcode", AppFlags.chosenAdcode);
            SpUtil.putString("Location_province", AppFlags.chosenProvince);
            SpUtil.putString("Location_city", AppFlags.chosenCity);
        }

        MyApplication.getInstance().setUserInfo(userInfo);
        // Posted on every successful save, whether or not the address changed.
        EventBus.getInstance().post("foundfragment_location");

        dismissDialog();
        ToastUtil.show("修改成功");

        // Cleared so that the next editing session does not pick up this choice.
        AppFlags.chosenProvinceId = "";
        AppFlags.chosenProvince = "";
        AppFlags.chosenCityId = "";
        AppFlags.chosenCity = "";

        saved = true;
        // The result is set before closing, and saved lets onBackPressed pass straight through
        // without the change check.
        setResult(RESULT_OK);
        onBackPressed();
    }

    @Override
    public void reqError() {
        dismissDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This check runs before the RESULT_OK test, so a pick stored in AppFlags is applied
        // whatever result code the picker returned. The new ids then count as changes in
        // onBackPressed.
        if (REQUEST_ADDRESS == requestCode) {
            if (!TextUtils.isEmpty(AppFlags.chosenProvince)) {
                addressText.setText(AppFlags.chosenProvince + " " + AppFlags.chosenCity);

                provinceId = AppFlags.chosenProvinceId;
                cityId = AppFlags.chosenCityId;
            }
        }

        if (RESULT_OK != resultCode) {
            return;
        }

        if (requestCode == REQUEST_HEADER) {
            headerPath = data.getStringExtra("picPath");
            // Builds the preview straight from the file path; headerPath keeps the path so
            // saveInfo can upload it.
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), headerPath);
            if (headerImage != null) {
                headerImage.setImageDrawable(bitmapDrawable);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        infoPresenter.detachView(this);
    }

    @Override
    public void onBackPressed() {
        if (saved) {
            super.onBackPressed();
            return;
        }
        nickname = nameEdit.getText().toString().trim();
        intro = introEdit.getText().toString();
        // Any difference in nickname, intro, gender, province id or city id, or a picked avatar,
        // counts as a change. A changed address name with the same ids does not.
        boolean hasChange = !nickname.equals(userInfo.getUnickname())
                || !intro.equals(userInfo.getUinfo()) || !TextUtils.isEmpty(headerPath)
                || !sexCode.equals(userInfo.getSex())
                || !provinceId.equals(userInfo.getUprovid()) || !cityId.equals(userInfo.getUcityid());
        if (hasChange) {
            String title = "是否保存本次修改？";
            DialogHelper.showFailDialog(this, R.drawable.quickchat_question, title,
                    null, "返回", "保存", new DialogHelper.ActionCallback() {
                        @Override
                        public void onCancel() {
                            AppFlags.chosenProvinceId = "";
                            AppFlags.chosenProvince = "";
                            AppFlags.chosenCityId = "";
                            AppFlags.chosenCity = "";
                            MineInfoActivity.super.onBackPressed();
                        }

                        @Override
                        public void onConfirm() {
                            // Goes through the same validation as the title button; on success,
                            // reqSuccess sets saved and closes the screen.
                            saveInfo();
                        }
                    });
        } else {
            super.onBackPressed();
        }
    }

}
