/*
 * Adapts sockets from the BouncyCastle JSSE provider for ALPN, covering both reading the
 * negotiated application protocol and setting the protocols to offer. The static block checks once
 * whether the provider is on the classpath, and isSupported reports that result.
 * configureTlsExtensions acts only on sockets that matchesSocket accepts.
 */
package unnamed;

import java.util.List;

import javax.net.ssl.SSLSocket;

import org.bouncycastle.jsse.BCSSLParameters;
import org.bouncycastle.jsse.BCSSLSocket;

public final class BouncyCastleJsseAdapter implements TlsSocketAdapter {
    public static final AdapterFactory INSTANCE = new AdapterFactory();
    public static final boolean AVAILABLE;

    // BouncyCastle JSSE is optional: probe for its provider class without initializing it.
    static {
        boolean available = false;
        try {
            Class.forName("org.bouncycastle.jsse.provider.BouncyCastleJsseProvider", false, BcPlatform.class.getClassLoader());
            available = true;
        } catch (ClassNotFoundException ignored) {}
        AVAILABLE = available;
    }

    @Override
    public final boolean matchesSocket(SSLSocket sSLSocket) {
        return false;
    }

    @Override
    public final boolean isSupported() {
        return AVAILABLE;
    }

    @Override
    public final String getSelectedProtocol(SSLSocket sSLSocket) {
        // The cast needs a BCSSLSocket; any other SSLSocket throws ClassCastException.
        String applicationProtocol = ((BCSSLSocket) sSLSocket).getApplicationProtocol();
        // Null and the empty string both mean no protocol was negotiated, and both map to null.
        if (applicationProtocol == null || applicationProtocol.equals("")) {
            return null;
        }
        return applicationProtocol;
    }

    @Override
    public final void configureTlsExtensions(SSLSocket sSLSocket, String str, List list) {
        if (matchesSocket(sSLSocket)) {
            BCSSLSocket bCSSLSocket = (BCSSLSocket) sSLSocket;
            BCSSLParameters parameters = bCSSLSocket.getParameters();
            TlsPlatform platform = TlsPlatform.INSTANCE;
            // Protocol names from AlpnUtils.protocolNames are copied into an array and stored in
            // the parameters, which the next line applies to the socket.
            parameters.setApplicationProtocols((String[]) AlpnUtils.protocolNames(list).toArray(new String[0]));
            bCSSLSocket.setParameters(parameters);
        }
    }
}
