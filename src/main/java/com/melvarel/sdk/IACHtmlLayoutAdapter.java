/*
 * Adapts a list of in-app HTML contents to RecyclerView rows: each row renders the content's body
 * in an SMWebView and adds one button per link below it. Binding a row finds the hosting
 * FragmentActivity by unwrapping the view's context, then looks up the fragment by the stored id
 * and reports the content to it. A content therefore counts as shown as soon as its row is bound,
 * not when it is tapped. Link buttons route their clicks through ButtonFactory with that same
 * activity and content.
 */
package com.melvarel.sdk;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Lists the HTML contents of an SMInAppContentHtmlFragment: each page with its links. A content is
 * reported to its fragment (found by the fragment's id) as seen when it is bound.
 */
class IACHtmlLayoutAdapter extends RecyclerView.Adapter<IACHtmlLayoutAdapter.ViewHolder> {

    /**
     * Id under which the owning fragment is registered; it is looked up again on every bind, so a
     * missing or replaced fragment just skips the report.
     */
    final int fragmentId;
    /**
     * Held by reference, not copied; a null list gives zero rows through getItemCount.
     */
    final ArrayList<SMInAppContent> contents;

    IACHtmlLayoutAdapter(int fragmentId, ArrayList<SMInAppContent> contents) {
        this.fragmentId = fragmentId;
        this.contents = contents;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sm_inappcontent_html_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SMInAppContent content = contents.get(position);
        // Base64, as SMViewActivity does, so '#' or '%' in the page are not read as URL syntax.
        holder.webView.loadData(Base64.encodeToString(content.body.getBytes(), Base64.NO_PADDING), "text/html; charset=UTF-8", "base64");

        FragmentActivity activity = findActivity(holder.itemView.getContext());
        // Rows are recycled, so the buttons of the previous content must be removed before this
        // content's links are added.
        holder.links.removeAllViews();
        if (content.links != null) {
            LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
            for (SMLink link : content.links) {
                Button button = (Button) inflater.inflate(R.layout.sm_dialog_button, holder.links, false);
                button.setText(link.label);
                // The lambda captures this bind's activity, link and content, so each button keeps
                // its own; activity is passed as found, even when it is null.
                button.setOnClickListener(v -> new ButtonFactory().onButtonClick(activity, link, content));
                holder.links.addView(button);
            }
        }

        if (activity != null) {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentById(fragmentId);
            if (fragment instanceof SMInAppContentFragment) {
                ((SMInAppContentFragment) fragment).onContentClicked(content);
            }
        }
    }

    @Override
    public int getItemCount() {
        return contents == null ? 0 : contents.size();
    }

    /**
     * The views are inflated with the dialog's themed context, which wraps the activity.
     */
    FragmentActivity findActivity(Context context) {
        // Walks the chain of base contexts: a theme wrapper around the activity yields the
        // activity after one step, while an application context ends the loop and gives null.
        while (context instanceof ContextWrapper && !(context instanceof FragmentActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof FragmentActivity ? (FragmentActivity) context : null;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final SMWebView webView;
        final LinearLayout links;

        ViewHolder(View view) {
            super(view);
            webView = view.findViewById(R.id.sm_inappcontent_html_view);
            links = view.findViewById(R.id.sm_inappcontent_links);
        }
    }
}
