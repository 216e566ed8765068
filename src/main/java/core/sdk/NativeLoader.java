/*
 * Supplies fixed names for a native library, a config and an entry point. loadNativeLibrary loads
 * the library by name through System.loadLibrary, which throws UnsatisfiedLinkError when no
 * library of that name is packaged.
 */
package core.sdk;

public final class NativeLoader {
    private static boolean isValidName(final String name) {
        // True only for a non-null name that starts with the fixed prefix.
        return name != null && (name.startsWith(StringDecoder.decode("")));
    }

    public static String getConfigName() {
        isValidName(StringDecoder.decode(""));
        return StringDecoder.decode("");
    }

    public static String getLibraryName() {
        isValidName(StringDecoder.decode(""));
        return StringDecoder.decode("");
    }

    public static String getEntryName() {
        isValidName(StringDecoder.decode(""));
        return StringDecoder.decode("");
    }

    public static void loadNativeLibrary() {
        System.loadLibrary(getLibraryName());
    }
}
