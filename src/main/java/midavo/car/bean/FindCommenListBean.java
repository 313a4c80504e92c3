/*
 * Holds a page of shop comments. Each top-level entry carries author type, date, text and images,
 * plus its first reply, and replies link onward through CommentBean.comment.
 */
package midavo.car.bean;

import java.util.List;

/**
 * One page of a shop's comments. Each comment may carry a chain of replies.
 */
public class FindCommenListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String commentedUserType;
        private String createdateStr;
        private String commentContent;
        private String userImage;
        private String commentImage;
        /**
         * First reply; it stays null unless set. To read the whole chain, follow getComment until
         * it returns null.
         */
        private CommentBean comment;

        public String getCommentedUserType() {
            return commentedUserType;
        }

        public String getCreatedateStr() {
            return createdateStr;
        }

        public String getCommentContent() {
            return commentContent;
        }

        public String getUserImage() {
            return userImage;
        }

        public String getCommentImage() {
            return commentImage;
        }

        public CommentBean getComment() {
            return comment;
        }
    }

    /**
     * A reply; its own reply, if any, is in comment.
     */
    public static class CommentBean {
        /**
         * A reply carries only its text, not the author, date or image fields of a top-level
         * entry.
         */
        private String commentContent;
        private CommentBean comment;

        public String getCommentContent() {
            return commentContent;
        }

        public CommentBean getComment() {
            return comment;
        }
    }
}
