package fs.songs.penguin_guess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import backend.BackendServer;
import com.umeng.umzid.pro.ApiService;
import com.umeng.umzid.pro.EventMessage;
import com.umeng.umzid.pro.RetrofitFactory;
import fs.songs.penguin_guess.bean.LoginBean;
import fs.songs.penguin_guess.ui.activity.MainActivity;
import fs.songs.penguin_guess.utils.PreferenceStore;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part in every test: the backend stand-in, the setting that points the app at it, the
 * permissions the app asks for, and media info for Robolectric's MediaPlayer.
 */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public abstract class AppTest {

    protected BackendServer server;

    @Before
    public void startHost() {
        server = new BackendServer();
        server.start(0);
        System.setProperty(RetrofitFactory.SERVER_PROPERTY, server.url());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stopHost() {
        server.stop();
        System.clearProperty(RetrofitFactory.SERVER_PROPERTY);
        // The screens of a test stay registered with the one EventBus; the next test starts without them.
        EventBus bus = EventBus.getDefault();
        for (Object subscriber : new ArrayList<>(((Map<Object, ?>) field(bus, "typesBySubscriber")).keySet())) {
            bus.unregister(subscriber);
        }
    }

    /**
     * Runs the main looper, its clock moving, until the condition holds (replies come from an io thread).
     */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static void post(int code, Object data) {
        EventBus.getDefault().post(new EventMessage<>(code, data));
        idle();
    }

    /**
     * Logs phone in at the backend and stores the login as TelephoneLoginActivity does.
     */
    protected void logIn(String phone) {
        ApiService service = RetrofitFactory.create("https://api.example");
        service.sendSms(phone, 1, "ticket", "rand", "guess").blockingFirst();
        String body = "{\"phone\":\"" + phone + "\",\"code\":\"" + server.smsCode(phone) + "\"}";
        LoginBean login = service.login(RequestBody.create(MediaType.parse("application/json"), body)).blockingFirst();
        PreferenceStore store = PreferenceStore.getInstance("user");
        store.put("userID", login.getData().getUserId());
        store.put("userToken", login.getData().getAuthorization());
    }

    /**
     * The main screen as SplashActivity opens it, once its three pages are made.
     */
    protected static MainActivity startMain(boolean open) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("open", open)).setup().get();
        waitFor(() -> main.getSupportFragmentManager().getFragments().size() >= 3);
        idle();
        return main;
    }

    protected static <T extends Fragment> T page(MainActivity main, int index) {
        return (T) main.getSupportFragmentManager().getFragments().get(index);
    }

    /**
     * A private field, for state that no view shows (the player, the ad loader).
     */
    protected static <T> T field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The intent of the next activity that the app asked for, or null when none is left.
     */
    protected static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Waits for the app to ask for an activity, checks its type and returns its intent.
     */
    protected static Intent nextIntent(Class<? extends Activity> type) {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = nextIntent();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Starts the activity that the app last asked for, as the system would.
     */
    protected static <T extends Activity> T startNext() {
        Intent intent = nextIntent();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
