package com.kuaishou.common.codec.parser;

/**
 * Parses one payload of a known type.
 */
public interface MessageParser<I, O, E extends Exception> {
    /**
     * E lets each parser declare its own checked failure, such as a protobuf parse error.
     */
    O parse(I buffer) throws E;
}
