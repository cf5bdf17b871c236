package com.lannovia.recordinterest.model.bean;

/**
 * 问题类型
 */
public class QuestionType {
}
