/*
 * Debug dialog that lets a tester view and edit one integer test id per ad page. On creation it
 * builds one row per entry of AdConfig.PAGE_NAMES, each seeded from AdTestIdStore.getTestId, and
 * shows the rows in a RecyclerView whose fields write edits straight back into the shared items
 * list. Save packs that list into a SparseIntArray and hands it to AdTestIdStore.saveTestIds,
 * while Clear passes null, which empties the stored ids. Both buttons close the dialog.
 */
package com.zenritec.horoscope.engine.ad.debug;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.entity.AdConfig;
import com.zenritec.horoscope.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class AdTestDialog extends AppCompatDialogFragment {

    /**
     * Row models in page order; the adapter reads them by position and the save listener reads
     * them by index, so both rely on this order matching AdConfig.PAGE_NAMES.
     */
    List<AdTestItem> items = new ArrayList<>(20);
    private RecyclerView recyclerView;
    private View.OnClickListener saveListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SparseIntArray array = new SparseIntArray();
            for (int i = 0; i < items.size(); i++) {
                // Keys are the row index plus 4096, so the third row (index 2) is saved under key
                // 4098 with whatever value its field last parsed.
                array.append(i + 4096, items.get(i).value);
            }
            AdTestIdStore.getInstance().saveTestIds(array);
            dismiss();
        }
    };
    private ItemAdapter adapter;
    private View.OnClickListener clearListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Null makes the store write an empty set, after which getTestId returns -1 for every
            // page.
            AdTestIdStore.getInstance().saveTestIds(null);
            dismiss();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f4, container, false);
        view.findViewById(R.id.xi).setOnClickListener(saveListener);
        view.findViewById(R.id.xj).setOnClickListener(clearListener);
        recyclerView = (RecyclerView) view.findViewById(R.id.xh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ItemAdapter();
        recyclerView.setAdapter(adapter);

        loadItems();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        // Sizes the window to 80% of the screen width and a fixed 500dp height, returning early
        // when no dialog or window is present.
        dialog.getWindow().setLayout((int) (ScreenUtils.screenWidth * 0.8), ScreenUtils.dp2px(500.0F));
    }

    private void loadItems() {
        for (int i = 0; i < AdConfig.PAGE_NAMES.length; i++) {
            // Each value is -1 outside debug mode or when no id was saved for that page.
            items.add(new AdTestItem(AdConfig.PAGE_NAMES[i], AdTestIdStore.getInstance().getTestId(AdConfig.toCode(i))));
        }
    }

    private class AdTestItem {
        String name;
        /**
         * Test id for the page, updated live from the row's text field.
         */
        int value;

        AdTestItem(String name, int value) {
            this.name = name;
            this.value = value;
        }

    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private EditText valueEdit;
        private TextWatcher valueWatcher;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.xk);
            valueEdit = (EditText) itemView.findViewById(R.id.xl);
        }

        public void bind(final AdTestItem item) {
            // a recycled holder must not keep writing into its previous item
            if (valueWatcher != null) {
                valueEdit.removeTextChangedListener(valueWatcher);
            }
            titleView.setText(item.name);
            // The field is filled before the new watcher is attached, so showing the stored value
            // does not trigger a parse back into the item.
            valueEdit.setText(String.valueOf(item.value));
            valueWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Each keystroke reparses the whole field, so typing 12 stores 1 then 12,
                        // and deleting back to an empty field leaves 1 stored.
                        item.value = Integer.parseInt(valueEdit.getText().toString());
                    } catch (NumberFormatException e) {
                        // keep the previous value on invalid input
                    }
                }
            };
            valueEdit.addTextChangedListener(valueWatcher);
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.f5, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
