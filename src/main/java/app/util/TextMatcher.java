package app.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.search.ScoredItem;

/**
 * Scores how well some text fields match the words of a search query, forgiving small typos. Per
 * query word the best field counts: equal 3, starts with it 2, contains it 1, a word of the field
 * within one edit (for words of 4 letters or more) 0.5. The score is the sum over the query words.
 */
public class TextMatcher {
    private final List<String> terms = new ArrayList<>();
    private final double[] best;

    public TextMatcher(String[] queryWords) {
        for (String word : queryWords) {
            if (StringUtils.isNotBlank(word)) terms.add(word.trim().toLowerCase(Locale.ROOT));
        }
        best = new double[terms.size()];
    }

    public void addFields(String... fields) {
        for (String field : fields) {
            if (field == null) continue;
            String text = field.toLowerCase(Locale.ROOT);
            for (int i = 0; i < terms.size(); i++) {
                best[i] = Math.max(best[i], match(text, terms.get(i)));
            }
        }
    }

    public double getScore() {
        double score = 0;
        for (double b : best) score += b;
        return score;
    }

    /** The items of sorted hits, in their order. */
    public static <T> List<T> extractCustomers(List<? extends ScoredItem<T>> scored) {
        List<T> items = new ArrayList<>();
        for (ScoredItem<T> hit : scored) items.add(hit.getItem());
        return items;
    }

    private static double match(String text, String term) {
        if (text.equals(term)) return 3;
        if (text.startsWith(term)) return 2;
        if (text.contains(term)) return 1;
        if (term.length() >= 4) {
            for (String word : text.split("\\s+")) {
                if (withinOneEdit(word, term)) return 0.5;
            }
        }
        return 0;
    }

    private static boolean withinOneEdit(String a, String b) {
        if (Math.abs(a.length() - b.length()) > 1) return false;
        int i = 0, j = 0, edits = 0;
        while (i < a.length() && j < b.length()) {
            if (a.charAt(i) == b.charAt(j)) {
                i++;
                j++;
                continue;
            }
            if (++edits > 1) return false;
            if (a.length() > b.length()) i++;
            else if (a.length() < b.length()) j++;
            else {
                i++;
                j++;
            }
        }
        return edits + (a.length() - i) + (b.length() - j) <= 1;
    }
}
