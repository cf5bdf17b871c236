/*
 * Callbacks delivering a list of URL strings, or an error.
 */
package com.lannovia.recordinterest.view;

import java.util.List;

public interface UpLoadFileView {

    void getUrlList(List<String> list);

    void getUrlError();

}
