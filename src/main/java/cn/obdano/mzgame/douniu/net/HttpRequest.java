/*
 * Wraps an HttpURLConnection for GET, form POST and multipart POST requests, with each request
 * routed through an HTTP proxy when ProxyConfig enables one. The send methods postData,
 * postMultipart, postForm and doGet each open a connection and store it in the connection field.
 * They then write any body, connect, and call the listener's onResponse with this request and the
 * stored handler. The listener reads the reply through isResponseOk, getResponseStream or
 * readResponseText. fetchStream instead returns the response stream directly and never calls the
 * listener. setUrl must run before any request, and each new request replaces the stored
 * connection, so disconnect and the reply helpers act only on the latest one.
 */
package cn.obdano.mzgame.douniu.net;

import android.os.Handler;

import cn.obdano.mzgame.douniu.common.ExceptionLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public final class HttpRequest {
    /**
     * Called by the four send methods after connecting; the no-argument constructor leaves it
     * null, and those methods then throw at the callback.
     */
    HttpResponseListener listener;
    private String url;
    /**
     * Stored and returned unchanged; nothing in this class reads it.
     */
    private int requestId;
    /**
     * The most recent connection opened by any request method, used by the reply helpers and by
     * disconnect.
     */
    private HttpURLConnection connection;
    /**
     * Passed unchanged to the listener's onResponse.
     */
    private Handler handler;

    public HttpRequest() {
    }

    public HttpRequest(HttpResponseListener listener) {
        this.listener = listener;
    }

    /**
     * Streams the file into outputStream in chunks of up to 1024 bytes. A missing file writes
     * nothing, and read or write errors are logged and swallowed, so the caller goes on with
     * whatever bytes were written.
     */
    private static void copyFileTo(OutputStream outputStream, File file) {
        byte[] buffer = new byte[1024];
        if (file.exists()) {
            try {
                FileInputStream fileInputStream = new FileInputStream(file);
                while (true) {
                    int bytesRead = fileInputStream.read(buffer);
                    if (bytesRead == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, bytesRead);
                }
                fileInputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                ExceptionLogger.logException(e);
            } catch (IOException e) {
                e.printStackTrace();
                ExceptionLogger.logException(e);
            }
        }
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    /**
     * Sends params as a URL-encoded form body with the X_USER header set to xUser, then calls the
     * listener. params is turned into bytes with the platform default charset.
     */
    public final void postData(String params, String xUser) throws IOException {
        URL requestUrl = new URL(this.url);
        HttpURLConnection connection;
        // The proxy host and port are read from ProxyConfig on every call, so a change takes
        // effect on the next request.
        if (ProxyConfig.isProxyEnabled()) {
            Proxy proxy = new Proxy(Proxy.Type.HTTP,
                    new InetSocketAddress(ProxyConfig.getProxyHost(), ProxyConfig.getProxyPort()));
            connection = (HttpURLConnection) requestUrl.openConnection(proxy);
        } else {
            connection = (HttpURLConnection) requestUrl.openConnection();
        }
        this.connection = connection;
        connection.setDoInput(true);
        connection.setDoOutput(true);
        // Both timeouts are 60000 ms, one minute each.
        connection.setReadTimeout(60000);
        connection.setConnectTimeout(60000);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Advertising gzip means the reply may come compressed; getResponseStream unwraps it when
        // Content-Encoding says gzip.
        connection.setRequestProperty("Accept-Encoding", "gzip,deflate");
        connection.setRequestProperty("X_USER", xUser);
        // Getting the output stream already opens the connection, so the later connect call is
        // ignored, as URLConnection specifies for an open connection.
        connection.getOutputStream().write(params.getBytes());
        connection.getOutputStream().flush();
        connection.getOutputStream().close();
        // This is a process-wide system property, so it applies to every HttpURLConnection opened
        // afterwards in the app, not only this request.
        System.setProperty("http.keepAlive", "false");
        connection.connect();
        // The callback runs on the calling thread, so the listener's work finishes before postData
        // returns.
        this.listener.onResponse(this, this.handler);
    }

    /**
     * Posts a multipart body made of headerBytes, the file contents, a CRLF, then footerBytes. The
     * method writes no boundary lines itself, so headerBytes and footerBytes must carry them, and
     * boundary must match them for the Content-Type header.
     */
    public final void postMultipart(byte[] headerBytes, File file, byte[] footerBytes, String xUser, String boundary) throws IOException {
        URL requestUrl = new URL(this.url);
        HttpURLConnection connection;
        if (ProxyConfig.isProxyEnabled()) {
            Proxy proxy = new Proxy(Proxy.Type.HTTP,
                    new InetSocketAddress(ProxyConfig.getProxyHost(), ProxyConfig.getProxyPort()));
            connection = (HttpURLConnection) requestUrl.openConnection(proxy);
        } else {
            connection = (HttpURLConnection) requestUrl.openConnection();
        }
        this.connection = connection;
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setReadTimeout(60000);
        connection.setConnectTimeout(60000);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", "Snoopy v1.2.4");
        int port = requestUrl.getPort();
        if (port == -1) {
            port = 80;
        }
        connection.setRequestProperty("Host", new StringBuilder(String.valueOf(requestUrl.getHost())).append(":")
                .append(port).toString());
        connection.setRequestProperty("Accept", "image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, */*");
        connection.setRequestProperty("X_USER", xUser);
        connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
        String crlf = new String("\r\n");
        // The declared length is the sum of the parts. For example, 100 header bytes, a 2000-byte
        // file, 2 CRLF bytes and 40 footer bytes give 2142. A missing file has length 0 and
        // copyFileTo writes nothing for it, so the total still matches.
        long bodyLength = headerBytes.length + file.length() + footerBytes.length
                + crlf.getBytes().length;
        connection.setRequestProperty("Content-length", String.valueOf(bodyLength));

        OutputStream outputStream = connection.getOutputStream();
        // The write order here must match the parts added up for Content-length above.
        outputStream.write(headerBytes);
        copyFileTo(outputStream, file);
        outputStream.write(crlf.getBytes());
        outputStream.write(footerBytes);
        outputStream.flush();
        outputStream.close();

        connection.connect();
        this.listener.onResponse(this, this.handler);
    }

    public final HttpURLConnection getConnection() {
        return this.connection;
    }

    /**
     * Works like postData but sends no X_USER header.
     */
    public final void postForm(String params) throws IOException {
        URL requestUrl = new URL(this.url);
        HttpURLConnection connection;
        if (ProxyConfig.isProxyEnabled()) {
            Proxy proxy = new Proxy(Proxy.Type.HTTP,
                    new InetSocketAddress(ProxyConfig.getProxyHost(), ProxyConfig.getProxyPort()));
            connection = (HttpURLConnection) requestUrl.openConnection(proxy);
        } else {
            connection = (HttpURLConnection) requestUrl.openConnection();
        }
        this.connection = connection;
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setReadTimeout(60000);
        connection.setConnectTimeout(60000);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setRequestProperty("Accept-Encoding", "gzip,deflate");
        connection.getOutputStream().write(params.getBytes());
        connection.getOutputStream().flush();
        connection.getOutputStream().close();
        System.setProperty("http.keepAlive", "false");
        connection.connect();
        this.listener.onResponse(this, this.handler);
    }

    /**
     * Sends a GET with no body, then calls the listener like the POST methods do.
     */
    public final void doGet() throws IOException {
        URL requestUrl = new URL(this.url);
        HttpURLConnection connection;
        if (ProxyConfig.isProxyEnabled()) {
            Proxy proxy = new Proxy(Proxy.Type.HTTP,
                    new InetSocketAddress(ProxyConfig.getProxyHost(), ProxyConfig.getProxyPort()));
            connection = (HttpURLConnection) requestUrl.openConnection(proxy);
        } else {
            connection = (HttpURLConnection) requestUrl.openConnection();
        }
        this.connection = connection;
        connection.setDoInput(true);
        connection.setDoOutput(false);
        connection.setReadTimeout(60000);
        connection.setConnectTimeout(60000);
        connection.setRequestMethod("GET");
        connection.connect();
        this.listener.onResponse(this, this.handler);
    }

    /**
     * Performs a GET and returns the response stream, gzip-unwrapped when needed, only for a 2xx
     * status. Any other status or any exception returns null after logging. The listener isn't
     * called, so this works with the no-argument constructor.
     */
    public final InputStream fetchStream() {
        try {
            URL requestUrl = new URL(this.url);
            HttpURLConnection connection;
            if (ProxyConfig.isProxyEnabled()) {
                Proxy proxy = new Proxy(Proxy.Type.HTTP,
                        new InetSocketAddress(ProxyConfig.getProxyHost(), ProxyConfig.getProxyPort()));
                connection = (HttpURLConnection) requestUrl.openConnection(proxy);
            } else {
                connection = (HttpURLConnection) requestUrl.openConnection();
            }
            this.connection = connection;
            connection.setDoInput(true);
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(60000);
            connection.setRequestMethod("GET");
            connection.connect();
            if (isResponseOk()) {
                return getResponseStream();
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Closes only the most recent connection, and does nothing before the first request.
     */
    public final void disconnect() {
        if (this.connection != null) {
            this.connection.disconnect();
        }
    }

    /**
     * True for status 200 through 299. getResponseCode may block until the reply headers arrive.
     * Any exception, including the NullPointerException when no request has been made, yields
     * false.
     */
    public final boolean isResponseOk() {
        try {
            int responseCode = this.connection.getResponseCode();
            if (responseCode >= 200 && responseCode < 300) {
                return true;
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }
        return false;
    }

    /**
     * Compares Content-Encoding case-insensitively; only gzip is unwrapped, and any other value or
     * a missing header returns the raw stream.
     */
    public final InputStream getResponseStream() throws IOException {
        String contentEncoding = this.connection.getHeaderField("Content-Encoding");
        if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) {
            return new GZIPInputStream(this.connection.getInputStream());
        }
        return this.connection.getInputStream();
    }

    /**
     * Reads the whole reply line by line in the default charset and joins the lines with no
     * separator, so line breaks are dropped: "a\nb" becomes "ab".
     */
    public final String readResponseText() throws IOException {
        InputStream inputStream = getResponseStream();
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line = bufferedReader.readLine();
        while (line != null) {
            stringBuilder.append(line);
            line = bufferedReader.readLine();
        }
        String result = stringBuilder.toString();
        if (inputStream != null) {
            inputStream.close();
        }
        return result;
    }

    public final int getRequestId() {
        return this.requestId;
    }

    private static Thread workerThread = null;
}
