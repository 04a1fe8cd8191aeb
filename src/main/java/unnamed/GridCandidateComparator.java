/*
 * Compares second to first, so larger cell counts sort earlier; equal counts compare as 0.
 */
package unnamed;

/** Orders candidate grids (GridCandidate): more cells first. */
public class GridCandidateComparator implements EntryComparator {

    @Override
    public int compare(Object first, Object second) {
        return Integer.compare(((GridCandidate) second).cells, ((GridCandidate) first).cells);
    }
}
