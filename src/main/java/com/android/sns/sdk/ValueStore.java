/*
 * Generic pool that takes elements by add or push, removes them by index and reports its size.
 */
package com.android.sns.sdk;

/**
 * 池子
 */
public interface ValueStore<T> {

    public void add(T t);

    void push(T object);

    void removeAt(int index);

    int size();
}
