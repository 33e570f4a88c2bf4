/*
 * Abstract dialog fragment that gets in-app content for one type, category and count from
 * InAppContentManager and leaves building and binding the view to subclasses through createView
 * and bindLayout. SMManager.loadCacheAsynchronously picks the loading path. When it is false,
 * contents are read synchronously in initArguments and kept in the saved state. When it is true,
 * they are fetched through a callback when showing or after the view is created. Clicking unseen
 * content sends an opened event and marks it seen.
 */
package com.melvarel.sdk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.viewmodel.CreationExtras;

import java.util.ArrayList;
import java.util.Hashtable;

abstract class SMInAppContentFragment extends DialogFragment {

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreateView.
     */
    final String contentKey = "Content";
    final String isFullScreenKey = "IsFullScreen";

    boolean isFullScreen = false;
    int contentCount = 1;
    String contentCategory = null;
    SMContentType contentType = null;
    /**
     * Null until initArguments or a restore sets it. While null, getContentCount returns 0 and
     * hasContent returns false.
     */
    ArrayList<SMInAppContent> contents = null;

    public SMInAppContentFragment() {
    }

    /**
     * Returns the category of the displayed content.
     *
     * @return The category of the currently displayed content.
     */
    public String getContentCategory() {
        return contentCategory;
    }

    /**
     * Returns the number of displayed contents.
     *
     * @return The number of displayed contents.
     */
    public int getContentCount() {
        return contents == null ? 0 : contents.size();
    }

    /**
     * Returns the type of the displayed content.
     *
     * @return The type of the currently displayed content.
     */
    public SMContentType getContentType() {
        return contentType;
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return super.getDefaultViewModelCreationExtras();
    }

    /**
     * Indicates whether the fragment has content to display.
     *
     * @return Whether this fragment has content to display.
     */
    public boolean hasContent() {
        return contents != null && contents.size() > 0;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Contents go into the bundle only in synchronous mode. In asynchronous mode onCreateView
        // restores an empty list, and onViewCreated fetches again.
        outState.putBoolean(isFullScreenKey, isFullScreen);
        if (!SMManager.loadCacheAsynchronously)
            outState.putSerializable(contentKey, contents);
        // Routes to super.onSaveInstanceState so the dialog's own state is saved too.
        saveState(outState);
    }

