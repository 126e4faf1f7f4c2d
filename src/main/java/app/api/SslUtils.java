/*
 * Builds TLS pieces from platform defaults, whatever the method names say. The socket factory uses
 * the default trust managers from createTrustAllTrustManagers, and the hostname verifier is the
 * HttpsURLConnection default.
 */
package app.api;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class SslUtils {

        public static SSLSocketFactory createTrustAllSslSocketFactory() {
            try {
                SSLContext sslContext = SSLContext.getInstance("SSL");
                SecureRandom secureRandom = new SecureRandom();
                // No key managers are passed, so the context presents no client certificate. A
                // failure here or an unknown protocol is rethrown as a RuntimeException that wraps
                // the checked exception.
                sslContext.init(null,createTrustAllTrustManagers(),secureRandom);
                SSLSocketFactory factory = sslContext.getSocketFactory();
                return factory;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public static TrustManager[] createTrustAllTrustManagers() {
            // trust managers backed by the platform's default trust store
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                return factory.getTrustManagers();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public static HostnameVerifier createTrustAllHostnameVerifier() {
            // Returns the default in force at call time, which includes any verifier installed
            // earlier through setDefaultHostnameVerifier.
            return HttpsURLConnection.getDefaultHostnameVerifier();
        }

}
