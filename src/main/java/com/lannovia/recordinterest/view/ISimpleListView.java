/*
 * Callbacks delivering an unpaged list of T, or a load failure.
 */
package com.lannovia.recordinterest.view;

import java.util.List;

public interface ISimpleListView<T> {

    void getDataSuccess(List<T> list);

    void getDataError();

}
