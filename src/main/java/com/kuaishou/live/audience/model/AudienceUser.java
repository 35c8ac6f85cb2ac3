package com.kuaishou.live.audience.model;

/**
 * A viewer of the live.
 */
public class AudienceUser {
}
