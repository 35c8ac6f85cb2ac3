/*
 * Wraps the cold-start config in the shared BaseResult answer.
 */
package com.selvirel.sdk.config.model;

import com.selvirel.sdk.BaseResult;

public class ColdStartResponse extends BaseResult<ColdStartModel> {
}
