package unnamed;

/**
 * The dispatch dialog's pages as its parts switch them: the combination list (the dispatch
 * centre) or picking members one by one.
 */
public interface StateListener {

    void showCombinationList();

    void showContactSelect();
}
