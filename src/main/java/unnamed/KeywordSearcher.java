/*
 * Aho-Corasick keyword matcher built on the ahocorasick State, Emit and IntervalTree types.
 * Keywords are inserted into a trie from root, then buildFailLinks must run once before searching,
 * because matching follows the failure links it sets. search walks the text one character at a
 * time, collects every keyword ending at each position, and then filters the matches by the
 * TrieConfig flags for whole words, whitespace-separated words and overlaps. Builder creates the
 * searcher with a default TrieConfig and finishes it with build.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;
import org.ahocorasick.interval.IntervalTree;
import org.ahocorasick.trie.Emit;
import org.ahocorasick.trie.State;
import org.ahocorasick.trie.TrieConfig;
import org.ahocorasick.trie.handler.DefaultEmitHandler;
import org.ahocorasick.trie.handler.EmitHandler;

public class KeywordSearcher {

    /**
     * Start of the trie; its own missing transitions fall back to itself, which ends every
     * failure-link walk.
     */
    public State root;

    /**
     * Read on every insert and search, so changing it after insert can make stored and searched
     * cases disagree.
     */
    public TrieConfig config;

    public KeywordSearcher(TrieConfig config) {
        this.config = config;
        this.root = new State();
    }

    public static void addKeyword(KeywordSearcher searcher, String keyword) {
        searcher.insert(keyword);
    }

    public static void build(KeywordSearcher searcher) {
        searcher.buildFailLinks();
    }

    /**
     * Null or empty keywords are skipped; in case-insensitive mode both the trie path and the
     * reported keyword are lowercased, so matches report the lowercase form.
     */
    public final void insert(String keyword) {
        if (keyword == null || keyword.length() == 0) {
            return;
        }

        State curr = this.root;
        for (char c : keyword.toCharArray()) {
            Character ch = c;
            if (config.isCaseInsensitive()) {
                ch = Character.toLowerCase(ch);
            }
            curr = curr.addState(ch);
        }
        curr.addEmit(config.isCaseInsensitive() ? keyword.toLowerCase() : keyword);
    }

    // Breadth-first pass that sets every node's failure link and inherits the outputs of its failure node.
    public final void buildFailLinks() {
        Queue<State> queue = new LinkedBlockingDeque<>();
        // Depth-one nodes always fail to the root, which seeds the breadth-first order so every
        // parent's link exists before its children need it.
        for (State node : this.root.getStates()) {
            node.setFailure(this.root);
            queue.add(node);
        }

        while (!queue.isEmpty()) {
            State currNode = queue.remove();
            for (Character ch : currNode.getTransitions()) {
                State currChild = currNode.nextState(ch);
                queue.add(currChild);
                State parentFail = currNode.failure();
                // Walks up failure links until a state has a transition on ch; the loop ends at
                // root, which answers every character.
                while (parentFail.nextState(ch) == null) {
                    parentFail = parentFail.failure();
                }
                State child = parentFail.nextState(ch);
                currChild.setFailure(child);
                // Inherits the failure node's keywords so shorter suffix matches are reported too;
                // e.g. with "he" and "she", the node for "she" also emits "he".
                currChild.addEmit(child.emit());
            }
        }
    }

    public final State nextState(State currentState, Character nextChar) {
        State state = currentState.nextState(nextChar);
        // Same fallback as in buildFailLinks, so this needs build to have run; before that,
        // failure links are unset.
        while (state == null) {
            currentState = currentState.failure();
            state = currentState.nextState(nextChar);
        }
        return state;
    }

    /**
     * Emit end is inclusive, so the following character sits at end + 1; e.g. "cat" in "cats" has
     * start 0, end 2, and 's' at index 3 makes this true.
     */
    public final boolean hasAlphabeticNeighbor(CharSequence chars, Emit match) {
        if (match.getStart() != 0 && Character.isAlphabetic(chars.charAt(match.getStart() - 1))) {
            return true;
        }
        if (match.getEnd() + 1 != chars.length() && Character.isAlphabetic(chars.charAt(match.getEnd() + 1))) {
            return true;
        }
        return false;
    }

    public Collection<Emit> search(CharSequence text) {
        DefaultEmitHandler collector = new DefaultEmitHandler();
        parseInto(text, collector);
        List<Emit> results = collector.getEmits();
        // The filters run in a fixed order: alphabetic neighbours, then whitespace boundaries,
        // then overlap removal on what survives.
        if (config.isOnlyWholeWords()) {
            removeAlphabeticMatches(text, results);
        }
        if (config.isOnlyWholeWordsWhiteSpaceSeparated()) {
            removeNonWhitespaceMatches(text, results);
        }
        if (!config.isAllowOverlaps()) {
            // The interval tree decides which of any overlapping matches to drop, leaving a list
            // without overlaps.
            IntervalTree overlapRemover = new IntervalTree((List) results);
            overlapRemover.removeOverlaps((List) results);
        }
        return results;
    }

    public void parseInto(CharSequence text, EmitHandler handler) {
        State currentState = this.root;
        for (int i = 0; i < text.length(); i++) {
            Character ch = text.charAt(i);
            if (config.isCaseInsensitive()) {
                ch = Character.toLowerCase(ch);
            }
            currentState = nextState(currentState, ch);
            boolean match = emitMatches(i, currentState, handler);
            // With stopOnHit, scanning ends after the first position that yields any keyword, so
            // all keywords ending there are still reported.
            if (match && config.isStopOnHit()) {
                return;
            }
        }
    }

    public final void removeAlphabeticMatches(CharSequence chars, List<Emit> results) {
        List<Emit> toRemove = new ArrayList<>();
        for (Emit match : results) {
            if (hasAlphabeticNeighbor(chars, match)) {
                toRemove.add(match);
            }
        }

        for (Emit match : toRemove) {
            results.remove(match);
        }
    }

    public final void removeNonWhitespaceMatches(CharSequence text, List<Emit> results) {
        long textLength = text.length();
        List<Emit> toRemove = new ArrayList<>();
        for (Emit matchEntry : results) {
            // A match is kept only when both sides touch text edges or whitespace; e.g. "cat" in
            // "a cat." fails because '.' follows it.
            boolean spaceAdjacent = (matchEntry.getStart() == 0 || Character.isWhitespace(text.charAt(matchEntry.getStart() - 1))) &&
                    (matchEntry.getEnd() + 1 == textLength || Character.isWhitespace(text.charAt(matchEntry.getEnd() + 1)));
            if (!spaceAdjacent) {
                toRemove.add(matchEntry);
            }
        }

        for (Emit match : toRemove) {
            results.remove(match);
        }
    }

    public final boolean emitMatches(int position, State node, EmitHandler handler) {
        boolean hit = false;
        Collection<String> keywords = node.emit();
        if (keywords != null && !keywords.isEmpty()) {
            for (String keyword : keywords) {
                // The start is derived from the end position; e.g. "he" ending at index 4 starts
                // at 4 - 2 + 1 = 3.
                handler.emit(new Emit(position - keyword.length() + 1, position, keyword));
                hit = true;
            }
        }
        return hit;
    }

    /**
     * Collects keywords into one searcher and computes failure links in build, so the searcher it
     * returns is ready to search.
     */
    public static class Builder {
        public TrieConfig config;
        public KeywordSearcher searcher;

        public Builder() {
            config = new TrieConfig();
            searcher = new KeywordSearcher(config);
        }

        public Builder addKeyword(String keyword) {
            KeywordSearcher.addKeyword(searcher, keyword);
            return this;
        }

        public KeywordSearcher build() {
            KeywordSearcher.build(searcher);
            return searcher;
        }
    }

    public static Builder builder() {
        return new Builder();
    }
}
