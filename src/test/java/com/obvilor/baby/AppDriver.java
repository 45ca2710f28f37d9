package com.obvilor.baby;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.model.BabyItem;
import com.obvilor.baby.model.ClotheSet;
import com.obvilor.baby.model.FullModel;
import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.model.ItemCategory.CategoryType;
import com.obvilor.baby.model.ItemGroup;
import com.obvilor.baby.model.Label;
import com.obvilor.baby.model.ObjectItem;
import com.obvilor.baby.model.ObjectSet;
import com.obvilor.baby.ui.HomeFragment;
import com.obvilor.baby.view.ItemAdapter;
import com.obvilor.baby.worker.BabyDataManager;
import com.obvilor.baby.worker.BabyDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import roboguice.RoboGuice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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

    // ---- test data and views the test classes share

    /** The app's database, as the data manager holds it. */
    public static BabyDatabase db() {
        return data().getDatabase();
    }

    /** Removes the sample sets and items (and labels, if asked) a first start adds: a test counts only its own. */
    public static void clearSampleData(boolean labelsToo) {
        FullModel model = data().getFullModel(false);
        List<ItemGroup> sets = new ArrayList<>(model.clotheSets);
        sets.addAll(model.objectSets);
        for (ItemGroup set : sets) {
            db().deleteItemsOfItemSet(set.getId());
            db().deleteItemSet(set);
        }
        if (labelsToo) {
            for (Label label : model.labels) {
                db().deleteLabel(label);
            }
        }
    }

    /** Saves a category with its kind's usual icon (pyjamas for clothes, a stroller for objects). */
    public static ItemCategory category(CategoryType type, String name) {
        return category(type, name, type == CategoryType.CLOTHE ? "ic_baby_clothe_pyj" : "ic_baby_stroller");
    }

    /** Saves a category with the given icon. */
    public static ItemCategory category(CategoryType type, String name, String icon) {
        ItemCategory category = new ItemCategory(0L, type, name, icon, 1L, 1L, null);
        db().saveCategory(category);
        return category;
    }

    /** Saves a clothes set of the category for the size range (no upper bound when max is null). */
    public static ClotheSet clotheSet(ItemCategory category, int min, Integer max) {
        ClotheSet set = new ClotheSet();
        set.setCategoryId(category.getId());
        set.setMinSizeMonths(min);
        set.setMaxSizeMonths(max);
        db().saveItemSet(set);
        return set;
    }

    /** Saves an object set under a new object category of the given name. */
    public static ObjectSet objectSet(String categoryName, String name) {
        ObjectSet set = new ObjectSet();
        set.setName(name);
        set.setCategoryId(category(CategoryType.OBJECT, categoryName).getId());
        db().saveItemSet(set);
        return set;
    }

    /** Saves a blue object item of the set in the given state, at the given cost. */
    public static BabyItem item(ObjectSet set, String name, int state, float cost) {
        ObjectItem item = new ObjectItem(set.getId());
        item.setName(name);
        item.setColor("blue");
        item.setState(state);
        item.setCost(cost);
        db().saveItem(item);
        return item;
    }

    /** Saves a label with the given icon and colour. */
    public static Label label(String name, String icon, String colour) {
        Label label = new Label();
        label.setName(name);
        label.setIconName(icon);
        label.setColorName(colour);
        db().saveLabel(label);
        return label;
    }

    /** A screen's arguments from keys and values (Long, Integer or String). */
    public static Bundle args(Object... keysAndValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            String key = (String) keysAndValues[i];
            if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else {
                bundle.putString(key, (String) value);
            }
        }
        return bundle;
    }

    /** The text a TextView under the root shows. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The message of the dialog on screen, which must be showing. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return text(dialog.getWindow().getDecorView(), R.id.dialog_simple_text);
    }

    /** Presses the first button of the latest dialog and checks that it closed. */
    public static void closeDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_btn_1).performClick();
        settle();
        assertFalse(dialog.isShowing());
    }

    /** Clicks a view and waits. */
    public static void click(View view) {
        view.performClick();
        settle();
    }

    /** Clicks a button of the dialog on screen, which must be showing. */
    public static void clickDialogButton(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(id));
    }

    /** The options menu as the activity and its screen prepare it. */
    public static Menu menu(MainActivity activity) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu;
    }

    /** Picks a menu entry as the action bar hands it to the activity. */
    public static void select(MainActivity activity, Menu menu, int id) {
        MenuItem item = menu.findItem(id);
        assertNotNull("menu " + id, item);
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        settle();
    }

    /** Presses back and waits. */
    public static void back(MainActivity activity) {
        activity.onBackPressed();
        settle();
    }

    /** Presses back until the home screen shows. */
    public static void home(MainActivity activity) {
        while (!(current(activity) instanceof HomeFragment)) {
            back(activity);
        }
    }

    /** Taps a home screen tile and returns the screen it opens. */
    @SuppressWarnings("unchecked")
    public static <T> T openTile(MainActivity activity, int tileId) {
        assertTrue(current(activity) instanceof HomeFragment);
        activity.findViewById(tileId).performClick();
        settle();
        return (T) current(activity);
    }

    /** The item list's recycler, laid out on a tall screen. */
    public static RecyclerView recycler(Fragment screen) {
        RecyclerView view = screen.getView().findViewById(R.id.recycler_view);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 6000);
        return view;
    }

    /** The item row of the screen's list that shows the subtitle. */
    public static View rowView(Fragment screen, String subtitle) {
        RecyclerView view = recycler(screen);
        for (int i = 0; i < view.getChildCount(); i++) {
            TextView text = view.getChildAt(i).findViewById(R.id.item_sub_title);
            if (text != null && subtitle.contentEquals(text.getText())) {
                return view.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + subtitle);
    }

    /** The row view the list shows for an adapter position. */
    public static View rowView(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The item rows (not the dividers) the recycler shows, top to bottom. */
    public static List<View> itemViews(RecyclerView recycler) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 4000);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View child = recycler.getChildAt(i);
            if (recycler.getChildViewHolder(child) instanceof ItemAdapter.ItemViewHolder) {
                views.add(child);
            }
        }
        return views;
    }

    /** Waits until no other thread runs the app's code, leaving what it posted back unrun. */
    public static void awaitBackgroundWork() {
        for (int i = 0; i < 1000; i++) {
            if (!appThreadBusy()) {
                return;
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
