/* Stand-in for the live long-connection library (com.yxcorp.livestream.longconnection). */
package com.yxcorp.livestream.longconnection;

import com.yxcorp.livestream.longconnection.exception.ChannelException;
import com.yxcorp.livestream.longconnection.exception.ClientException;

public interface LongConnectionExceptionListener {
    void onChannelException(ChannelException channelException);

    void onClientException(ClientException clientException);

    void onServerException(LiveLongConnectionServerException serverException);
}
