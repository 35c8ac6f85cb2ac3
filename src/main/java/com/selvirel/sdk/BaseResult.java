package com.selvirel.sdk;

/**
 * A backend answer with its data.
 */
public class BaseResult<T> extends Response {

    /**
     * Null when the answer omits data, even on success.
     */
    public T data;

    public T getData() {
        return data;
    }
}
