/*
 * Maps a short-URL service reply: a success value plus a nested result that holds the short URL, a
 * key id, the source URL and an exits value, all kept as strings. Getters and setters mirror the
 * field names, so a name-based JSON mapper can fill it.
 */
package com.solrinix.toolbox.bean;

public class ShortUrlBean {

    private String success;
    private ResultBean result;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static nested, so it can be created without an outer instance, which reflection-based
     * mappers need.
     */
    public static class ResultBean {

        private String short_url;
        private String keyid;
        private String source_url;
        private String exits;

        public String getShort_url() {
            return short_url;
        }

        public void setShort_url(String short_url) {
            this.short_url = short_url;
        }

        public String getKeyid() {
            return keyid;
        }

        public void setKeyid(String keyid) {
            this.keyid = keyid;
        }

        public String getSource_url() {
            return source_url;
        }

        public void setSource_url(String source_url) {
            this.source_url = source_url;
        }

        public String getExits() {
            return exits;
        }

        public void setExits(String exits) {
            this.exits = exits;
        }
    }
}
