/*
 * A generic holder with public fields and plain getters; T fixes the type of data, and unset
 * fields keep false or null.
 */
package com.prinorio.lb_common.bean;

/** The server's reply envelope: {"success", "message", "data", "status"}. */
public class BaseNetResponse<T> {
    public boolean success;
    public String message;
    public T data;
    public String status;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }
}
