/*
 * Shows HTML-formatted info text and routes clicks on the text view and the info button through
 * one internal listener to whichever listener was last stored by setOnClickListener.
 */
package de.oblatix.business.onetwothreetv.base.product;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import res.ViewIds;

public class GeneralInfoView extends RelativeLayout {

    private TextView infoText;
    private OnClickListener clickListener;

    public GeneralInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GeneralInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing until a listener has been stored; the stored listener receives this layout, not
     * the tapped child, as its view.
     */
    private void fireClick() {
        if (clickListener != null) {
            clickListener.onClick(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                fireClick();
            }
        };

        // Child views exist only once inflation has finished, so lookups and listener wiring
        // happen here rather than in the constructors.
        infoText = findViewById(ViewIds.infoText);
        infoText.setOnClickListener(onClickListener);
        ((ImageButton) findViewById(ViewIds.infoButton)).setOnClickListener(onClickListener);
        setOnClickListener(onClickListener);

    }

    public void setInfoText(String text) {
        // The text is parsed as HTML, so tags become styling and entities are decoded; this needs
        // onFinishInflate to have run, because infoText is assigned there.
        Spanned htmlText = Html.fromHtml(text);
        infoText.setText(htmlText);
    }

    // clicks on the whole view and its children are forwarded to this listener
    @Override
    public void setOnClickListener(OnClickListener listener) {
        // The listener is kept in a field for fireClick and is not handed to the superclass.
        clickListener = listener;
    }
}
