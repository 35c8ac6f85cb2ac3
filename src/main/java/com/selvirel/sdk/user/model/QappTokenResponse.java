package com.selvirel.sdk.user.model;

import com.selvirel.sdk.Response;

public class QappTokenResponse extends Response {

    private QappTokenModel payload;

    public QappTokenModel getPayload() {
        return payload;
    }
}
