/*
 * Second step of choosing a question type: it lists the types returned for the typeId received
 * from the previous screen, and tapping one opens AskActivity with that type's name and id.
 * initView reads typeId from the intent and initPresenter sends it with the request, so initView
 * must run first or the request goes out with null. A loading dialog covers the request, and the
 * view callbacks refill the adapter's backing list or close the screen on error.
 */
package com.lannovia.recordinterest.ui.ask;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.model.bean.TypeInfo;
import com.lannovia.recordinterest.presenter.TypeListPresenter;
import com.lannovia.recordinterest.ui.answer.QuestionTypeAdapter;
import com.lannovia.recordinterest.view.TypeListView;

import java.util.ArrayList;
import java.util.List;

public class QuestionTypeActivity2 extends BaseActivity implements TypeListView {

    /**
     * Set only in initView from the "typeId" extra, and null when the extra is absent.
     */
    private String typeId;
    private RecyclerView recyclerView;
    private QuestionTypeAdapter adapter;

    private TypeListPresenter presenter;
    /**
     * The adapter holds this exact list, so updates go into it in place.
     */
    private List<TypeInfo> typeList = new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.base_recyclerview;
    }

    @Override
    public void initPresenter() {
        presenter = new TypeListPresenter(this);
        showLoadingDialog();
        // Depends on typeId having been read in initView before this runs.
        presenter.getTypeList(typeId);
    }

    @Override
    public void initView() {
        showTitle("问题类型");
        // Read here and not in initPresenter, so it must come before the request that uses it.
        typeId = getIntent().getStringExtra("typeId");
        recyclerView = findViewById(R.id.recyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new QuestionTypeAdapter(typeList);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<TypeInfo>() {
            @Override
            public void onItemClick(View view, int position, TypeInfo data) {
                Intent intent = new Intent(context, AskActivity.class);
                // Both the display name and the id are passed, unlike the first screen, which
                // passes only the id.
                intent.putExtra("typeName", data.getName());
                intent.putExtra("typeId", data.getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void getTypeListSuccess(List<TypeInfo> list) {
        dismissDialog();
        // Clearing first means a second success replaces the rows instead of adding to them.
        typeList.clear();
        typeList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getTypeListError() {
        dismissDialog();
        // A failed load closes this step and returns to the previous list.
        onBackPressed();
    }

}
