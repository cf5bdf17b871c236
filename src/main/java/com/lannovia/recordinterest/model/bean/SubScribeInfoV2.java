package com.lannovia.recordinterest.model.bean;

/**
 * 订阅列表项（JSON 接口）
 */
public class SubScribeInfoV2 {
}
