package com.bykv.vk.openvk;

/**
 * Stand-in for the Pangle (bykv) ad SDK's app download listener.
 */
public interface TTAppDownloadListener {
}
