/*
 * Shows a small red-bag rain popup in one of two modes, chosen by the arguments Bundle that the
 * two factory methods fill. The money factory sets status code 3, which gives a larger window, a
 * reward image and a formatted amount. The status factory passes only text, so its status code
 * reads as 0, and the text shown comes from that string or, when it is empty, from codes 1, 2 or
 * 4. Tapping the root layout dismisses the popup, and show commits the fragment even after state
 * has been saved.
 */
package app.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.live.fox.R;
import com.live.fox.utils.DensityUtil;
import com.live.fox.utils.Logger;

import java.text.DecimalFormat;

public class RedBagRainStatusDialog extends DialogFragment {

    private ConstraintLayout statusLayout;
    private TextView statusText;
    private ImageView statusImage;
    private TextView getSucText;
    private TextView getMoneyText;


    /**
     * Stores only the text. The status code is absent, so getInt later returns 0 and bindViews
     * takes the non-reward branch.
     */
    public static RedBagRainStatusDialog newInstanceWithStatus(String statusStr) {
        RedBagRainStatusDialog fragment = new RedBagRainStatusDialog();
        Bundle bundle = new Bundle();
        bundle.putString("activityStatusStr", statusStr);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Status 3 marks the reward mode that both onActivityCreated and bindViews check.
     */
    public static RedBagRainStatusDialog newInstanceWithMoney(double money) {
        RedBagRainStatusDialog fragment = new RedBagRainStatusDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("activityStatus", 3);
        bundle.putDouble("money", money);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reward mode uses a 271 by 353 dp window and every other mode 206 by 278 dp, converted to
        // pixels by DensityUtil.dp2px. This runs after the dialog exists, so getDialog has a
        // window to size.
        if (getArguments().getInt("activityStatus") == 3) {
            getDialog().getWindow().setLayout(DensityUtil.dp2px(271.0f), DensityUtil.dp2px(353.0f));
        } else {
            getDialog().getWindow().setLayout(DensityUtil.dp2px(206.0f), DensityUtil.dp2px(278.0f));
        }
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to be called here, before the dialog is created, for the style to take
        // effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.SplashDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_red_bag_rain_status, container, false);
    }

    public void bindViews(View rootView) {
        Bundle arguments = getArguments();
        // A missing key reads as 0 and a missing money value reads as the default 0, so each
        // factory's Bundle yields defined values.
        int activityStatus = arguments.getInt("activityStatus");
        double money = arguments.getDouble("money", 0);
        String activityStatusStr = arguments.getString("activityStatusStr");
        statusLayout = rootView.findViewById(R.id.clRedBagRainStatus);
        statusText = rootView.findViewById(R.id.tvRedBagRainStatus);
        statusImage = rootView.findViewById(R.id.ivRedBagRainStatus);
        getSucText = rootView.findViewById(R.id.tvRedBagRainGetSuc);
        getMoneyText = rootView.findViewById(R.id.tvRedBagRainGetMoney);
        if (activityStatus == 3) {
            statusImage.setImageResource(R.drawable.red_bag_status_get);
            // A positive amount shows the success text and fills the amount. Zero or less shows
            // the thanks text and leaves the amount view unchanged.
            getSucText.setText(money > 0 ? R.string.red_bag_rain_you_get_suc : R.string.red_bag_rain_thanks_join);
            if (money > 0) {
                // The pattern groups thousands and keeps no fraction digits, so 12345.6 is shown
                // as "12,346".
                DecimalFormat df = new DecimalFormat("#,###");
                getMoneyText.setText(df.format(money));
            }
        } else {
            statusImage.setImageResource(R.drawable.red_bag_status);
            // A non-empty string always takes precedence. Codes other than 1, 2 and 4, including
            // 0, leave the status text as laid out.
            if (TextUtils.isEmpty(activityStatusStr)) {
                switch (activityStatus) {
                    case 1:
                        statusText.setText(R.string.red_bag_rain_activity_un_start);
                        break;
                    case 2:
                        statusText.setText(R.string.red_bag_rain_activity_get_finish);
                        break;
                    case 4:
                        statusText.setText(R.string.red_bag_rain_activity_end);
                        break;
                }
            } else {
                statusText.setText(activityStatusStr);
            }
        }

        // The whole status layout acts as the close button.
        this.statusLayout.setOnClickListener(v -> onCloseClick(v));
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets the popup be added after the host has saved its state. Any
        // IllegalStateException from the transaction is logged instead of crashing.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();

        } catch (IllegalStateException ise) {
            Logger.error("ABSDIALOGFRAG", "Exception", ise);
        }
    }


    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Fills the views from the arguments as soon as the inflated layout is available.
        bindViews(view);
    }

}
