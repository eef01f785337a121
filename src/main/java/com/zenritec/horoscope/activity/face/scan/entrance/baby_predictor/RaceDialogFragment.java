/*
 * Shows a centered dialog with a transparent background that lists race categories as a two-level
 * list and reports the chosen leaf through OnRaceSelectedListener. onCreateDialog inflates the
 * layout, wires the RecyclerView to RaceListAdapter, and fills the list from four string arrays.
 * Tapping a row that has children inserts or removes those children directly below it. Tapping a
 * leaf either shows a toast, for type 5, or notifies the listener and closes the dialog. The
 * adapter's item list is the shared state that the expand and collapse steps edit in place.
 */
package com.zenritec.horoscope.activity.face.scan.entrance.baby_predictor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.adapter.ItemClickDispatcher;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.entity.model.horoscope.HoroscopeCategory;
import com.zenritec.horoscope.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * A dialog owns race list.
 */
public class RaceDialogFragment extends DialogFragment implements ItemClickDispatcher.ItemClickListener {

    /**
     * Called at most once per dialog, with a leaf whose type is not 5, and only if a listener was
     * set.
     */
    public interface OnRaceSelectedListener {

        void onRaceSelected(HoroscopeCategory category);
    }

    private RaceListAdapter raceAdapter;
    private OnRaceSelectedListener listener;
    private ProgressBar progressBar;
    private Subscription subscription;

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        View customView = LayoutInflater.from(getContext())
            .inflate(R.layout.c2, null, false);
        AlertDialog dialog = new AlertDialog.Builder(getContext())
            .setView(customView)
            .create();
        // This must come before loadRaceData, which uses the raceAdapter and progressBar created
        // here.
        initViews(customView);
        loadRaceData();

