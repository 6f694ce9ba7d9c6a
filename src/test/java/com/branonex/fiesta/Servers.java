package com.branonex.fiesta;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.Signature;
import android.os.Looper;

import java.io.InputStream;
import java.time.Duration;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;


import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/** Test access to the servers that stubs/up.sh starts: Parse (master key), Twitter and YouTube. */
public final class Servers {
    public static final String PARSE = "http://127.0.0.1:1337/parse/";
    public static final String TWITTER = "http://127.0.0.1:1339/";
    public static final String YOUTUBE = "http://127.0.0.1:1338/";

    public static String http(String method, String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("X-Parse-Application-Id", "fiesta");
        c.setRequestProperty("X-Parse-Master-Key", "masterkey123");
        c.setRequestProperty("Content-Type", "application/json");
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        try (Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    /** Deletes every object of a Parse class. */
    public static void clear(String className) throws Exception {
        for (JSONObject o : objects(className)) {
            http("DELETE", PARSE + "classes/" + className + "/" + o.getString("objectId"), null);
        }
    }

    public static String create(String className, JSONObject fields) throws Exception {
        return new JSONObject(http("POST", PARSE + "classes/" + className, fields.toString())).getString("objectId");
    }

    public static java.util.List<JSONObject> objects(String className) throws Exception {
        JSONObject r = new JSONObject(http("GET", PARSE + "classes/" + className + "?limit=1000", null));
        java.util.List<JSONObject> list = new java.util.ArrayList<>();
        JSONArray a = r.optJSONArray("results");
        for (int i = 0; a != null && i < a.length(); i++) {
            list.add(a.getJSONObject(i));
        }
        return list;
    }

    public static JSONObject object(String className, String id) throws Exception {
        return new JSONObject(http("GET", PARSE + "classes/" + className + "/" + id, null));
    }

    /** A club as the Parse class "Discos" holds it. */
    public static String disco(String nombre, int visitas, int oculto) throws Exception {
        return create("Discos", new JSONObject().put("nombre", nombre).put("visitas", visitas).put("oculto", oculto)
                .put("imagen", "http://127.0.0.1:1339/media/" + nombre.replace(' ', '_') + ".png")
                .put("arrayImagenes", "http://127.0.0.1:1339/media/a.png ; http://127.0.0.1:1339/media/b.png")
                .put("lat", 40.42).put("long", -3.70).put("Info", "Club " + nombre).put("Edad", "18")
                .put("Music", "PL" + nombre.replace(' ', '_')));
    }

    /** Logs in to the Twitter server through its OAuth pages, as its first user: {token, secret}. */
    public static String[] twitterLogin() throws Exception {
        String requestToken = http("POST", TWITTER + "oauth/request_token?oauth_callback=oauth%3A%2F%2Ffiesta", "").split("[=&]")[1];
        HttpURLConnection page = (HttpURLConnection) new URL(TWITTER + "oauth/authenticate?oauth_token=" + requestToken).openConnection();
        page.setInstanceFollowRedirects(false);
        String verifier = page.getHeaderField("Location").replaceAll(".*oauth_verifier=", "");
        HttpURLConnection access = (HttpURLConnection) new URL(TWITTER + "oauth/access_token?oauth_verifier=" + verifier).openConnection();
        access.setRequestMethod("POST");
        access.setRequestProperty("Authorization", "OAuth oauth_token=\"" + requestToken + "\"");
        try (Scanner s = new Scanner(access.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            String[] token = s.next().split("[=&]");
            return new String[]{token[1], token[3]};
        }
    }

    /**
     * Gives the installed app a signing certificate, as a real install has, and lets frames run
     * only as waitFor moves the clock (the endless progress animation would keep idle() busy).
     * Its normal permissions are granted as at install (Analytics disables itself for the whole JVM
     * without them); Analytics then only logs each hit (tag GAv4) instead of sending it.
     */
    public static void prepare() {
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo("com.branonex.fiesta").signatures = new Signature[]{new Signature("00")};
    }

    /**
     * Sets the activity up the way a phone shows it: its first frame (and so its options menu)
     * comes before the Parse server's answer, which is held back until then.
     */
    public static <T extends Activity> ActivityController<T> setup(ActivityController<T> controller) throws Exception {
        parse("STOP");
        try {
            controller.setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        } finally {
            parse("CONT");
        }
        return controller;
    }

    /** Sends a signal (STOP, CONT) to the Parse server's process. */
    public static void parse(String signal) throws Exception {
        String pid = new String(Files.readAllBytes(Paths.get(System.getProperty("fiesta.run", "/tmp/fiesta-run"), "parse.pid"))).trim();
        new ProcessBuilder("kill", "-" + signal, pid).start().waitFor();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
