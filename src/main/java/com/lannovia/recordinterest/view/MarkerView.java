package com.lannovia.recordinterest.view;

/**
 * 回调
 */

public interface MarkerView {
}
