package com.pk.gov.pitb.navttc;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the host's part for Robolectric. Starts the stand-in web service, launches the
 * manifest's launcher activity with its Application, grants the permissions it asks for, runs
 * until the splash hands over and prints the screen reached. Run it with
 * mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        System.out.println("Web service: " + StandIn.startServer());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);

        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        show(activity);
        StandIn.answerPermissions(activity, true);
        final Activity splash = activity;
        StandIn.runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> nextClass = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        show(Robolectric.buildActivity(nextClass, next).setup().get());
    }

    private static void show(Activity activity) {
        System.out.println("On screen: " + activity.getClass().getSimpleName());
        System.out.print(StandIn.texts(activity.getWindow().getDecorView(), new StringBuilder()));
    }
}
