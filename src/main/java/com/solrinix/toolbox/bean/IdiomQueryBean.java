package com.solrinix.toolbox.bean;

import java.util.List;

/**
 * 成语查询接口的返回：result 中有基本释义、详细释义、出处、例句
 */
public class IdiomQueryBean {

    private String reason;
    private ResultBean result;

    public String getReason() {
        return reason;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<String> jbsy;
        private List<String> xxsy;
        private String chuchu;
        private String liju;

        public List<String> getJbsy() {
            return jbsy;
        }

        public List<String> getXxsy() {
            return xxsy;
        }

        public String getChuchu() {
            return chuchu;
        }

        public String getLiju() {
            return liju;
        }
    }
}
