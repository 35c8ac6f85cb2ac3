package com.kuaishou.live.audience.model;

/**
 * One CDN that serves a live stream.
 */
public class CdnNode {
    public String cdn;
    /**
     * AudienceSession plays only the first node's url.
     */
    public String url;
}
