/*
 * Immutable row of the scaling menu, holding the label it shows and the scale type code it
 * applies.
 */
package app.player.ui;

public final class ScalingItem {
    public final int scaleType;
    public final String title;

    public ScalingItem(String title, int scaleType)
    {
        this.title = title;
        this.scaleType = scaleType;
    }
}
