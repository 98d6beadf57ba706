// Stand-in for the nano protobuf runtime.
package com.google.protobuf.nano;

import java.io.IOException;

public final class CodedOutputByteBufferNano {
  private final byte[] buffer;
  private int pos;

  private CodedOutputByteBufferNano(byte[] buffer) {
    this.buffer = buffer;
  }

  public static CodedOutputByteBufferNano newInstance(byte[] buffer) {
    return new CodedOutputByteBufferNano(buffer);
  }

  public void writeInt64(int field, long value) throws IOException {
    writeRawVarint(field << 3);
    writeRawVarint(value);
  }

  public void writeFloat(int field, float value) throws IOException {
    writeRawVarint(field << 3 | 5);
    int bits = Float.floatToIntBits(value);
    for (int shift = 0; shift < 32; shift += 8) {
      writeRawByte(bits >> shift);
    }
  }

  public void writeMessage(int field, MessageNano value) throws IOException {
    writeRawVarint(field << 3 | 2);
    writeRawVarint(value.cachedSize < 0 ? value.getSerializedSize() : value.cachedSize);
    value.writeTo(this);
  }

  void writeRawBytes(byte[] bytes) throws IOException {
    for (byte b : bytes) {
      writeRawByte(b);
    }
  }

  public static int computeInt64Size(int field, long value) {
    return varintSize(field << 3) + varintSize(value);
  }

  public static int computeFloatSize(int field, float value) {
    return varintSize(field << 3) + 4;
  }

  public static int computeMessageSize(int field, MessageNano value) {
    int size = value.getSerializedSize();
    return varintSize(field << 3) + varintSize(size) + size;
  }

  private static int varintSize(long value) {
    int size = 1;
    while ((value >>>= 7) != 0) {
      size++;
    }
    return size;
  }

  private void writeRawVarint(long value) throws IOException {
    while ((value & ~0x7fL) != 0) {
      writeRawByte((int) value & 0x7f | 0x80);
      value >>>= 7;
    }
    writeRawByte((int) value);
  }

  private void writeRawByte(int b) throws IOException {
    if (pos == buffer.length) {
      // On a full buffer this stub throws a plain IOException; the nano runtime throws its
      // OutOfSpaceException, an IOException subclass carrying the position and limit.
      throw new IOException("Out of space");
    }
    buffer[pos++] = (byte) b;
  }
}
