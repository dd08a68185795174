package com.brivofen.backend;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManager;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * Backend replacement written for this project: the app's real server cannot be had here, so this
 * small HTTPS server on 127.0.0.1:443 (self-signed certificate, TLS 1.2 with the cipher suites
 * core.api.Api asks for) serves the app's endpoints from in-memory data. Accounts come from a JSON
 * data file given by whoever starts it (see example-accounts.json). Host names the app names
 * itself reach it through the JVM hosts file stubs/hosts.
 * Run alone: java -cp <test class path> com.brivofen.backend.Backend [data.json] (stops on Ctrl-C).
 */
public final class Backend {
    public static final String DEFAULT_ACCOUNTS = "stubs/server/example-accounts.json";
    private static HttpsServer server;
    private static ExecutorService executor;
    private static Store store;

    private Backend() {
    }

    /**
     * Starts the server once per JVM with the data file named by system property backend.accounts
     * (default stubs/server/example-accounts.json) on port backend.port (default 443). Later calls
     * do nothing. Robolectric loads test classes again in each sandbox; the server is always run
     * by the copy of this class on the system class path, so there is only one per JVM.
     */
    public static synchronized void startFromProperties() throws Exception {
        ClassLoader system = ClassLoader.getSystemClassLoader();
        if (Backend.class.getClassLoader() != system) {
            try {
                Class.forName(Backend.class.getName(), true, system).getMethod("startFromProperties").invoke(null);
                return;
            } catch (ClassNotFoundException e) {
                // not on the system class path: run it from this class loader
            }
        }
        if (server != null) return;
        start(new File(System.getProperty("backend.accounts", DEFAULT_ACCOUNTS)));
    }

    public static synchronized void start(File accounts) throws Exception {
        if (server != null) throw new IllegalStateException("backend already running");
        Store s = Store.load(accounts);
        Router router = new Router(s);
        for (Class<?> c : endpointClasses()) ((Endpoints) c.getDeclaredConstructor().newInstance()).register(router);

        HeldCertificate.Builder cert = new HeldCertificate.Builder()
                .commonName("backend replacement")
                .addSubjectAlternativeName("localhost")
                .addSubjectAlternativeName("127.0.0.1");
        // the host names of the JVM hosts file too, so that clients checking host names accept it
        File hosts = new File(System.getProperty("jdk.net.hosts.file", ""));
        if (hosts.isFile()) for (String line : java.nio.file.Files.readAllLines(hosts.toPath())) {
            String[] f = line.trim().split("\\s+");
            for (int i = 1; i < f.length && !f[0].startsWith("#"); i++) cert.addSubjectAlternativeName(f[i]);
        }
        HeldCertificate held = cert.build();
        HandshakeCertificates certs = new HandshakeCertificates.Builder().heldCertificate(held).build();
        // clients of this JVM on the JDK's HttpsURLConnection (the app's file downloads) trust this
        // server, as devices trust the real one
        javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(new HandshakeCertificates.Builder()
                .addTrustedCertificate(held.certificate()).addPlatformTrustedCertificates().build().sslSocketFactory());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(new KeyManager[]{certs.keyManager()}, new TrustManager[]{certs.trustManager()}, null);

        int port = Integer.getInteger("backend.port", 443);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(System.getProperty("backend.bind", "127.0.0.1")), port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl) {
            @Override
            public void configure(HttpsParameters params) {
                SSLParameters p = ssl.getDefaultSSLParameters();
                List<String> suites = new ArrayList<>(Arrays.asList(p.getCipherSuites()));
                // the ECDSA suite that core.api.Api lists (the certificate's key is EC)
                if (!suites.contains("TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256"))
                    suites.add(0, "TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256");
                p.setCipherSuites(suites.toArray(new String[0]));
                params.setSSLParameters(p);
            }
        });
        https.createContext("/", router::handle);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        https.setExecutor(pool);
        // started from a daemon thread so that its dispatcher thread is a daemon and never keeps a
        // test JVM alive
        Thread starter = new Thread(https::start, "backend-start");
        starter.setDaemon(true);
        starter.start();
        starter.join();
        server = https;
        executor = pool;
        store = s;
        System.out.println("[backend] HTTPS on 127.0.0.1:" + port + ", data " + accounts.getAbsolutePath()
                + ", sites " + s.sites.keySet());
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
        executor = null;
        store = null;
    }

    /** The running server's data (null when stopped); only for code in the same class loader. */
    public static synchronized Store store() {
        return store;
    }

    /** The Endpoints classes of this package, found next to this class (directory or jar). */
    static List<Class<?>> endpointClasses() throws IOException, ClassNotFoundException {
        String pkg = Backend.class.getPackage().getName().replace('.', '/');
        ClassLoader loader = Backend.class.getClassLoader();
        List<String> names = new ArrayList<>();
        Enumeration<URL> dirs = loader.getResources(pkg);
        while (dirs.hasMoreElements()) {
            URL url = dirs.nextElement();
            if (url.getProtocol().equals("file")) {
                String[] files = new File(java.net.URLDecoder.decode(url.getPath(), "UTF-8")).list();
                if (files != null) names.addAll(Arrays.asList(files));
            } else if (url.getProtocol().equals("jar")) {
                JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                for (JarEntry e : Collections.list(jar.entries())) {
                    String n = e.getName();
                    if (n.startsWith(pkg + "/") && n.indexOf('/', pkg.length() + 1) < 0) names.add(n.substring(pkg.length() + 1));
                }
            }
        }
        Collections.sort(names);
        List<Class<?>> out = new ArrayList<>();
        for (String n : names) {
            if (!n.endsWith(".class") || n.contains("$")) continue;
            Class<?> c = Class.forName(Backend.class.getPackage().getName() + "." + n.substring(0, n.length() - 6), false, loader);
            if (Endpoints.class.isAssignableFrom(c) && !c.isInterface() && !java.lang.reflect.Modifier.isAbstract(c.getModifiers()) && !out.contains(c))
                out.add(c);
        }
        return out;
    }

    public static void main(String[] args) throws Exception {
        start(new File(args.length > 0 ? args[0] : System.getProperty("backend.accounts", DEFAULT_ACCOUNTS)));
        Thread.currentThread().join();
    }
}
