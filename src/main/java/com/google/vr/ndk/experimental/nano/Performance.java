/*
 * Defines two protocol buffer nano messages: a Java performance sample that may hold one nested
 * temperature sample, which has a timestamp and a thermal headroom value. Each message writes only
 * the fields that differ from their defaults, and its size calculation applies the same checks so
 * that the two always agree. Parsing reads tags until the input ends or a group ends, and keeps
 * unknown fields so they are written back out on re-serialization. The parseFrom factories build a
 * cleared instance and merge into it.
 */
package com.google.vr.ndk.experimental.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

/** Various experimental performance telemetry messages. */
public interface Performance {
  // A performance sample from Java apps.
  public static final class JavaPerfSample
      extends ExtendableMessageNano<JavaPerfSample> {

    // A sample temperature.
    public static final class TemperatureSample
        extends ExtendableMessageNano<TemperatureSample> {
      /**
       * Lazily created shared zero-length array, built with double-checked locking on the
       * library-wide lock; the volatile field makes the finished array visible to other threads.
       */
      private static volatile TemperatureSample[] _emptyArray;
      public static TemperatureSample[] emptyArray() {
        if (_emptyArray == null) {
          synchronized (InternalNano.LAZY_INIT_LOCK) {
            if (_emptyArray == null) {
              _emptyArray = new TemperatureSample[0];
            }
          }
        }
        return _emptyArray;
      }

      // The timestamp for this sample, in milliseconds.
      public long timestampMs;

      // Degrees from thermal shutdown. The lower this number, the
      // warmer the device is.
      public float degreesFromThermalShutdown;

      public TemperatureSample() {
        clear();
      }

      public final TemperatureSample clear() {
        timestampMs = 0L;
        degreesFromThermalShutdown = 0.0f;
        unknownFieldData = null;
        // A cached size of -1 means the size has not been computed yet, so the next size query
        // recomputes it.
        cachedSize = -1;
        return this;
      }

      @Override
      public final void writeTo(CodedOutputByteBufferNano output)
          throws java.io.IOException {
        if (this.timestampMs != 0L) {
          output.writeInt64(1, this.timestampMs);
        }

        // Comparing raw bits instead of using != means -0.0f counts as non-default and is written,
        // while +0.0f is skipped.
        if (Float.floatToIntBits(this.degreesFromThermalShutdown)
            != Float.floatToIntBits(0.0f)) {
          output.writeFloat(2, this.degreesFromThermalShutdown);
        }

        super.writeTo(output);
      }

      @Override
      protected final int computeSerializedSize() {
        // Starts from the size of any stored unknown fields, which the superclass writeTo also
        // emits. The checks below must match those in writeTo, or a length prefix written for an
        // enclosing message would be wrong.
        int size = super.computeSerializedSize();
        if (this.timestampMs != 0L) {
          size += CodedOutputByteBufferNano.computeInt64Size(1,
              this.timestampMs);
        }

        if (Float.floatToIntBits(this.degreesFromThermalShutdown)
            != Float.floatToIntBits(0.0f)) {
          size += CodedOutputByteBufferNano.computeFloatSize(2,
              this.degreesFromThermalShutdown);
        }

        return size;
      }

      @Override
      public final TemperatureSample mergeFrom(
            CodedInputByteBufferNano input) throws java.io.IOException {
        // Each tag is the field number shifted left by 3, combined with the wire type; a tag of 0
        // means the input has ended.
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            default: {
              // An unrecognised tag is kept as unknown field data; a false result, such as at an
              // end-group tag, ends this message.
              if (!super.storeUnknownField(input, tag)) {
                return this;
              }
              break;
            }
            // 8 is field 1 with wire type 0 (varint): (1 << 3) | 0.
            case 8: {
              this.timestampMs = input.readInt64();
              break;
            }
            // 21 is field 2 with wire type 5 (fixed 32-bit): (2 << 3) | 5 = 16 + 5.
            case 21: {
              this.degreesFromThermalShutdown = input.readFloat();
              break;
            }
          }
        }
      }

      /**
       * Malformed bytes surface as InvalidProtocolBufferNanoException rather than a general
       * IOException.
       */
      public static TemperatureSample parseFrom(byte[] data)
          throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new TemperatureSample(), data);
      }

      public static TemperatureSample parseFrom(
                CodedInputByteBufferNano input) throws java.io.IOException {
        return new TemperatureSample().mergeFrom(input);
      }
    }

    private static volatile JavaPerfSample[] _emptyArray;
    public static JavaPerfSample[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new JavaPerfSample[0];
          }
        }
      }
      return _emptyArray;
    }

    public TemperatureSample temperatureSample;

    public JavaPerfSample() {
      clear();
    }

    public final JavaPerfSample clear() {
      temperatureSample = null;
      unknownFieldData = null;
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output)
        throws java.io.IOException {
      // A null nested sample is left out entirely; an empty but non-null one is still written as a
      // zero-length message.
      if (this.temperatureSample != null) {
        output.writeMessage(1, this.temperatureSample);
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.temperatureSample != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1,
          this.temperatureSample);
      }
      return size;
    }

    @Override
    public final JavaPerfSample mergeFrom(
          CodedInputByteBufferNano input) throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!super.storeUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // 10 is field 1 with wire type 2 (length-delimited): (1 << 3) | 2.
          case 10: {
            // An existing nested sample is reused, so a repeated field 1 merges into it rather
            // than replacing it: later non-default values overwrite earlier ones.
            if (this.temperatureSample == null) {
              this.temperatureSample = new TemperatureSample();
            }
            input.readMessage(this.temperatureSample);
            break;
          }
        }
      }
    }

    public static JavaPerfSample parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new JavaPerfSample(), data);
    }

    /**
     * Reads from the stream's current position until a tag of 0 or an end-group tag.
     */
    public static JavaPerfSample parseFrom(
              CodedInputByteBufferNano input) throws java.io.IOException {
      return new JavaPerfSample().mergeFrom(input);
    }
  }
}
