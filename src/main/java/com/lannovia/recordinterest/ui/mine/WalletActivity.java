/*
 * Wallet screen that shows the account balance and three tabbed bill lists. Each time the screen
 * comes forward, onResume shows a loading dialog and asks UserInfoPresenter for the user info.
 * getUserInfoSuccess keeps the UserInfo and writes its umoney into the balance view, and both
 * callbacks close the dialog. initView builds the tab titles and the matching AllRecordsFragment
 * pages and binds the tab layout to the pager; it hides the withdrawal view but still gives it a
 * click handler.
 */
package com.lannovia.recordinterest.ui.mine;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.dialog.DialogHelper;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.UserInfo;
import com.lannovia.recordinterest.presenter.UserInfoPresenter;
import com.lannovia.recordinterest.ui.mine.allrecords.AllRecordsFragment;
import com.lannovia.recordinterest.view.UserInfoView;
import com.lannovia.recordinterest.widget.mlayout.FragmentAdapter;
import com.lannovia.recordinterest.widget.mlayout.TabItem;
import com.lannovia.recordinterest.widget.mlayout.ZTabLayout;
import com.lannovia.recordinterest.widget.viewpager.NoScrollViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/*
* 钱包
* */
public class WalletActivity extends BaseActivity implements View.OnClickListener, UserInfoView {

    private ZTabLayout tabLayout;//分屏选项卡
    private ImageView backButton;
    private TextView withdrawalsButton; //提现
    private TextView balanceView;//余额
    private NoScrollViewPager viewPager;

    private List<Fragment> fragments;
    private UserInfoPresenter presenter;
    /**
     * Null until the first user-info request succeeds; the withdrawal click does nothing while it
     * is null.
     */
    private UserInfo userInfo;

    private List<TabItem> tabItems = new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.activity_wallet;
    }

    @Override
    public void initPresenter() {
        presenter = new UserInfoPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showLoadingDialog();
        presenter.getUserInfo(MyApplication.getInstance().getToken(),"1");
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.fanhui);
        withdrawalsButton = findViewById(R.id.withdrawals);
        withdrawalsButton.setVisibility(View.GONE);
        balanceView = findViewById(R.id.balance);
        tabLayout =  findViewById(R.id.tab_layout);
        viewPager =  findViewById(R.id.viewpager_layout);
        backButton.setOnClickListener(this);
        withdrawalsButton.setOnClickListener(this);
        initTabs();
        initWindow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fanhui:
                finish();
                break;
            case R.id.withdrawals:
                if(userInfo != null){
                    Calendar calendar = Calendar.getInstance();
                    Date date = calendar.getTime();
                    String s = getWeekdayName(date);
                    Log.d("==s==",s);
                    // Withdrawal opens only on Sunday; any other weekday shows the notes dialog
                    // instead.
                    if("周日".equals(s)) {
                        // WithdrawalsActivity reads the balance as a double (getDoubleExtra)
                        startActivity(new Intent(this, WithdrawalsActivity.class).putExtra("money", Double.parseDouble(userInfo.getUmoney())));
                    }else{
                        DialogHelper.showNotesDialog(this);
                    }
                }
                break;
        }
    }
    private final static int DAYS_IN_WEEK = 7;

    private static String[] WEEK_NAMES = { "周日", "周一" ,"周二" ,"周三" ,"周四" ,"周五" , "周六" };

    /**
     * Maps Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday, onto WEEK_NAMES.
     * For a Wednesday the field is 4 and the result is WEEK_NAMES[3], "周三". A value outside 1..7
     * yields null, which the Sunday check treats as not Sunday.
     */
    private static String getWeekdayName(Date date)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int w = calendar.get(Calendar.DAY_OF_WEEK);
        if (w >= 1 && w <= DAYS_IN_WEEK)
        {
            return WEEK_NAMES[w - 1];
        }
        else
        {
            return null;
        }
    }

    private void initTabs() {
        // Clearing first keeps titles from piling up if the tabs are built again.
        tabItems.clear();

        TabItem tabItem = new TabItem();
        tabItem.setTitle("全部记录");
        tabItems.add(tabItem);

        TabItem tabItem1 = new TabItem();
        tabItem1.setTitle("入账");
        tabItems.add(tabItem1);

        TabItem tabItem2 = new TabItem();
        tabItem2.setTitle("出账");
        tabItems.add(tabItem2);

        tabLayout.setDataList(tabItems);
    }

    private void initWindow() {

        // The fragment list is reused and cleared on a repeat call rather than appended to.
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }

        Fragment allRecordsFragment = AllRecordsFragment.newInstance("1","0");
        fragments.add(allRecordsFragment);
        Fragment rechargeFragment = AllRecordsFragment.newInstance("1","1");
        Fragment consumeFragment = AllRecordsFragment.newInstance("1","2");

        // Pages are added as type "0", then "2", then "1". So the second tab, titled "入账", shows
        // the fragment built with "2", and the third shows the one built with "1".
        fragments.add(consumeFragment);
        fragments.add(rechargeFragment);

        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void getUserInfoSuccess(UserInfo info) {
        dismissDialog();
        userInfo = info;
        // The balance is shown exactly as the server string; the withdrawal click later parses the
        // same string with Double.parseDouble.
        balanceView.setText(info.getUmoney());
    }

    @Override
    public void getUserInfoError() {
        dismissDialog();
    }
}
