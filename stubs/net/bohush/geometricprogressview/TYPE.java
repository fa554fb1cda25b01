// Stand-in for GeometricProgressView's shape type (net.bohush.geometricprogressview.TYPE, not
// served by any registry here).
package net.bohush.geometricprogressview;

public enum TYPE {
    TRIANGLE
}
