package fs.songs.penguin_guess.utils;

import android.app.Activity;
import android.widget.Toast;

/**
 * The stored login: "userID" and "userToken" under "user", as the login screens write them.
 */
public class UserUtils {

    private static PreferenceStore store() {
        return PreferenceStore.getInstance("user");
    }

    /**
     * The user's id, 0 when nobody is logged in.
     */
    public static long getUserId() {
        try {
            return Long.parseLong(store().getString("userID"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void setUserId(String userId) {
        store().put("userID", userId);
    }

    public static String getUserToken() {
        return store().getString("userToken");
    }

    /**
     * The Authorization header value: the stored token itself.
     */
    public static String getAuthorization() {
        return getUserToken();
    }

    /**
     * The app cannot run without the permissions it asked for: say so and close the screen.
     */
    public static void handlePermissionDenied(Activity activity) {
        Toast.makeText(activity, "请授予存储和电话权限后再打开", Toast.LENGTH_LONG).show();
        activity.finish();
    }
}
