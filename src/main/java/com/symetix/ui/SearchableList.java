/*
 * List model that wraps another model and shows only the items whose names match a search query at
 * the start of a word. filteredIndices maps each visible position to a source position; while it
 * is null, before the first applyFilter, positions pass straight through. Selection reads and
 * writes go to the source through that mapping, and data listeners are handed to the source.
 * Selection events from the source are translated and passed on to this model's own listeners.
 */
package com.symetix.ui;

import java.util.Vector;

import unnamed.DataListener;
import unnamed.ListListener;
import unnamed.ListModel;

final class SearchableList implements ListModel, ListListener
{
    private ListModel source;
    /**
     * Holds source indices in ascending order, one per matching item; it is null until applyFilter
     * first runs.
     */
    private Vector filteredIndices;
    private Vector listeners;
    private final Main owner;
    
    public SearchableList(final Main owner, final ListModel source) {
        super();
        this.owner = owner;
        this.listeners = new Vector();
        (this.source = source).addListener(this);
    }
    
    private int originalIndex(final int index) {
        if (this.filteredIndices == null) {
            return index;
        }
        // A visible position beyond the filtered size gives -1, and that -1 is passed on to the
        // source as it is.
        if (this.filteredIndices.size() > index) {
            return (int)this.filteredIndices.elementAt(index);
        }
        return -1;
    }
    
    private int filteredIndexOf(final int index) {
        if (this.filteredIndices == null) {
            return index;
        }
        return this.filteredIndices.indexOf(new Integer(index));
    }
    
    public final void applyFilter(final String query) {
        // A new vector replaces the old mapping, so each query is matched against the whole source
        // and not against the previous result.
        this.filteredIndices = new Vector();
        final String normalizedQuery = CyrillicInput.normalizeText(query);
        for (int i = 0; i < this.source.size(); ++i) {
            // The name is taken from owner.destinations.list.keys at the same index, so those keys
            // must line up with the source's items. An empty query matches at 0 in every name, so
            // all items are kept.
            final String normalizedName = CyrillicInput.normalizeText(this.owner.destinations.list.keys[i]);
            // Both sides are normalized, so case does not matter. Each occurrence is tested until
            // one starts a word: in "банк ана" the query "ан" is found at 1, after 'б', then at 5.
            for (int index = normalizedName.indexOf(normalizedQuery); index > -1; index = normalizedName.indexOf(normalizedQuery, index + 1)) {
                // the query has to start a word, also right after an opening quote or bracket
                if (index > -1 && (index == 0 || normalizedName.charAt(index - 1) == ' ' || (normalizedName.charAt(index - 1) == '\"' && (index == 1 || normalizedName.charAt(index - 2) == ' ')) || (normalizedName.charAt(index - 1) == '(' && (index == 1 || normalizedName.charAt(index - 2) == ' ')))) {
                    // In "кафе (арбат)" the query "арб" is found at 6, after '(' at 5, which
                    // follows a space at 4, so the item is kept; break adds each source index at
                    // most once.
                    this.filteredIndices.addElement(new Integer(i));
                    break;
                }
            }
        }
        // The refilter is announced as event 2 with index -1, which onSelectionChanged passes to
        // every listener without mapping.
        this.onSelectionChanged(2, -1);
    }
    
    @Override
    public final Object getElement(final int index) {
        return this.source.getElement(this.originalIndex(index));
    }
    
    @Override
    public final int size() {
        if (this.filteredIndices == null) {
            return this.source.size();
        }
        return this.filteredIndices.size();
    }
    
    @Override
    public final int getSelectedIndex() {
        // When the source selection is hidden by the filter, position 0 is reported instead of -1.
        return Math.max(0, this.filteredIndexOf(this.source.getSelectedIndex()));
    }
    
    public final int getRawSelectedIndex() {
        return this.source.getSelectedIndex();
    }
    
    @Override
    public final void setSelectedIndex(final int index) {
        this.source.setSelectedIndex(this.originalIndex(index));
    }
    
    @Override
    public final void addListener(final ListListener obj) {
        this.listeners.addElement(obj);
    }
    
    @Override
    public final void removeListener(final ListListener obj) {
        this.listeners.removeElement(obj);
    }
    
    @Override
    public final void addDataListener(final DataListener dataListener) {
        this.source.addDataListener(dataListener);
    }
    
    @Override
    public final void removeDataListener(final DataListener dataListener) {
        this.source.removeDataListener(dataListener);
    }
    
    @Override
    public final void onSelectionChanged(final int event, int index) {
        // A source index is turned into its visible position, and events for hidden items are
        // dropped; -1 goes through unchanged.
        if (index > -1) {
            index = this.filteredIndexOf(index);
            if (index < 0) {
                return;
            }
        }
        for (int i = 0; i < this.listeners.size(); ++i) {
            final ListListener listener = (ListListener)this.listeners.elementAt(i);
            listener.onSelectionChanged(event, index);
        }
    }
}
