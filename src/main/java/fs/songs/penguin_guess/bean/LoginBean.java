package fs.songs.penguin_guess.bean;

/**
 * A login reply: the user's id and the token to send as Authorization.
 */
public class LoginBean extends BaseBean<LoginBean.DataBean> {

    public static class DataBean {
        private String userId;
        private String authorization;

        public String getUserId() {
            return userId;
        }

        public String getAuthorization() {
            return authorization;
        }
    }
}
