/* Stand-in for the live long-connection library (com.yxcorp.livestream.longconnection). */
package com.yxcorp.livestream.longconnection;

/** Receives the messages of one payload type. */
public interface LiveMessageListener<T> {
    void onMessage(T message);
}
