/*
 * Immutable holder for a result string, a filtered result string and the word list behind them. A
 * second constructor lets either string fall back to empty while the word list is always passed
 * through.
 */
package com.evledex.asrsdk.bean.ast;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AstStrResult {
    private final String resultFilterString;
    private final String resultString;
    private final List<ResultVoice.ResultDtoListBean> wordList;

    public AstStrResult(String resultString, String resultFilterString, List<ResultVoice.ResultDtoListBean> wordList) {
        this.resultString = resultString;
        this.resultFilterString = resultFilterString;
        this.wordList = wordList;
    }

    /**
     * Bit 1 of i replaces the first string with "" and bit 2 the second. For example, i = 3
     * empties both, i = 2 keeps str and empties str2, and i = 0 keeps both. The marker argument is
     * ignored.
     */
    public  AstStrResult(String str, String str2, List list, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? "" : str, (i & 2) != 0 ? "" : str2, list);
    }

    public final String getResultFilterString() {
        return this.resultFilterString;
    }

    public final String getResultString() {
        return this.resultString;
    }

    public final List<ResultVoice.ResultDtoListBean> getWordList() {
        return this.wordList;
    }
}
