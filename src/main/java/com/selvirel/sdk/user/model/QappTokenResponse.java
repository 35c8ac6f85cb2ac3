/*
 * Carries the withdraw token answer by extending Response directly instead of BaseResult, with its
 * own errmsg and payload fields.
 */
package com.selvirel.sdk.user.model;

import com.selvirel.sdk.Response;

public class QappTokenResponse extends Response {

    private String errmsg;
    private QappTokenModel payload;

    public String getErrmsg() {
        return errmsg;
    }

    public QappTokenModel getPayload() {
        return payload;
    }
}
