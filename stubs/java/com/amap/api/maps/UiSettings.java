// Stand-in for the AMap SDK's UiSettings. The stand-in map draws no zoom buttons, compass,
// location button or scale bar, so switching them off leaves nothing to change.
package com.amap.api.maps;

public class UiSettings {
    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setScaleControlsEnabled(boolean enabled) {
    }
}
