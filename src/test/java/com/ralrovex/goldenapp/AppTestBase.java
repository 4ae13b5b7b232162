package com.ralrovex.goldenapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.Gson;
import com.ralrovex.goldenapp.Shared.MemoryStorage;
import com.tiper.MaterialSpinner;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Starts a fresh backend stand-in for each test, with stubs/server/data.json, and drives screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** The seed's student. */
    protected static final int STUDENT = 3;
    private static int port;
    protected BackendServer backend;
    /** The stand-in's data, shared with it: what a test changes here, the backend holds. */
    protected JsonObject data;
    /** The MainActivity a test opened; it is closed after the test so that its screens' timers stop touching it. */
    protected static ActivityController<MainActivity> mainController;

    @Before
    public void startBackend() throws IOException {
        if (port == 0) {
            try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
                port = socket.getLocalPort();
            }
            System.setProperty("goldenapp.api", "http://127.0.0.1:" + port + "/api/");
            System.setProperty("goldenapp.homeworks", "http://127.0.0.1:" + port + "/homeworks/");
        }
        data = new Gson().fromJson(new String(Files.readAllBytes(
                Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8), JsonObject.class);
        backend = new BackendServer(port, data, Paths.get("stubs/server/homeworks"));
    }

    @After
    public void stopBackend() {
        if (mainController != null) {
            mainController.pause().stop().destroy();
            mainController = null;
        }
        backend.stop();
    }

    /** Idles the main looper until the condition holds, for ten seconds at most. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void settle() {
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Stores the seed's student as logged in, as LoginActivity does. */
    protected static void loginStudent() {
        MemoryStorage storage = new MemoryStorage(RuntimeEnvironment.getApplication());
        storage.setUserId(STUDENT);
        storage.setUserName("طالب تجريبي");
        storage.setFacultyId(1);
        storage.setLevelId(1);
        storage.setDivisionId(1);
    }

    /** Opens MainActivity for the stored student and waits until Home's three rows are filled. */
    protected static MainActivity openMain() {
        loginStudent();
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        waitFor(() -> ((ViewGroup) main.findViewById(R.id.llparent)).getChildCount() > 0
                && ((ViewGroup) main.findViewById(R.id.llparent2)).getChildCount() > 0
                && ((ViewGroup) main.findViewById(R.id.llparent3)).getChildCount() > 0);
        settle();
        return main;
    }

    /** Opens a screen from MainActivity's menu and waits until it is shown. */
    protected static <T extends Fragment> T openFromMenu(MainActivity activity, int itemId, Class<T> screen) {
        shadowOf(activity).clickMenuItem(itemId);
        waitFor(() -> screen.isInstance(current(activity)));
        settle();
        return screen.cast(current(activity));
    }

    /** Opens a screen from the menu and leaves it for Contact us at once, before its requests answer. */
    protected static void openAndLeave(MainActivity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(activity).clickMenuItem(R.id.menu_contact);
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    /** The live threads of java.util.Timer, which the screens and the service poll with. */
    protected static long timers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    protected static Fragment current(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Taps the spinner, waits for its items and picks one, as a user does. */
    protected static void pick(MaterialSpinner spinner, String item) {
        waitFor(() -> {
            if (!spinner.isShown()) {
                return false;
            }
            spinner.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && dialog.getListView().getAdapter().getCount() > 0;
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(dialog.getListView().getAdapter().getItem(i)))) {
                shadowOf(dialog).clickOnItem(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** The visible TextViews (buttons too) under the root whose text equals the given one. */
    protected static List<TextView> withText(View root, String text) {
        List<TextView> found = new ArrayList<>();
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            found.add((TextView) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(withText(((ViewGroup) root).getChildAt(i), text));
            }
        }
        return found;
    }

    protected static boolean shows(Activity activity, String text) {
        return !withText(activity.getWindow().getDecorView(), text).isEmpty();
    }

    /** Waits for a view with the text to show in the activity and clicks the first. */
    protected static void click(Activity activity, String text) {
        waitFor(() -> shows(activity, text));
        withText(activity.getWindow().getDecorView(), text).get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the button of a list row (a RecyclerView or ListView item, or a home card) that shows the text. */
    protected static void clickInRow(Activity activity, String rowText, String button) {
        waitFor(() -> shows(activity, rowText));
        View row = withText(activity.getWindow().getDecorView(), rowText).get(0);
        while (!(row.getParent() instanceof RecyclerView) && !(row.getParent() instanceof AbsListView)
                && ((View) row.getParent()).getId() != R.id.llparent && ((View) row.getParent()).getId() != R.id.llparent2
                && ((View) row.getParent()).getId() != R.id.llparent3) {
            row = (View) row.getParent();
        }
        View item = row;
        waitFor(() -> !withText(item, button).isEmpty());
        withText(item, button).get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Buys with a code from the how-to-buy dialog, as a user types it. */
    protected static void buyWithCode(String code) {
        clickInDialog("كود");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.input)).setText(code);
        dialog.findViewById(R.id.btnConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Adds a coupon, as only test code may. */
    protected void addCoupon(String name, int productType, int productId) {
        JsonObject coupon = new JsonObject();
        coupon.addProperty("Id", table("Coupons").size() + 1);
        coupon.addProperty("Name", name);
        coupon.addProperty("ContentType", productType);
        coupon.addProperty("ContentId", productId);
        table("Coupons").add(coupon);
    }

    /** Records a purchase for the student, as only test code may. */
    protected void addPayment(String productType, int itemId) {
        JsonObject payment = new JsonObject();
        payment.addProperty("Id", table("Payments").size() + 1);
        payment.addProperty("UserId", STUDENT);
        payment.addProperty("ProductType", productType);
        payment.addProperty("BuyedItemId", itemId);
        payment.addProperty("Name", "paid by test");
        payment.addProperty("BuyDate", "2026-01-30T10:00:00");
        table("Payments").add(payment);
    }

    /** Records an exam result for the student, as the exam screen would. */
    protected void addResult(int examId, int score, int total) {
        JsonObject result = new JsonObject();
        result.addProperty("Id", table("Results").size() + 1);
        result.addProperty("ExamId", examId);
        result.addProperty("UserId", STUDENT);
        result.addProperty("UserResult", score);
        result.addProperty("TotalDegree", total);
        table("Results").add(result);
    }

    /** The latest dialog's whole text, for any kind of dialog. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Clicks a button of the latest dialog by its text. */
    protected static void clickInDialog(String text) {
        waitFor(() -> dialogText().contains(text));
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected JsonArray table(String name) {
        return backend.table(name);
    }

    protected JsonObject row(String table, int id) {
        for (int i = 0; i < table(table).size(); i++) {
            if (table(table).get(i).getAsJsonObject().get("Id").getAsInt() == id) {
                return table(table).get(i).getAsJsonObject();
            }
        }
        return null;
    }
}
