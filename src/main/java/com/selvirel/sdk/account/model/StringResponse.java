/*
 * Types a backend answer whose data is a single string.
 */
package com.selvirel.sdk.account.model;

import com.selvirel.sdk.BaseResult;

public class StringResponse extends BaseResult<String> {
}
