/*
 * Bean for one speech recognition message: error code and message, session id, end flag, language
 * and the parsed AstResult tree. Every text getter walks the same path, result.cn.st.rt, then each
 * ws, then each cw, and appends each word w in order. The getters add a line break after a word
 * whose wp is "g", and some of them leave out words whose wp is "s". Each walk sits in a catch-all
 * block, so a null node or a bad number stops the walk and returns what was built so far instead
 * of throwing. isFinalResult reads the st type to tell interim results from final ones.
 */
package com.evledex.asrsdk.bean;

import com.evledex.asrsdk.bean.ast.AstResult;
import com.evledex.asrsdk.bean.ast.AstStrResult;
import com.evledex.asrsdk.bean.ast.ResultVoice;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringConstants;

/**
 * @类说明： Aiist
 */
public class Aiist {
    private int errorCode;
    private String errorMsg;
    private String sid;
    private boolean endFlag;
    private String lang;
    private AstResult result;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getContentStr(boolean disableLine) {
        StringBuffer sb = new StringBuffer();

        // 获取语句结果
        try {
            AstResult result = getResult();
            List<AstResult.CnBean.StBean.RtBean> rtList = result.getCn().getSt().getRt();
            for (AstResult.CnBean.StBean.RtBean rtBean : rtList) {
                List<AstResult.CnBean.StBean.RtBean.WsBean> wsList = rtBean.getWs();
                for (AstResult.CnBean.StBean.RtBean.WsBean wsBean : wsList) {
                    List<AstResult.CnBean.StBean.RtBean.WsBean.CwBean> cwList = wsBean.getCw();
                    for (AstResult.CnBean.StBean.RtBean.WsBean.CwBean cwBean : cwList) {
                        sb.append(cwBean.getW());
                        if ("g".equals(cwBean.getWp()) && !disableLine) {
                            sb.append("\n　　");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as a null node in the chain, is only printed; the partial text
            // built before it is still returned.
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Same walk as getContentStr, but a "g" word gets a bare newline with no indent. Words marked
     * "s" are still appended here; the two-flag overload can leave them out.
     */
    public String getContentStrWithoutSpace(boolean disableLine) {
        StringBuffer sb = new StringBuffer();

        // 获取语句结果
        try {
            AstResult result = getResult();
            List<AstResult.CnBean.StBean.RtBean> rtList = result.getCn().getSt().getRt();
            for (AstResult.CnBean.StBean.RtBean rtBean : rtList) {
                List<AstResult.CnBean.StBean.RtBean.WsBean> wsList = rtBean.getWs();
                for (AstResult.CnBean.StBean.RtBean.WsBean wsBean : wsList) {
                    List<AstResult.CnBean.StBean.RtBean.WsBean.CwBean> cwList = wsBean.getCw();
                    for (AstResult.CnBean.StBean.RtBean.WsBean.CwBean cwBean : cwList) {
                        sb.append(cwBean.getW());
                        if ("g".equals(cwBean.getWp()) && !disableLine) {
                            sb.append("\n");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Builds three outputs in one pass. The first is the full text and the second is the text
     * without "s" words. The third is one ResultDtoListBean per word, carrying its wp, the ws wb
     * and we values, and the st begin and end times.
     */
    public AstStrResult getTranslateContent(boolean disableLine) {
        StringBuilder contentBuilder = new StringBuilder();
        StringBuilder disableSpaceContentBuilder = new StringBuilder();
        List<ResultVoice.ResultDtoListBean> resultDtoList = new ArrayList<>();

        // 获取语句结果
        try {
            AstResult result = getResult();
            List<AstResult.CnBean.StBean.RtBean> rtList = result.getCn().getSt().getRt();
            for (AstResult.CnBean.StBean.RtBean rtBean : rtList) {
                List<AstResult.CnBean.StBean.RtBean.WsBean> wsList = rtBean.getWs();
                for (AstResult.CnBean.StBean.RtBean.WsBean wsBean : wsList) {
                    List<AstResult.CnBean.StBean.RtBean.WsBean.CwBean> cwList = wsBean.getCw();
                    for (AstResult.CnBean.StBean.RtBean.WsBean.CwBean cwBean : cwList) {
                        String message = cwBean.getW();

                        ResultVoice.ResultDtoListBean resultDtoListBean = new ResultVoice.ResultDtoListBean();
                        // bg and ed come from the sentence, so every word in one result gets the
                        // same values. A non-numeric time makes parseInt throw, which ends the
                        // walk with whatever was gathered so far.
                        resultDtoListBean.setBg(Integer.parseInt(getResult().getCn().getSt().getBgTime()));
                        resultDtoListBean.setEd(Integer.parseInt(getResult().getCn().getSt().getEdTime()));
                        resultDtoListBean.setContent(message);
                        resultDtoListBean.setWp(cwBean.getWp());
                        resultDtoListBean.setWb(wsBean.getWb());
                        resultDtoListBean.setWe(wsBean.getWe());
                        resultDtoList.add(resultDtoListBean);

                        // Words marked "s" go only into the full text and not into the space-free
                        // text.
                        if (!"s".equals(cwBean.getWp())) {
                            disableSpaceContentBuilder.append(message);
                        }
                        contentBuilder.append(message);
                        // The break is added only when the full text so far is not blank, so a
                        // leading " " word marked "g" adds no empty first line. Both builders get
                        // the newline and StringConstants.INDENT.
                        if ("g".equals(cwBean.getWp()) && !disableLine && !contentBuilder.toString().trim().isEmpty()) {
                            contentBuilder.append("\n");
                            contentBuilder.append(StringConstants.INDENT);
                            disableSpaceContentBuilder.append("\n");
                            disableSpaceContentBuilder.append(StringConstants.INDENT);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Built even after an exception, from whatever was gathered.
        AstStrResult astStrResult = new AstStrResult(contentBuilder.toString(), disableSpaceContentBuilder.toString(), resultDtoList);
        return astStrResult;
    }

    /**
     * With spaceFlag true, words whose wp is "s" are left out, and a "g" word still gets a plain
     * newline unless disableLine is true. Example: "a" (s), "b" (g) and "c" with spaceFlag true
     * and disableLine false give "b\nc".
     */
    public String getContentStrWithoutSpace(boolean disableLine, boolean spaceFlag) {
        StringBuilder sb = new StringBuilder();

        // 获取语句结果
        try {
            AstResult result = getResult();
            List<AstResult.CnBean.StBean.RtBean> rtList = result.getCn().getSt().getRt();
            for (AstResult.CnBean.StBean.RtBean rtBean : rtList) {
                List<AstResult.CnBean.StBean.RtBean.WsBean> wsList = rtBean.getWs();
                for (AstResult.CnBean.StBean.RtBean.WsBean wsBean : wsList) {
                    List<AstResult.CnBean.StBean.RtBean.WsBean.CwBean> cwList = wsBean.getCw();
                    for (AstResult.CnBean.StBean.RtBean.WsBean.CwBean cwBean : cwList) {
                        String w = cwBean.getW();

                        if (!(spaceFlag && "s".equals(cwBean.getWp()))) {
                            sb.append(w);
                        }
                        if ("g".equals(cwBean.getWp()) && !disableLine) {
                            sb.append("\n");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public AstResult getResult() {
        return result;
    }

    public void setResult(AstResult result) {
        this.result = result;
    }

    public boolean isEndFlag() {
        return endFlag;
    }

    public void setEndFlag(boolean endFlag) {
        this.endFlag = endFlag;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
    
    /**
     * Returns false only when the st type is "1". Any other type, or an exception from a null
     * node, counts as final, so a message with no result reports true.
     */
    public boolean isFinalResult() {
        try{
            if ("1".equals(getResult().getCn().getSt().getType())) {
               return  false;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }



}
