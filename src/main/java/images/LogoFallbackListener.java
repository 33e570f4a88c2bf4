/*
 * Holds the show name and the text view, and toggles that view's text and visibility from Glide's
 * load callbacks.
 */
package images;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Glide listener for a show logo: when the logo does not load, the fallback text view shows
 * the show name instead; when it loads, the text view is hidden.
 */
public class LogoFallbackListener implements RequestListener<Drawable> {

    private final String showName;
    private final TextView fallbackTextView;

    public LogoFallbackListener(String showName, TextView fallbackTextView) {
        this.showName = showName;
        this.fallbackTextView = fallbackTextView;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        fallbackTextView.setText(showName);
        fallbackTextView.setVisibility(View.VISIBLE);
        // Returning false lets Glide carry on with its normal failure handling, such as setting an
        // error drawable on the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Hides the fallback on every successful load, so a reused view that showed the name after
        // an earlier failure is cleared.
        fallbackTextView.setVisibility(View.GONE);
        return false;
    }
}
