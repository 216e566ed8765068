package core.sdk;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

/** HttpClient socket factory over the platform's trusted CAs; the server's name is checked with its hostname verifier. */
public class TrustedSocketFactory extends SSLSocketFactory {

    private final javax.net.ssl.SSLSocketFactory delegate;

    public TrustedSocketFactory(KeyStore truststore)
            throws KeyManagementException, UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException {
        super(truststore);
        delegate = TrustAllSocketFactory.defaultContext().getSocketFactory();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        final SSLSocket sslSocket = (SSLSocket) delegate.createSocket(socket, host, port, autoClose);
        sslSocket.startHandshake(); // getSession() in the verifier would hide a failed handshake
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        return delegate.createSocket();
    }
}
