/*
 * Lets the user pick a province, and optionally a city, from lists the AddressPresenter loads by
 * parent id. One RecyclerView serves both levels, and the province field tells which level is on
 * screen. The click handler, the back key and error handling all switch levels by setting or
 * clearing province. Picking ends in choose, which writes the result and closes with RESULT_OK.
 */
package com.lannovia.recordinterest.ui.address;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.event.EventBus;
import com.lannovia.recordinterest.global.AppFlags;
import com.lannovia.recordinterest.model.bean.AddressInfo;
import com.lannovia.recordinterest.presenter.AddressPresenter;
import com.lannovia.recordinterest.ui.ask.TextAdapter;
import com.lannovia.recordinterest.utils.SpUtil;
import com.lannovia.recordinterest.view.DataListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择省市：先列出省份（public/getCitys aid=0），hasNext 时选省后再列出该省的城市。
 * 选择结果写入 AppFlags.chosen*（个人信息页读取）；isFromDingwei（首页切换城市）时同时作为当前定位
 * 存入 Location_*，并通知首页重新读取定位。
 */
public class ChooseProvinceActivity extends BaseActivity implements DataListView<AddressInfo> {

    private RecyclerView recyclerView;
    private TextAdapter adapter;
    private AddressPresenter presenter;

    private boolean hasNext;
    private boolean isFromDingwei;

    /**
     * regions and names are kept the same length and order, so a clicked position in the name list
     * indexes straight into regions.
     */
    private List<AddressInfo> regions = new ArrayList<>();
    private List<String> names = new ArrayList<>();
    /**
     * 已选的省；为 null 时列表显示的是省份
     */
    private AddressInfo province;

    @Override
    public int initLayout() {
        return R.layout.base_recyclerview;
    }

    @Override
    public void initView() {
        hasNext = getIntent().getBooleanExtra("hasNext", false);
        isFromDingwei = getIntent().getBooleanExtra("isFromDingwei", false);
        showTitle("选择省份");

        recyclerView = findViewById(R.id.recyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given the names list itself, which getDataSuccess refills in place before
        // notifying it.
        adapter = new TextAdapter(names);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View view, int position, String name) {
                AddressInfo chosen = regions.get(position);
                // Three cases. A province tapped while cities follow loads that province's cities;
                // a province tapped without hasNext ends with the province only; a tap while
                // province is set is a city.
                if (province == null && hasNext) {
                    province = chosen;
                    showTitle("选择城市");
                    loadRegions(chosen.getId());
                } else if (province == null) {
                    choose(chosen, null);
                } else {
                    choose(province, chosen);
                }
            }
        });
    }

    @Override
    public void initPresenter() {
        presenter = new AddressPresenter(this);
        loadRegions("0");
    }

    private void loadRegions(String aid) {
        showLoadingDialog();
        presenter.loadAddresses(aid);
    }

    /**
     * 记下选择并关闭页面；city 为 null 时只选了省
     */
    private void choose(AddressInfo province, AddressInfo city) {
        AppFlags.chosenProvince = province.getName();
        AppFlags.chosenProvinceId = province.getId();
        // Without a city, the city fields become empty strings and the adcode falls back to the
        // province's. For example, picking only a province gives chosenCity "" and chosenAdcode
        // equal to that province's adcode.
        AppFlags.chosenCity = city == null ? "" : city.getName();
        AppFlags.chosenCityId = city == null ? "" : city.getId();
        AppFlags.chosenAdcode = city == null ? province.getAdcode() : city.getAdcode();

        if (isFromDingwei) {
            // 首页 locate() 优先读取这几个值
            SpUtil.putString("Location_province", AppFlags.chosenProvince);
            // When only a province was picked, its name is stored as the city too, so
            // Location_city holds the province name rather than an empty string.
            SpUtil.putString("Location_city", city == null ? AppFlags.chosenProvince : AppFlags.chosenCity);
            SpUtil.putString("Location_adcode", AppFlags.chosenAdcode);
            EventBus.getInstance().post("foundfragment_location");
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void getDataSuccess(List<AddressInfo> dataList) {
        dismissDialog();
        regions.clear();
        regions.addAll(dataList);
        names.clear();
        for (AddressInfo info : dataList) {
            names.add(info.getName());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getDataError() {
        dismissDialog();
        // Clearing province keeps the click handler's level in step with the rows still on screen,
        // so the next tap is read as a province again.
        if (province != null) {
            // 城市列表加载失败，列表仍是省份
            province = null;
            showTitle("选择省份");
        }
    }

    /**
     * 城市列表时返回省份列表
     */
    @Override
    public void onBackPressed() {
        // From the city level, back reloads the provinces and keeps the screen open; from the
        // province level, it leaves as usual.
        if (province != null) {
            province = null;
            showTitle("选择省份");
            loadRegions("0");
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the view link made when the presenter was built, once the activity is being
        // destroyed.
        presenter.detachView(this);
    }
}
