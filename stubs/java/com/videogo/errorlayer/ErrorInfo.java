package com.videogo.errorlayer;

/**
 * Stand-in for the Ezviz SDK's ErrorInfo: why a play or a talk failed, sent as the obj of a
 * failure message. sulution is spelled as the views read it and may be null.
 */
public class ErrorInfo {
    public int errorCode;
    public String description;
    public String sulution;

    public ErrorInfo(int errorCode, String description, String sulution) {
        this.errorCode = errorCode;
        this.description = description;
        this.sulution = sulution;
    }
}
