/*
 * Holds one palette entry: a packed color int and whether it is selected. Equality uses
 * ArgbColor.valuesEqual for the color plus the selected flag.
 */
package app.coloring;

import app.fill.ArgbColor;

public final class ColorItem {
    public final int color;
    public boolean selected;

    /**
     * With overrideMask 0 the passed selected value is kept as given.
     */
    public ColorItem(int color, boolean selected, int overrideMask){
        // bit 2 of the mask means "use the default" (not selected)
        selected = (overrideMask & 2) != 0 ? false : selected;
        this.color = color;
        this.selected = selected;
    }

    @Override
    public boolean equals(Object object) {
        if(this == object) return true;
        if(!(object instanceof ColorItem)) return false;

        ColorItem other = (ColorItem) object;
        if(!ArgbColor.valuesEqual(this.color, other.color)) return false;
        if(this.selected != other.selected) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Example: color 5 with selected true hashes to 5*31+1 = 156. Because selected is mutable,
        // the hash changes when an item is selected or deselected.
        int result = this.color;
        result = result*31 + (this.selected ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ColorModel(color=" + ArgbColor.format(this.color) + ", selected=" + this.selected + ")";
    }
}
