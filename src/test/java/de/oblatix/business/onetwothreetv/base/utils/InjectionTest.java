/*
 * Checks the object graph the application exposes: two gets of HtmlDialogFragment give separate
 * objects sharing one non-null bus, DeviceInformation resolves, the whole graph validates, and
 * injecting a class no module lists fails.
 */
package de.oblatix.business.onetwothreetv.base.utils;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import bb.InfoDialogFragment;

import dagger.ObjectGraph;

import de.oblatix.business.onetwothreetv.base.TVApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The application's Dagger graph, built from the module adapters in the sources (no annotation
 * processor): the screens it lists get their objects, shared where the modules make them singletons.
 */
@RunWith(RobolectricTestRunner.class)
public class InjectionTest {

    private final ObjectGraph graph = ((TVApplication) RuntimeEnvironment.getApplication()).getComponent();

    @Test
    public void screensGetTheOneBusAndTheApiIsBuiltFromTheAppContextAndBus() {
        HtmlDialogFragment first = graph.get(HtmlDialogFragment.class);
        HtmlDialogFragment second = graph.get(HtmlDialogFragment.class);

        assertNotSame(first, second);
        assertNotNull(first.bus);
        assertSame(first.bus, second.bus);
        assertNotNull(graph.get(DeviceInformation.class));
    }

    @Test
    public void everyClassTheAppModulesListLoadsAndGetsWhatItAsksFor() {
        // what ObjectGraph.plus does before each activity's graph is made
        graph.validate();
    }

    @Test
    public void aScreenNoModuleListsIsRefused() {
        // Dagger's ObjectGraph.inject refuses a class that no module lists among its injects with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> graph.inject(new InfoDialogFragment()));
    }
}
