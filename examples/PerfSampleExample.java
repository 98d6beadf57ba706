/*
 * Builds a JavaPerfSample holding one temperature reading stamped with the current time, so output
 * changes per run. It encodes the sample with MessageNano.toByteArray and prints the bytes. It
 * then parses them back with JavaPerfSample.parseFrom and prints the decoded fields to show the
 * round trip.
 */
import com.google.protobuf.nano.MessageNano;
import com.google.vr.ndk.experimental.nano.Performance.JavaPerfSample;
import java.util.Arrays;

public class PerfSampleExample {
  public static void main(String[] args) throws Exception {
    JavaPerfSample sample = new JavaPerfSample();
    sample.temperatureSample = new JavaPerfSample.TemperatureSample();
    sample.temperatureSample.timestampMs = System.currentTimeMillis();
    sample.temperatureSample.degreesFromThermalShutdown = 12.5f;
    byte[] bytes = MessageNano.toByteArray(sample);
    System.out.println("encoded: " + Arrays.toString(bytes));
    JavaPerfSample.TemperatureSample t = JavaPerfSample.parseFrom(bytes).temperatureSample;
    System.out.println("decoded: timestampMs " + t.timestampMs
        + ", degreesFromThermalShutdown " + t.degreesFromThermalShutdown);
  }
}
