/*
 * Builds a MultiFlavorDetectorCreator from every Registration in the component container's set.
 * The factory holds no state, so one shared INSTANCE is enough.
 */
package mlkit.vision.common;

import com.google.mlkit.vision.common.internal.MultiFlavorDetectorCreator;

import components.ComponentContainer;
import components.ComponentFactory;

import java.util.Set;

public final class DetectorComponentFactory implements ComponentFactory {
    public static final DetectorComponentFactory INSTANCE = new DetectorComponentFactory();

    @Override
    public final Object create(ComponentContainer container) {
        Set registrations = container.setOf(MultiFlavorDetectorCreator.Registration.class);
        return new MultiFlavorDetectorCreator(registrations);
    }
}
