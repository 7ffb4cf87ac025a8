package com.fenlatro.doctor.model;

import java.util.List;

/**
 * A page of knowledge articles as the server lists them.
 */
public class ArticleList {

    /**
     * Gson fills fields by their JSON key, so this is null when the answer has no "suggests".
     */
    private List<SuggestsEntity> suggests;

    public List<SuggestsEntity> getSuggests() {
        return suggests;
    }

    /**
     * One article. A subject shown in an article list carries its keyword in childkeyworkds and its
     * code in suggid; collect is 0 for the system's articles and anything else for a doctor's.
     */
    public static class SuggestsEntity {
        /**
         * Int fields missing from the JSON read as 0.
         */
        private int suggid;
        private String title;
        /**
         * slug and imgurl have no setters; they come only from the server's JSON.
         */
        private String slug;
        private String pubname;
        private String pubtime;
        private String imgurl;
        private String uniquecode;
        /**
         * The field name must match the server's key as spelled; renaming it leaves the value
         * null.
         */
        private String childkeyworkds;
        private int collect;

        public int getSuggid() {
            return suggid;
        }

        public void setSuggid(int suggid) {
            this.suggid = suggid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSlug() {
            return slug;
        }

        public String getPubname() {
            return pubname;
        }

        public void setPubname(String pubname) {
            this.pubname = pubname;
        }

        public String getPubtime() {
            return pubtime;
        }

        public void setPubtime(String pubtime) {
            this.pubtime = pubtime;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getUniquecode() {
            return uniquecode;
        }

        public void setUniquecode(String uniquecode) {
            this.uniquecode = uniquecode;
        }

        public String getChildkeyworkds() {
            return childkeyworkds;
        }

        public void setChildkeyworkds(String childkeyworkds) {
            this.childkeyworkds = childkeyworkds;
        }

        /**
         * Test against 0: any other value marks a doctor's article.
         */
        public int getCollect() {
            return collect;
        }
    }
}
