/*
 * Clickable row whose layout is inflated through a data binding, bypassing the base class's
 * inflate-then-newViewHolder path. createViewHolder passes the click listener into the binding and
 * sets the label's visibility once per holder. The holder sets typefaces on three text views.
 * bindViewHolder does nothing, so all setup happens when the holder is created, and a holder shows
 * the label state of the row that created it.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;

import databinding.MyNewsBinding;
import app.article.rows.TextStyle;
import app.ui.TypefaceCache;

public class MyNewsRow extends BaseComponentRow {
    private View.OnClickListener clickListener;
    private boolean showLabel;

    public MyNewsRow(Context context, TextStyle listener, View.OnClickListener clickListener, boolean showLabel) {
        super(context, SectionType.SECTION_MYNEWS, R.layout.section_item_mynews, listener);

        this.clickListener = clickListener;
        this.showLabel = showLabel;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // Because this override does not go through the base class's createViewHolder, the base
        // viewHolder field stays null and dispatchClick never reaches its listener for this row.
        MyNewsBinding binding = MyNewsBinding.inflate(LayoutInflater.from(this.context), parent, false);
        binding.setClickListener(clickListener);
        // INVISIBLE hides the label but keeps its space in the layout, unlike GONE.
        binding.label.setVisibility(!showLabel ? View.INVISIBLE : View.VISIBLE);
        return new MyNewsViewHolder(binding);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {

    }

    @Override
    protected RecyclerView.ViewHolder newViewHolder(View inflatedView) {
        // Never reached through createViewHolder, which this class overrides.
        return null;
    }

    @Override
    public boolean isFullWidth() {
        return false;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    public static class MyNewsViewHolder extends RecyclerView.ViewHolder {
        MyNewsBinding binding;

        public MyNewsViewHolder(MyNewsBinding binding) {
            super(binding.getRoot());

            this.binding = binding;

            Context context = binding.getRoot().getContext();

            binding.regularText.setTypeface(TypefaceCache
                    .getTypefaceFromAsset(context, context.getString(R.string.font_roboto_regular)));

            binding.boldText.setTypeface(TypefaceCache
                    .getTypefaceFromAsset(context, context.getString(R.string.font_roboto_bold)));

            binding.guardianText.setTypeface(TypefaceCache
                    .getTypefaceFromAsset(context, context.getString(R.string.font_guardian_regular)));

        }
    }
}
