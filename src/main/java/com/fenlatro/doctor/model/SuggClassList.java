package com.fenlatro.doctor.model;

/**
 * Knowledge subjects shown as tiles.
 */
public class SuggClassList {

    /**
     * One subject: its code, name and pictures, imgurl for a tile and horizontal_img_url for a wide
     * banner (paths under the knowledge base's images).
     */
    public static class SuggEntity {
        private int code;
        private String name;
        /**
         * imgurl and horizontal_img_url are paths under the knowledge base's images, not full
         * addresses.
         */
        private String imgurl;
        /**
         * Either path may be null; pick the one matching the layout and check it first.
         */
        private String horizontal_img_url;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getHorizontal_img_url() {
            return horizontal_img_url;
        }

        public void setHorizontal_img_url(String horizontal_img_url) {
            this.horizontal_img_url = horizontal_img_url;
        }
    }
}
