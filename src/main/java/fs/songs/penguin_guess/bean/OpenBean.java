package fs.songs.penguin_guess.bean;

/**
 * The open config of the app: code 200 with an extension turns the ad and wallet features on.
 */
public class OpenBean extends BaseBean<Object> {

    private Object extension;

    public Object getExtension() {
        return extension;
    }
}
