package com.brivofen.core.api;

/**
 * Server answer: {"data": ..., "error": {"code": 0, "message": ""}}.
 */
public class ResData<T> {
    public T data;
    public ErrData error;
}
