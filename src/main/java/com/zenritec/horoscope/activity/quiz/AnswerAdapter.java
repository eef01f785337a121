/*
 * Binds quiz answer options into QuizOptionViewHolder rows and marks at most one row as chosen, by
 * comparing each bound position with one stored index that QuestionFragment sets.
 */
package com.zenritec.horoscope.activity.quiz;

import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zenritec.horoscope.adapter.BaseRecyclerAdapter;
import com.zenritec.horoscope.entity.model.horoscope.QuizQuestionBean;
import com.zenritec.horoscope.widget.card.QuizOptionViewHolder;

class AnswerAdapter extends BaseRecyclerAdapter<QuizQuestionBean.QuizOption> {

    /**
     * -1 matches no position, so no option is marked until an answer is restored or tapped.
     */
    private int selectedPosition = -1;

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new QuizOptionViewHolder(parent);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) throws PackageManager.NameNotFoundException {
        if (holder instanceof QuizOptionViewHolder) {
            ((QuizOptionViewHolder) holder).setSelected(getItem(position), position == selectedPosition);
        }
    }

    void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds every row, so the old mark is cleared as the new one is drawn.
        notifyDataSetChanged();
    }

}
