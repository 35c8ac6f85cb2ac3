package com.selvirel.sdk.newsfeed.model;

/**
 * One item of the news feed.
 */
public class NewsItemModel {
}
