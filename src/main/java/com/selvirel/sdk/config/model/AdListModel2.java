package com.selvirel.sdk.config.model;

/**
 * The ads of one placement.
 */
public class AdListModel2 {
}
