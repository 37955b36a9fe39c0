/*
 * Holds one draw as LotteryRepository parses it from a JSON item. Every field is set once in the
 * constructor and never changed afterwards.
 */
package com.live.fox.data.entity;

import java.util.List;

/**
 * One draw of a lottery: its game code, the name shown, the issue and the numbers drawn.
 */
public class LsResult {

    /**
     * The code sent as lotteryName when a detail dialog asks for this lottery's history.
     */
    private final String lotteryName;
    private final String nickName;
    /**
     * The issue, printed first on each line of the detail dialog.
     */
    private final String expect;
    /**
     * Stored as passed, not copied.
     */
    private final List<Integer> lotteryResult;

    public LsResult(String lotteryName, String nickName, String expect, List<Integer> lotteryResult) {
        this.lotteryName = lotteryName;
        this.nickName = nickName;
        this.expect = expect;
        this.lotteryResult = lotteryResult;
    }

    public String getLotteryName() {
        return lotteryName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getExpect() {
        return expect;
    }

    public List<Integer> getLotteryResult() {
        return lotteryResult;
    }
}
