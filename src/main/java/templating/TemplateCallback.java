/*
 * Callback passed to TemplateLoader for the show recommendations template. Both hooks are empty,
 * so a subclass may override just one of them.
 */
package templating;

import de.oblatix.business.onetwothreetv.base.model.prudsys.TemplateResponse;

/**
 * Receives a Prudsys recommendation template, or the error and the answer's body. Both do
 * nothing here; subclasses override what they need.
 */
public class TemplateCallback {

    public void onTemplateLoaded(TemplateResponse response) {
    }

    public void onTemplateError(Throwable error, String body) {
    }
}
