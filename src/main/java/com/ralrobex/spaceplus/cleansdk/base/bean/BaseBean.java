package com.ralrobex.spaceplus.cleansdk.base.bean;

/** The server's reply to a request: a result code (0 is success) and its message. */
public class BaseBean {
    public int code;
    public String msg;
}
