/*
 * Declares position-based selection operations for indexed items: checking, enabling,
 * highlighting, visibility and alpha for single items, ranges and the whole set, plus a
 * data-change notice. The meaning of getItemState's int result is left to implementations.
 */
package net.ralnotia.contactos10.selection;

public interface SelectionController {
	void clearSelection();

	void deselectItem(int position);

	int getItemState(int position);

	void invertSelection();

	void notifyDataChanged();

	void selectAll();

	void selectItem(int position);

	void setCheckedItems(int[] positions);

	void setItemAlpha(int position, float alpha);

	void setItemChecked(int position, boolean checked);

	void setItemEnabled(int position, boolean enabled);

	void setItemHighlighted(int position, boolean highlighted);

	void setItemRange(int start, int end, boolean checked);

	void setItemVisible(int position, boolean visible);

	void toggleAll();
}
