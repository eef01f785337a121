/*
 * Serializable holder for a failed Instagram login, sent back to the caller as the "error" intent
 * extra. Its three strings are set only through the constructor and cannot change afterwards. The
 * no-argument constructor leaves all three null; the login activity uses it when the user leaves
 * early.
 */
package com.cs.account.login.instagram;

import java.io.Serializable;

/**
 * 用户错误
 *
 */

public class InsLoginError implements Serializable {

    public InsLoginError(){

    }

    public InsLoginError(String error, String errorReason, String errorDescription) {
        this.error = error;
        this.errorReason = errorReason;
        this.errorDescription = errorDescription;
    }

    private String error;
    private String errorReason;
    private String errorDescription;

    public String getError() {
        return error;
    }

    public String getErrorReason() {
        return errorReason;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    @Override
    public String toString() {
        return String.format("error=%s,errorReason=%s,errorDescription=%s", getError(), getErrorReason(), getErrorDescription());
    }
}
