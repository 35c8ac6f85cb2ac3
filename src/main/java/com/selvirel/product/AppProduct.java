package com.selvirel.product;

/**
 * The products built from this code; JBQL is this app.
 */
public enum AppProduct {
    /**
     * AppKeyConstants picks this when neither weather variant check matches.
     */
    JBQL,
    QCWEATHER,
    TQSXC,
    RHJS
}
