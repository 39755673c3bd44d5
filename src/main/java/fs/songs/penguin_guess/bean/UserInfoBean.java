/*
 * Holds the user's profile, score and reward as parsed from JSON. The data part is Serializable so
 * the bean can reach the profile screen as an Intent extra.
 */
package fs.songs.penguin_guess.bean;

import java.io.Serializable;

/**
 * The user's profile, score and reward (in fen).
 */
public class UserInfoBean extends BaseBean<UserInfoBean.DataBean> {

    public static class DataBean implements Serializable {
        private String mobile;
        private String nickName;
        private String realName;
        private String avatarUrl;
        private String wechatOpenId;
        private int scoreAvailable;
        /**
         * The tests show 1234 here as 12.34元 on the song and wallet pages.
         */
        private long actualReward;

        public String getMobile() {
            return mobile;
        }

        public String getNickName() {
            return nickName;
        }

        public String getRealName() {
            return realName;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getWechatOpenId() {
            return wechatOpenId;
        }

        public int getScoreAvailable() {
            return scoreAvailable;
        }

        public long getActualReward() {
            return actualReward;
        }
    }
}
