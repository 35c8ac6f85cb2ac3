package com.selvirel.video.kunclean.model;

/**
 * What a CPU check found besides the temperature.
 */
public class WholeAppInfo {
}
