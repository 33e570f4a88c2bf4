/*
 * Base callback with four empty hooks for TemplateLoader's cart loads and fallback loads; a
 * subclass overrides only the pair its load reports through.
 */
package templates;

import cz.msebera.android.httpclient.Header;

import de.oblatix.business.onetwothreetv.base.model.prudsys.TemplateResponse;

/**
 * Receives a Prudsys recommendation template. TemplateLoader reports a cart template through
 * onTemplateLoaded/onTemplateError and the auction fallback template through
 * onSuccess/onFailure; each does nothing here, so a callback overrides the pair it is used for.
 */
public abstract class TemplateCallback {

    public void onTemplateLoaded(TemplateResponse response) {
    }

    public void onTemplateError(Throwable error, String body) {
    }

    public void onSuccess(TemplateResponse response) {
    }

    /**
     * Receives the HTTP status, the headers and the undecoded body bytes. The status is 0 with
     * null headers and body when no service URL is set, and it can be a success code when parsing
     * failed.
     */
    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
    }
}
