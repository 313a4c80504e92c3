/*
 * Holds one comment. Its replies nest through CommentBeanXX.comment, and every level is a full
 * CommentBeanXX.
 */
package midavo.car.bean;

/**
 * One comment with its chain of replies.
 */
public class QueryCommonToRespondBean {
    private CommentBeanXX comment;

    public CommentBeanXX getComment() {
        return comment;
    }

    /**
     * A comment or reply; its own reply, if any, is in comment.
     */
    public static class CommentBeanXX {
        /**
         * Unlike FindCommenListBean, every level here carries the author type, date, images and
         * both commented ids.
         */
        private String commentedUserType;
        private String createdateStr;
        private String commentContent;
        private String userImage;
        private String commentImage;
        private int commentedUserId;
        private int commentedId;
        /**
         * Stays null at the end of the chain. A reader calls getComment repeatedly until it
         * returns null.
         */
        private CommentBeanXX comment;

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

        public int getCommentedUserId() {
            return commentedUserId;
        }

        public int getCommentedId() {
            return commentedId;
        }

        public CommentBeanXX getComment() {
            return comment;
        }
    }
}
