// Stand-in for Minecraft 1.20.1 (not the real class): Minecraft's packet encodings over a Netty
// buffer; lengths are VarInts.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public void writeByte(int value) {
        source.writeByte(value);
    }

    public byte readByte() {
        return source.readByte();
    }

    private void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
    }

    private int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalStateException("VarInt too big");
            byte b = source.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public void m_130087_(byte[] bytes) {
        writeVarInt(bytes.length);
        source.writeBytes(bytes);
    }

    public byte[] m_130052_() {
        int length = readVarInt();
        if (length > source.readableBytes()) throw new IllegalStateException("ByteArray with size " + length + " is bigger than allowed");
        byte[] bytes = new byte[length];
        source.readBytes(bytes);
        return bytes;
    }

    /**
     * Unlike the real writer, this does not reject strings longer than 32767 characters.
     */
    public void m_130070_(String text) {
        m_130087_(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The real reader also caps the byte length before decoding and throws DecoderException, not
     * IllegalStateException.
     */
    public String m_130136_(int maxLength) {
        String text = new String(m_130052_(), StandardCharsets.UTF_8);
        if (text.length() > maxLength) throw new IllegalStateException("String too long (" + text.length() + " > " + maxLength + ")");
        return text;
    }
}
