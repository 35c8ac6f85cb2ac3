/* Stand-in for the live long-connection library (com.yxcorp.livestream.longconnection). */
package com.yxcorp.livestream.longconnection.exception;

/** A frame that could not be decoded. */
public class ChannelException extends Exception {
    public ChannelException(Throwable cause) {
        super(cause);
    }
}
