/*
 * Only newInstance is added; the inherited dialog fetches and lists the draws for the lottery name
 * given.
 */
package app.dialog;

/**
 * Recent draws of the ten-number lottery.
 */
public class Pk10DetailDialog extends LotteryDetailDialog {

    public static Pk10DetailDialog newInstance(String lotteryName, String nickName) {
        return withArguments(new Pk10DetailDialog(), lotteryName, nickName);
    }
}
