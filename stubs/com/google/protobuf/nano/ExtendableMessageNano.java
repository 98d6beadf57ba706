// Stand-in for the nano protobuf runtime.
package com.google.protobuf.nano;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class ExtendableMessageNano<M extends ExtendableMessageNano<M>>
    extends MessageNano {
  // Raw bytes, tags included, of the fields this message did not know.
  protected ByteArrayOutputStream unknownFieldData;

  @Override
  protected int computeSerializedSize() {
    return unknownFieldData == null ? 0 : unknownFieldData.size();
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (unknownFieldData != null) {
      output.writeRawBytes(unknownFieldData.toByteArray());
    }
  }

  /**
   * Appends in read order; the nano runtime files unknown fields in a FieldArray by field number.
   */
  protected boolean storeUnknownField(CodedInputByteBufferNano input, int tag)
      throws IOException {
    int start = input.tagStart;
    if (!input.skipField(tag)) {
      return false;
    }
    if (unknownFieldData == null) {
      unknownFieldData = new ByteArrayOutputStream();
    }
    unknownFieldData.write(input.buffer, start, input.pos - start);
    return true;
  }
}
