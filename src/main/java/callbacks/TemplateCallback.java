package callbacks;

import de.oblatix.business.onetwothreetv.base.model.prudsys.TemplateResponse;

/**
 * Receives a Prudsys recommendation template, or the error and the answer's body.
 */
public interface TemplateCallback {

    void onTemplateLoaded(TemplateResponse response);

    void onTemplateError(Throwable error, String body);
}
