// Stand-in for the nano protobuf runtime.
package com.google.protobuf.nano;

import java.io.IOException;

public final class CodedInputByteBufferNano {
  final byte[] buffer;
  int pos;
  int tagStart;
  private int lastTag;
  private int limit;

  private CodedInputByteBufferNano(byte[] buffer) {
    this.buffer = buffer;
    limit = buffer.length;
  }

  public static CodedInputByteBufferNano newInstance(byte[] buffer) {
    return new CodedInputByteBufferNano(buffer);
  }

  // Returns 0 at the end of the input or of the embedded message being read.
  public int readTag() throws IOException {
    tagStart = pos;
    if (pos == limit) {
      return lastTag = 0;
    }
    lastTag = (int) readInt64();
    if (lastTag >>> 3 == 0) {
      throw new InvalidProtocolBufferNanoException("Invalid tag");
    }
    return lastTag;
  }

  public long readInt64() throws IOException {
    long result = 0;
    for (int shift = 0; shift < 64; shift += 7) {
      byte b = readRawByte();
      result |= (long) (b & 0x7f) << shift;
      if (b >= 0) {
        return result;
      }
    }
    throw new InvalidProtocolBufferNanoException("Malformed varint");
  }

  public float readFloat() throws IOException {
    int bits = 0;
    for (int shift = 0; shift < 32; shift += 8) {
      bits |= (readRawByte() & 0xff) << shift;
    }
    return Float.intBitsToFloat(bits);
  }

  /**
   * The nano runtime counts nesting here and throws past a recursion limit; this stub has no depth
   * check, so nested messages are followed to any depth.
   */
  public void readMessage(MessageNano msg) throws IOException {
    int length = checkLength(readInt64());
    int outerLimit = limit;
    limit = pos + length;
    readFully(msg);
    limit = outerLimit;
  }

  // Reads msg up to the limit; an end-group tag that stops it early is malformed.
  void readFully(MessageNano msg) throws IOException {
    msg.mergeFrom(this);
    if (lastTag != 0) {
      throw new InvalidProtocolBufferNanoException("Unexpected end-group tag");
    }
  }

  // Skips the field whose tag was just read; returns false at an end-group tag.
  boolean skipField(int tag) throws IOException {
    switch (tag & 7) {
      case 0:
        readInt64();
        return true;
      case 1:
        pos += checkLength(8);
        return true;
      case 2:
        pos += checkLength(readInt64());
        return true;
      case 3:
        int inner;
        while ((inner = readTag()) != 0 && skipField(inner)) {
        }
        if (inner != (tag & ~7 | 4)) {
          throw new InvalidProtocolBufferNanoException("Unterminated group");
        }
        return true;
      case 4:
        return false;
      case 5:
        pos += checkLength(4);
        return true;
      default:
        throw new InvalidProtocolBufferNanoException("Invalid wire type");
    }
  }

  private int checkLength(long length) throws IOException {
    if (length < 0 || length > limit - pos) {
      throw new InvalidProtocolBufferNanoException("Truncated message");
    }
    return (int) length;
  }

  private byte readRawByte() throws IOException {
    checkLength(1);
    return buffer[pos++];
  }
}
