/*
 * Checked exception that wraps a failure with a numeric category code, a display message for the
 * user and a string error code. The error code is taken from a ServerException cause when one is
 * present; ExceptionEngine builds these.
 */
package com.cynevan.help.share.shops.library_network.exception;

public class ApiException  extends  Exception {
    private String displayMessage;

    private int code;
    /**
     * Stays "0001" unless the cause is a ServerException with an error code, and then becomes that code.
     */
    private String errorCode = "0001";

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    /**
     * The caller chooses code: ExceptionEngine passes 1003 for HTTP errors, for example, or the
     * server's own code for a ServerException.
     */
    public ApiException(Throwable cause, int code) {
        super(cause);
        if (cause instanceof ServerException && ((ServerException) cause).getErrorCode() != null) {
            this.errorCode = ((ServerException) cause).getErrorCode() + "";
        }
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }


}
