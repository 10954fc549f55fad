package com.telribex.dating.nearbydating;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;


import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.telribex.dating.nearbydating.network.AppRequest;
import com.telribex.dating.nearbydating.pro.R;
import com.telribex.dating.nearbydating.ui.MainActivity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import appserver.AppServer;
import butterknife.internal.DebouncingOnClickListener;
import io.reactivex.plugins.RxJavaPlugins;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.robolectric.RuntimeEnvironment;

/**
 * What the tests share: the app server replacement (started once a JVM, on the port the
 * surefire settings name), signing a user in as SplashActivity does, and waiting for the
 * server's answer to reach the paused main looper.
 */
public final class TestSupport {

    /**
     * One client for every post, shared by all tests in the JVM.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private TestSupport() {
    }

    /**
     * A plain form POST to the server replacement (path after APP_SERVER); returns the reply JSON.
     */
    public static JSONObject post(String path, String... namesAndValues) {
        // Each entry point starts the server itself, so a test may call any of them first.
        AppServer.start();
        FormBody.Builder form = new FormBody.Builder();
        // namesAndValues alternates name, value; an odd count throws
        // ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            form.add(namesAndValues[i], namesAndValues[i + 1]);
        }
        Request request = new Request.Builder().url(AppRequest.APP_SERVER + path).post(form.build()).build();
        try (Response response = client.newCall(request).execute()) {
            return JSON.parseObject(response.body().string());
        } catch (IOException e) {
            // An I/O failure becomes an AssertionError, so the test fails and callers need no
            // throws clause.
            throw new AssertionError(e);
        }
    }

    /**
     * Signs email in as SplashActivity does (the sign-in stand-in, then SIGN_BY_GOOGLE, whose
     * answer is kept as the user info) and marks the user registered when asked; returns the info.
     */
    public static JSONObject signIn(String email, boolean registed) {
        // Clicks are re-enabled first, so a click that ended the previous test cannot swallow this
        // test's clicks.
        enableClicks();
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "");
        // Runs the sign-in's main-looper callbacks before the server is asked.
        idle();
        JSONObject info = post("/user/SIGN_BY_GOOGLE", "email", email, "name", email.substring(0, email.indexOf('@')))
                .getJSONObject("body");
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the activity built next reads these values.
        context.getSharedPreferences(App.USER_INFO, Context.MODE_PRIVATE).edit()
                .putString(App.USER_INFO, info.toJSONString()).commit();
        context.getSharedPreferences("REGISTED", Context.MODE_PRIVATE).edit().putBoolean("REGISTED", registed).commit();
        return info;
    }

    /**
     * ButterKnife ignores clicks after one until the main looper runs; Robolectric drops that
     * looper's tasks between tests, so a test that ended right after a click would leave the
     * next tests' clicks ignored.
     */
    public static void enableClicks() {
        try {
            // The field is static, hence set(null, ...).
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The server replacement's state (ServerState): while its lock is held, every answer is held back. */
    public static Object serverState() {
        AppServer.start();
        try {
            Field stateField = AppServer.class.getDeclaredField("state");
            stateField.setAccessible(true);
            return stateField.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A list the server replacement keeps in its state (field of ServerState), as JSON. */
    public static JSONArray serverList(String field) {
        try {
            Object state = serverState();
            Field list = state.getClass().getDeclaredField(field);
            list.setAccessible(true);
            // Holding the state's lock stops the server changing the list mid-copy; the JSON round
            // trip leaves a snapshot later answers cannot alter.
            synchronized (state) {
                return JSON.parseArray(JSON.toJSONString(list.get(state)));
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Selects MainActivity's tab at index, as a tap does, and returns the page it then shows. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T showTab(MainActivity activity, int index) {
        // select() fires the tab listeners as a tap does; idle() lets the fragment transaction
        // commit before the lookup.
        activity.<TabLayout>findViewById(R.id.mainTabs).getTabAt(index).select();
        idle();
        // Unchecked: a wrong T fails with ClassCastException at the caller.
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
    }

    /** The item view at position of list, scrolled to and laid out on a 1080x1920 screen. */
    public static View itemView(RecyclerView list, int position) {
        // A RecyclerView lays out no children until measured and laid out; without it there is no
        // view holder. A position outside the adapter gives a NullPointerException.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Runs action with the server replacement unreachable, as on a lost network, and returns what
     * reached RxJava's global error handler or a thread's uncaught-exception handler meanwhile
     * (on a device, a crash).
     */
    public static List<Throwable> offline(Runnable action) {
        AppServer.start();
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // Kept to be restored afterwards.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        RxJavaPlugins.setErrorHandler(crashes::add);
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            AppServer.setOffline(true);
            try {
                action.run();
            } finally {
                AppServer.setOffline(false);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        } finally {
            // Both handlers are reset even on failure; null puts RxJava back on its default
            // handling.
            RxJavaPlugins.setErrorHandler(null);
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        // A copy-on-write list, since the handlers may be called from other threads.
        return crashes;
    }

    /**
     * Runs the main looper for a second, long enough for an answer (or a refused connection) to
     * arrive where no visible change can be waited for.
     */
    public static void settle() {
        // Ten rounds of 100 ms, about one second, idling after each so an answer arriving midway
        // is handled.
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /**
     * Robolectric's main looper is paused: posted tasks run only when idled.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until condition holds (the server's answer has arrived and been
     * handled), failing after ten seconds.
     */
    public static void await(BooleanSupplier condition) {
        AppServer.start();
        // Ten-second wall-clock deadline.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idle before checking, so a condition met by pending tasks returns at once.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the server's answer");
            }
            try {
                // 20 ms between polls gives the server's threads time to answer.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns without the condition; the caller's
                // assertions then decide.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
