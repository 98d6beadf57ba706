// Stand-in for the nano protobuf runtime.
package com.google.protobuf.nano;

public class InvalidProtocolBufferNanoException extends java.io.IOException {
  public InvalidProtocolBufferNanoException(String message) {
    super(message);
  }
}
