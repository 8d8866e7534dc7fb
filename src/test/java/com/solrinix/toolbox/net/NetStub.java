package com.solrinix.toolbox.net;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.function.BooleanSupplier;

/**
 * Starts the network stand-in (stubs/netstub, its own JVM, ended when this one ends) once per test JVM and
 * points this JVM's proxy settings at it, so the app's own URLs reach it.
 */
public class NetStub {

    public static synchronized void start() throws Exception {
        if (System.getProperty("netstub.port") == null) {
            URL cls = NetStub.class.getClassLoader().getResource("netstub/NetStubServer.class");
            String classes = new File(cls.toURI()).getParentFile().getParent();
            Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classes,
                    "netstub.NetStubServer", "0", "--until-stdin-closes")
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            System.setProperty("netstub.port", line.substring(line.lastIndexOf(':') + 1));
        }
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", System.getProperty("netstub.port"));
        }
    }

    /** Bytes of download files the stand-in has sent so far. */
    public static long streamedBytes() throws Exception {
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1",
                Integer.parseInt(System.getProperty("netstub.port"))));
        try (InputStream in = new URL("http://netstub/streamed").openConnection(proxy).getInputStream()) {
            return Long.parseLong(new String(in.readAllBytes()));
        }
    }

    /** Runs the main looper until done holds (xUtils answers on its threads, then calls back through it). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("no answer within 30 s");
        }
    }
}
