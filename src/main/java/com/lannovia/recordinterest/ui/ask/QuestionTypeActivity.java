/*
 * Shows the list of question types returned for an empty id, and tapping a type opens
 * QuestionTypeActivity2 with that type's id. A loading dialog stays up until the presenter reports
 * back through the TypeListView callbacks. Success refills the list that backs the adapter, and an
 * error closes the screen. The success callback uses adapter, so it must not arrive before
 * initView has created it.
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

public class QuestionTypeActivity extends BaseActivity implements TypeListView {

    private RecyclerView recyclerView;
    private QuestionTypeAdapter adapter;

    private TypeListPresenter presenter;
    /**
     * The adapter is given this same list instance, so results are copied into it in place and the
     * reference is never replaced; a new list object would not reach the adapter.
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
        // The loading dialog is shown before the request so that either callback can dismiss it.
        presenter.getTypeList("");
    }

    @Override
    public void initView() {
        showTitle("问题类型");
        recyclerView = findViewById(R.id.recyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new QuestionTypeAdapter(typeList);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<TypeInfo>() {
            @Override
            public void onItemClick(View view, int position, TypeInfo data) {
                Intent intent = new Intent(context, QuestionTypeActivity2.class);
                intent.putExtra("typeId", data.getId());
                // Only the id is passed on, and the next screen uses it to request its own list.
                startActivity(intent);
            }
        });
    }

    @Override
    public void getTypeListSuccess(List<TypeInfo> list) {
        dismissDialog();
        // Clearing before addAll makes a repeated success replace the rows instead of appending to
        // them.
        typeList.clear();
        typeList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getTypeListError() {
        dismissDialog();
        // On failure the screen closes instead of leaving an empty list on display.
        onBackPressed();
    }

}
