/*
 * A typed factory and nothing more; everything it shows is done by LotteryDetailDialog.
 */
package app.dialog;

/**
 * Recent draws of the four-digit lottery.
 */
public class HnDetailDialog extends LotteryDetailDialog {

    public static HnDetailDialog newInstance(String lotteryName, String nickName) {
        return withArguments(new HnDetailDialog(), lotteryName, nickName);
    }
}
