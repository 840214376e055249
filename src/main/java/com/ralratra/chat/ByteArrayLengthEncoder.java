/*
 * Prefixes each outgoing byte array with its length, so the peer can split the stream into whole
 * messages.
 */
package com.ralratra.chat;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

/**
 * 出站帧：2 字节长度（大端）加内容，与 LengthFieldBasedFrameDecoder(1000000, 0, 2, 0, 2) 对应。
 */
public class ByteArrayLengthEncoder extends MessageToByteEncoder<byte[]> {
    @Override
    protected void encode(ChannelHandlerContext ctx, byte[] msg, ByteBuf out) {
        // Only the low 16 bits of the length are written, so the field covers 0 to 65535.
        out.writeShort(msg.length);
        out.writeBytes(msg);
    }
}
