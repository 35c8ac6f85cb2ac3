package com.kuaishou.live.audience;

/**
 * App-level callbacks of the live SDK.
 */
public interface AudienceListener {
}
