/*
 * Implements SelectionController with methods that do nothing, so it can stand in wherever a
 * controller is required but no list selection should change. Calls are accepted and ignored, and
 * nothing is stored between them.
 */
package net.ralnotia.contactos10.base;

import net.ralnotia.contactos10.selection.SelectionController;

public class EmptyCallbacks implements SelectionController {
    @Override
    public void setItemVisible(int position, boolean visible) {

    }

    @Override
    public void setItemEnabled(int position, boolean enable) {

    }

    @Override
    public void notifyDataChanged() {

    }

    @Override
    public void selectItem(int position) {

    }

    @Override
    public void deselectItem(int position) {

    }

    @Override
    public void setItemChecked(int position, boolean selected) {

    }

    @Override
    public void setItemRange(int startPos, int endPos, boolean newSelectionState) {

    }

    @Override
    public void clearSelection() {

    }

    @Override
    public void setItemHighlighted(int position, boolean highlighted) {

    }

    @Override
    public void setItemAlpha(int position, float alpha) {

    }

    @Override
    public void setCheckedItems(int[] selectedItems) {

    }

    /**
     * Reports -1 for every position because no item state is kept; it is the only method here that
     * returns a value.
     */
    @Override
    public int getItemState(int position) {
        return -1;
    }

    @Override
    public void selectAll() {

    }

    @Override
    public void invertSelection() {

    }

    @Override
    public void toggleAll() {

    }
}
