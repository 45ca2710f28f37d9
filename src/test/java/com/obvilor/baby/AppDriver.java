package com.obvilor.baby;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.worker.BabyDataManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

import roboguice.RoboGuice;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app as its launcher does and waits for the work it hands to other threads. */
public final class AppDriver {

    private AppDriver() {
    }

    /** The data manager as RoboGuice injects it into the app. */
    public static BabyDataManager data() {
        return RoboGuice.getOrCreateBaseApplicationInjector(RuntimeEnvironment.getApplication())
                .getInstance(BabyDataManager.class);
    }

    /** Starts MainActivity from its launcher intent and waits until its first loads are shown. */
    public static MainActivity start() {
        // Each start stands for a new process: FileProvider's static path cache must not keep the
        // folders of an earlier test's app.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        settle();
        return activity;
    }

    /** Opens a screen the way the app does, through MainActivity.startScreenWithBundle, and waits. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T open(MainActivity activity, BaseFragment.Screen screen, Bundle args) {
        MainActivity.startScreenWithBundle(activity, screen, args);
        settle();
        return (T) current(activity);
    }

    /** The screen shown in the fragment container. */
    public static Fragment current(MainActivity activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_frag);
    }

    /**
     * Runs the main looper until no other thread is running the app's code (data tasks, image and
     * export tasks) and nothing more is posted back; one second passes on the way.
     */
    public static void settle() {
        idle();
        // Lets short delays run out, then waits again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idle();
    }

    /**
     * Draws one second of frames of a view that scrolls itself (the drawer's slide), as the
     * renderer would, then waits.
     */
    public static void runFrames(View view) {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            view.computeScroll();
        }
        settle();
    }

    private static void idle() {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!appThreadBusy()) {
                shadowOf(Looper.getMainLooper()).idle();
                if (!appThreadBusy()) {
                    return;
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        fail("the app's background work did not finish");
    }

    private static boolean appThreadBusy() {
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            if (entry.getKey() == Thread.currentThread()) {
                continue;
            }
            for (StackTraceElement element : entry.getValue()) {
                String name = element.getClassName();
                if (name.startsWith("com.obvilor.baby.") || name.startsWith("app.images.")) {
                    return true;
                }
            }
        }
        return false;
    }
}
