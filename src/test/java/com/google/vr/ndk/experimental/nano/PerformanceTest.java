/*
 * Unit tests fix the wire bytes of JavaPerfSample and its nested TemperatureSample. They cover
 * encoding with and without a reading, parsing from an array or an input buffer, clear() and
 * emptyArray(), skipped default values, unknown fields kept byte for byte, and the exceptions for
 * malformed or cut-off input. The bytes and temperature helpers build each test's input.
 */
package com.google.vr.ndk.experimental.nano;

import static org.junit.Assert.*;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.vr.ndk.experimental.nano.Performance.JavaPerfSample;
import com.google.vr.ndk.experimental.nano.Performance.JavaPerfSample.TemperatureSample;
import org.junit.Test;

public class PerformanceTest {
  // timestampMs 300, degreesFromThermalShutdown 1.0f
  private static final byte[] SAMPLE = bytes(10, 8, 8, 0xac, 2, 21, 0, 0, 0x80, 0x3f);
  private static final byte[] EMPTY = new byte[0];

  /**
   * Takes ints so values above 0x7f such as 0xac can be written without casts; the (byte) cast
   * keeps only the low eight bits.
   */
  private static byte[] bytes(int... values) {
    byte[] result = new byte[values.length];
    for (int i = 0; i < values.length; i++) {
      result[i] = (byte) values[i];
    }
    return result;
  }

  private static TemperatureSample temperature(long timestampMs, float degrees) {
    TemperatureSample t = new TemperatureSample();
    t.timestampMs = timestampMs;
    t.degreesFromThermalShutdown = degrees;
    return t;
  }

  @Test
  public void encodesSampleWithAndWithoutTemperature() {
    JavaPerfSample sample = new JavaPerfSample();
    assertArrayEquals(EMPTY, MessageNano.toByteArray(sample));
    sample.temperatureSample = temperature(300, 1.0f);
    assertArrayEquals(SAMPLE, MessageNano.toByteArray(sample));
  }

  @Test
  public void decodesSampleFromBytesAndFromInputBuffer() throws Exception {
    // Both parseFrom overloads must yield the same fields from the same array.
    for (JavaPerfSample sample : new JavaPerfSample[] {JavaPerfSample.parseFrom(SAMPLE),
        JavaPerfSample.parseFrom(CodedInputByteBufferNano.newInstance(SAMPLE))}) {
      assertEquals(300, sample.temperatureSample.timestampMs);
      assertEquals(1.0f, sample.temperatureSample.degreesFromThermalShutdown, 0);
    }
  }

  @Test
  public void encodesAndDecodesTemperatureAlone() throws Exception {
    byte[] data = MessageNano.toByteArray(temperature(-1, 2.5f));
    // One tag byte, then ten varint bytes because -1 is sent as a 64-bit varint (varintSize counts
    // ten seven-bit groups), then a tag byte and four float bytes.
    assertEquals(1 + 10 + 5, data.length);
    TemperatureSample decoded = TemperatureSample.parseFrom(data);
    assertEquals(-1, decoded.timestampMs);
    assertEquals(2.5f, decoded.degreesFromThermalShutdown, 0);
  }

  @Test
  public void clearEmptiesAndEmptyArrayIsShared() throws Exception {
    JavaPerfSample sample = JavaPerfSample.parseFrom(bytes(10, 2, 8, 1, 24, 5));
    // Clearing a parsed sample, and a temperature with non-default values, must both leave nothing
    // to encode.
    assertArrayEquals(EMPTY, MessageNano.toByteArray(sample.clear()));
    assertArrayEquals(EMPTY, MessageNano.toByteArray(temperature(3, 1.0f).clear()));
    // assertSame requires emptyArray() to return one shared instance on every call.
    assertSame(JavaPerfSample.emptyArray(), JavaPerfSample.emptyArray());
    assertSame(TemperatureSample.emptyArray(), TemperatureSample.emptyArray());
  }

  @Test
  public void defaultsAreNotWrittenButNegativeZeroIs() {
    assertArrayEquals(EMPTY, MessageNano.toByteArray(temperature(0, 0.0f)));
    // -0.0f has its sign bit set, so it is expected as a tag byte plus four float bytes, while
    // 0.0f above is left out.
    assertArrayEquals(bytes(21, 0, 0, 0, 0x80),
        MessageNano.toByteArray(temperature(0, -0.0f)));
  }

  @Test
  public void repeatedField1MergesIntoExistingSample() throws Exception {
    JavaPerfSample sample = JavaPerfSample.parseFrom(
        bytes(10, 2, 8, 7, 10, 5, 21, 0, 0, 0x80, 0x3f));
    assertEquals(7, sample.temperatureSample.timestampMs);
    assertEquals(1.0f, sample.temperatureSample.degreesFromThermalShutdown, 0);
  }

  @Test
  public void unknownVarintAndGroupComeBackByteForByte() throws Exception {
    byte[] data = bytes(10, 9, 8, 1, 24, 0x96, 1, 35, 8, 2, 36, 24, 5, 35, 36);
    // storeUnknownField copies the raw span from the tag start to the end of the skipped field,
    // and writeTo emits those spans unchanged, so the bytes match exactly.
    assertArrayEquals(data, MessageNano.toByteArray(JavaPerfSample.parseFrom(data)));
  }

  @Test
  public void malformedOrCutOffInputThrows() {
    // Cut off: message, varint, group; stray end-group tag; zero tag; wire type 7.
    for (byte[] input : new byte[][] {bytes(10, 5, 8, 1), bytes(8, 0x80), bytes(35, 8, 1),
        bytes(36), bytes(0), bytes(15)}) {
      // In the shown runtime these fail in checkLength (cut-off length or varint), skipField
      // (unterminated group, wire type 7), readTag (field number zero) and readFully (early
      // end-group tag).
      assertThrows(InvalidProtocolBufferNanoException.class,
          () -> JavaPerfSample.parseFrom(input));
    }
  }
}
