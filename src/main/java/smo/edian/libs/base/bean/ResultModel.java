/*
 * A generic reply envelope holding a code, a message and a typed payload; the code is -1 until one
 * is set, so an unfilled model never looks successful.
 */
package smo.edian.libs.base.bean;

/**
 * Envelope of every plain reply: code 0 is success, -3000 an expired login.
 */
public class ResultModel<T> {

    private int code = -1;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // The payload is printed through its own toString.
        return "ResultModel{code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }
}
