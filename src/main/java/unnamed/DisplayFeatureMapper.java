/*
 * Turns SidecarFeatureConverter.convert into a one-argument function by casting its argument to
 * SidecarDisplayFeature.
 */
package unnamed;

import androidx.window.sidecar.SidecarDisplayFeature;

public final class DisplayFeatureMapper implements OneArgFunction {

    @Override
    public Object invoke(Object obj) {
        SidecarDisplayFeature feature = (SidecarDisplayFeature) obj;

        return SidecarFeatureConverter.convert(feature);
    }

}
