/*
 * Adds just a typed factory; layout, loading and text come from LotteryDetailDialog.
 */
package app.dialog;

/**
 * Recent draws of the YXX lottery.
 */
public class YxxDetailDialog extends LotteryDetailDialog {

    public static YxxDetailDialog newInstance(String lotteryName, String nickName) {
        return withArguments(new YxxDetailDialog(), lotteryName, nickName);
    }
}
