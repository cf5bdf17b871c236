/*
 * Collects a consultation request for one teacher and pays for it before opening the consultation
 * chat. The presenter loads the teacher's details into the header and prices, and may leave
 * straight away if a consultation is already open or the day's limit is reached. The user enters a
 * purpose and a description, may attach up to nine photos and toggles the price type. Submitting
 * checks the text, uploads any photos and then calls submitPayParams. The payment callbacks close
 * the loading dialog and, on success, open the group chat and leave this screen.
 */
package com.lannovia.recordinterest.ui.chat.wechat;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.PayActivity;
import com.lannovia.recordinterest.presenter.TeacherFillInfoPresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.DetailView;
import com.lannovia.recordinterest.model.bean.WechatTeacherFillInfo;
import com.lannovia.recordinterest.ui.chat.groupui.GridSpacingItemDecoration;
import com.lannovia.recordinterest.ui.chat.groupui.MaxLengthInputFilter;
import com.lannovia.recordinterest.utils.GlideImageLoader;
import com.lannovia.recordinterest.utils.JsonUtil;
import com.lannovia.recordinterest.utils.Logger;
import com.lannovia.recordinterest.utils.OSSUtil;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.lannovia.recordinterest.utils.permission.DialogUtil;
import com.lannovia.recordinterest.utils.permission.XPermissionUtils;
import com.tencent.TIMConversationType;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.util.ArrayList;
import java.util.List;

public class WechatFillInfoActivity extends PayActivity implements View.OnClickListener, View.OnTouchListener, PayActivity.PayStatusListener, DetailView<WechatTeacherFillInfo> {

    private ImageView headerImage;
    private TextView nameView;
    private TextView tagView;
    private TextView introView;
    private TextView priceView;
    private TextView subscribeTypeView;
    private TextView fastTypeView;
    private EditText purposeEdit;
    private EditText descriptionEdit;
    private TextView purposeCountView;
    private TextView descriptionCountView;
    private ImageView addImageButton;
    private RecyclerView photoRecycler;
    private ImageView urgentImage;
    private ImageView moreImage;
    private TextView submitButton;

    private String teacherId;
    /**
     * "1" selects the consulting price and "2" the private price. It starts as "1" because
     * getDetailSuccess first shows the consulting price on the button.
     */
    private String urgentType = "1";
    /**
     * This one list backs the photo grid adapter and the gallery config, and it is also what gets
     * uploaded. Besides chosen paths, it may hold the "canAdd" placeholder entry for the add tile.
     */
    private final List<String> photoList = new ArrayList<>();
    private GalleryConfig galleryConfig;
    private IHandlerCallBack pickerCallback;
    private PhotoAdapter photoAdapter;
    /**
     * Stays null until getDetailSuccess runs; setUrgent reads both prices from it.
     */
    private WechatTeacherFillInfo teacherInfo;
    private TeacherFillInfoPresenter presenter;

    @Override
    public void initPresenter() {
        presenter = new TeacherFillInfoPresenter(this);
        showLoadingDialog();
        // Sends the teacherId read from the "tid" intent extra in initView.
        presenter.loadTeacherFillInfo(MyApplication.getInstance().getToken(), teacherId);
    }

