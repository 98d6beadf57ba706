// Stand-in for the nano protobuf runtime.
package com.google.protobuf.nano;

public final class InternalNano {
  public static final Object LAZY_INIT_LOCK = new Object();
}
