/*
 * A RecyclerView adapter that renders each CourseInfo as a course row: cover image, price label,
 * struck-through original price, title and speaker with optional keyword highlighting, release
 * time and a status badge. keyword and courseType are set from outside and take effect at the next
 * bind. Every field of the holder is set on every branch, so a recycled row never keeps the
 * previous course's price, visibility or badge.
 */
package com.lannovia.recordinterest.ui.course;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.model.bean.CourseInfo;
import com.lannovia.recordinterest.utils.DateUtil;
import com.lannovia.recordinterest.utils.imageload.ImageManager;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CourseAdapter extends BaseRecyclerAdapter<CourseInfo> {

    /**
     * When non-empty, every literal occurrence in the title and speaker name is wrapped in a
     * colored font tag and rendered as HTML.
     */
    private String keyword;
    /**
     * The value "3" forces every row's price label to "免费", whatever the course's own price.
     */
    private String courseType;

    public CourseAdapter( List<CourseInfo> datas) {
        super(datas);
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }


    @Override
    protected void onBindItem( RecyclerView.ViewHolder viewHolder, int position) {
        CourseViewHolder holder = (CourseViewHolder)viewHolder;
        int size=dataList.size();
        // The divider is hidden under the last row only.
        if (position == size - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        CourseInfo courseInfo = dataList.get(position);
        //加载图片
        String coverPicUrl=courseInfo.getCover_pic()+"?x-oss-process=image/resize,m_mfit,h_140,w_250";
        ImageManager.loadHoriPlaceHolderUrlImage(holder.coverImage, coverPicUrl);

        // Price label order: courseType "3", then purchased (ispay "1"), then empty price, then a
        // numeric price of zero all give a label other than a price. Only a nonzero price shows
        // "¥" with the raw string.
        if (!TextUtils.isEmpty(courseType) && "3".equals(courseType)) {
            holder.priceText.setText("免费");
        } else {
            //ispay为1已购买，价格为空或为0均为免费
            if ("1".equals(courseInfo.getIspay())) {
                holder.priceText.setText("已购买");
            } else if (TextUtils.isEmpty(courseInfo.getPrice())) {
                holder.priceText.setText("免费");
            } else {
                // Double.valueOf parses the string: "0.00" gives 0 and "免费", "9.9" gives "¥9.9". A
                // non-numeric price throws NumberFormatException.
                if (Double.valueOf(courseInfo.getPrice()) == 0) {
                    holder.priceText.setText("免费");
                } else {
                    holder.priceText.setText("¥" + courseInfo.getPrice());
                }
            }
        }

        String title = courseInfo.getCourse_name();
        String nickName = courseInfo.getUnickname();

        if (!TextUtils.isEmpty(keyword)) {
            // Pattern.quote makes regex characters in the keyword match literally, so "C++"
            // matches itself. quoteReplacement stops "$" or "\" in the keyword from being read as
            // group references in the replacement.
            String highlight = Matcher.quoteReplacement("<font color='#e36b61'>" + keyword + "</font>");
            String titleTemp = title.replaceAll(Pattern.quote(keyword), highlight);
            String nickNameTemp = nickName.replaceAll(Pattern.quote(keyword), highlight);

            holder.titleText.setText(Html.fromHtml(titleTemp));
            // TextUtils.concat keeps the spans that Html.fromHtml produced, which plain string
            // concatenation would drop.
            holder.teacherText.setText(TextUtils.concat("主讲人: ", Html.fromHtml(nickNameTemp)));
        } else {
            holder.titleText.setText(title);
            holder.teacherText.setText("主讲人: " + nickName);
        }
        // The release timestamp is shown through DateUtil in "yyyy-MM-dd HH:mm" form.
        holder.timeText.setText(DateUtil.timestamp2Date(courseInfo.getRelease_time(), "yyyy-MM-dd HH:mm"));



        //原价
        if (!TextUtils.isEmpty(courseInfo.getOprice()) && "0".equals(courseInfo.getIspay())) {
            if (Double.valueOf(courseInfo.getOprice()) == 0) {
                holder.originalPriceText.setVisibility(View.GONE);
            } else {
                holder.originalPriceText.setText("¥" + courseInfo.getOprice());
                // setFlags replaces all paint flags, so anti-aliasing has to be set again
                // alongside the strike-through.
                holder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中划线
                holder.originalPriceText.setVisibility(View.VISIBLE);
            }
        } else {
            holder.originalPriceText.setVisibility(View.GONE);
        }
        // Status "4" uses the yugao drawable, "5" and "6" zhibo, and "7" huifang. Any other or
        // empty value clears the background, so a recycled row drops its old badge.
        if (!TextUtils.isEmpty(courseInfo.getRelease_status())) {
            switch (courseInfo.getRelease_status()) {
                case "4":
                    holder.statusImage.setBackgroundResource(R.drawable.yugao);
                    break;
                case "5":
                case "6":
                    holder.statusImage.setBackgroundResource(R.drawable.zhibo);
                    break;
                case "7":
                    holder.statusImage.setBackgroundResource(R.drawable.huifang);
                    break;
                default:
                    holder.statusImage.setBackground(null);
            }
        } else {
            holder.statusImage.setBackground(null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.adapter_course_common, null);
        return new CourseViewHolder(view);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
    /**
     * Looks up each row's child views once when the row is inflated, so binding does no view
     * searches.
     */
    class CourseViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverImage;  //课程封面
        private ImageView statusImage; //课程直播状态 预告 直播和回访
        private TextView titleText; //课程名字
        private TextView priceText; //课程价格
        private TextView originalPriceText; //原价
        private TextView teacherText; //主讲人
        private TextView timeText; //课程上线时间
        private View divider;


        CourseViewHolder( View view) {
            super(view);
            coverImage = view.findViewById(R.id.course_img);
            statusImage = view.findViewById(R.id.iv_course_status);

            titleText = view.findViewById(R.id.course_title);
            priceText = view.findViewById(R.id.course_price);
            originalPriceText = view.findViewById(R.id.course_price_not);
            teacherText = view.findViewById(R.id.course_teacher_name);
            timeText = view.findViewById(R.id.course_time);
            divider = view.findViewById(R.id.view_course_line);
        }
    }
}
