package com.selvirel.sdk.user.model;

import com.selvirel.sdk.BaseResult;

import java.util.List;

/**
 * The coin tasks offered on the clean success page.
 */
public class CleanSuccessTasksResponse extends BaseResult<List<CoinTask>> {
}
