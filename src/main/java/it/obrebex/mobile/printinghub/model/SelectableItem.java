package it.obrebex.mobile.printinghub.model;

/**
 * An entry of a choice list; the lists keep the selection in the items themselves.
 */
public class SelectableItem {

    /**
     * Transient, so Gson skips it and a deserialized item starts unselected.
     */
    private transient boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
