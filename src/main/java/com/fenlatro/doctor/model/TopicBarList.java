package com.fenlatro.doctor.model;

import java.util.List;

/**
 * The topic bars (topic categories) the server lists.
 */
public class TopicBarList {

    /**
     * Gson fills this from the answer's topicbars array and leaves it null when that field is
     * absent, so check it before looping.
     */
    private List<TopicbarsEntity> topicbars;

    public List<TopicbarsEntity> getTopicbars() {
        return topicbars;
    }

    /**
     * One topic bar: id, name, short description, image and how many topics it holds.
     */
    public static class TopicbarsEntity {
        private String topicbarid;
        private String topicbarname;
        private String slug;
        private String imgurl;
        /**
         * The server's count of topics in the bar, which is 0 when the answer omits it.
         */
        private int topics;

        public String getTopicbarid() {
            return topicbarid;
        }

        public String getTopicbarname() {
            return topicbarname;
        }

        public String getSlug() {
            return slug;
        }

        public String getImgurl() {
            return imgurl;
        }

        public int getTopics() {
            return topics;
        }
    }
}
