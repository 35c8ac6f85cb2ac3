package com.selvirel.sdk;

/**
 * The envelope of every backend answer: code 0 is success, anything else carries a message.
 */
public class Response {

    public int code;
    public String message;

    public boolean success() {
        // Gson leaves a missing "code" at 0, so an answer without it counts as success.
        return code == 0;
    }
}
