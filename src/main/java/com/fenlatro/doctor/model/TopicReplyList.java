/*
 * Holds one page of replies as Gson builds it from a getTopicReplyList answer. There are no
 * setters, so Gson fills the private fields by reflection; a list or text field whose key is
 * absent stays null and a missing int stays 0.
 */
package com.fenlatro.doctor.model;

import java.util.List;

/**
 * A page of replies to one topic.
 */
public class TopicReplyList {

    private List<TopicRepliesEntity> topicreplies;

    public List<TopicRepliesEntity> getTopicreplies() {
        return topicreplies;
    }

    /**
     * One reply, with the replies made to it; usertype "0" is a doctor, "1" a patient.
     */
    public static class TopicRepliesEntity {
        private String replyid;
        private String replyuid;
        private String replynickname;
        private String usertitle;
        /**
         * A String here but an int in TopicList, so a reply's type is compared with "0" by equals,
         * while a topic's is compared with the number 0.
         */
        private String usertype;
        private String content;
        private String replytime;
        /**
         * A count read straight from the JSON, not derived from the replies list below, so the two
         * are independent values.
         */
        private int subreplies;
        /**
         * Same type as the reply that holds it, so replies nest as deep as the JSON goes; code
         * that walks them recursively should treat null as having no children.
         */
        private List<TopicRepliesEntity> replies;
        private List<Image> images;
        private List<AttachmentsEntity> attachments;

        public String getReplyid() {
            return replyid;
        }

        public String getReplyuid() {
            return replyuid;
        }

        public String getReplynickname() {
            return replynickname;
        }

        public String getUsertitle() {
            return usertitle;
        }

        public String getUsertype() {
            return usertype;
        }

        public String getContent() {
            return content;
        }

        public String getReplytime() {
            return replytime;
        }

        public int getSubreplies() {
            return subreplies;
        }

        public List<TopicRepliesEntity> getReplies() {
            return replies;
        }

        public List<Image> getImages() {
            return images;
        }

        public List<AttachmentsEntity> getAttachments() {
            return attachments;
        }
    }

    /**
     * A file attached to a reply, by its server path and size in pixels.
     */
    public static class AttachmentsEntity {
        private String attachurl;
        private int width;
        private int height;

        public String getAttachurl() {
            return attachurl;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
