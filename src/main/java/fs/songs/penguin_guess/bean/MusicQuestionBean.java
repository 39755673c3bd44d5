/*
 * Models the reply to a music question request. Gson fills it from the JSON fields questionId, url
 * and answerList, and BaseBean adds code and message.
 */
package fs.songs.penguin_guess.bean;

import java.util.List;

/**
 * A question: the clip to play and the names to choose from.
 */
public class MusicQuestionBean extends BaseBean<MusicQuestionBean.DataBean> {

    public static class DataBean {
        private String questionId;
        private String url;
        /**
         * Gson leaves this null when the reply has no answerList.
         */
        private List<AnswerListBean> answerList;

        public String getQuestionId() {
            return questionId;
        }

        public String getUrl() {
            return url;
        }

        public List<AnswerListBean> getAnswerList() {
            return answerList;
        }

        /**
         * AnswerAdapter shows its name. The setters let code build entries as well as Gson.
         */
        public static class AnswerListBean {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
