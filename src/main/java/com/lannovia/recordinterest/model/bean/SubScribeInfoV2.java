package com.lannovia.recordinterest.model.bean;

/**
 * 订阅列表项（JSON 接口 student/lists）：一个已订阅的专家圈，字段同专家圈列表项
 */
public class SubScribeInfoV2 extends CirecleInfo {
}
