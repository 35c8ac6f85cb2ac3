package com.selvirel.api.ad.model;

/**
 * An incentive ("KA") ad.
 */
public class KaAdModel {
}
