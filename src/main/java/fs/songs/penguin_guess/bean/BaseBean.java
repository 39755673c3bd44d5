package fs.songs.penguin_guess.bean;

import java.io.Serializable;

/**
 * A backend reply: code 0 is success, message says why not, data is the reply's content.
 */
public class BaseBean<T> implements Serializable {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
