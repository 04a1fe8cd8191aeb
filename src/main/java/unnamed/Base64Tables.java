/*
 * Holds the standard Base64 alphabet (A–Z, a–z, 0–9, '+', '/') as a byte array, built once during
 * class initialization through CsvFileReader.fromText.
 */
package unnamed;

public abstract class Base64Tables {
    public static final byte[] STANDARD_ALPHABET;

    static {
        // Read for its class-initialization side effect
        ByteData initialized = ByteData.DEFAULT;
        STANDARD_ALPHABET =
                CsvFileReader.fromText("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/")
                .bytes;

        CsvFileReader.fromText("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }
}
