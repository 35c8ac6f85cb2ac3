package com.kuaishou.livestream.message.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A push message whose fields nothing reads: parsing skips every field, so the frame still parses.
 */
public abstract class NoFieldMessage extends MessageNano {

    /**
     * Every tag, known or not, is skipped and nothing is stored. Only the end of input or an
     * end-group tag stops the loop.
     */
    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0 || !WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }
}
