/*
 * Holds parallel arrays for menu items and sorts them in place by keys with a recursive quicksort.
 * The values, ranks and indices entries move with their key, so all four arrays stay aligned.
 */
package com.symetix.ui;

public final class ParallelSorter {
    public String[] values;
    public int[] indices;
    public String[] keys;
    public String[] labels;
    public short[] ranks;

    /**
     * An empty values array returns at once. keys, ranks and indices must be at least as long as
     * values. Order is ascending by String.compareTo, and equal keys may change places.
     */
    public final void sort() {
        if (values.length < 1) {
            return;
        }
        quickSort(keys, values, ranks, indices, 0, values.length - 1);
    }

    // Sorts by key; the entries of the other arrays move along with their key.
    private void quickSort(String keys[], String[] values, short[] ranks, int[] indices, int low, int high) {
        int i = low;
        int j = high;
        // Middle pivot. For keys {"b","a","c"} the pivot is "a": i stays at 0, j drops to 1, and
        // the swap gives {"a","b","c"}. Only the range 1..2 is then sorted again, and it needs no
        // change.
        String pivot = keys[(low + high) / 2];
        while (i <= j) {
            while (keys[i].compareTo(pivot) < 0) {
                i++;
            }
            while (keys[j].compareTo(pivot) > 0) {
                j--;
            }
            if (i <= j) {
                int tmpOrder = indices[i];
                String tmpKey = keys[i];
                String tmpText = values[i];
                short tmpRank = ranks[i];
                indices[i] = indices[j];
                keys[i] = keys[j];
                values[i] = values[j];
                ranks[i] = ranks[j];
                indices[j] = tmpOrder;
                keys[j] = tmpKey;
                values[j] = tmpText;
                ranks[j] = tmpRank;
                i++;
                j--;
            }
        }
        if (low < i - 1) {
            quickSort(keys, values, ranks, indices, low, i - 1);
        }
        if (i < high) {
            quickSort(keys, values, ranks, indices, i, high);
        }
    }
}