    @Override
    public void initView() {
        showTitle("填写信息");

        headerImage = findViewById(R.id.header_teacher);
        headerImage.setOnClickListener(this);

        nameView = findViewById(R.id.tv_teacher_name);
        nameView.setOnClickListener(this);

        tagView = findViewById(R.id.tv_teacher_tag);
        tagView.setOnClickListener(this);

        introView = findViewById(R.id.tv_teacher_info);
        introView.setOnClickListener(this);

        priceView = findViewById(R.id.tv_teacher_price);
        priceView.setOnClickListener(this);

        moreImage = findViewById(R.id.iv_teacher_more);
        moreImage.setOnClickListener(this);

        subscribeTypeView = findViewById(R.id.tv_type_subscribe);
        subscribeTypeView.setOnClickListener(this);

        fastTypeView = findViewById(R.id.tv_type_fast);
        fastTypeView.setOnClickListener(this);

        purposeEdit = findViewById(R.id.et_wechat_purpose);
        purposeEdit.setOnClickListener(this);

        purposeCountView = findViewById(R.id.tv_wechat_purpose_textcount);
        purposeCountView.setOnClickListener(this);

        descriptionEdit = findViewById(R.id.et_wechat_description);
        descriptionEdit.setOnClickListener(this);

        descriptionCountView = findViewById(R.id.tv_wechat_decription_textcount);
        descriptionCountView.setOnClickListener(this);

        addImageButton = findViewById(R.id.btn_addimg);
        addImageButton.setOnClickListener(this);

        photoRecycler = findViewById(R.id.recycler_photo);
        photoRecycler.setOnClickListener(this);

        urgentImage = findViewById(R.id.img_urgent);
        urgentImage.setOnClickListener(this);

        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        purposeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's whole length rather than the changed span, so the counter
                // shows the total, e.g. "7/20".
                int number = purposeEdit.getText().length();
                purposeCountView.setText(number + "/20");
            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                if (value.indexOf("/r") >= 0 || value.indexOf("\n") >= 0) {
                    // Removes line breaks so the purpose stays on one line. setText fires this
                    // watcher again, but that pass finds nothing to replace and stops.
                    purposeEdit.setText(value.replace("/r", "").replace("\n", ""));
                    // setText puts the cursor at the start, so it is moved back to the end.
                    purposeEdit.setSelection(purposeEdit.getText().length());
                }
            }
        });
        purposeEdit.setFilters(new InputFilter[]{new MaxLengthInputFilter(20)});

        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int number = descriptionEdit.getText().length();
                descriptionCountView.setText(number + "/1000");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        descriptionEdit.setFilters(new InputFilter[]{new MaxLengthInputFilter(1000)});
        // Lets onTouch decide whether the description or its scrolling parent handles the drag.
        descriptionEdit.setOnTouchListener(this);

        // The picker callback must exist before initPhotoPicker, because the gallery config captures it
        // when it is built.
        initPickerCallback();
        initPhotoPicker();
        teacherId = getIntent().getStringExtra("tid");
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_submit) {
            // This is the submit path: it validates the form, uploads photos and starts payment.
            forceLogout();
        } else if (viewId == R.id.img_urgent) {
            // Toggles the type: when it is on ("1") it turns off, otherwise it turns back on.
            if ("1".equals(urgentType)) {
                setUrgent(false);
            } else {
                setUrgent(true);
            }
        }
    }

    /**
     * Reads both prices from teacherInfo, so this relies on getDetailSuccess having run. "1" uses
     * the consulting price and "2" uses the private price.
     */
    private void setUrgent(boolean isOn) {
        if (isOn) {
            urgentImage.setImageResource(R.drawable.kai);
            urgentType = "1";
            submitButton.setText("¥" + teacherInfo.getConsulting_price() + " | 进入微咨询");
        } else {
            urgentImage.setImageResource(R.drawable.guan);
            submitButton.setText("¥" + teacherInfo.getPrivate_price() + " | 进入微咨询");
            urgentType = "2";
        }
    }

    /**
     * Checks are applied in order and the first one to fail shows a toast and stops. The purpose
     * must be non-empty, the description non-empty, and the description at least 10 characters
     * after trimming. The upper limits come from the input filters (20 and 1000).
     */
    private void forceLogout() {
        String purpose = purposeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(purpose)) {
            Toast.makeText(this, "请输入咨询目的", Toast.LENGTH_SHORT).show();
            return;
        }
        String description = descriptionEdit.getText().toString().trim();
        if (TextUtils.isEmpty(description)) {
            Toast.makeText(this, "请输入详情描述", Toast.LENGTH_SHORT).show();
            return;
        }
        if (description.length() < 10) {
            Toast.makeText(this, "详情描述至少输入10个字", Toast.LENGTH_SHORT).show();
            return;
        }
        showLoadingDialog();
        // Registers this activity so the payment result reaches paySuccess or payError.
        setPayStatusListener(this);
        if (photoList.size() > 0) {
            if (photoList.contains("canAdd")) {
                // Only real photo paths are uploaded, so the add-tile placeholder is dropped
                // first.
                photoList.remove("canAdd");
            }
            OSSUtil ossUtil = new OSSUtil(photoList, ".jpg");
            ossUtil.setUploadListener(new OSSUtil.UploadListener() {
                @Override
                public void onUploadComplete(List<String> objectKeys) {
                    // The uploaded object keys are sent as a JSON list. The text fields are read
                    // again and trimmed when the upload completes.
                    submitPayParams(MyApplication.getInstance().getToken(), teacherId, purposeEdit.getText().toString().trim(),
                            descriptionEdit.getText().toString().trim(), JsonUtil.listToJson(objectKeys), urgentType);
                }

                @Override
                public void onUploadError() {
                    // On an upload failure only the dialog closes, and the form stays open for
                    // another try.
                    dismissDialog();
                }
            });
        } else {
            // With no photos the images argument is an empty string and nothing is uploaded.
            submitPayParams(MyApplication.getInstance().getToken(), teacherId, purposeEdit.getText().toString().trim(),
                    descriptionEdit.getText().toString().trim(), "", urgentType);
        }
    }

    @Override
    public void paySuccess() {
        dismissDialog();
        // Takes the group id from the inherited mCurrentModel, which onDestroy clears. The screen
        // is then closed so Back from the chat does not return to the form.
        WechatActivity.navToChat(this, mCurrentModel.getPid(), null, TIMConversationType.Group);
        onBackPressed();
    }

    @Override
    public void payError() {
        dismissDialog();
    }

    private void initPhotoPicker() {
        // Captures pickerCallback and the shared photoList, so both must exist before this runs.
        // The picker allows nine images, matching the grid's nine-entry cap.
        galleryConfig = new GalleryConfig.Builder()
                .imageLoader(new GlideImageLoader())
                .iHandlerCallBack(pickerCallback)
                .provider("com.lannovia.recordinterest")
                .pathList(photoList)
                .multiSelect(true)
                .multiSelect(true, 1)
                .maxSize(9)
                .crop(false)
                .crop(false, 1.0f, 1.0f, 500, 500)
                .isShowCamera(true)
                .filePath("/Gallery/Pictures")
                .build();

        addImageButton = findViewById(R.id.btn_addimg);
        addImageButton.setVisibility(View.VISIBLE);
        // This replaces the listener set in initView, so clicks on the add button no longer reach
        // onClick. It asks for storage and camera permissions with request code 16 and opens the
        // picker only when they are granted. If they are permanently denied, a settings dialog is
        // shown; otherwise nothing happens.
        addImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XPermissionUtils.requestPermissions(context, 16,
                        new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"},
                        new XPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(WechatFillInfoActivity.this);
                            }

                            @Override
                            public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                                if (alwaysDenied) {
                                    DialogUtil.showPermissionManagerDialog(context, "存储");
                                }
                            }
                        });
            }
        });

        photoRecycler = findViewById(R.id.recycler_photo);
        // A three-column grid with 10 spacing between cells.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        GridSpacingItemDecoration spacingDecoration = new GridSpacingItemDecoration(3, 10, false);
        photoRecycler.addItemDecoration(spacingDecoration);
        photoRecycler.setLayoutManager(layoutManager);
        photoAdapter = new PhotoAdapter(photoList);
        photoRecycler.setAdapter(photoAdapter);
        photoAdapter.setOnDelBtnClickListener(new PhotoAdapter.OnPhotoActionListener() {
            @Override
            public void onDeleteClick(int position) {
                // After a removal the add tile comes back whenever fewer than nine entries remain.
                // For example, deleting one of nine photos leaves 8 paths plus "canAdd".
                photoList.remove(position);
                if (photoList.size() < 9 && !photoList.contains("canAdd")) {
                    photoList.add("canAdd");
                }
                photoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAddClick() {
                // The tile opens the picker directly, without the permission request made by the
                // add button.
                GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(WechatFillInfoActivity.this);
            }
        });
    }

    private void initPickerCallback() {
        pickerCallback = new IHandlerCallBack() {
            @Override
            public void onStart() {
                Log.i("===", "===onStart: 开启");
            }

            @Override
            public void onSuccess(List<String> photoList) {
                Log.i("===", "onSuccess: 返回数据");
                photoRecycler.setVisibility(View.VISIBLE);
                addImageButton.setVisibility(View.GONE);
                WechatFillInfoActivity.this.photoList.clear();
                for (String path : photoList) {
                    WechatFillInfoActivity.this.photoList.add(path);
                }
                if (WechatFillInfoActivity.this.photoList.size() < 9) {
                    WechatFillInfoActivity.this.photoList.add("canAdd");
                }
                photoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel() {
                Log.i("===", "===onCancel: 取消");
            }

            @Override
            public void onFinish() {
                Log.i("===", "===onFinish: 结束");
            }

            @Override
            public void onError() {
                Log.i("===", "===onError: 出错");
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the inherited model after the base teardown has run.
        mCurrentModel = null;
    }

    @Override
    public int initLayout() {
        return R.layout.activity_wechat_fill_info;
    }

    @Override
    public void getDetailSuccess(WechatTeacherFillInfo data) {
        dismissDialog();
        teacherInfo = data;
        // Matches the initial urgentType "1", so the button and the toggle agree before any tap.
        submitButton.setText("¥" + data.getConsulting_price() + " | 进入微咨询");
        ImageManager.loadCircleImage(headerImage, data.getUheader());
        nameView.setText(data.getUnickname());
        introView.setText(data.getTposition());
        // A contract value of "1" gets the red tag; any other value, including null, gets the blue
        // one.
        if ("1".equals(data.getTcontract())) {
            tagView.setText("签约");
            tagView.setBackgroundResource(R.drawable.bg_tag_red);
        } else {
            tagView.setText("认证");
            tagView.setBackgroundResource(R.drawable.bg_tag_blue);
        }
        priceView.setText("¥" + data.getConsulting_price());
        String todayNumber = data.getConsulting_today_number();
        String totalNumber = data.getConsulting_number();
        // Both counts must be non-empty to take either branch. A status of "1" means a
        // consultation already exists, so its chat opens. Otherwise the screen closes when the
        // total is at or below today's count; for example, a total of 5 and a today count of 5
        // reaches the limit. Integer.valueOf throws on a non-numeric count.
        if (!Logger.isEmpty(totalNumber) && !Logger.isEmpty(todayNumber)) {
            if ("1".equals(data.getStatus())) {
                WechatActivity.navToChat(this, data.getLq_consulting_id(), "", TIMConversationType.Group);
            } else if (Integer.valueOf(totalNumber) <= Integer.valueOf(todayNumber)) {
                ToastUtil.showAtCenter("名师今日接单已达上限");
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {

                }
                onBackPressed();
            }
        }
    }

    @Override
    public void getDetailError() {

    }

    /**
     * Only the description field is handled here. While its text can scroll, the parent is told
     * not to intercept, so the drag scrolls the text and not the page. The hold is released on
     * ACTION_UP. Returning false lets the EditText process the event normally.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int vid = v.getId();
        if (vid == R.id.et_wechat_description) {
            if (canScrollText(descriptionEdit)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;
    }

    /**
     * Compares the laid-out text height with the visible content height. For example, layout 600
     * in a view 300 high with 20 top and 20 bottom padding gives 260 visible and a difference of
     * 340; at scrollY 0 the test 0 < 339 holds, so the text can scroll. A difference of 0 gives
     * false. A negative one (short text) fails both tests at scrollY 0.
     */
    private boolean canScrollText(EditText editText) {
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight();
        int textHeight = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        int scrollDifference = scrollRange - textHeight;
        return scrollDifference != 0 && (scrollY > 0 || scrollY < scrollDifference - 1);
    }
}
