/* Stand-in for the live long-connection library (com.yxcorp.livestream.longconnection). */
package com.yxcorp.livestream.longconnection.exception;

/** The client could not reach the server. */
public class ClientException extends Exception {
    public ClientException(Throwable cause) {
        super(cause);
    }
}
