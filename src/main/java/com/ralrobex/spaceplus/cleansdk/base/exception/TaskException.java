/*
 * Checked exception that carries an error code and resolves its message lazily: an explicit msg
 * wins, then a lookup in the ErrorMessageProvider when one is set, then a localized string for
 * known TaskError codes, and finally the plain Throwable message.
 */
package com.ralrobex.spaceplus.cleansdk.base.exception;

import android.content.res.Resources;
import android.text.TextUtils;

import com.ralrobex.spaceplus.cleansdk.R;
import com.ralrobex.spaceplus.cleansdk.app.SpaceApplication;

public class TaskException extends Exception {

    private static ErrorMessageProvider exceptionDeclare;

    public static TaskException fromCode(String code) {
        TaskException exception = new TaskException(code);
        // getMessage runs the resolution chain at this point and the result is stored, so later
        // calls return it straight from msg.
        exception.setMsg(exception.getMessage());
        return exception;
    }

    public TaskException(String code) {
        super();
        this.code = code;
    }

    public TaskException(String code, String msg) {
        this(code);
        this.msg = msg;
    }

    public String code;

    public String msg;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String getMessage() {
        if (!TextUtils.isEmpty(msg)) {
            return msg;
        }
        if (!TextUtils.isEmpty(code) && exceptionDeclare != null) {
            String message = exceptionDeclare.lookupMessage(code);
            if (!TextUtils.isEmpty(message)) {
                return message;
            }
        }
        // valueOf throws for a null or unknown code; the catch swallows that and falls through to
        // super.getMessage().
        try {
            Resources resource = SpaceApplication.getInstance().getResources();
            TaskError error = TaskError.valueOf(code);
            // Assigning msg caches the localized text, e.g. code "timeout" stores
            // comm_error_timeout, so the next call returns at the first check.
            if (error == TaskError.noneNetwork) {
                msg = resource.getString(R.string.comm_error_noneNetwork);
            } else if (error == TaskError.socketTimeout || error == TaskError.timeout) {
                msg = resource.getString(R.string.comm_error_timeout);
            } else if (error == TaskError.resultIllegal) {
                msg = resource.getString(R.string.comm_error_resultIllegal);
            }
            if (!TextUtils.isEmpty(msg)) {
                return msg;
            }
        } catch (Exception e) {
        }

        // The superclass was built with no detail message, so this returns null when nothing above
        // resolved.
        return super.getMessage();
    }

    public enum TaskError {

        /**
         * 无网络连接
         */
        noneNetwork,

        /*
         * 请求超时
         */
        timeout,
        socketTimeout,
        /*
         * 请求返回结果不合法
         */
        resultIllegal;

    }

}
