/*
 * Embeds the tutor category browser as a fragment with its own title bar, labelled "专家".
 * initPresenter requests the category list. getTypeListSuccess then appends one tab per category
 * after the fixed "全部" tab and builds one TeacherFragment page per tab. Each page comes from
 * newInstanceForTutor, so its cards hide prices, and pages are held by the child fragment manager
 * because they are nested inside this fragment.
 */
package com.lannovia.recordinterest.ui.teacher;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.PayFragment;
import com.lannovia.recordinterest.presenter.TypeListPresenter;
import com.lannovia.recordinterest.view.TypeListView;
import com.lannovia.recordinterest.model.bean.TypeInfo;
import com.lannovia.recordinterest.ui.search.SearchTeacherActivity;
import com.lannovia.recordinterest.widget.mlayout.FragmentAdapter;
import com.lannovia.recordinterest.widget.mlayout.TabItem;
import com.lannovia.recordinterest.widget.mlayout.ZTabLayoutDIY;
import com.lannovia.recordinterest.widget.viewpager.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家列表，默认是全部分类下的导师
 */
public class TutorFragment extends PayFragment implements TypeListView{

    private View rootView;                                              //基view，加载布局
    private View titleLayout;                                          //Title
    private TextView titleText;
    private View backButton;
    private ImageView rightImage;

    private ZTabLayoutDIY tabLayout;                                  //标签Tab布局
    private NoScrollViewPager viewPager;                              //Viwpager：（显示导师列表fragment）

    private List<Fragment> fragments;
    private List<TabItem> tabs = new ArrayList<>();                    //标签数据

    private boolean fromChooseTeacher = false;

    private TypeListPresenter presenter;

    public TutorFragment() {
    }


    @Override
    public void initPresenter() {

        presenter = new TypeListPresenter(this);
        presenter.getTypeList("");
    }

    @Override
    public View createView() {
        rootView = View.inflate(getActivity(), R.layout.base_recyclerview_v2, null);
        return rootView;
    }

    @Override
    public void initView() {
        // The flag is read from the host activity's intent, since this fragment is given no
        // arguments of its own.
        fromChooseTeacher = getActivity().getIntent().getBooleanExtra("fromChooseTeacher", false);

        titleLayout = rootView.findViewById(R.id.titlelayout);
        titleText = rootView.findViewById(R.id.tv_title_text);
        titleText.setText("专家");
        backButton = rootView.findViewById(R.id.iv_back);
        // INVISIBLE rather than GONE keeps the back button's space in the title bar.
        backButton.setVisibility(View.INVISIBLE);
        rightImage = rootView.findViewById(R.id.title_right_img);
        rightImage.setImageResource(R.drawable.sousuo_black);
        titleLayout.setVisibility(View.VISIBLE);

        // Unlike TeacherActivityV2, this screen stays open underneath the search screen.
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到搜索页 SearchTeacherActivity
                getActivity().startActivity(new Intent(getActivity(), SearchTeacherActivity.class)
                .putExtra("fromChooseTeacher", fromChooseTeacher));
            }
        });

        // Clearing first keeps "全部" (id "0") single and first if the view is built again.
        tabs.clear();
        TabItem tabItem1 = new TabItem();
        tabItem1.setName("全部");
        tabItem1.setId("0");
        tabs.add(tabItem1);

        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.viewpager_layout);

    }


    /**
     * Appends categories in server order after "全部"; for example, three categories give four tabs.
     * Needs tabLayout from initView.
     */
    private void loadTabs(List<TypeInfo> typeInfoList) {

        for(int i = 0; i < typeInfoList.size(); i ++) {
            TypeInfo typeInfo = typeInfoList.get(i);
            TabItem tabItem = new TabItem();
            tabItem.setName(typeInfo.getName());
            tabItem.setId(typeInfo.getId());
            tabs.add(tabItem);
        }
        tabLayout.setDataList(tabs);

    }

    /**
     * Page i is built for tab i, and the true argument makes each page hide prices. A new adapter
     * replaces any earlier one.
     */
    private void setupFragments() {

        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }

        for (int i = 0; i < tabs.size(); i++) {
            TabItem item = tabs.get(i);
            Fragment fragment = TeacherFragment.newInstanceForTutor(item.getId(), fromChooseTeacher, true);
            fragments.add(fragment);
        }

        // The child manager ties the nested pages to this fragment rather than to the host
        // activity.
        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public void getTypeListSuccess(List<TypeInfo> typeInfoList) {

        dismissDialog();
        loadTabs(typeInfoList);
        setupFragments();

    }

    /**
     * Without loadTabs and setupFragments, the tab bar and pager stay unfilled after a failed
     * request.
     */
    @Override
    public void getTypeListError() {
        dismissDialog();
    }

}