        return dialog;
    }

    @Override public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // The width is 80% of the screen, rounded. For example, 1080 px gives 864.5, which
                // is cast to 864.
                window.setLayout(
                    (int) (ScreenUtils.screenWidth * 0.8f + 0.5f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
            }
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {

        // Transparent dialog background
        Window window = getDialog().getWindow();
        if (window != null) {
            // Colour 0 is fully transparent, so only the inflated layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initViews(View root) {
        // Initial race list
        RecyclerView raceList = (RecyclerView) root.findViewById(R.id.nc);
        raceList.setLayoutManager(new LinearLayoutManager(getContext()));
        disableItemAnimations(raceList);

        raceAdapter = new RaceListAdapter();
        // Set click listener
        new ItemClickDispatcher(raceList, raceAdapter).setClickListener(this);
        raceList.setAdapter(raceAdapter);
        progressBar = (ProgressBar) root.findViewById(R.id.progress_bar);
    }

    public void disableItemAnimations(RecyclerView raceList) {
        // Disable all animations
        raceList.getItemAnimator().setAddDuration(0);
        // With zero durations and no change animations, expanded rows appear at once and
        // notifyItemChanged does not cross-fade the parent row.
        raceList.getItemAnimator().setChangeDuration(0);
        raceList.getItemAnimator().setMoveDuration(0);
        raceList.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) raceList.getItemAnimator())
            .setSupportsChangeAnimations(false);
    }

    private void loadRaceData() {
        // Builds five top rows with types 1 to 5. Only the first three own child lists; rows 4 and
        // 5 have none and so act as leaves.
        List<HoroscopeCategory> races = new ArrayList<>();
        List<HoroscopeCategory> asian = new ArrayList<>();
        List<HoroscopeCategory> caucasian = new ArrayList<>();
        List<HoroscopeCategory> blackrace = new ArrayList<>();

        String[] topCategories = getResources().getStringArray(R.array.e);
        String[] allMixedStrings = getResources().getStringArray(R.array.f);
        String[] caucasianStrings = getResources().getStringArray(R.array.c);
        String[] blackStrings = getResources().getStringArray(R.array.d);

        for (int i = 0; i < caucasianStrings.length; i++) {
            // Child types continue after the top rows: array c starts at 6, d at 9 and f at 11.
            // For example, the third entry of c gets type 8.
            HoroscopeCategory category = new HoroscopeCategory(caucasianStrings[i], 2, null, i + 6);
            caucasian.add(category);
        }
        for (int i = 0; i < blackStrings.length; i++) {
            HoroscopeCategory category = new HoroscopeCategory(blackStrings[i], 3, null, i + 9);
            blackrace.add(category);
        }
        for (int i = 0; i < allMixedStrings.length; i++) {
            HoroscopeCategory category =
                new HoroscopeCategory(allMixedStrings[i], 1, null, i + 11);
            asian.add(category);
        }
        // Only the first five entries of array e are used; any further entries reach the default
        // branch and are skipped.
        for (int i = 0; i < topCategories.length; i++) {
            String name = topCategories[i];

            switch (i) {
                case 0:
                    HoroscopeCategory item =
                        new HoroscopeCategory(name, 0, asian, 1);
                    races.add(item);
                    break;
                case 1:
                    HoroscopeCategory item2 =
                        new HoroscopeCategory(name, 0, caucasian, 2);
                    races.add(item2);
                    break;
                case 2:
                    HoroscopeCategory item3 =
                        new HoroscopeCategory(name, 0, blackrace, 3);
                    races.add(item3);
                    break;
                case 3:
                    HoroscopeCategory item4 =
                        new HoroscopeCategory(name, 0, null, 4);
                    races.add(item4);
                    break;
                case 4:
                    HoroscopeCategory item5 =
                        new HoroscopeCategory(name, 0, null, 5);
                    races.add(item5);
                    break;
                default:
                    break;
            }
        }
        // The data is local and built synchronously, so the progress bar can be hidden as soon as
        // the list is set.
        raceAdapter.setItems(races);
        raceAdapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
    }

    @Override public void onItemClick(RecyclerView parent, View view, int position, long id) {
        HoroscopeCategory category = raceAdapter.getItem(position);
        if (category != null) {
            // The parent's selected flag records whether it is expanded, and it is flipped only
            // after the rows change.
            if (category.getChildCount() > 0) {
                // Remove sub items
                if (category.isSelected()) {
                    // Clears the children from the list returned by getItems. For example, a
                    // parent at 1 with 3 children clears positions 2 to 4 via subList(2, 5) and
                    // notifies 3 removals from 2. This relies on the children sitting directly
                    // below the parent, where the insert step put them.
                    removeChildRows(position, category.getChildCount());
                } else {
                    // Adds the children at the position right after the parent. For example, a
                    // parent at 0 with 4 children fills positions 1 to 4 and notifies 4 inserts
                    // from 1.
                    insertChildRows(position, category.getChildren());
                }

                category.setSelected(!category.isSelected());
                raceAdapter.notifyItemChanged(position);
            } else {
                // Leaf node
                if (category.getType() == 5) {
                    //other
                    Toast.makeText(getContext(), getString(R.string.gp), Toast.LENGTH_SHORT).show();
                    // The "other" leaf only shows a toast and is tracked, so the dialog stays open
                    // and no race is chosen.
                    StatisticsUploader.getInstance()
                        .newBuilder("c000_baby_other_race")
                        .upload();
                } else {
                    StatisticsUploader.getInstance()
                        .newBuilder("c000_baby_race_choose")
                        .setLabel(category.getName())
                        .upload();
                    // Update UI
                    notifyListener(category);
                    // Close dialog
                    dismissAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Remove child item of the parent item is removed.
     *
     * @param parentPos Parent item position
     * @param count Child count
     */
    private void removeChildRows(int parentPos, int count) {
        // Remove data
        raceAdapter.getItems().subList(parentPos + 1, parentPos + count + 1).clear();
        // Update UI
        raceAdapter.notifyItemRangeRemoved(parentPos + 1, count);
    }

    /**
     * Insert child item of the parent item is selected.
     *
     * @param position Parent position
     * @param children Children list
     */
    private void insertChildRows(int position, List<HoroscopeCategory> children) {
        // Add data
        raceAdapter.getItems().addAll(position + 1, children);
        // Update UI
        raceAdapter.notifyItemRangeInserted(position + 1, children.size());
    }

    /** Notify leaf node is selected */
    private void notifyListener(HoroscopeCategory category) {
        // The activity sets the listener after adding this fragment. Without one, a leaf tap still
        // closes the dialog without reporting anything.
        if (listener != null) {
            listener.onRaceSelected(category);
        }
    }

    public void setListener(OnRaceSelectedListener listener) {
        this.listener = listener;
    }
}
