// Stand-in for androidx.window's sidecar interface, which a device's own library provides: a display
// feature (a fold or a hinge) as the device reports it. No device here has one; declared only.
package androidx.window.sidecar

class SidecarDisplayFeature
