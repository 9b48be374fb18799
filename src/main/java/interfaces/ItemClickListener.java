/*
 * A one-method tap callback; StoreListener implements it by opening the details screen for the
 * store at the given position.
 */
package interfaces;

/**
 * Receives the adapter position of a tapped list item. The adapters hold it in their
 * itemClickListener field and hand it to their click listeners.
 */
public interface ItemClickListener {

    void onItemClick(int position);
}
