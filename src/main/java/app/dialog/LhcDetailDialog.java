/*
 * Adds a factory typed to this class; all behaviour is inherited from LotteryDetailDialog
 * unchanged.
 */
package app.dialog;

/**
 * Recent draws of the seven-ball lottery.
 */
public class LhcDetailDialog extends LotteryDetailDialog {

    public static LhcDetailDialog newInstance(String lotteryName, String nickName) {
        return withArguments(new LhcDetailDialog(), lotteryName, nickName);
    }
}
