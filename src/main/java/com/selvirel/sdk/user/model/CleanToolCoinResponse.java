package com.selvirel.sdk.user.model;

import com.selvirel.sdk.BaseResult;

import java.util.List;

/**
 * The coins of each clean tool.
 */
public class CleanToolCoinResponse extends BaseResult<List<CleanToolCoin>> {
}
