/*
 * Empty module with no bindings of its own; its adapter gathers the app's other modules into one
 * graph.
 */
package de.oblatix.business.onetwothreetv.base.dagger;

import dagger.Module;

@Module
public class TVModule {

}
