package com.ralbetor.deli.utils;

/**
 * An EventBus payload.
 */
public class EventBean<T> {
    private final T data;

    public EventBean(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
