package com.melvarel.sdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Fragment meant to display HTML content.
 * It relies on the <code>InAppContentManager</code> to provide local content based on its category and type.
 */
public class SMInAppContentHtmlFragment extends SMInAppContentFragment {

    /**
     * Returns a new instance of <code>SMInAppContentHtmlFragment</code>.
     *
     * @param contentCategory The category of content desired.
     * @return A new HTML fragment instance.
     */
    public static SMInAppContentHtmlFragment newInstance(String contentCategory) {
        // -1 requests no count limit on the number of contents.
        return newInstance(contentCategory, -1);
    }

    /**
     * Returns a new instance of <code>SMInAppContentHtmlFragment</code>.
     *
     * @param contentCategory The category of content desired.
     * @param contentCount    The number of contents desired.
     * @return A new HTML fragment instance.
     */
    public static SMInAppContentHtmlFragment newInstance(String contentCategory, int contentCount) {
        SMInAppContentHtmlFragment fragment = null;
        try {
            if (contentCategory == null) {
                SMLog.d("SM_SDK", "Argument 'category' cannot be null");
            } else if (contentCount < -1 || contentCount == 0) {
                SMLog.d("SM_SDK", "Argument 'count' is invalid");
            } else {
                fragment = new SMInAppContentHtmlFragment();
                SMInAppContentFragment.initArguments(fragment, SMContentType.Html, contentCategory, contentCount);
            }
        } catch (Exception err) {
            SMLog.e("SM_SDK", "An error occurred while initializing the fragment", err);
        }
        // Null is returned for invalid arguments or on any error.
        return fragment;
    }

    IACHtmlLayoutAdapter createAdapter(int id, ArrayList<SMInAppContent> contents) {
        return new IACHtmlLayoutAdapter(id, contents);
    }

    LinearLayoutManager createLayoutManager(Context context) {
        return new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return super.getDefaultViewModelCreationExtras();
    }

    @Override
    void bindLayout(View view) {
        RecyclerView iacRecyclerView = view.findViewById(R.id.sm_inappcontent_recycler_view);
        IACHtmlLayoutAdapter adapter = createAdapter(this.getId(), this.contents);
        iacRecyclerView.setAdapter(adapter);
    }

    @Override
    View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_sm_inappcontent_recycler_view, container, false);
        RecyclerView iacRecyclerView = view.findViewById(R.id.sm_inappcontent_recycler_view);
        LinearLayoutManager llm = createLayoutManager(this.getActivity());
        IACHtmlLayoutAdapter adapter = createAdapter(this.getId(), this.contents);
        iacRecyclerView.setLayoutManager(llm);
        iacRecyclerView.setAdapter(adapter);
        // Assumes item changes never resize the recycler view itself.
        iacRecyclerView.setHasFixedSize(true);
        return view;
    }
}
