/*
 * Turns a Base64 string back into a Java object. The text is decoded to bytes and read with Java
 * object deserialization, and the stream is closed in finally even when reading throws.
 */
package core.sdk;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

public class Serializer {

    public static Object deserialize(Context context, String data) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }
}
