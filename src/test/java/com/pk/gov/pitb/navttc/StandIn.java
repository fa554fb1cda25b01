package com.pk.gov.pitb.navttc;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pk.gov.pitb.navttc.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: runs the stand-in web service from stubs/server as a process on loopback, grants
 * permissions as a user answers the system dialog, and runs the main looper while background work
 * finishes.
 */
public final class StandIn {

    private static String url;

    private StandIn() {
    }

    /**
     * Starts the service once per JVM, on a free port with its data in target/, and points the
     * app's base-URL setting at it.
     */
    public static synchronized String startServer() throws Exception {
        if (url == null) {
            File data = new File("target/inspection-server-" + ProcessHandle.current().pid());
            Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "stubs/server/InspectionServer.java", "0", data.getPath())
                    .redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String first = out.readLine();
            if (first == null || !first.contains("http://")) {
                throw new IllegalStateException("stand-in service did not start: " + first);
            }
            url = first.substring(first.indexOf("http://"));
            Thread drain = new Thread(() -> {
                try {
                    for (String line; (line = out.readLine()) != null; ) {
                        System.out.println("[server] " + line);
                    }
                } catch (Exception ignored) {
                }
            });
            drain.setDaemon(true);
            drain.start();
        }
        System.setProperty("navttc.api.url", url);
        return url;
    }

    /**
     * Answers the activity's last permission request the way a user does in the system dialog.
     */
    public static void answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        Intent dialog = shadowOf(activity).peekNextStartedActivity();
        if (dialog != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(dialog.getAction())) {
            shadowOf(activity).getNextStartedActivity();
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * Runs the main looper (advancing its clock) until the condition holds, for at most 30 s.
     */
    public static void runUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The texts of the shown views, in layout order.
     */
    public static StringBuilder texts(View view, StringBuilder into) {
        if (view.getVisibility() != View.VISIBLE) {
            return into;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    /**
     * Runs the splash's real sync against the stand-in service in the current test, so the
     * database holds the reference data; returns the splash, which has started the main page.
     */
    public static Activity syncedApp() throws Exception {
        startServer();
        final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        answerPermissions(splash, true);
        runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return splash;
    }

    /**
     * The folder where the service started by startServer keeps what it receives (visits/...).
     */
    public static File serverData() {
        return new File("target/inspection-server-" + ProcessHandle.current().pid());
    }
}
