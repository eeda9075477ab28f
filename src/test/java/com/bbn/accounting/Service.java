/*
 * Test harness that starts AccountingWizard with the current JVM and classpath and appends its
 * output to service.log. It then polls GET /wdp until a connection succeeds. Requests go to
 * localhost:4567 through an HttpClient whose CookieManager carries the session cookie between
 * calls. newSession drops that cookie by swapping in a new client, and close destroys the process
 * and waits for it to exit.
 */
package com.bbn.accounting;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;

/**
 * Runs the service as the README starts it, in its own JVM and working directory, and calls it
 * over HTTP with a session cookie.
 */
public final class Service implements AutoCloseable {
    private final Process process;
    private final Path log;
    private HttpClient client = newClient();

    public Service(Path workingDirectory) throws Exception {
        log = workingDirectory.resolve("service.log");
        process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", System.getProperty("java.class.path"),
                                     "com.bbn.accounting.wizard.AccountingWizard")
                .directory(workingDirectory.toFile()).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(log.toFile())).start();
        // Retries every 200 ms and gives up on the 151st failure, about 30 seconds in; if the
        // process has died it stops at once, with the log as the message.
        for (int i = 0; ; i++) {
            try {
                // Any HTTP status means the server is listening; only ConnectException counts as
                // not ready.
                call("GET", "/wdp");
                return;
            } catch (ConnectException e) {
                if (i == 150 || !process.isAlive()) throw new IllegalStateException(log(), e);
                Thread.sleep(200);
            }
        }
    }

    private static HttpClient newClient() {
        return HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
    }

    /** Forgets the session cookie. */
    public void newSession() {
        client = newClient();
    }

    /** @return the session cookie's value. */
    public String sessionId() {
        // Returns the first stored cookie, so a request must already have set one; an empty store
        // makes get(0) throw IndexOutOfBoundsException.
        return ((CookieManager) client.cookieHandler().orElseThrow()).getCookieStore().getCookies().get(0).getValue();
    }

    /** @return the status code, a space, and the body. */
    public String call(String method, String path, String... body) throws IOException, InterruptedException {
        // Only the first body argument is sent; without one, the request carries no body.
        HttpResponse<byte[]> response = client.send(HttpRequest.newBuilder(URI.create("http://localhost:4567" + path))
                .header("Accept-Encoding", "gzip")
                .method(method, body.length == 0 ? HttpRequest.BodyPublishers.noBody()
                                                 : HttpRequest.BodyPublishers.ofString(body[0])).build(),
                HttpResponse.BodyHandlers.ofByteArray());
        InputStream in = new ByteArrayInputStream(response.body());
        // The body is gunzipped only when it is non-empty and marked gzip, since an empty body
        // such as a 204 reply would make GZIPInputStream fail for lack of a header.
        if (response.body().length > 0 && response.headers().firstValue("Content-Encoding").orElse("").equals("gzip")) {
            in = new GZIPInputStream(in);
        }
        return response.statusCode() + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    public String login(String user) throws IOException, InterruptedException {
        // For user u the password sent is u-password; the name is placed into the JSON without
        // escaping.
        return call("POST", "/login", "{\"username\":\"" + user + "\",\"password\":\"" + user + "-password\"}");
    }

    public String log() throws IOException {
        return Files.readString(log);
    }

    @Override
    public void close() throws InterruptedException {
        process.destroy();
        process.waitFor();
    }
}
