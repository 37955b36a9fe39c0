/*
 * Shows the latest lottery draw results in a bottom-anchored dialog and opens a per-game detail
 * dialog when a row is tapped. After the view is created, the view fields are bound and the
 * results are fetched once through LotteryRepository. The callback stores the list and fills each
 * row by the entry's position: index 0 is the five-number row, 1 the dice row, 2 the ten-number
 * row, 3 the seven-number row, 4 the four-number row, and the YXX and SeDie rows come after these.
 * The click handler reads the same stored list at the same positions. Until a successful load,
 * taps do nothing.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.live.fox.R;
import com.live.fox.data.entity.LsResult;
import com.live.fox.data.entity.cp.CpFactory;
import com.live.fox.utils.ToastUtil;

import callback.ResultCallback;
import repository.LotteryRepository;

import java.util.Collections;
import java.util.List;

import config.AppConfig;

/**
 * Each tappable row maps to a fixed index in the results list. The YXX and SeDie indices shift
 * down by one in Thai mode, because the four-number row is not used there.
 */
public class LotteryResultFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Each game row has a name cell, an issue (draw number) cell and one cell per drawn number,
     * named in draw order A, B, C and so on.
     */
    private TextView nameSsc, issueSsc, sscNumA, sscNumB, sscNumC, sscNumD, sscNumE;
    private TextView nameKs, issueKs, ksDot1, ksDot2, ksDot3;
    private TextView namePk10, issuePk10, pk10NumA, pk10NumB, pk10NumC, pk10NumD, pk10NumE, pk10NumF, pk10NumG,
            pk10NumH, pk10NumI, pk10NumJ;
    private TextView nameLhc, issueLhc, lhcNumA, lhcNumB, lhcNumC, lhcNumD, lhcNumE, lhcNumF, lhcNumG;
    private TextView nameHn, issueHn, hnNumA, hnNumB, hnNumC, hnNumD;
    private TextView nameYxx, issueYxx;
    private ImageView yxxBall1, yxxBall2, yxxBall3;
    /**
     * Row containers that act as click targets. They are bound in bindViews, which also registers
     * this fragment as their listener.
     */
    private RelativeLayout fast5dLayout,pk10Layout,lhcLayout,hnLayout,ksLayout, yxxLayout;
    private View contentLayout, seDieLayout;
    private TextView nameSd;
    private TextView issueSd;
    private View sdNumA;
    private View sdNumB;
    private View sdNumC;
    private View sdNumD;
    /**
     * Stays null until the first successful load and is replaced whole by the callback. onClick
     * indexes into it by row position.
     */
    private List<LsResult> results;

    /**
     * Maps a die value from 1 to 6 onto the matching dot drawable. Any other value leaves the
     * view's current background unchanged.
     */
    private void setDotBackground(TextView dot, int value) {
        if (1 == value) {
            dot.setBackgroundResource(R.drawable.dot01);

        } else if (2 == value) {
            dot.setBackgroundResource(R.drawable.dot02);

        } else if (3 == value) {
            dot.setBackgroundResource(R.drawable.dot03);

        } else if (4 == value) {
            dot.setBackgroundResource(R.drawable.dot04);

        } else if (5 == value) {
            dot.setBackgroundResource(R.drawable.dot05);

        } else if (6 == value) {
            dot.setBackgroundResource(R.drawable.dot06);

        }

    }

    /**
     * The drawable is a level list that depends on the region, and the drawn number is used
     * directly as the level that picks the image. For example, a value of 3 selects the item whose
     * level range covers 3.
     */
    private void setLevelImage(ImageView view, int level) {
        view.setImageResource(AppConfig.isThai() ? R.drawable.level_list_lottery_th : R.drawable.level_list_lottery);
        view.setImageLevel(level);
    }

    /**
     * Looks up views in the root passed from onViewCreated. It must run before loadLotteryResults,
     * because the callback writes straight into these fields.
     */
    private void bindViews(View root) {
        contentLayout = root.findViewById(R.id.layContent);
        nameKs = root.findViewById(R.id.tv_nameks);
        issueKs = root.findViewById(R.id.tv_qihaoks);
        ksDot1 = root.findViewById(R.id.dot01);
        ksDot2 = root.findViewById(R.id.dot02);
        ksDot3 = root.findViewById(R.id.dot03);
        nameSsc = root.findViewById(R.id.tv_namessc);
        issueSsc = root.findViewById(R.id.tv_qihaossc);
        sscNumA = root.findViewById(R.id.numa);
        sscNumB = root.findViewById(R.id.numb);
        sscNumC = root.findViewById(R.id.numc);
        sscNumD = root.findViewById(R.id.numd);
        sscNumE = root.findViewById(R.id.nume);
        namePk10 = root.findViewById(R.id.tv_namepk10);
        issuePk10 = root.findViewById(R.id.tv_qihaopk10);
        pk10NumA = root.findViewById(R.id.numpa);
        pk10NumB = root.findViewById(R.id.numpb);
        pk10NumC = root.findViewById(R.id.numpc);
        pk10NumD = root.findViewById(R.id.numpd);
        pk10NumE = root.findViewById(R.id.numpe);
        pk10NumF = root.findViewById(R.id.numpf);
        pk10NumG = root.findViewById(R.id.numpg);
        pk10NumH = root.findViewById(R.id.numph);
        pk10NumI = root.findViewById(R.id.numpi);
        pk10NumJ = root.findViewById(R.id.numpj);
        nameLhc = root.findViewById(R.id.tv_namelhc);
        issueLhc = root.findViewById(R.id.tv_qihaolhc);
        lhcNumA = root.findViewById(R.id.numla);
        lhcNumB = root.findViewById(R.id.numlb);
        lhcNumC = root.findViewById(R.id.numlc);
        lhcNumD = root.findViewById(R.id.numld);
        lhcNumE = root.findViewById(R.id.numle);
        lhcNumF = root.findViewById(R.id.numlf);
        lhcNumG = root.findViewById(R.id.numlg);
        nameHn = root.findViewById(R.id.tv_namehn);
        issueHn = root.findViewById(R.id.tv_qihaohn);
        hnNumA = root.findViewById(R.id.numhna);
        hnNumB = root.findViewById(R.id.numhnb);
        hnNumC = root.findViewById(R.id.numhnc);
        hnNumD = root.findViewById(R.id.numhnd);
        ksLayout = root.findViewById(R.id.reKS);
        fast5dLayout = root.findViewById(R.id.reFast5d);
        pk10Layout = root.findViewById(R.id.rePK10);
        lhcLayout = root.findViewById(R.id.reLHC);
        hnLayout = root.findViewById(R.id.reHN);
        yxxLayout = root.findViewById(R.id.reYXX);
        nameYxx = root.findViewById(R.id.tv_nameyxx);
        issueYxx = root.findViewById(R.id.tv_qihaoyxx);
        yxxBall1 = root.findViewById(R.id.yxx01);
        yxxBall2 = root.findViewById(R.id.yxx02);
        yxxBall3 = root.findViewById(R.id.yxx03);
        ksLayout.setOnClickListener(this);
        fast5dLayout.setOnClickListener(this);
        pk10Layout.setOnClickListener(this);
        lhcLayout.setOnClickListener(this);
        hnLayout.setOnClickListener(this);
        yxxLayout.setOnClickListener(this);
        seDieLayout = root.findViewById(R.id.rlSeDie);
        nameSd = root.findViewById(R.id.tv_namessd);
        issueSd = root.findViewById(R.id.tv_qihaosd);
        sdNumA = root.findViewById(R.id.sdnuma);
        sdNumB = root.findViewById(R.id.sdnumb);
        sdNumC = root.findViewById(R.id.sdnumc);
        sdNumD = root.findViewById(R.id.sdnumd);
        seDieLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // No list yet, or an empty one, means nothing has loaded, so every tap is ignored.
        if (null == results || results.size() == 0) {
            return;
        }
        switch (v.getId()) {
            case R.id.reKS:
                // The dice game is the second entry, so at least two results are needed before
                // index 1 is read.
                if (results.size() < 2) break;
                KsDetailDialog dialog = KsDetailDialog.newInstance(results.get(1).getLotteryName(), results.get(1).getNickName());
                if (!dialog.isAdded()) {
                    dialog.show(requireActivity().getSupportFragmentManager(), KsDetailDialog.class.getSimpleName());
                }
                break;
            case R.id.reFast5d:
                // Index 0 always exists here, because the empty case returned above, so this row
                // needs no size check.
                Fast5dDetailDialog fast5dDialog = Fast5dDetailDialog.newInstance(results.get(0).getLotteryName(), results.get(0).getNickName());
                if (!fast5dDialog.isAdded()) {
                    fast5dDialog.show(requireActivity().getSupportFragmentManager(), Fast5dDetailDialog.class.getSimpleName());
                }
                break;
            case R.id.reLHC:
                // The seven-number game is at index 3, so this needs four or more entries.
                if (results.size() < 4) break;
                LhcDetailDialog lhcDialog = LhcDetailDialog.newInstance(results.get(3).getLotteryName(), results.get(3).getNickName());
                if (!lhcDialog.isAdded()) {
                    lhcDialog.show(requireActivity().getSupportFragmentManager(), LhcDetailDialog.class.getSimpleName());
                }
                break;
            case R.id.rePK10:
                // The ten-number game is at index 2, so this needs three or more entries.
                if (results.size() < 3) break;
                Pk10DetailDialog pk10DetailDialog = Pk10DetailDialog.newInstance(results.get(2).getLotteryName(),
                        results.get(2).getNickName());
                if (!pk10DetailDialog.isAdded())
                    pk10DetailDialog.show(requireActivity().getSupportFragmentManager(), Pk10DetailDialog.class.getSimpleName());
                break;
            case R.id.reHN:
                // The four-number game is at index 4, so this needs five or more entries.
                if (results.size() < 5) break;
                HnDetailDialog detailDialog = HnDetailDialog.newInstance(results.get(4).getLotteryName(),
                        results.get(4).getNickName());
                if (!detailDialog.isAdded())
                    detailDialog.show(requireActivity().getSupportFragmentManager(), HnDetailDialog.class.getSimpleName());
                break;
            case R.id.reYXX:
                String gameCode, gameName;
                // In Thai mode YXX takes index 4, the slot of the hidden four-number row, so five
                // entries are enough. Otherwise it is at index 5 and needs six. For example, a
                // Thai list of 5 entries opens entry 4.
                if (results.size() < (AppConfig.isThai() ? 5 : 6)) break;
                if (AppConfig.isThai()) {
                    gameCode = results.get(4).getLotteryName();
                    gameName = results.get(4).getNickName();
                } else {
                    gameCode = results.get(5).getLotteryName();
                    gameName = results.get(5).getNickName();
                }
                YxxDetailDialog yxxDetailDialog = YxxDetailDialog.newInstance(gameCode, gameName);
                if (!yxxDetailDialog.isAdded())
                    yxxDetailDialog.show(requireActivity().getSupportFragmentManager(), YxxDetailDialog.class.getSimpleName());
                break;
            case R.id.rlSeDie:
                // The SeDie entry follows YXX, at index 5 in Thai mode and at index 6 otherwise.
                if (AppConfig.isThai()) {
                    gameCode = results.get(5).getLotteryName();
                    gameName = results.get(5).getNickName();
                } else {
                    gameCode = results.get(6).getLotteryName();
                    gameName = results.get(6).getNickName();
                }
                SeDieDetailDialog seDieDetailDialog = SeDieDetailDialog.newInstance(gameCode, gameName);
                if (!seDieDetailDialog.isAdded())
                    seDieDetailDialog.show(requireActivity().getSupportFragmentManager(), SeDieDetailDialog.class.getSimpleName());
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a title-less dialog that closes on an outside touch. The window is then set to
        // full width, content height, anchored to the bottom, with a transparent background and a
        // slide animation.
        Dialog dialog = new Dialog(getActivity(), R.style.DialogDefault);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_ls);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        // A dim of 0.05 keeps the content behind the sheet almost fully visible.
        window.setDimAmount(0.05f);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        // Writes the edited width and height back to the window. Without this call, the
        // MATCH_PARENT and WRAP_CONTENT values would not be applied.
        window.setAttributes(lp);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes before loading so that the asynchronous callback finds its target views
        // already set.
        bindViews(view);
        loadLotteryResults();
    }

    public static LotteryResultFragment newInstance() {
        return new LotteryResultFragment();
    }

    /**
     * 加载最新开奖结果
     */
    void loadLotteryResults() {
        // Asks the repository for the latest results and fills the rows in the callback. Each row
        // after the first is guarded by the list size, so a shorter list simply leaves the later
        // rows as laid out.
        LotteryRepository.getInstance().getLotteryResults(new ResultCallback<List<LsResult>>() {
            @Override
            public void onResult(int errno, String msg, List<LsResult> data) {
                // An error code, a null list or an empty list shows the server message as a toast
                // and returns. In that case contentLayout is not made visible and results keeps
                // its old value.
                if (errno != 0 || data == null || data.size() <= 0) {
                    ToastUtil.show(msg);
                    return;
                }
                contentLayout.setVisibility(View.VISIBLE);
                // Storing the list here is what turns the row clicks on, because onClick reads
                // this field.
                results = data;
                int sz = results.size();
                nameSsc.setText(results.get(0).getNickName());
                issueSsc.setText(results.get(0).getExpect());
                List<Integer> sscNumbers = results.get(0).getLotteryResult();
                // Only indices 0 to 4 have a cell, so extra numbers are dropped. With fewer
                // numbers, the remaining cells keep their layout text.
                for (int i = 0; i < sscNumbers.size(); i++) {
                    switch (i) {
                        case 0:
                            sscNumA.setText(String.valueOf(sscNumbers.get(i)));
                            break;
                        case 1:
                            sscNumB.setText(String.valueOf(sscNumbers.get(i)));
                            break;
                        case 2:
                            sscNumC.setText("" + sscNumbers.get(i));
                            break;
                        case 3:
                            sscNumD.setText("" + sscNumbers.get(i));
                            break;
                        case 4:
                            sscNumE.setText("" + sscNumbers.get(i));
                            break;
                    }
                }
                // sz was captured once from the list and is used as the bound for every later row.
                // For example, with sz = 3 only the first three rows are filled.
                if (sz >= 2) {
                    nameKs.setText(results.get(1).getNickName());
                    issueKs.setText(results.get(1).getExpect());
                    List<Integer> ksNumbers = results.get(1).getLotteryResult();

                    // Only the first three values are shown, each as a dot image through
                    // setDotBackground rather than as text.
                    for (int i = 0; i < ksNumbers.size(); i++) {
                        switch (i) {
                            case 0:
                                setDotBackground(ksDot1, ksNumbers.get(i));
                                break;
                            case 1:
                                setDotBackground(ksDot2, ksNumbers.get(i));
                                break;
                            case 2:
                                setDotBackground(ksDot3, ksNumbers.get(i));
                                break;

                        }
                    }
                }
                if (sz >= 3) {
                    namePk10.setText(results.get(2).getNickName());
                    issuePk10.setText(results.get(2).getExpect());
                    List<Integer> pk10Numbers = results.get(2).getLotteryResult();
                    for (int i = 0; i < pk10Numbers.size(); i++) {
                        switch (i) {
                            case 0:
                                pk10NumA.setText("" + pk10Numbers.get(i));
                                break;
                            case 1:
                                pk10NumB.setText("" + pk10Numbers.get(i));
                                break;
                            case 2:
                                pk10NumC.setText("" + pk10Numbers.get(i));
                                break;
                            case 3:
                                pk10NumD.setText("" + pk10Numbers.get(i));
                                break;
                            case 4:
                                pk10NumE.setText("" + pk10Numbers.get(i));
                                break;
                            case 5:
                                pk10NumF.setText("" + pk10Numbers.get(i));
                                break;
                            case 6:
                                pk10NumG.setText("" + pk10Numbers.get(i));
                                break;
                            case 7:
                                pk10NumH.setText("" + pk10Numbers.get(i));
                                break;
                            case 8:
                                pk10NumI.setText("" + pk10Numbers.get(i));
                                break;
                            case 9:
                                pk10NumJ.setText("" + pk10Numbers.get(i));
                                break;
                        }
                    }
                }
                if (sz >= 4) {
                    nameLhc.setText(results.get(3).getNickName());
                    issueLhc.setText(results.get(3).getExpect());
                    List<Integer> lhcNumbers = results.get(3).getLotteryResult();
                    // The loop stops one short of the list size because the last value is not a
                    // ball number. For an eight-value list, indices 0 to 6 fill the seven cells
                    // and index 7 is read separately.
                    for (int i = 0; i < lhcNumbers.size() - 1; i++) {
                        switch (i) {
                            case 0:
                                lhcNumA.setText("" + lhcNumbers.get(i));
                                break;
                            case 1:
                                lhcNumB.setText("" + lhcNumbers.get(i));
                                break;
                            case 2:
                                lhcNumC.setText("" + lhcNumbers.get(i));
                                break;
                            case 3:
                                lhcNumD.setText("" + lhcNumbers.get(i));
                                break;
                            case 4:
                                lhcNumE.setText("" + lhcNumbers.get(i));
                                break;
                            case 5:
                                lhcNumF.setText("" + lhcNumbers.get(i));
                                break;
                            case 6:
                                lhcNumG.setText("" + lhcNumbers.get(i));
                                // The eighth value picks the seventh ball's background: 3 gives
                                // blue, 2 gives green, and any other value gives red.
                                if (3 == lhcNumbers.get(7)) {
                                    lhcNumG.setBackgroundResource(R.drawable.prizer_num_bg_blue);
                                } else if (2 == lhcNumbers.get(7)) {
                                    lhcNumG.setBackgroundResource(R.drawable.prizer_num_bg_green);
                                } else {
                                    lhcNumG.setBackgroundResource(R.drawable.prizer_num_bg_red);
                                }
                                break;
                        }
                    }
                }

                if (sz >= 5) {
                    nameHn.setText(results.get(4).getNickName());
                    issueHn.setText(results.get(4).getExpect());
                    List<Integer> hnNumbers = results.get(4).getLotteryResult();
                    for (int i = 0; i < hnNumbers.size(); i++) {
                        switch (i) {
                            case 0:
                                hnNumA.setText("" + hnNumbers.get(i));
                                break;
                            case 1:
                                hnNumB.setText("" + hnNumbers.get(i));
                                break;
                            case 2:
                                hnNumC.setText("" + hnNumbers.get(i));
                                break;
                            case 3:
                                hnNumD.setText("" + hnNumbers.get(i));
                                break;
                        }
                    }

                }
                // The YXX row is filled only when its entry exists. In Thai mode the four-digit row
                // is hidden and its entry is shown as YXX instead.
                List<Integer> yxxNumbers = Collections.emptyList();
                if (AppConfig.isThai()) {
                    // In Thai mode the four-number row is hidden even when index 4 was just filled
                    // above, since that entry is shown as YXX below.
                    hnLayout.setVisibility(View.GONE);
                    if (sz >= 5) {
                        nameYxx.setText(results.get(4).getNickName());
                        issueYxx.setText(results.get(4).getExpect());
                        yxxNumbers = results.get(4).getLotteryResult();
                    }
                } else if (sz >= 6) {
                    nameYxx.setText(results.get(5).getNickName());
                    issueYxx.setText(results.get(5).getExpect());
                    yxxNumbers = results.get(5).getLotteryResult();
                }
                // When no YXX entry exists, the list stays empty, the loop does not run, and the
                // three ball images keep their layout state.
                for (int i = 0; i < yxxNumbers.size(); i++) {
                    switch (i) {
                        case 0:
                            setLevelImage(yxxBall1, yxxNumbers.get(i));
                            break;
                        case 1:
                            setLevelImage(yxxBall2, yxxNumbers.get(i));
                            break;
                        case 2:
                            setLevelImage(yxxBall3, yxxNumbers.get(i));
                            break;
                    }
                }
                // The SeDie row is shown only outside Thai mode and only with seven or more
                // entries. It is made visible here and nowhere else, and its numbers and four
                // views are passed to CpFactory.showSeDie.
                if (!AppConfig.isThai() && results.size() >= 7) {
                    LsResult result = results.get(6);
                    seDieLayout.setVisibility(View.VISIBLE);
                    nameSd.setText(result.getNickName());
                    issueSd.setText(result.getExpect());
                    CpFactory.showSeDie(result.getLotteryResult(), sdNumA, sdNumB, sdNumC, sdNumD);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same layout as onCreateDialog. This returned view is the one passed to
        // onViewCreated and bound by bindViews.
        return inflater.inflate(R.layout.fragment_ls, container, false);
    }

}
