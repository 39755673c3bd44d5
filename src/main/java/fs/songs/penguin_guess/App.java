package fs.songs.penguin_guess;

import android.app.Application;
import android.graphics.Typeface;

/**
 * The application: a reachable instance, and the typeface of the score and money figures.
 */
public class App extends Application {

    public static App instance;

    public Typeface typeface;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        typeface = Typeface.DEFAULT_BOLD;
    }
}
