package recommendations;

import cz.msebera.android.httpclient.Header;

import de.oblatix.business.onetwothreetv.base.model.prudsys.TemplateResponse;

/**
 * Receives a Prudsys recommendation template, or the failed answer as it came.
 */
public interface TemplateCallback {

    void onSuccess(TemplateResponse response);

    void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error);
}
