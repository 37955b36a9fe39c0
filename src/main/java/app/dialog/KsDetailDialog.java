/*
 * Nothing beyond a typed factory; its draws load and render exactly as in LotteryDetailDialog.
 */
package app.dialog;

/**
 * Recent draws of the dice lottery.
 */
public class KsDetailDialog extends LotteryDetailDialog {

    public static KsDetailDialog newInstance(String lotteryName, String nickName) {
        return withArguments(new KsDetailDialog(), lotteryName, nickName);
    }
}
