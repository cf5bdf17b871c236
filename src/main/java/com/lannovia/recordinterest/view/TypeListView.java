/*
 * Receives the TypeInfo category list on success, or a failure signal without details.
 */
package com.lannovia.recordinterest.view;

import com.lannovia.recordinterest.model.bean.TypeInfo;

import java.util.List;

/**
 * 回调
 */

public interface TypeListView {

    void getTypeListSuccess(List<TypeInfo> dataList);  // 分类列表

    void getTypeListError();

}
