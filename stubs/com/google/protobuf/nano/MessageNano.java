// Stand-in for the nano protobuf runtime.
package com.google.protobuf.nano;

import java.io.IOException;

public abstract class MessageNano {
  protected int cachedSize = -1;

  public int getSerializedSize() {
    cachedSize = computeSerializedSize();
    return cachedSize;
  }

  protected abstract int computeSerializedSize();

  public abstract void writeTo(CodedOutputByteBufferNano output) throws IOException;

  public abstract MessageNano mergeFrom(CodedInputByteBufferNano input)
      throws IOException;

  public static byte[] toByteArray(MessageNano msg) {
    byte[] result = new byte[msg.getSerializedSize()];
    try {
      msg.writeTo(CodedOutputByteBufferNano.newInstance(result));
    } catch (IOException e) {
      // Wraps in IllegalStateException here; the nano runtime wraps such an IOException in a plain
      // RuntimeException.
      throw new IllegalStateException(e);
    }
    return result;
  }

  public static <T extends MessageNano> T mergeFrom(T msg, byte[] data)
      throws InvalidProtocolBufferNanoException {
    try {
      CodedInputByteBufferNano.newInstance(data).readFully(msg);
    } catch (InvalidProtocolBufferNanoException e) {
      throw e;
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    return msg;
  }
}
