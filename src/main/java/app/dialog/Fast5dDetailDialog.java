/*
 * Adds only a typed factory; layout, arguments and the draw list all come from
 * LotteryDetailDialog.
 */
package app.dialog;

/**
 * Recent draws of the five-digit lottery.
 */
public class Fast5dDetailDialog extends LotteryDetailDialog {

    public static Fast5dDetailDialog newInstance(String lotteryName, String nickName) {
        return withArguments(new Fast5dDetailDialog(), lotteryName, nickName);
    }
}
