package com.lannovia.recordinterest.base;

/**
 * ServiceFactory 接口返回的数据（status、msg、data），与 Result 相同，
 * 所以 BaseObserver 可以按 Result 处理。
 */
public class BaseEntity<E> extends Result<E> {
}
