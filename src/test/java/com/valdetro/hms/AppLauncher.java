/*
 * main sets the JVM proxy properties to the local timetable server's ports and then runs the
 * nested Launch class through JUnitCore. It prints the trace of each failure, stops the server and
 * exits with 0 or 1. Launch starts each activity named by the previous one's intent until none
 * follows. It then polls with loaded, which relies on find, until every list has rows or 10 s
 * pass. Finally it prints the visible view tree with dump and draws the decor view into a PNG.
 */
package com.valdetro.hms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import timetable.TimetableServer;

/**
 * "Starts the app": runs the timetable server stand-in on 127.0.0.1 (reached through the JVM proxy setting),
 * launches the manifest's LAUNCHER activity under Robolectric, follows the activities it starts to the main
 * screen, waits for the server's lists, prints the views with their texts and saves target/app.png.
 */
public class AppLauncher {
  /**
   * The proxy properties are set before the run so the app's requests reach the local server: HTTP
   * goes to its main port, and HTTPS to the port of its separate tunnel socket.
   */
  public static void main(String[] args) throws Exception {
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", String.valueOf(TimetableServer.start()));
    System.setProperty("https.proxyHost", "127.0.0.1");
    System.setProperty("https.proxyPort", String.valueOf(TimetableServer.tunnel.getLocalPort()));
    // The class runs through JUnitCore because Robolectric builds the Android environment only
    // inside its test runner. The result is used only for the printed traces and the exit code.
    org.junit.runner.Result r = JUnitCore.runClasses(Launch.class);
    for (Failure f : r.getFailures()) System.err.println(f.getTrace());
    TimetableServer.stop();
    System.exit(r.wasSuccessful() ? 0 : 1);
  }

  @RunWith(RobolectricTestRunner.class)
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public static class Launch {
    @Test
    public void launch() throws Exception {
      // The preferences are written before the launch intent is built, so the first screen already
      // sees them when it is created.
      Context app = RuntimeEnvironment.getApplication();
      // stations of an earlier search, so the first tab lists the trains between them
      app.getSharedPreferences("com.valdetro.hms", Context.MODE_PRIVATE).edit()
          .putString("from_stn", "SDAH").putString("to_stn", "NH").commit();
      Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
      Activity a = null;
      // Each activity is set up, then the main looper is advanced, then the intent it started is
      // taken. The loop ends when an activity starts nothing, leaving a as the last screen
      // reached.
      while (intent != null) {
        // The activity class is loaded by the name in the intent's component. asSubclass throws
        // ClassCastException if that class is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        a = Robolectric.buildActivity(cls, intent).setup().get();
        System.out.println("Started " + cls.getSimpleName());
        // passes the splash screen's delay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        intent = shadowOf(a).getNextStartedActivity();
      }
      View root = a.getWindow().getDecorView();
      // Each round advances the looper by 20 ms and sleeps 20 ms of real time, so answers from
      // network threads can reach the main looper. After 10 s the loop ends and the screen is
      // dumped as it is.
      for (long end = System.currentTimeMillis() + 10000; !loaded(root) && System.currentTimeMillis() < end; ) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Thread.sleep(20);
      }
      dump(root, "");
      // The bitmap takes the decor view's laid-out size. The class's NATIVE graphics mode is what
      // lets draw produce real pixels.
      Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
      root.draw(new Canvas(bmp));
      try (FileOutputStream out = new FileOutputStream("target/app.png")) { bmp.compress(Bitmap.CompressFormat.PNG, 100, out); }
      System.out.println("Showing " + a.getClass().getName() + "; screenshot: target/app.png");
    }

    /** True once every list on the screen shows rows. */
    static boolean loaded(View root) {
      List<RecyclerView> lists = new ArrayList<>();
      find(root, lists);
      // A list with no child views has not laid out any rows yet. A screen with no lists at all
      // counts as not loaded, so the wait then runs its full 10 s.
      for (RecyclerView r : lists) if (r.getChildCount() == 0) return false;
      return !lists.isEmpty();
    }

    static void find(View v, List<RecyclerView> lists) {
      // The search is depth first. A RecyclerView is also a ViewGroup, so its children are
      // searched as well.
      if (v instanceof RecyclerView) lists.add((RecyclerView) v);
      if (v instanceof ViewGroup)
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), lists);
    }

    static void dump(View v, String indent) {
      // Views that are INVISIBLE or GONE are skipped together with their whole subtree.
      if (v.getVisibility() != View.VISIBLE) return;
      String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
      System.out.println(indent + v.getClass().getSimpleName() + text);
      if (v instanceof ViewGroup)
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }
  }
}
