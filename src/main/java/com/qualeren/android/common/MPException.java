/*
 * Checked exception that carries an optional error code. Its helpers render the stack trace as a
 * string for this exception, for its direct cause, or for the deepest cause in the chain.
 */
package com.qualeren.android.common;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 错误的处理
 */
public class MPException extends Exception{

    /**
     * Set only by the three-argument constructor and null otherwise, so getErrCode may return
     * null.
     */
    private String code;

    public MPException() {
        super();
    }

    public MPException(String message) {
        super(message);
    }

    public MPException(String message, Throwable cause) {
        super(message, cause);
    }

    public MPException(String code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    /**
     * 异常信息: 本异常的完整堆栈，含cause链
     */
    public final String getErrAllMsg() {
        StringWriter errors = new StringWriter();
        printStackTrace(new PrintWriter(errors));
        return errors.toString();
    }

    /**
     * 直接cause的失败信息，无cause时为本异常的信息
     */
    public final String getOriginalErrAllMsg() {
        StringWriter errors = new StringWriter();
        if (getCause() == null) {
            printStackTrace(new PrintWriter(errors));
        } else {
            getCause().printStackTrace(new PrintWriter(errors));
        }
        return errors.toString();
    }

    /**
     * 最根本的失败信息
     */
    public final String getRootErrAllMsg() {
        StringWriter errors = new StringWriter();
        Throwable throwable = this;
        // Follows getCause to the end of the chain. For A caused by B caused by C, only C's trace
        // is printed.
        while (throwable.getCause() != null) {
            throwable = throwable.getCause();
        }
        throwable.printStackTrace(new PrintWriter(errors));
        return errors.toString();
    }

    /**
     * 错误码
     */
    public final String getErrCode() {
        return code;
    }

}
