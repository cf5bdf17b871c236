/*
 * Callbacks delivering a raw response string, which PayUtil parses as JSON, or an error.
 */
package com.lannovia.recordinterest.view;

public interface ISimpleView {

    void reqSuccess(String baseInfo);

    void reqError();

}
