/*
 * Binds TeacherInfo records to tutor cards in a RecyclerView. Each bind fills one card from one
 * record: avatar, name with an optional highlighted search keyword, signed or certified tag, a
 * short service-area line, up to three service types, price, and a button that opens the tutor's
 * answers. setHidePrice, setHideExtra and setKeyword change how every later bind draws cards,
 * while the base adapter's list supplies the records.
 */
package com.lannovia.recordinterest.ui.teacher;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.TeacherInfo;
import com.lannovia.recordinterest.ui.homepage.HisAnswerActivity;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class TeacherAdapter extends BaseRecyclerAdapter<TeacherInfo> {

    /**
     * When true, every bound card hides the answers link and its divider line.
     */
    private boolean hideExtra;

    /**
     * Search text to highlight inside names; null or empty turns highlighting off.
     */
    private String keyword;

    /**
     * Set to true by TeacherFragment for expert-tab pages; it hides both the currency sign and the
     * price.
     */
    private boolean hidePrice = false;

    public boolean getHideExtra() {
        return hideExtra;
    }

    public void setHideExtra(boolean hideExtra) {
        this.hideExtra = hideExtra;
    }

    public TeacherAdapter(List<TeacherInfo> list) {
        super(list);
    }

    public boolean getHidePrice() {
        return hidePrice;
    }

    public void setHidePrice(boolean price) {
        hidePrice = price;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

        TeacherViewHolder viewHolder = (TeacherViewHolder) holder;
        // Both branches set visibility because a recycled holder may still carry another row's
        // state.
        if (getHidePrice()) {
            viewHolder.moneyFlagText.setVisibility(View.GONE);
            viewHolder.priceText.setVisibility(View.GONE);
        } else {
            viewHolder.moneyFlagText.setVisibility(View.VISIBLE);
            viewHolder.priceText.setVisibility(View.VISIBLE);
        }

        final TeacherInfo infoBean = dataList.get(position);

        ImageManager.loadUrlHead(viewHolder.headerImage, infoBean.getUheader());

        String nickName = infoBean.getUnickname();
        if (!TextUtils.isEmpty(keyword)) {

            // highlight the keyword literally; both parts are HTML-escaped before markup is added
            String encodedKeyword = TextUtils.htmlEncode(keyword);
            // The replacement is literal and case-sensitive on the escaped strings. For example,
            // keyword "Li" with name "Li Li" wraps both occurrences in the red font tag.
            String originName = TextUtils.htmlEncode(nickName).replace(encodedKeyword, "<font color='#e36b61'>" + encodedKeyword + "</font>");
            viewHolder.nameText.setText(Html.fromHtml(originName));

        } else {

            viewHolder.nameText.setText(nickName);

        }

        // Only the string "1" counts as signed; any other value, null included, gets the certified
        // tag and blue background.
        if ("1".equals(infoBean.getTcontract())) {//签约
            viewHolder.tagText.setText("签约");
            viewHolder.tagText.setBackgroundResource(R.drawable.bg_tag_red);
        } else {
            viewHolder.tagText.setText("认证");
            viewHolder.tagText.setBackgroundResource(R.drawable.bg_tag_blue);
        }

        viewHolder.infoText.setText(infoBean.getTposition());

        // Only "0" hides the reservation label; any other value shows it.
        if ("0".equals(infoBean.getIsbuy())) {
            viewHolder.subscribeText.setVisibility(View.GONE);
        } else {
            viewHolder.subscribeText.setVisibility(View.VISIBLE);
        }

        // This check must come after subscribeText's visibility is set above, because the
        // separator choice reads it.
        if ("0".equals(infoBean.getTurgent())) {
            viewHolder.fastText.setVisibility(View.GONE);
        } else {
            viewHolder.fastText.setVisibility(View.VISIBLE);
            if (viewHolder.subscribeText.getVisibility() == View.VISIBLE) {
                // The " | " prefix separates this label from the reservation label when both are
                // shown.
                viewHolder.fastText.setText(" | 支持加急");
            } else {
                viewHolder.fastText.setText("支持加急");
            }
        }


        List<String> serprovList = infoBean.getSerprov();
        StringBuilder sb = new StringBuilder();
        // Keeps at most the first three provinces, joined by single spaces. Past three, the total
        // count is appended: five provinces A to E give "服务地区 A B C等5个省份".
        for (int i = 0; i < serprovList.size(); i++) {

            if (i == 3) {
                break;
            }
            sb.append(serprovList.get(i));
            if (i < 2) {
                sb.append(" ");
            }
        }
        if (serprovList.size() > 3) {
            viewHolder.addressText.setText("服务地区 " + sb.toString() + "等"
                    + serprovList.size() + "个省份");
        } else {
            viewHolder.addressText.setText("服务地区 " + sb.toString());
        }

        // Fills tag1 to tag3 with up to three service types and hides unused slots. For example,
        // two types show tag1 and tag2 and hide tag3; an empty list also hides the "服务类型" caption.
        List<String> typeList =infoBean.getTypelist();
        int size = typeList.size();

        if (size > 0) {
            viewHolder.serviceTipText.setVisibility(View.VISIBLE);

            viewHolder.tag1Text.setVisibility(View.VISIBLE);
            viewHolder.tag1Text.setText(typeList.get(0));
            if (size > 1) {
                viewHolder.tag2Text.setVisibility(View.VISIBLE);
                viewHolder.tag2Text.setText(typeList.get(1));
                if (size > 2) {
                    viewHolder.tag3Text.setVisibility(View.VISIBLE);
                    viewHolder.tag3Text.setText(typeList.get(2));
                } else {
                    viewHolder.tag3Text.setVisibility(View.GONE);
                }
            } else {
                viewHolder.tag2Text.setVisibility(View.GONE);
                viewHolder.tag3Text.setVisibility(View.GONE);
            }

        } else {
            viewHolder.tag1Text.setVisibility(View.GONE);
            viewHolder.tag2Text.setVisibility(View.GONE);
            viewHolder.tag3Text.setVisibility(View.GONE);
            viewHolder.serviceTipText.setVisibility(View.GONE);
        }

        // When hideExtra is set, the answers link and divider are hidden for every card bound from
        // then on.
        if (hideExtra) {
            viewHolder.hisAnswerLayout.setVisibility(View.GONE);
            viewHolder.dividerLine.setVisibility(View.GONE);
        }

        // Unlike the reservation label, the discount label shows only for exactly "1"; "0", null
        // and any other value hide it.
        if ("1".equals(infoBean.getIsbuy())) {
            viewHolder.discountText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.discountText.setVisibility(View.GONE);
        }

        viewHolder.priceText.setText(infoBean.getTprice());

        viewHolder.lookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent is started from the application context, not an activity, and Android
                // allows that only with FLAG_ACTIVITY_NEW_TASK. The tutor's uid travels as the
                // "gid" extra.
                Intent intent = new Intent(MyApplication.getContext(), HisAnswerActivity.class);
                intent.putExtra("gid", infoBean.getUid());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.getContext().startActivity(intent);
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The card is inflated without a parent view; the holder then looks up its children once
        // so binds don't repeat findViewById.
        View view = View.inflate(parent.getContext(), R.layout.adapter_teacher, null);
        return new TeacherViewHolder(view);
    }

    class TeacherViewHolder extends RecyclerView.ViewHolder {

        private ImageView headerImage;                //头像
        private TextView nameText;                    //姓名
        private TextView tagText;                    //标签1：签约、认证
        private TextView infoText;                    //简介
        private TextView fastText;                    //是否支持加急
        private TextView subscribeText;                //是否支持预约
        private TextView addressText;                //服务地区
        private TextView tag1Text;                    //服务类型1
        private TextView tag2Text;                    //服务类型2
        private TextView tag3Text;                    //服务类型3
        private TextView serviceTipText;            //'服务类型' 提示语句
        private TextView discountText;                //"优惠"
        private TextView priceText;                    //价格
        private TextView moneyFlagText;                //货币符号
        private TextView lookButton;                //查看TA的回答
        private AutoRelativeLayout hisAnswerLayout;        //查看历史问题布局
        private  AutoLinearLayout priceLayout;
        private View dividerLine;                    //分割线

        TeacherViewHolder(View itemView) {
            super(itemView);
            headerImage = itemView.findViewById(R.id.header_teacher);
            nameText = itemView.findViewById(R.id.tv_teacher_name);
            tagText = itemView.findViewById(R.id.tv_teacher_tag);
            infoText = itemView.findViewById(R.id.tv_teacher_info);
            fastText = itemView.findViewById(R.id.tv_type_fast);
            subscribeText = itemView.findViewById(R.id.tv_type_subscribe);
            addressText = itemView.findViewById(R.id.tv_address_fuwu);
            tag1Text = itemView.findViewById(R.id.tv_teacher_tag1);
            tag2Text = itemView.findViewById(R.id.tv_teacher_tag2);
            tag3Text = itemView.findViewById(R.id.tv_teacher_tag3);
            serviceTipText = itemView.findViewById(R.id.tv_serviceTagtip);
            discountText = itemView.findViewById(R.id.tv_discount);
            priceText = itemView.findViewById(R.id.tv_price);
            moneyFlagText = itemView.findViewById(R.id.tv_money_flag);
            lookButton = itemView.findViewById(R.id.btn_look);
            hisAnswerLayout = itemView.findViewById(R.id.layout_hisanswer);
            priceLayout = itemView.findViewById(R.id.ll_price);
            dividerLine = itemView.findViewById(R.id.line);
        }
    }

    /**
     * Takes effect on later binds, so rows already on screen keep their old highlighting until the
     * list is redrawn.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
