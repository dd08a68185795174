package com.brivofen.core.api;

/**
 * The "error" part of every server answer: code 0 means success, otherwise message tells why.
 */
public class ErrData {
    public int code;
    public String message;

    public ErrData() {
    }

    public ErrData(int code) {
        this.code = code;
    }

    public ErrData(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
