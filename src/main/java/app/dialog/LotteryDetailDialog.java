/*
 * Shows the nick name at once, then asks LotteryRepository for the history of the lottery name and
 * fills one text view with a line per draw. Both values travel in the fragment arguments, so they
 * survive the fragment being recreated. An answer with a non-zero errno or null data only toasts
 * its message and leaves the list blank.
 */
package app.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.live.fox.R;
import com.live.fox.data.entity.LsResult;
import com.live.fox.utils.ToastUtil;

import repository.LotteryRepository;

/**
 * Recent draws of one lottery, opened from its row of the latest-draws sheet: the nick name, then a
 * line a draw with its issue and numbers, loaded by the lottery name (the game code).
 */
public class LotteryDetailDialog extends DialogFragment {

    /**
     * Generic so each subclass factory returns its own type. It must run before the dialog is
     * shown, since onViewCreated reads both keys through requireArguments, which throws when no
     * arguments were set.
     */
    static <T extends LotteryDetailDialog> T withArguments(T dialog, String lotteryName, String nickName) {
        Bundle bundle = new Bundle();
        bundle.putString("lotteryName", lotteryName);
        bundle.putString("nickName", nickName);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_lottery_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView draws = view.findViewById(R.id.tvDetailDraws);
        ((TextView) view.findViewById(R.id.tvDetailName)).setText(requireArguments().getString("nickName"));
        LotteryRepository.getInstance().getLotteryHistory(requireArguments().getString("lotteryName"), (errno, msg, data) -> {
            if (errno != 0 || data == null) {
                ToastUtil.show(msg);
                return;
            }
            StringBuilder lines = new StringBuilder();
            for (LsResult draw : data) {
                // Issue, three spaces, then the numbers joined by single spaces: issue 20261216003
                // with [4, 4, 2] gives "20261216003   4 4 2".
                lines.append(draw.getExpect()).append("   ").append(TextUtils.join(" ", draw.getLotteryResult())).append('\n');
            }
            // trim drops the newline left after the last draw.
            draws.setText(lines.toString().trim());
        });
    }
}
