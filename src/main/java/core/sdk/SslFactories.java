/*
 * Hands out two socket factories held in public static fields, each built on the first call to its
 * getter and returned again on later calls. If construction throws one of the caught checked
 * exceptions, the failure is logged and the field stays null. The getter then returns null, and
 * the next call tries again. The first getter returns Apache's SSLSocketFactory type, the second
 * the javax.net.ssl type.
 */
package core.sdk;

import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Lazily created, shared socket factories for the HttpClient and
 * HttpURLConnection based network paths.
 */
public class SslFactories {

  public static TrustedSocketFactory trustedSocketFactory = null;

  public static TrustAllSocketFactory trustAllSocketFactory = null;

  public static SSLSocketFactory getTrustedSocketFactory() {

    if(trustedSocketFactory == null) {

      try {

        // The key store is of the platform's default type and is handed to the factory without a
        // load call here.
        KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
        trustedSocketFactory = new TrustedSocketFactory(trustStore);
        // Hostname checks on this factory use Apache's browser-compatible verifier.
        trustedSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
      }
      catch (KeyStoreException e) {
        AppLog.debug("", StringDecoder.decode(""));
        AppLog.errorException(e);
      }
      catch (KeyManagementException e) {
        AppLog.debug("", StringDecoder.decode(""));
        AppLog.errorException(e);
      }
      catch (UnrecoverableKeyException e) {
        AppLog.debug("", StringDecoder.decode(""));
        AppLog.errorException(e);
      }
      catch (NoSuchAlgorithmException e) {
        AppLog.debug("", StringDecoder.decode(""));
        AppLog.errorException(e);
      }
    }

    return trustedSocketFactory;
  }

  public static javax.net.ssl.SSLSocketFactory getTrustAllSocketFactory() {

    if(trustAllSocketFactory == null) {

      try {
        trustAllSocketFactory = new TrustAllSocketFactory();
      }
      catch (KeyManagementException e) {
        AppLog.debug("", StringDecoder.decode(""));
        AppLog.errorException(e);
      }
      catch (UnrecoverableKeyException e) {
        AppLog.debug("", StringDecoder.decode(""));
        AppLog.errorException(e);
      }
      catch (NoSuchAlgorithmException e) {
        AppLog.debug("", StringDecoder.decode(""));
        AppLog.errorException(e);
      }
      catch (KeyStoreException e) {
        AppLog.debug("", StringDecoder.decode(""));
        AppLog.errorException(e);
      }
    }

    return trustAllSocketFactory;
  }
}
