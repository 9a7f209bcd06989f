/*
 * A two-valued outcome of a match check: matched or not matched.
 */
package unnamed;

public
enum MatchResult {
    MATCHED,
    NOT_MATCHED;

    private MatchResult() {
    }
}
