// Stand-in for ExoPlayer's ShuffleOrder, unshuffled: c(n) inserts n items,
// d(n) removes n.
package t4;

public class d0_2 {
    public final int length;

    public d0_2(int length) {
        this.length = length;
    }

    /**
     * Takes only a count; ExoPlayer's cloneAndInsert also takes the insertion index.
     */
    public d0_2 c(int insertionCount) {
        return new d0_2(length + insertionCount);
    }

    public d0_2 d(int removalCount) {
        return new d0_2(Math.max(0, length - removalCount));
    }
}
