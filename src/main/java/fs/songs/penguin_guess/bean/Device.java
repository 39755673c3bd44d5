package fs.songs.penguin_guess.bean;

import android.os.Build;

/**
 * This device's description, uploaded when the main screen starts.
 */
public class Device {

    private String brand;
    private String model;
    private String osVersion;
    private int sdkInt;

    /**
     * Fills this from the device the app runs on.
     */
    public Device getDeviceRaw() {
        brand = Build.BRAND;
        model = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        sdkInt = Build.VERSION.SDK_INT;
        return this;
    }
}
