/*
 * Callback pair: one method for the parsed response, one for the Throwable raised instead.
 */
package listeners;

import de.oblatix.business.onetwothreetv.base.model.prudsys.TemplateResponse;

/**
 * Receives the Prudsys recommendations for a product, or the error.
 */
public interface TemplateCallback {

    void onSuccess(TemplateResponse response);

    void onFailure(Throwable error);
}
