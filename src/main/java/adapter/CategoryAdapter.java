/*
 * Turns a list of sale category elements into centred text tiles built in code, with no layout
 * file. setCategories replaces the data and redraws everything. Each bound tile captures its own
 * Element. A tap hands that Element to whichever listener is set at the moment of the tap.
 */
package adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.oblatix.business.onetwothreetv.base.model.factfinder.Element;
import de.oblatix.business.onetwothreetv.base.utils.DimensionUtils;
import listener.CategoryClickListener;

import java.util.ArrayList;
import java.util.List;

/** The sale categories as tappable tiles labelled with the category name. */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    /**
     * Starts as an empty list, so getItemCount returns 0 before setCategories is first called.
     */
    private List<? extends Element> categories = new ArrayList<>();
    private CategoryClickListener listener;

    public void setCategories(List<? extends Element> categories) {
        // A null argument becomes an empty list. Any other list is kept by reference, so later
        // changes to it show only after the next notifyDataSetChanged.
        this.categories = categories != null ? categories : new ArrayList<Element>();
        notifyDataSetChanged();
    }

    public void setListener(CategoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        TextView textView = new TextView(context);
        // The 12 dp padding is converted to pixels for the screen density and applied on all four
        // sides.
        int padding = DimensionUtils.dpToPx(context, 12);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        // RecyclerView.LayoutParams is used because the TextView is the item view itself, a direct
        // child of the RecyclerView.
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Element category = categories.get(position);
        holder.textView.setText(category.getName());
        // The listener field is read at click time, not at bind time. A listener set after binding
        // still receives clicks, and while it is null taps are ignored.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCategoryClick(category);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        ViewHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }
}
