/*
 * Holds a lookup reply with a reason string and a result object wrapping the list of words; only
 * getters are declared, with no setters or constructors.
 */
package com.solrinix.toolbox.activity.tyfy;

import java.util.List;

/**
 * 近反义词接口的返回：result.words 为词语列表
 */
public class TyfyBean {

    private String reason;
    private ResultBean result;

    public String getReason() {
        return reason;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<String> words;

        public List<String> getWords() {
            return words;
        }
    }
}
