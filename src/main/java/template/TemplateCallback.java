/*
 * Callback used by TemplateLoader for the default recommendation template; it receives the parsed
 * response, or the error with the body decoded as text.
 */
package template;

import de.oblatix.business.onetwothreetv.base.model.prudsys.TemplateResponse;

/**
 * Receives a Prudsys recommendation template, or the error and the answer's body.
 */
public interface TemplateCallback {

    void onSuccess(TemplateResponse response);

    void onFailure(Throwable error, String body);
}
