/*
 * Shows the first in-app content item of the image type, either as a bitmap in an ImageView or,
 * when no bitmap is present, by loading the item's body into the layout's web view. newInstance
 * sets the category arguments, createView and bindLayout fill the shared web-view layout from the
 * inherited contents list, and the fragment itself is the touch listener that opens the item's
 * first link when a touch ends.
 */
package com.melvarel.sdk;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A fragment containing a SMInAppContentImage view.
 */
public class SMInAppContentImageFragment extends SMInAppContentFragment implements View.OnTouchListener {

    /**
     * Returns null for a null category; if setting the arguments throws, the error is logged and
     * the already constructed fragment is still returned.
     */
    public static SMInAppContentImageFragment newInstance(String category) {
        SMInAppContentImageFragment fragment = null;
        try {
            if (category == null) {
                SMLog.d("SM_SDK", "Argument 'category' cannot be null");
                return null;
            }

            fragment = new SMInAppContentImageFragment();
            initArguments(fragment, SMContentType.Image, category, 1);
        }
        catch (Exception ex) {
            SMLog.e("SM_SDK", "An error occurred while initializing the fragment", ex);
        }
        return fragment;
    }

    @Override
    void bindLayout(View view) {
        SMWebView webView = view.findViewById(R.id.sm_inappcontent_web_view);

        if (hasContent()) {
            SMInAppContent content = contents.get(0);

            if (content != null) {
                webView.loadImage(content.body);
                onContentClicked(content);
            }
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    View createView(LayoutInflater inflater, ViewGroup container) {
        View returned = inflater.inflate(R.layout.fragment_sm_inappcontent_web_view, container, false);

        if (hasContent()) {
            SMInAppContent content = contents.get(0);
            SMWebView webView = returned.findViewById(R.id.sm_inappcontent_web_view);

            // A present bitmap wins: the web view is hidden and the ImageView shown, and the touch
            // listener goes on whichever view is visible.
            if (content.image != null) {
                ImageView imageLayout = returned.findViewById(R.id.sm_inappcontent_image_view);
                webView.setVisibility(View.GONE);
                imageLayout.setImageBitmap(content.image);
                imageLayout.setVisibility(View.VISIBLE);
                imageLayout.setOnTouchListener(this);
            }
            else {
                webView.loadImage(content.body);
                webView.setOnTouchListener(this);
            }
            onContentClicked(content);
        }
        return returned;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (hasContent()) {
                    SMInAppContent content = contents.get(0);
                    // Only the first link of the first content item is acted on; an item with no
                    // links makes the touch do nothing.
                    if (content.links != null && content.links.length > 0)
                        createButtonFactory().onButtonClick(getActivity(), content.links[0], content);
                }
                break;
        }

        // Returning true for every action consumes the whole gesture, so the touched view gets no
        // touch handling of its own.
        return true;
    }
}
