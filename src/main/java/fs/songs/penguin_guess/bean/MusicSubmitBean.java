package fs.songs.penguin_guess.bean;

/**
 * The verdict on an answer: its record id, whether it was right, and the songs left in the round.
 */
public class MusicSubmitBean extends BaseBean<MusicSubmitBean.DataBean> {

    public static class DataBean {
        private String id;
        private boolean result;
        private int lastNum;

        public String getId() {
            return id;
        }

        public boolean isResult() {
            return result;
        }

        public int getLastNum() {
            return lastNum;
        }
    }
}
