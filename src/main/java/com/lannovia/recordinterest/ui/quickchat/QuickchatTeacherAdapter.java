/*
 * Binds each teacher in the quick chat list to a row: avatar, a coloured status dot with matching
 * text and icons, a signed or certified tag, position, home province, up to three service
 * provinces and up to three service labels. The row's chat button calls TeacherSelectListener with
 * the bound teacher, and its clickability follows the live state so waiting and offline rows do
 * not respond. Row views are looked up once in TeacherViewHolder and reused across positions,
 * which is why every optional view is explicitly shown or hidden on each bind.
 */
package com.lannovia.recordinterest.ui.quickchat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.QuichchatTeacherInfo;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class QuickchatTeacherAdapter extends BaseRecyclerAdapter<QuichchatTeacherInfo> {


    private Context context;
    private TeacherSelectListener listener;

    public QuickchatTeacherAdapter(List<QuichchatTeacherInfo> list, Context context, TeacherSelectListener l) {
        super(list);
        this.context = context;
        this.listener = l;
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        TeacherViewHolder viewHolder = (TeacherViewHolder) holder;
        // Declared final so the click listener below captures the teacher of this position rather
        // than whatever the holder shows later.
        final QuichchatTeacherInfo teacher = dataList.get(position);
        // 老师头像
        ImageManager.loadUrlHead(viewHolder.headerImage, teacher.getUheader());
        // A fresh listener is set on every bind because holders are recycled between positions;
        // View.setOnClickListener also makes the view clickable, so the setClickable calls in the
        // switch must come after this line to take effect.
        viewHolder.gotoChatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTeacherSelected(teacher);
            }
        });
        // Switching on a String throws NullPointerException when the state is null; any value
        // other than "0" to "3" leaves the status dot, text and clickability as the recycled
        // holder last had them.
        String status = teacher.getTlive_state();
        // 老师头像旁边的在线、离线、旁听的状态，以及下面具体的文字
        switch (status) {
            case "0": // 在线
                viewHolder.statusImage.setBackgroundResource(R.drawable.circle_green);
                // ispay 1 shows the purchased minutes and 2 shows price per block, e.g. price 30
                // and duration 10 gives "¥30/10分钟"; other values keep the previous text.
                if (1 == teacher.getIspay()) {
                    viewHolder.statusText.setText("已购" + teacher.getLq_sxb_gduration() + "分钟");
                } else if (2 == teacher.getIspay()) {
                    viewHolder.statusText.setText("¥" + teacher.getLq_sxb_gprice() + "/" + teacher.getLq_sxb_gduration() + "分钟");
                }
                // Drawables come from the application context; the waiting and offline cases pass
                // null for the right side, which removes an arrow a recycled row may still carry.
                Drawable leftD = MyApplication.getContext().getResources().getDrawable(R.drawable.dianhua);
                Drawable rightD = MyApplication.getContext().getResources().getDrawable(R.drawable.more);
                viewHolder.statusText.setCompoundDrawablesWithIntrinsicBounds(leftD, null, rightD, null);
                viewHolder.gotoChatLayout.setClickable(true);
                break;
            case "1": // 旁听
                viewHolder.statusImage.setBackgroundResource(R.drawable.circle_yellow);
                viewHolder.statusText.setText("进入旁听");
                Drawable leftD1 = MyApplication.getContext().getResources().getDrawable(R.drawable.pangting);
                Drawable rightD1 = MyApplication.getContext().getResources().getDrawable(R.drawable.more);
                viewHolder.statusText.setCompoundDrawablesWithIntrinsicBounds(leftD1, null, rightD1, null);
                viewHolder.gotoChatLayout.setClickable(true);
                break;
            case "2": // 等待
                viewHolder.statusImage.setBackgroundResource(R.drawable.circle_red);
                viewHolder.statusText.setText("等待通话结束");
                Drawable leftD2 = MyApplication.getContext().getResources().getDrawable(R.drawable.dengdai);
                viewHolder.statusText.setCompoundDrawablesWithIntrinsicBounds(leftD2, null, null, null);
                viewHolder.gotoChatLayout.setClickable(false);
                break;
            case "3": // 离线
                viewHolder.statusImage.setBackgroundResource(R.drawable.circle_gray);
                viewHolder.statusText.setText("当前导师无法提供服务");
                Drawable leftD3 = MyApplication.getContext().getResources().getDrawable(R.drawable.wufuwu);
                viewHolder.statusText.setCompoundDrawablesWithIntrinsicBounds(leftD3, null, null, null);
                viewHolder.gotoChatLayout.setClickable(false);
                break;
        }
        // 导师昵称
        viewHolder.nicknameText.setText(teacher.getUnickname());
        // 是否是签约老师
        if ("1".equals(teacher.getTcontract())) {
            viewHolder.tagText.setText("签约");
            viewHolder.tagText.setBackgroundResource(R.drawable.bg_tag_red);
        } else {
            viewHolder.tagText.setText("认证");
            viewHolder.tagText.setBackgroundResource(R.drawable.bg_tag_blue);
        }
        // 导师职位信息
        viewHolder.infoText.setText(teacher.getTposition());
        // 导师所在省份
        viewHolder.addressText.setText("所在地区 " + teacher.getProv());
        // Joins at most the first three province names: for A, B, C, D, E it builds "A B C" and
        // adds "等5个省份"; for only A and B it builds "A B " with a trailing space, since the
        // separator is added after indexes 0 and 1 regardless of list length.
        List<QuichchatTeacherInfo.ServicecityBean> servicecityBeans = teacher.getServicecity();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < servicecityBeans.size(); i++) {
            if (3 == i) {
                break;
            }
            sb.append(servicecityBeans.get(i).getProv());
            if (i < 2) {
                sb.append(" ");
            }
        }
        // The total count is appended only when cities were cut off, that is, more than three.
        if (servicecityBeans.size() > 3) {
            // 导师服务省份
            viewHolder.serviceAreaText.setText("服务地区 " + sb.toString() + "等" + servicecityBeans.size() + "个省份");
        } else {
            // 导师服务省份
            viewHolder.serviceAreaText.setText("服务地区 " + sb.toString());
        }
        List<QuichchatTeacherInfo.ServicelabelBean> servicelabelBeans = teacher.getServicelabel();
        // 导师服务标签
        final int size = servicelabelBeans.size();
        if (size > 0) {
            viewHolder.serviceTagTip.setVisibility(View.VISIBLE);
            viewHolder.tag1Text.setVisibility(View.VISIBLE);
            viewHolder.tag1Text.setText(servicelabelBeans.get(0).getLabel());
            if (size > 1) {
                viewHolder.tag2Text.setVisibility(View.VISIBLE);
                viewHolder.tag2Text.setText(servicelabelBeans.get(1).getLabel());
                if (size > 2) {
                    viewHolder.tag3Text.setVisibility(View.VISIBLE);
                    viewHolder.tag3Text.setText(servicelabelBeans.get(2).getLabel());
                } else {
                    viewHolder.tag3Text.setVisibility(View.GONE);
                }
            } else {
                viewHolder.tag2Text.setVisibility(View.GONE);
                viewHolder.tag3Text.setVisibility(View.GONE);
            }
        } else {
            viewHolder.serviceTagTip.setVisibility(View.GONE);
            viewHolder.tag1Text.setVisibility(View.GONE);
            viewHolder.tag2Text.setVisibility(View.GONE);
            viewHolder.tag3Text.setVisibility(View.GONE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the row without a parent, so the root is not attached and no parent layout
        // params are supplied at inflate time.
        View view = View.inflate(context, R.layout.adapter_teacher_quickchat, null);
        return new TeacherViewHolder(view);
    }

    /**
     * Caches the row's child views so onBindItem does no view lookups.
     */
    class TeacherViewHolder extends RecyclerView.ViewHolder {

        private ImageView headerImage;          // 导师头像
        private ImageView statusImage;          // 导师头像旁边表示状态的小图
        private TextView nicknameText;          // 导师昵称
        private TextView tagText;               // 是否是签约老师，显示认证还是签约
        private TextView infoText;              // 导师信息
        private TextView addressText;           // 导师省份
        private TextView serviceAreaText;       // 导师服务地区
        private TextView serviceTagTip;         // 导师服务标签前面的文字
        private TextView tag1Text;              // 导师服务标签1
        private TextView tag2Text;              // 导师服务标签2
        private TextView tag3Text;              // 导师服务标签3
        private TextView statusText;            // 导师头像旁边的小图右面的文字
        private AutoRelativeLayout gotoChatLayout;  // 点击后进入通话或旁听的按钮

        TeacherViewHolder(View view) {
            super(view);
            headerImage = view.findViewById(R.id.header_teacher);
            statusImage = view.findViewById(R.id.iv_quickchat_status);
            nicknameText = view.findViewById(R.id.tv_teacher_name);
            tagText = view.findViewById(R.id.tv_teacher_tag);
            infoText = view.findViewById(R.id.tv_teacher_info);
            addressText = view.findViewById(R.id.tv_address_where);
            serviceAreaText = view.findViewById(R.id.tv_address_fuwu);
            tag1Text = view.findViewById(R.id.tv_teacher_tag1);
            tag2Text = view.findViewById(R.id.tv_teacher_tag2);
            tag3Text = view.findViewById(R.id.tv_teacher_tag3);
            serviceTagTip = view.findViewById(R.id.tv_serviceTagtip);
            statusText = view.findViewById(R.id.tv_teacher_status);
            gotoChatLayout = view.findViewById(R.id.layout_gotoChat);
        }
    }

    /**
     * Callback for the chat button of a row, separate from the base adapter's item click listener
     * that the activity also sets.
     */
    public interface TeacherSelectListener {
        void onTeacherSelected(QuichchatTeacherInfo infos);
    }
}
