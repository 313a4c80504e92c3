/*
 * Lists the messages of one notice, each with an id, title, content, date and commentid.
 * SystemNoticeContentAdapter shows only the date, title and content.
 */
package midavo.car.bean;

import java.util.List;

/**
 * The messages of one notice.
 */
public class NoticeContentBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private String title;
        private String content;
        private String createDate;
        /**
         * Kept beside id; this class gives it no use.
         */
        private int commentid;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateDate() {
            return createDate;
        }

        public int getCommentid() {
            return commentid;
        }
    }
}
