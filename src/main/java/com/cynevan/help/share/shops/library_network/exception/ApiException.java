package com.cynevan.help.share.shops.library_network.exception;

/**
 * Single exception type handed to callers, holding a category code, a text error code and a
 * display message.
 */
public class ApiException  extends  Exception {
    private String displayMessage;

    private int code;
    /**
     * Stays "0001" unless the cause is a ServerException, and then becomes its error code as text.
     */
    private String errorCode = "0001";

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public ApiException(Throwable cause, int code) {
        super(cause);
        if (cause instanceof ServerException) {
            // A null server error code becomes the text "null" through the string concatenation.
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
