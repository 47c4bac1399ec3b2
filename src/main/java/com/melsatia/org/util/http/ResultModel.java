/*
 * Holds the three fields of the answer's "msg" object as public fields with plain getters; the
 * constructor sets all three and nothing checks them.
 */
package com.melsatia.org.util.http;

/**
 * The "msg" envelope of an answer: {"msg":{"success":..,"message":..,"obj":..}}.
 */
public class ResultModel<T> {
    public boolean success;
    public String message;
    public T obj;

    public ResultModel(boolean success, String message, T obj) {
        this.success = success;
        this.message = message;
        this.obj = obj;
    }

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getObj() {
        return obj;
    }
}
