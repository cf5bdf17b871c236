package com.lannovia.recordinterest.model.bean;

/**
 * 省市列表项（public/getCitys）
 */
public class AddressInfo {
}
