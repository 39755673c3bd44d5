package fs.songs.penguin_guess;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import fs.songs.penguin_guess.ui.activity.MainActivity;
import fs.songs.penguin_guess.ui.activity.SplashActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the app from SplashActivity under Robolectric (its host here) against the
 * backend stand-in, follows it to MainActivity and saves a picture of each screen under target/.
 * Run with: mvn test -Dtest=Launcher
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppTest {

    @Test
    public void start() throws IOException {
        Activity splash = Robolectric.setupActivity(SplashActivity.class);
        waitFor(() -> splash.isFinishing() || splash.findViewById(R.id.splash_container).getVisibility() == View.VISIBLE);
        idle();
        save(splash, "splash");
        waitFor(splash::isFinishing);
        MainActivity main = startNext();
        waitFor(() -> main.getSupportFragmentManager().getFragments().size() == 3);
        idle();
        save(main, "main");
    }

    private static void save(Activity activity, String name) throws IOException {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}
