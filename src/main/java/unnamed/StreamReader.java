/*
 * Combines a byte source with an NIO readable channel, and adds reading a string in a charset and
 * reading by ReadOptions.
 */
package unnamed;

import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface StreamReader extends ByteSource, ReadableByteChannel {

    String readString(Charset charset);

    int readRecord(ReadOptions record);

}
