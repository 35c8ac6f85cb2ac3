/* Stand-in for the live long-connection library (com.yxcorp.livestream.longconnection). */
package com.yxcorp.livestream.longconnection;

/** The server failed to answer. */
public class LiveLongConnectionServerException extends Exception {
    public LiveLongConnectionServerException(String message) {
        super(message);
    }
}
