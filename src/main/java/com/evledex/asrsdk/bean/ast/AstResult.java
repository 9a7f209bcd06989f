/*
 * Mirrors one recognition message as nested beans: cn holds st, one sentence with its bounds and
 * type, whose rt list holds ws word entries, each with cw candidates carrying w and wp. Apart from
 * correctionTime, fields have only getters, so they are filled by reflection. Any list or nested
 * bean may be null when absent.
 */
package com.evledex.asrsdk.bean.ast;

import java.util.List;

/**
 * 实时转写识别结果：cn.st 为一句，rt/ws/cw 为词
 */
public class AstResult {
    private CnBean cn;

    public CnBean getCn() {
        return cn;
    }

    public static class CnBean {
        private StBean st;

        public StBean getSt() {
            return st;
        }

        public static class StBean {
            /**
             * Sentence bounds are strings; callers parse them before using them as numbers.
             */
            private String bgTime;
            private String edTime;
            /**
             * "1" 为中间结果
             */
            private String type;
            private List<RtBean> rt;
            /**
             * Written through its setter but has no getter here.
             */
            private long correctionTime;

            public void setCorrectionTime(long correctionTime) {
                this.correctionTime = correctionTime;
            }

            public String getBgTime() {
                return bgTime;
            }

            public String getEdTime() {
                return edTime;
            }

            public String getType() {
                return type;
            }

            public List<RtBean> getRt() {
                return rt;
            }

            public static class RtBean {
                private List<WsBean> ws;

                public List<WsBean> getWs() {
                    return ws;
                }

                public static class WsBean {
                    /**
                     * wb and we are int word bounds read through getters.
                     */
                    private int wb;
                    private int we;
                    private List<CwBean> cw;

                    public int getWb() {
                        return wb;
                    }

                    public int getWe() {
                        return we;
                    }

                    public List<CwBean> getCw() {
                        return cw;
                    }

                    public static class CwBean {
                        private String w;
                        private String wp;

                        public String getW() {
                            return w;
                        }

                        public String getWp() {
                            return wp;
                        }
                    }
                }
            }
        }
    }
}
