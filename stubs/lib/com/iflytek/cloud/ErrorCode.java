/*
 * Stand-in for com.iflytek.cloud.ErrorCode of the speech recognition SDK, written for this project.
 */
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
}
