/*
 * Holds the withdrawal state as parsed from JSON, which the tests build with Gson: progress toward
 * the next withdrawal chance, right and wrong counts, draws left and the options. Fields are only
 * read back through getters. The one setter is an option's check flag, which the screen flips.
 */
package fs.songs.penguin_guess.bean;

import java.util.List;

/**
 * The withdrawal state: the 20-song round, right and wrong counts, draws left and the options.
 */
public class TransferBean extends BaseBean<TransferBean.DataBean> {

    public static class DataBean {
        /**
         * Songs still to guess before the next chance; in the tests lastNum 5 shows as progress 15
         * with 5 remaining.
         */
        private int lastNum;
        private int sucNum;
        private int failNum;
        private int remainingTimes;
        private List<TransferListBean> transferList;

        public int getLastNum() {
            return lastNum;
        }

        public int getSucNum() {
            return sucNum;
        }

        public int getFailNum() {
            return failNum;
        }

        public int getRemainingTimes() {
            return remainingTimes;
        }

        public List<TransferListBean> getTransferList() {
            return transferList;
        }
    }

    /**
     * One withdrawal option; check marks the one chosen on screen.
     */
    public static class TransferListBean {
        private String code;
        private String remark;
        private boolean check;

        public String getCode() {
            return code;
        }

        public String getRemark() {
            return remark;
        }

        public boolean isCheck() {
            return check;
        }

        /**
         * In the tests only one option is checked at a time: choosing the second turns 1,0,0 into
         * 0,1,0.
         */
        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
