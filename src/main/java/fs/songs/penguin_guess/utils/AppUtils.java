package fs.songs.penguin_guess.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.umeng.umzid.pro.LoginHelper;

import java.util.List;

/**
 * Small checks and lookups shared by the screens.
 */
public class AppUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }

    /**
     * Nonzero when a user id and a token are stored.
     */
    public static int getLoginState() {
        return UserUtils.getUserId() != 0 && !isEmpty(UserUtils.getUserToken()) ? 1 : 0;
    }

    /**
     * The one-tap login page's settings: the app's terms shown beside the number.
     */
    public static LoginHelper.AuthConfig getAuthConfig(Context context) {
        return new LoginHelper.AuthConfig("http://pages.example/terms.html", "http://pages.example/userterms.html");
    }
}
