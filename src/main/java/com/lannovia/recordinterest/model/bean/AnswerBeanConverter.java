/*
 * Lets greenDAO store a ChatAnswerBean in one string column as Gson JSON and read it back; null
 * maps to null in both directions, and a fresh Gson is built on each call.
 */
package com.lannovia.recordinterest.model.bean;

import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

public class AnswerBeanConverter implements PropertyConverter<ChatAnswerBean, String> {
    @Override
    public ChatAnswerBean convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        return new Gson().fromJson(databaseValue,ChatAnswerBean.class);
    }

    @Override
    public String convertToDatabaseValue(ChatAnswerBean entityProperty) {
        if (entityProperty == null) {
            return null;
        }
        return new Gson().toJson(entityProperty);
    }
}
