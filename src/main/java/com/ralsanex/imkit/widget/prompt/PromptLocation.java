/*
 * Pairs each of the six placements of the long-press prompt with the calculator that turns the
 * source view's window position into popup coordinates. PromptViewHelper reads the constant from
 * the prompt's property and calls its calculator once for each showing.
 */
package com.ralsanex.imkit.widget.prompt;

import com.ralsanex.imkit.widget.prompt.location.BottomCenterLocation;
import com.ralsanex.imkit.widget.prompt.location.BottomLeftLocation;
import com.ralsanex.imkit.widget.prompt.location.BottomRightLocation;
import com.ralsanex.imkit.widget.prompt.location.ICalculateLocation;
import com.ralsanex.imkit.widget.prompt.location.TopCenterLocation;
import com.ralsanex.imkit.widget.prompt.location.TopLeftLocation;
import com.ralsanex.imkit.widget.prompt.location.TopRightLocation;

/**
 * Where the prompt sits against the long-pressed view, each with the calculation that places it.
 */
public enum PromptLocation {
    TOP_LEFT(new TopLeftLocation()),
    TOP_CENTER(new TopCenterLocation()),
    TOP_RIGHT(new TopRightLocation()),
    BOTTOM_LEFT(new BottomLeftLocation()),
    BOTTOM_CENTER(new BottomCenterLocation()),
    BOTTOM_RIGHT(new BottomRightLocation());

    /**
     * Each constant keeps one calculator instance, shared by every prompt that uses that
     * placement; it is package-private, so only this package reads it.
     */
    final ICalculateLocation calculateLocation;

    PromptLocation(ICalculateLocation calculateLocation) {
        this.calculateLocation = calculateLocation;
    }
}
