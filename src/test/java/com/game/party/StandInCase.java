package com.game.party;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.util.AppManager;
import com.base.util.Setting;
import com.base.util.rx.RxBusEvent;
import com.game.party.data.UserData;
import com.game.party.event.UserEvent;
import com.game.party.net.OKHTTPUtil;
import com.game.party.net.request.OnActionDo;
import com.game.party.net.request.UserCommonRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import standin.ApiServer;

/**
 * Runs the app under Robolectric against the server stand-in, which the JVM's proxy settings
 * point the app's address at. Resets the app's singletons between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInCase {
    /**
     * Static: started by the first test in the JVM and shared by every later test and class.
     */
    protected static ApiServer server;
    private static final AtomicInteger names = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = ApiServer.start();
        }
        // Applied before every test, whether or not this one started the server.
        server.useAsProxy();
        // Clears UserEvent's static instance so a login from the previous test does not carry
        // over.
        Field event = UserEvent.class.getDeclaredField("event");
        event.setAccessible(true);
        event.set(null, null);
        // Cleared so waits on these becoming non-null only see values set in this test.
        Setting.SHOW_DOWNLOAD = null;
        Setting.DOWN_PIC = null;
    }

    @After
    public void closeApp() throws Exception {
        // Answers still on their way would land in the next test's app.
        Dispatcher dispatcher = client().dispatcher();
        // A call leaves the dispatcher just before its answer is posted to the main thread.
        for (int i = 0; i < 3; i++) {
            waitUntil("requests in flight", () -> dispatcher.runningCallsCount() == 0);
            Thread.sleep(50);
        }
        // Runs the answers already posted before the app is closed.
        shadowOf(Looper.getMainLooper()).idle();
        AppManager.getInstance().AppExit();
        // The app's UPDATE_USER subscription is dropped here so the next test's app registers its
        // own.
        RxBusEvent.get().unregister(UserEvent.UPDATE_USER);
    }

    /** The app's one OkHttp client. */
    public static OkHttpClient client() throws Exception {
        Field field = OKHTTPUtil.class.getDeclaredField("client");
        field.setAccessible(true);
        return (OkHttpClient) field.get(null);
    }

    /** Runs the main looper, in real time, until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // Wall-clock limit of 15 s: answers come on OkHttp threads in real time, so the looper is
        // idled repeatedly instead of advancing fake time.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    public static void idleFor(int seconds) {
        // Advances the paused main looper's clock and runs tasks due within it, without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    public static <A extends Activity> A launch(Class<A> type) {
        // setup() takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(type).setup().get();
    }

    public static <A extends Activity> A launch(Class<A> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity the app asked to start last, started through its lifecycle. */
    public static <A extends Activity> A next(Class<A> type) {
        // Taking the intent removes it, so each started activity can be taken once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        return launch(type, intent);
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static String uniqueName() {
        // nanoTime mod 100000 followed by the counter: 12345 and counter 3 give "u123453".
        return "u" + System.nanoTime() % 100000 + names.incrementAndGet();
    }

    /** A number of 11 digits starting with 1 that no other test uses. */
    public static String uniqueMobile() {
        // Padded to 8 digits after "139", so always 11 digits: a value of 42 gives "13900000042".
        return String.format("139%08d", (System.nanoTime() / 1000 + names.incrementAndGet()) % 100000000);
    }

    /** Registers a new account through the app's request and logs it in as the app does. */
    public static UserData loginNewUser() {
        AtomicReference<UserData> user = new AtomicReference<>();
        // AccountTest logs back in with this password.
        new UserCommonRequest().register(uniqueName(), "secret1", new UserCommonRequest.OnUserGet() {
            @Override
            public void onSuccess(UserData userData) {
                user.set(userData);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(String info) {
                fail(info);
            }
        });
        waitUntil("registration", () -> user.get() != null);
        UserEvent.getInstance().login(user.get());
        return user.get();
    }

    /** Runs one of the app's requests: its data; fails on an error answer. */
    public static String call(Consumer<OnActionDo> request) {
        AtomicReference<String> out = new AtomicReference<>();
        request.accept(new OnActionDo() {
            @Override
            public void onSuccess(String data) {
                // String.valueOf turns null data into "null", so a success without data still ends
                // the wait.
                out.set(String.valueOf(data));
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(String error) {
                // The "error" prefix is what the assertFalse below tests for. Data that itself
                // starts with "error" would fail the same way.
                out.set("error " + error);
            }
        });
        waitUntil("answer", () -> out.get() != null);
        assertFalse(out.get(), out.get().startsWith("error"));
        return out.get();
    }

    /** The ranges the adapter reports inserted from now on, each as "start+count". */
    public static List<String> insertions(RecyclerView.Adapter<?> adapter) {
        List<String> ranges = new ArrayList<>();
        // Only inserts after this call are recorded; the list fills as the adapter reports them.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                ranges.add(start + "+" + count);
            }
        });
        return ranges;
    }

    /** Every text shown under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Hidden or gone views are skipped with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Buttons and edit fields are TextViews too, so their texts are included. Empty texts are
        // left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
