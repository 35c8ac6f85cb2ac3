package com.selvirel.api.ad.model;

/**
 * An FRM ad task.
 */
public class FrmTaskModel {
}
