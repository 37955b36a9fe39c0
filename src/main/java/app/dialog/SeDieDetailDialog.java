/*
 * A typed factory over LotteryDetailDialog, which does all the loading and display.
 */
package app.dialog;

/**
 * Recent draws of the SeDie lottery.
 */
public class SeDieDetailDialog extends LotteryDetailDialog {

    public static SeDieDetailDialog newInstance(String lotteryName, String nickName) {
        return withArguments(new SeDieDetailDialog(), lotteryName, nickName);
    }
}