    /**
     * Refresh the fragment content.
     *
     * This method forces the <code>InAppContentManager</code> to get IAC from the cache, and bind them to the layout if they're different from the last loaded content.
     */
    public void refresh() {
        try {
            createContentManager().fetchContents(getContext(), contentCategory, contentType, contentCount, newContents -> {
                ArrayList<SMInAppContent> updatedContents = (ArrayList<SMInAppContent>) newContents;
                // ArrayList.equals compares element by element with SMInAppContent.equals, which
                // compares ids. A new list with the same ids in the same order counts as unchanged
                // and is not rebound.
                if (updatedContents != null && !updatedContents.equals(contents)) {
                    this.contents = updatedContents;
                    // Rebinds only a visible, non-empty fragment. getView is null once the view is
                    // gone.
                    if (isVisible() && hasContent()) {
                        View view = getView();
                        if (view != null)
                            bindLayout(view);
                    }
                }
            });
        } catch (Exception err) {
            SMLog.e("SM_SDK", "An error occurred while refreshing the In App Content", err);
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Stays -1 when nothing is shown.
        int result = -1;
        // In asynchronous mode the contents are read here before deciding whether to show.
        // Otherwise the list loaded by initArguments is used.
        if (SMManager.loadCacheAsynchronously)
            this.contents = (ArrayList<SMInAppContent>) createContentManager().getContents(contentCategory, contentType, contentCount);
        if (hasContent()) {
            // The full-screen flag makes onCreateView reveal the close button. The style must be
            // set before the dialog is shown.
            isFullScreen = true;
            setStyle(STYLE_NO_FRAME, R.style.SMFullScreenDialog);
            result = showDialog(transaction, tag);
        } else {
            SMLog.d("SM_SDK", String.format("No content for the category \"%s\"", contentCategory));
        }
        return result;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Set before any fetch, so the dialog is full-screen whenever the callback shows it.
        isFullScreen = true;
        setStyle(STYLE_NO_FRAME, R.style.SMFullScreenDialog);
        if (SMManager.loadCacheAsynchronously) {
            // The dialog is shown from the callback only once fetched contents are non-empty;
            // otherwise it logs and never shows.
            createContentManager().fetchContents(getContext(), contentCategory, contentType, contentCount, newContents -> {
                this.contents = (ArrayList<SMInAppContent>) newContents;
                if (hasContent()) {
                    showDialogFragment(manager, tag);
                } else {
                    SMLog.d("SM_SDK", String.format("No content for the category \"%s\"", contentCategory));
                }
            });
        } else {
            if (hasContent())
                showDialogFragment(manager, tag);
            else
                SMLog.d("SM_SDK", String.format("No content for the category \"%s\"", contentCategory));
        }
    }

    abstract void bindLayout(View view);

    ButtonFactory createButtonFactory() {
        return new ButtonFactory();
    }

    abstract View createView(LayoutInflater inflater, ViewGroup container);

    InAppContentManager createContentManager() {
        return new InAppContentManager();
    }

    WebServiceManager createWebService() {
        return new WebServiceManager();
    }

    SMEventPushOpened createPushOpenedEvent(String id, Hashtable<String, String> data, SMInAppContent.DisplayMode displayMode) {
        return new SMEventPushOpened(id, data, displayMode);
    }

    void onContentClicked(SMInAppContent content) {
        // Only unseen content reports. The event is sent before the content is handed to
        // markAsSeen, so later clicks on the same object send nothing once hasBeenSeen is set.
        if (!content.hasBeenSeen) {
            SMEventPushOpened pushOpenedEvent = createPushOpenedEvent(content.id, content.data, content.displayMode);
            createWebService().sendEvent(getContext(), pushOpenedEvent);
            createContentManager().markAsSeen(getContext(), content);
        }
    }

    /**
     * Values go both into the arguments bundle, which onCreateView reads back after recreation,
     * and into fields for immediate use. contentType must be non-null because getValue is called
     * on it.
     */
    static void initArguments(SMInAppContentFragment fragment, SMContentType contentType, String contentCategory, int contentCount) {
        Bundle args = new Bundle();
        args.putInt("ContentType", contentType.getValue());
        args.putString("ContentCategory", contentCategory);
        args.putInt("ContentCount", contentCount);
        fragment.setArguments(args);
        fragment.contentCount = contentCount;
        fragment.contentCategory = contentCategory;
        fragment.contentType = contentType;
        // In asynchronous mode an empty placeholder list keeps hasContent false until a fetch
        // fills it.
        fragment.contents = SMManager.loadCacheAsynchronously ? new ArrayList<>() : (ArrayList<SMInAppContent>) fragment.createContentManager().getContents(contentCategory, contentType, contentCount);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        Bundle args = getArguments();
        // Arguments override the fields, so a recreated fragment recovers type, category and
        // count.
        if (args != null) {
            SMContentType contentType = SMContentType.fromInteger(args.getInt("ContentType"));
            String contentCategory = args.getString("ContentCategory");
            int contentCount = args.getInt("ContentCount");
            this.contentType = contentType;
            this.contentCount = contentCount;
            this.contentCategory = contentCategory;
        }
        if (savedInstanceState != null) {
            isFullScreen = savedInstanceState.getBoolean(isFullScreenKey);
            // An empty list in asynchronous mode makes onViewCreated fetch fresh contents.
            this.contents = !SMManager.loadCacheAsynchronously ? (ArrayList<SMInAppContent>) savedInstanceState.getSerializable(contentKey) : new ArrayList<>();
        }
        // Without a type no view is built and null is returned.
        if (this.contentType != null) {
            try {
                view = createView(inflater, container);
                // The close button appears only in full-screen mode, and tapping it dismisses the
                // dialog.
                if (isFullScreen) {
                    ImageButton close = view.findViewById(R.id.sm_close_button);
                    close.setVisibility(View.VISIBLE);
                    close.setOnClickListener(v -> {
                        dismiss();
                    });
                }
            } catch (Exception err) {
                // On failure the view stays null.
                SMLog.e("SM_SDK", "An error occurred while creating the layout of the In App Content fragment", err);
            }
        } else {
            SMLog.d("SM_SDK", String.format("No content for the category \"%s\"", contentCategory));
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Fetches only when asynchronous and still empty, then binds the given view inside the
        // callback.
        if (!hasContent() && SMManager.loadCacheAsynchronously)
            createContentManager().fetchContents(getContext(), contentCategory, contentType, contentCount, newContents -> {
                this.contents = (ArrayList<SMInAppContent>) newContents;
                bindLayout(view);
            });
    }

    /**
     * Thin wrappers over the DialogFragment methods that the overrides above replace.
     */
    void saveState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    int showDialog(FragmentTransaction transaction, String tag) {
        return super.show(transaction, tag);
    }

    void showDialogFragment(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }
}
