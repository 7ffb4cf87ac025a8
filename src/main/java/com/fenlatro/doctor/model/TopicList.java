/*
 * Holds one page of topics as Gson builds it from the data of a getTopicList answer. The class has
 * no setters, so Gson fills its private fields by reflection; a list or text field whose key is
 * absent stays null and a missing int stays 0.
 */
package com.fenlatro.doctor.model;

import java.util.List;

/**
 * A page of topics.
 */
public class TopicList {

    private List<TopicEntity> topics;

    public List<TopicEntity> getTopics() {
        return topics;
    }

    /**
     * One topic and its author; usertype 0 is a doctor, 1 a patient.
     */
    public static class TopicEntity {
        private String topicid;
        private String createuid;
        private String createnickname;
        private String usertitle;
        /**
         * An int here but a String in a reply's entity, so a topic's author type is compared with
         * the number 0, while a reply's is compared with the text "0".
         */
        private int usertype;
        private String title;
        private String content;
        private String createtime;
        private int replies;
        private List<Image> images;

        public String getTopicid() {
            return topicid;
        }

        public String getCreateuid() {
            return createuid;
        }

        public String getCreatenickname() {
            return createnickname;
        }

        public String getUsertitle() {
            return usertitle;
        }

        public int getUsertype() {
            return usertype;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreatetime() {
            return createtime;
        }

        public int getReplies() {
            return replies;
        }

        public List<Image> getImages() {
            return images;
        }
    }
}
