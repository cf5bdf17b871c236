/*
 * Collects a question (type, text, up to three images, an optional teacher, urgency and
 * visibility), keeps a price on the submit button and hands the created order to the payment flow
 * inherited from PayActivity. The base price comes from detail-page extras, from GetPricePresenter
 * or from a chosen teacher, and showTotalPrice reapplies the urgency and visibility factors after
 * each change. A teacher choice triggers TeacherListPresenter and a checkbox dialog that fills
 * excludedTeacherUids. Submitting uploads images through OSSUtil first, then sends the form;
 * reqSuccess passes the order id on to payment.
 */
package com.lannovia.recordinterest.ui.ask;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.IdRes;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.PayActivity;
import com.lannovia.recordinterest.dialog.AskNoticeDialog;
import com.lannovia.recordinterest.dialog.DialogHelper;
import com.lannovia.recordinterest.event2.MessageNotifier;
import com.lannovia.recordinterest.presenter.FormSubmitPresenter;
import com.lannovia.recordinterest.presenter.TeacherListPresenter;
import com.lannovia.recordinterest.presenter.GetPricePresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.DetailView;
import com.lannovia.recordinterest.view.DataListView;
import com.lannovia.recordinterest.view.ReqView;
import com.lannovia.recordinterest.model.bean.PriceInfo;
import com.lannovia.recordinterest.model.bean.TeacherInfo;
import com.lannovia.recordinterest.ui.teacher.TeacherActivityV2;
import com.lannovia.recordinterest.utils.ClickUtil;
import com.lannovia.recordinterest.utils.DoubleUtil;
import com.lannovia.recordinterest.utils.JsonUtil;
import com.lannovia.recordinterest.utils.OSSUtil;
import com.lannovia.recordinterest.utils.TextColorUtils;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.zhy.autolayout.AutoRelativeLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AskActivity extends PayActivity implements View.OnClickListener, PayActivity.PayStatusListener, DetailView<PriceInfo>,
        DataListView<TeacherInfo>, ReqView {

    /**
     * Matched in onActivityResult for the teacher picker, which is started both from the
     * choose-teacher row and from the submit-time urgency dialog.
     */
    private static final int REQUEST_CHOOSE_TEACHER = 0x23;

    /**
     * 原问题价格 不含增价部分
     */
    private double teacherPrice = 0;
    private TextView tvType, tvTextCount, tvTeacherName, tvTeacherNameSub;
    /**
     * 问题类型id,问题内容,导师id,是否加急,是否公开
     */
    private String typeId = "", question = "", teacherUid = "", urgent = "0", visibilityType = "1";

    /**
     * Rebuilt from imageSelections on every submit, in ascending slot order; it is uploaded, or
     * sent as an empty JSON list when no slot is filled.
     */
    private List<String> imagePaths = new ArrayList<>();
    /**
     * Uids of the rows checked in the teacher dialog, sent as JSON with every submission; it stays
     * empty unless that dialog was confirmed with checks.
     */
    private List<String> excludedTeacherUids = new ArrayList<>();
    private EditText etQuestion;
    private ImageView imgQuestion1, imgQuestion2, imgQuestion3;
    private ImageView delImg1, delImg2, delImg3, imgUrgent;
    /**
     * Slot index 0 to 2 mapped to a local image path; an empty slot has no key, so a removed image
     * leaves no gap in the submitted list.
     */
    private SparseArray<String> imageSelections = new SparseArray<>();
    private AutoRelativeLayout layoutTeacher;
    private RadioGroup visibilityGroup;
    private RadioButton radioPrivate, radioPublic;
    private TextView submitButton;

    /**
     * Last value computed by showTotalPrice; only the button label uses it.
     */
    private double totalPrice;

    //当前实际支付订单号
    private String orderId;

    //是否从伯乐详情来的？
    private boolean hasTeacher;
    /**
     * Urgency extra from the detail page; "0" blocks an urgent submit while selectedTeacher is
     * null.
     */
    private String teacherUrgent;

    //选定的导师信息
    private TeacherInfo selectedTeacher;

    private FormSubmitPresenter askPresenter;

    private TeacherListPresenter teacherListPresenter;
    private GetPricePresenter pricePresenter;

    /**
     * Five rule lines shown by setUrgent each time urgency is switched on.
     */
    private List<String> notices;
    /**
     * Launch intent stored in initView so that initPresenter can read the detail-page extras.
     */
    private Intent intent;

    @Override
    public int initLayout() {
        return R.layout.activity_ask;
    }

    @Override
    public void initPresenter() {
        askPresenter = new FormSubmitPresenter(this);
        teacherListPresenter = new TeacherListPresenter(this);
        pricePresenter = new GetPricePresenter(this);

        if (hasTeacher) {
            teacherUid = intent.getStringExtra("uid");
            String teacherName = intent.getStringExtra("teacherName");
            teacherPrice = Double.valueOf(intent.getStringExtra("teacherPrice"));
            teacherUrgent = intent.getStringExtra("teacherUrgent");
            tvTeacherNameSub.setText(teacherName);
            tvTeacherNameSub.setVisibility(View.VISIBLE);
            showTotalPrice();

        } else {
            //不是从导师详情而来。
            showLoadingDialog();
            pricePresenter.getQuestionPrice();
        }

    }

    @Override
    public void initView() {
        showTitle("我要提问");
        setTitleRightText("提问须知");
        setTitleRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AskNoticeDialog(AskActivity.this).show();
            }
        });

        notices = new ArrayList<>();
        notices.add("1.加急功能仅在早上9:00~下午6:00之间开放");
        notices.add("2.加急提问必须在10分钟内付款，超过10分钟未付款，则订单失效");
        notices.add("3.加急提问将在3小时内收到回答");
        notices.add("4.为了保证服务质量，每个导师每天最多接受10个加急提问；超过数量后，只能接受普通提问");
        notices.add("5.加急费用是普通提问费用的5倍");

        intent = getIntent();
        // Defaults to false when the launcher passes no extra, which sends initPresenter to the
        // server price request.
        hasTeacher = intent.getBooleanExtra("hasTeacher", false);

        AutoRelativeLayout changeTypeButton = findViewById(R.id.btn_choose_type);
        tvType = findViewById(R.id.tv_type);
        changeTypeButton.setOnClickListener(this);

        imgQuestion1 = findViewById(R.id.img_question_1);
        imgQuestion2 = findViewById(R.id.img_question_2);
        imgQuestion3 = findViewById(R.id.img_question_3);
        imgQuestion1.setOnClickListener(this);
        imgQuestion2.setOnClickListener(this);
        imgQuestion3.setOnClickListener(this);

        delImg1 = findViewById(R.id.del_img1);
        delImg2 = findViewById(R.id.del_img2);
        delImg3 = findViewById(R.id.del_img3);
        delImg1.setOnClickListener(this);
        delImg2.setOnClickListener(this);
        delImg3.setOnClickListener(this);

        etQuestion = findViewById(R.id.et_question);
        tvTextCount = findViewById(R.id.tv_textcount);
        etQuestion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // At 200 characters or more this only shows a toast and does not trim the text.
                // The counter shows the current length against 200, for example 57/200.
                if (etQuestion.getText().toString().length() >= 200) {
                    ToastUtil.show("最多可输入200字");
                }
                tvTextCount.setText(etQuestion.getText().toString().length() + "/" + "200");
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        layoutTeacher = findViewById(R.id.btn_choose_teacher);
        tvTeacherName = findViewById(R.id.tv_teachername);
        tvTeacherNameSub = findViewById(R.id.tv_teachernamesub);
        layoutTeacher.setOnClickListener(this);

        imgUrgent = findViewById(R.id.img_urgent);
        imgUrgent.setOnClickListener(this);
        tvTeacherNameSub.setOnClickListener(this);

        visibilityGroup = findViewById(R.id.radiogroup);
        radioPublic = findViewById(R.id.radio_public);
        radioPrivate = findViewById(R.id.radio_private);
        // Public sets "1" and private sets "0"; each reprices, since private multiplies the price
        // by 5.
        visibilityGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.radio_public:
                        visibilityType = "1";
                        showTotalPrice();
                        break;


                    case R.id.radio_private:
                        visibilityType = "0";
                        showTotalPrice();
                        break;
                }
            }
        });

        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
    }


    /**
     * Callback for the chooser started by showImageChooser. It shows the picked file in its slot,
     * reveals that slot's delete button and stores the path under the slot number minus one, so
     * picking again for a slot replaces the earlier path.
     */
    @Override
    protected void onImagePathReady(String path, String which) {
        // "which" is the slot string passed to showImageChooser, "1" to "3". Any other value builds the
        // drawable but changes nothing.
        BitmapDrawable bd = new BitmapDrawable(getResources(), path);
        switch (which) {
            case "1":
                imgQuestion1.setImageDrawable(bd);
                imgQuestion1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                delImg1.setVisibility(View.VISIBLE);
                imageSelections.put(0, path);
                break;

            case "2":
                imgQuestion2.setImageDrawable(bd);
                imgQuestion2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                delImg2.setVisibility(View.VISIBLE);
                imageSelections.put(1, path);
                break;

            case "3":
                imgQuestion3.setImageDrawable(bd);
                imgQuestion3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                delImg3.setVisibility(View.VISIBLE);
                imageSelections.put(2, path);
                break;
        }
    }

    /**
     * 切换加急开关，并刷新价格
     */
    private void setUrgent(boolean flag) {
        if (flag) {
            imgUrgent.setImageResource(R.drawable.kai);
            urgent = "1";
            // Each switch-on shows the rules; the confirm callback is empty, so the dialog only
            // informs and urgency stays on.
            DialogHelper.showExplainDialog(this, notices, new DialogHelper.OkCallback() {
                @Override
                public void onConfirm() {
                }
            });
        } else {
            imgUrgent.setImageResource(R.drawable.guan);
            urgent = "0";
        }

        // Runs in both directions so the label follows the new factor.
        showTotalPrice();
    }

    @Override
    public void onClick(View v) {
        // Any click that ClickUtil reports as a fast repeat is dropped, including submit.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_choose_teacher:
                startActivityForResult(new Intent(context, TeacherActivityV2.class).putExtra("fromChooseTeacher", true), REQUEST_CHOOSE_TEACHER);
                break;

            case R.id.btn_choose_type:
                // Started without a request code; typeId and typeName are picked up only from
                // extras in onNewIntent.
                startActivity(new Intent(context, QuestionTypeActivity.class));
                break;

            case R.id.img_question_1:
                showImageChooser("1");
                break;

            case R.id.img_question_2:
                showImageChooser("2");
                break;

            case R.id.img_question_3:
                showImageChooser("3");
                break;

            case R.id.del_img1:
                // Restoring the placeholder and dropping key 0 makes the next submit skip this
                // slot; the other two delete cases do the same for keys 1 and 2.
                imgQuestion1.setScaleType(ImageView.ScaleType.CENTER);
                imgQuestion1.setImageResource(R.drawable.jia);
                delImg1.setVisibility(View.GONE);
                imageSelections.remove(0);
                break;

            case R.id.del_img2:
                imgQuestion2.setScaleType(ImageView.ScaleType.CENTER);
                imgQuestion2.setImageResource(R.drawable.jia);
                delImg2.setVisibility(View.GONE);
                imageSelections.remove(1);
                break;

            case R.id.del_img3:
                imgQuestion3.setScaleType(ImageView.ScaleType.CENTER);
                imgQuestion3.setImageResource(R.drawable.jia);
                delImg3.setVisibility(View.GONE);
                imageSelections.remove(2);
                break;

            case R.id.img_urgent:
                if ("1".equals(urgent)) {
                    setUrgent(false);

                } else {
                    setUrgent(true);
                }
                break;

            case R.id.btn_submit:
                // Checks run in this order: type, text, teacher urgency, then private without a
                // teacher. The first that fails stops the submit, so nothing is uploaded or sent
                // until all pass.
                if (TextUtils.isEmpty(typeId)) {
                    ToastUtil.show("请选择问题类型");
                    return;
                }

                question = etQuestion.getText().toString();
                if (TextUtils.isEmpty(question)) {
                    ToastUtil.show("请输入您的问题");
                    return;
                }

                // A teacher from the detail page whose urgency extra is "0" also blocks an urgent question.
                if (selectedTeacher == null && !TextUtils.isEmpty(teacherUid)
                        && "0".equals(teacherUrgent) && "1".equals(urgent)) {
                    ToastUtil.show("抱歉！你指定的导师目前不支持加急模式");
                    return;
                }

                // A teacher held in selectedTeacher with turgent "0" blocks an urgent question.
                // The dialog offers either dropping urgency or picking another teacher.
                if (selectedTeacher != null
                        && "0".equals(selectedTeacher.getTurgent())
                        && "1".equals(urgent)) {
                    // The teacher's nickname is coloured in the main colour. Cancel turns urgency
                    // off and confirm reopens the teacher picker; either way this submit ends and
                    // must be tapped again.
                    String notice = "抱歉！你指定的 " + selectedTeacher.getUnickname() + " 导师目前不支持加急模式";
                    DialogHelper.showFailDialogSpanned(
                            context,
                            R.drawable.tanhao,
                            TextColorUtils.getNewString(notice,
                                    selectedTeacher.getUnickname(),
                                    context.getResources().getColor(R.color.color_main_e36b61)),
                            "",
                            "不加急了",
                            "选其他导师",
                            new DialogHelper.ActionCallback() {
                                @Override
                                public void onCancel() {
                                    setUrgent(false);
                                }

                                @Override
                                public void onConfirm() {
                                    startActivityForResult(new Intent(context, TeacherActivityV2.class).putExtra("fromChooseTeacher", true), REQUEST_CHOOSE_TEACHER);
                                }
                            });

                    return;
                }

                // SparseArray.valueAt walks keys in ascending order, so with slots 1 and 3 filled
                // the list holds those two paths in that order.
                imagePaths.clear();
                for (int i = 0; i < imageSelections.size(); i++) {
                    imagePaths.add(imageSelections.valueAt(i));
                }

                // A private question needs a teacher; an empty or null teacherUid, as after
                // tapping the shown teacher name, stops here.
                if ("0".equals(visibilityType) && TextUtils.isEmpty(teacherUid)) {
                    ToastUtil.show("请选择导师");
                    return;
                }

                // reqError and onUploadError close this dialog.
                showLoadingDialog();
                if (imagePaths.size() > 0) {
                    // Images go up first, and the form is sent only from onUploadComplete, with
                    // the list that callback supplies in place of the local paths. An upload error
                    // only closes the dialog and leaves the form filled in.
                    OSSUtil ossUtil = new OSSUtil(imagePaths, ".jpg");
                    ossUtil.setUploadListener(new OSSUtil.UploadListener() {
                        @Override
                        public void onUploadComplete(List<String> list) {
                            askPresenter.submitForm(MyApplication.getInstance().getToken(), question, typeId, teacherUid,
                                    urgent, visibilityType, JsonUtil.listToJson(excludedTeacherUids), JsonUtil.listToJson(list));
                        }

                        @Override
                        public void onUploadError() {
                            dismissDialog();
                        }
                    });

                } else {
                    // Without images, the image field is the JSON of the empty imagePaths list.
                    askPresenter.submitForm(MyApplication.getInstance().getToken(), question, typeId, teacherUid,
                            urgent, visibilityType, JsonUtil.listToJson(excludedTeacherUids), JsonUtil.listToJson(imagePaths));
                }
                break;


            case R.id.tv_teachernamesub:
                // Clears the teacher and fetches the default price again, which arrives in
                // getDetailSuccess.
                teacherUid = null;
                tvTeacherNameSub.setText("");
                tvTeacherNameSub.setVisibility(View.GONE);
                pricePresenter.getQuestionPrice();
                break;
        }
    }

    /**
     * Needs selectedTeacher set, since its nickname is built into the notice; it is reached only
     * from getDataSuccess, after a teacher choice called loadTeachers. Checked indices are read
     * back into list, and each confirm rebuilds excludedTeacherUids from scratch, so unchecking
     * everything empties it. Cancel keeps the previous contents.
     */
    private void showTeacherSelectDialog(final List<TeacherInfo> list) {
        String notice = "如 " + selectedTeacher.getUnickname() + " 导师在3小时内未做出响应系统将问题指派给其他导师";
        DialogHelper.showChooseTeacherDialog(
                this.context,
                TextColorUtils.getNewString(notice, selectedTeacher.getUnickname(), this.context.getResources().getColor(R.color.color_main_e36b61)),
                list,
                new DialogHelper.CheckedCallback() {
                    @Override
                    public void onSelected(Map<Integer, Boolean> indexCheckStateMap) {
                        excludedTeacherUids.clear();
                        for (Map.Entry<Integer, Boolean> entry : indexCheckStateMap.entrySet()) {
                            if (entry.getValue()) {
                                TeacherInfo teacherInfo = list.get(entry.getKey());
                                excludedTeacherUids.add(teacherInfo.getUid());
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                }
        );
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        selectedTeacher = ((TeacherInfo) intent.getSerializableExtra("teacherInfo"));
        if (null != selectedTeacher) {
            tvTeacherNameSub.setText(selectedTeacher.getUnickname());
            tvTeacherNameSub.setVisibility(View.VISIBLE);
            teacherUid = selectedTeacher.getUid();
            teacherPrice = Double.valueOf(selectedTeacher.getTprice());
            showTotalPrice();

            //不能加急
            setUrgent(false);

            //固定为公开
            radioPublic.setChecked(true);

            showLoadingDialog();
            teacherListPresenter.loadTeachers(MyApplication.getInstance().getToken(), typeId, urgent);
        }

        String typeName = intent.getStringExtra("typeName");
        if (!TextUtils.isEmpty(typeName)) {
            tvType.setText(typeName);
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("typeId"))) {
            typeId = intent.getStringExtra("typeId");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CHOOSE_TEACHER:
                selectedTeacher = ((TeacherInfo) data.getSerializableExtra("teacherInfo"));
                tvTeacherNameSub.setText(selectedTeacher.getUnickname());
                tvTeacherNameSub.setVisibility(View.VISIBLE);
                teacherUid = selectedTeacher.getUid();
                teacherPrice = Double.valueOf(selectedTeacher.getTprice());
                showTotalPrice();

                //不能加急
                setUrgent(false);

                showLoadingDialog();
                teacherListPresenter.loadTeachers(MyApplication.getInstance().getToken(), typeId, urgent);
                break;
        }
    }

    @Override
    public void reqSuccess(String result) {
        orderId = JsonUtil.getFieldValue(JsonUtil.getFieldValue(result, "data"), "id");
        setDescVisible(false);
        setPayStatusListener(this);
        requestOrderId(orderId);
    }

    @Override
    public void reqError() {
        dismissDialog();
    }

    @Override
    public void getDataSuccess(List<TeacherInfo> dataList) {
        dismissDialog();
        showTeacherSelectDialog(dataList);
    }

    @Override
    public void getDataError() {
        dismissDialog();
    }

    /**
     * 按加急和公开状态计算价格，并显示在提交按钮上
     */
    private void showTotalPrice() {
        // Urgent multiplies teacherPrice by 5 and private by another 5. A base of 10 gives 10 for
        // public normal, 50 for public urgent or private normal, and 250 for private urgent, shown
        // as "¥" plus the DoubleUtil text.
        totalPrice = 0;

        if ("1".equals(urgent)) {
            totalPrice = teacherPrice * 5;

            if ("0".equals(visibilityType)) {
                totalPrice = totalPrice * 5;
            }

        } else {
            totalPrice = teacherPrice;
            if ("0".equals(visibilityType)) {
                totalPrice = totalPrice * 5;
            }
        }

        submitButton.setText("¥" + DoubleUtil.doubleToString(totalPrice) + " | 立即提问");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each presenter created in initPresenter is detached here.
        askPresenter.detachView(this);
        teacherListPresenter.detachView(this);
        pricePresenter.detachView(this);
    }

    @Override
    public void getDetailSuccess(PriceInfo data) {
        dismissDialog();
        teacherPrice = Double.valueOf(data.getPrice());
        showTotalPrice();
    }

    @Override
    public void getDetailError() {
        dismissDialog();
        onBackPressed();
    }

    @Override
    public void payError() {

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void paySuccess() {
        MessageNotifier.getInstance().notifyChanged("paySuccess");

        Log.i("===", "===notificationEnabled===" + isNotificationEnabled(context));

        if (Build.VERSION.SDK_INT >= 19) {
            if (!isNotificationEnabled(context)) {
                DialogHelper.showFailDialog(
                        context,
                        0,
                        "开启通知功能，才不会错过重要消息哦",
                        "",
                        "暂不开启",
                        "去开启",
                        new DialogHelper.ActionCallback() {
                            @Override
                            public void onCancel() {
                                onBackPressed();
                            }

                            @Override
                            public void onConfirm() {
                                openAppSettings();
                                onBackPressed();
                            }
                        });
            } else {
                onBackPressed();
            }
        } else {
            onBackPressed();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private boolean isNotificationEnabled(Context context) {
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

            // The field is static, so the argument passed to get is ignored.
            int value = (int) opPostNotificationValue.get(Integer.class);
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 打开本应用的系统详情设置页
     */
    private void openAppSettings() {
        // NEW_TASK is set on the intent. The action string is the one behind
        // Settings.ACTION_APPLICATION_DETAILS_SETTINGS, and the package URI selects this app's
        // page.
        Intent settingsIntent = new Intent();
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        settingsIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        settingsIntent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(settingsIntent);
    }
}
