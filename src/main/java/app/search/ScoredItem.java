package app.search;

/** A search hit with its score; sorting puts the best score first. */
public class ScoredItem<T> implements Comparable<ScoredItem<T>> {
    private final T item;
    private final double score;

    public ScoredItem(T item, double score) {
        this.item = item;
        this.score = score;
    }

    public T getItem() {
        return item;
    }

    public double getScore() {
        return score;
    }

    @Override
    public int compareTo(ScoredItem<T> other) {
        return Double.compare(other.score, score);
    }
}
