/*
 * Returns its input unchanged. The private constructor prevents creating instances.
 */
package core.sdk;

public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(String text) {
        return text;
    }
}
