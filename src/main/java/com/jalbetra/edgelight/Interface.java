/*
 * Callback contract for a toggle: onToggled receives whether it is now on.
 */
package com.jalbetra.edgelight;

public interface Interface {
    public void onToggled(boolean on);
}
