package com.cyvetec.library.net.client.ok

import android.os.Build
import okhttp3.OkHttpClient
import java.net.InetAddress
import java.net.Socket
import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * Android 4.1 to 4.4 support TLS 1.2 but leave it off; this turns it on for the client's sockets.
 */
object TlsSuitableFor4_4 {

    fun setupTls(builder: OkHttpClient.Builder) {
        // Only API 16 to 20 are changed; other versions keep their own settings.
        if (Build.VERSION.SDK_INT !in Build.VERSION_CODES.JELLY_BEAN..Build.VERSION_CODES.KITKAT_WATCH) {
            return
        }
        try {
            val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // A null KeyStore gives the system's default trusted certificates.
            tmf.init(null as KeyStore?)
            // With no X509 manager this throws NoSuchElementException, caught below.
            val trustManager = tmf.trustManagers.first { it is X509TrustManager } as X509TrustManager
            val context = SSLContext.getInstance("TLSv1.2")
            context.init(null, arrayOf(trustManager), null)
            // OkHttp needs the trust manager that matches the socket factory.
            builder.sslSocketFactory(Tls12SocketFactory(context.socketFactory), trustManager)
        } catch (e: Exception) {
            // the platform's default stays in place
        }
    }

    private class Tls12SocketFactory(private val delegate: SSLSocketFactory) : SSLSocketFactory() {
        override fun getDefaultCipherSuites(): Array<String> = delegate.defaultCipherSuites
        override fun getSupportedCipherSuites(): Array<String> = delegate.supportedCipherSuites
        /**
         * Every socket this factory makes passes through enable, including those layered over an
         * existing socket.
         */
        override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean) = enable(delegate.createSocket(s, host, port, autoClose))
        override fun createSocket(host: String, port: Int) = enable(delegate.createSocket(host, port))
        override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int) = enable(delegate.createSocket(host, port, localHost, localPort))
        override fun createSocket(host: InetAddress, port: Int) = enable(delegate.createSocket(host, port))
        override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int) = enable(delegate.createSocket(address, port, localAddress, localPort))

        private fun enable(socket: Socket): Socket {
            if (socket is SSLSocket) {
                // Replaces the enabled list, so only TLS 1.1 and 1.2 are offered on these sockets.
                socket.enabledProtocols = arrayOf("TLSv1.1", "TLSv1.2")
            }
            return socket
        }
    }
}
