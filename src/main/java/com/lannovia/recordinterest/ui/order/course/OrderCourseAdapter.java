/*
 * Binds course orders to list rows. Each row shows the order number, cover, price with an optional
 * struck-through original price, course title, speaker, formatted release time and a status badge,
 * and unpaid orders also get pay and cancel buttons. Row views are looked up once in
 * OrderCourseHolder, and each bind sets the text, visibility or background of the price, old
 * price, buttons and badge again, so a recycled row does not carry these over from its previous
 * item. Button taps are forwarded with the bound position to the single OnBtnClickListener, which
 * the owner must register before any tap arrives.
 */
package com.lannovia.recordinterest.ui.order.course;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.model.bean.OrderForCourse;
import com.lannovia.recordinterest.utils.DateUtil;
import com.lannovia.recordinterest.utils.imageload.ImageManager;

import java.util.List;

/**
 * 订单-课程列表Adapter
 */

public class OrderCourseAdapter extends BaseRecyclerAdapter<OrderForCourse> {

    /**
     * The one listener for pay and cancel taps. It is read at click time, not at bind time, so it
     * may be set after rows are bound but must be non-null before a tap.
     */
    private OnBtnClickListener onBtnClickListener;

    public OrderCourseAdapter(List<OrderForCourse> dataList) {
        super(dataList);
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        OrderCourseHolder courseHolder = (OrderCourseHolder) holder;
        OrderForCourse course = dataList.get(position);

        courseHolder.orderNumber.setText("订单编号: "+course.getOrdernumber());
        // 未支付的订单可支付或取消
        int unpaid = "1".equals(course.getIspay()) ? View.GONE : View.VISIBLE;
        // Any ispay value other than "1", null included, counts as unpaid and shows both buttons.
        courseHolder.btnPay.setVisibility(unpaid);
        courseHolder.btnCancel.setVisibility(unpaid);
        courseHolder.btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when this row was bound; the listener uses it to
                // index the owner's list.
                onBtnClickListener.onPayClick(position);
            }
        });
        courseHolder.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnClickListener.onCancelClick(position);
            }
        });

        final OrderForCourse courseItem = dataList.get(position);

        ImageManager.loadHoriPlaceHolderUrlImage(courseHolder.courseImage, courseItem.getCover_pic());

        // An empty price and a price that parses to zero, such as "0.00", both read as free, while
        // "19.9" shows as "¥19.9" with the raw string kept. A non-numeric price makes
        // Double.valueOf throw NumberFormatException.
        if (TextUtils.isEmpty(courseItem.getPrice())) {
            courseHolder.price.setText("免费");
        } else if (Double.valueOf(courseItem.getPrice())==0){
            courseHolder.price.setText("免费");
        } else {
            courseHolder.price.setText("¥" + courseItem.getPrice());
        }

        String courserName = courseItem.getCourse_name();
        String teacherName = courseItem.getUnickname();

        courseHolder.title.setText(courserName);
        courseHolder.teacherName.setText("主讲人: " + teacherName);
        courseHolder.time.setText(DateUtil.timestamp2Date(courseItem.getRelease_time(), "yyyy-MM-dd HH:mm"));
        // The original price is hidden when empty or zero and otherwise shown struck through.
        // Every branch sets visibility, so a recycled row never keeps the previous item's old
        // price.
        if (!TextUtils.isEmpty(courseItem.getOprice())) {
            if (Double.valueOf(courseItem.getOprice())==0){
                courseHolder.oldPrice.setVisibility(View.GONE);
            }else {
                // The setFlags call below replaces all of the paint's flags, so only
                // strike-through and anti-aliasing remain set.
                courseHolder.oldPrice.setText("¥" + courseItem.getOprice());
                //添加中划线
                courseHolder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                courseHolder.oldPrice.setVisibility(View.VISIBLE);
            }
        } else {
            courseHolder.oldPrice.setVisibility(View.GONE);
        }

        // Raw release statuses "4" to "7" are first mapped to "0" to "3". Any other value,
        // including a raw "0" to "3", becomes "-1" and clears the badge. Example: "5" becomes "1"
        // and shows the live drawable, and "6" becomes "2" and shows the same drawable.
        if(!TextUtils.isEmpty(courseItem.getRelease_status())){
            String status = courseItem.getRelease_status();
            switch (status){
                case "4":
                    status = "0";
                    break;
                case "5":
                    status = "1";
                    break;
                case "6":
                    status = "2";
                    break;
                case "7":
                    status = "3";
                    break;
                default:
                    status = "-1";
                    break;
            }
            switch (status) {
                case "0":
                    //未开播
                    courseHolder.statusImage.setBackgroundResource(R.drawable.yugao);
                    break;
                case "1":
                    //直播中
                    courseHolder.statusImage.setBackgroundResource(R.drawable.zhibo);
                    break;
                case "2":
                    courseHolder.statusImage.setBackgroundResource(R.drawable.zhibo);

                    break;
                case "3":
                    //回放
                    courseHolder.statusImage.setBackgroundResource(R.drawable.huifang);
                    break;
                default:
                    // Clearing the background keeps a recycled row from showing the badge of the
                    // item it held before.
                    courseHolder.statusImage.setBackground(null);
                    break;

            }
        }else {
            courseHolder.statusImage.setBackground(null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // No parent is passed, so the inflater does not apply the layout root's own layout
        // parameters.
        View inflate = View.inflate(parent.getContext(), R.layout.adapter_order_course_v3, null);
        return new OrderCourseHolder(inflate);
    }

    /**
     * 设置支付按钮
     */
    public void setOnBtnClickListene(OnBtnClickListener onBtnClickListener) {
        // Replaces any earlier listener; only one is kept.
        this.onBtnClickListener = onBtnClickListener;
    }

    public interface OnBtnClickListener {
        void onPayClick(int position);

        void onCancelClick(int position);
    }


    /**
     * Caches the row's views so each is found once per inflated row rather than on every bind.
     */
    class OrderCourseHolder extends RecyclerView.ViewHolder {
        private TextView orderNumber;
        private ImageView courseImage;
        private ImageView statusImage;
        private TextView  title;
        private TextView  price;
        private TextView  oldPrice;
        private TextView  teacherName;
        private TextView  time;
        private TextView  btnPay;
        private TextView  btnCancel;

        OrderCourseHolder(View view) {
            super(view);
            orderNumber = view.findViewById(R.id.tv_course_order_number);
            courseImage = view.findViewById(R.id.course_img);
            statusImage = view.findViewById(R.id.iv_course_status);
            title = view.findViewById(R.id.course_title);
            price = view.findViewById(R.id.course_price);
            oldPrice = view.findViewById(R.id.course_price_not);
            teacherName = view.findViewById(R.id.course_teacher_name);
            time = view.findViewById(R.id.course_time);
            btnPay = view.findViewById(R.id.btn_pay);
            btnCancel = view.findViewById(R.id.btn_cancle);
        }
    }
}
